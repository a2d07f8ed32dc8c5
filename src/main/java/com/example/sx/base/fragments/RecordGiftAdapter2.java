/*
 * Works like RecordGiftAdapter but writes to the view ids ending in 2, so it suits a row layout
 * that uses those ids.
 */
package com.example.sx.base.fragments;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.sx.R;
import com.example.sx.base.recycler.adapter.BaseEntityAdapter;
import com.example.sx.base.recycler.entity.BaseEntity;

import java.util.List;

/**
 * 优惠券使用记录
 */

public class RecordGiftAdapter2 extends BaseEntityAdapter {

    public RecordGiftAdapter2(int layoutResId, @Nullable List<BaseEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseEntity item) {
        // If any lookup or setText throws, the exception is dropped and the rest of the row keeps
        // its previous text.
        try {
            helper.setText(R.id.tv_money2, item.getField("couponName"))
                    .setText(R.id.tv_name2, item.getField("couponName"))
                    .setText(R.id.tv_info2, item.getField("couponDes"))
                    .setText(R.id.tv_date2, "截止日期：" +  item.getField("couponEndDate"));
        } catch (Exception e) {
        }
    }
}
