/*
 * Fills one record row from a BaseEntity, showing createTime as the date, integral as the amount
 * and nickName as the name.
 */
package com.example.sx.base.activitys;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.sx.R;
import com.example.sx.base.recycler.adapter.BaseEntityAdapter;
import com.example.sx.base.recycler.entity.BaseEntity;

import java.util.List;

/**
 * 返佣、消费记录：日期、金额和昵称（消费记录没有昵称）
 */
public class FanyongInfoAdapter extends BaseEntityAdapter {
    public FanyongInfoAdapter(int layoutResId, @Nullable List<BaseEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseEntity item) {
        // The three setText calls can be chained because each one returns the same holder.
        helper.setText(R.id.tv_date, item.getField("createTime"))
                .setText(R.id.tv_price, item.getField("integral"))
                .setText(R.id.tv_name, item.getField("nickName"));
    }
}
