/*
 * Binds an order BaseEntity to a list row. It writes the id, name, address, send date, creation
 * time and phone fields into six text views and makes arrearage_lay a click target.
 */
package com.example.sx.base.fragments;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.sx.R;
import com.example.sx.base.recycler.adapter.BaseEntityAdapter;
import com.example.sx.base.recycler.entity.BaseEntity;

import java.util.List;

public class ArrearageAdapter extends BaseEntityAdapter {
    public ArrearageAdapter(int layoutResId, @Nullable List<BaseEntity> data) {
        super(layoutResId, data);

    }
    @Override
    protected void convert(BaseViewHolder helper, BaseEntity entity) {
        helper.addOnClickListener(R.id.arrearage_lay);
        // These keys match the ones ArrearageDataConverter stores, including the spelling
        // ueseName; price is stored there but not shown here.
        helper
                .setText(R.id.tv_dingdanhao2, entity.getField("id"))
                .setText(R.id.tv_name2, entity.getField("ueseName"))
                .setText(R.id.tv_address2,entity.getField("addressDes"))
                .setText(R.id.tv_time2,entity.getField("sendDate"))
                .setText(R.id.tv_date2,entity.getField("createTime"))
                .setText(R.id.tv_phone2,entity.getField("phone"))
               ;
    }
}
