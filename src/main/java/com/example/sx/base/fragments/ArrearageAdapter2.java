/*
 * Binds the same order fields as ArrearageAdapter into the same six text views. It also registers
 * tv_shouhuo as a second click target, so the host can tell a tap on the row from a tap on that
 * view.
 */
package com.example.sx.base.fragments;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.sx.R;
import com.example.sx.base.recycler.adapter.BaseEntityAdapter;
import com.example.sx.base.recycler.entity.BaseEntity;

import java.util.List;

public class ArrearageAdapter2 extends BaseEntityAdapter {
    public ArrearageAdapter2(int layoutResId, @Nullable List<BaseEntity> data) {
        super(layoutResId, data);

    }
    @Override
    protected void convert(BaseViewHolder helper, BaseEntity entity) {
        helper.addOnClickListener(R.id.arrearage_lay);
        // Both ids feed one child click callback; the host tells them apart by the id of the
        // clicked view.
        helper.addOnClickListener(R.id.tv_shouhuo);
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
