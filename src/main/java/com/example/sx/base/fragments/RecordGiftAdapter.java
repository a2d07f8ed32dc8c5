/*
 * Fills one coupon record row from a BaseEntity, using the couponName, couponDes and couponEndDate
 * fields that RecordGiftDataConverter sets; the end date is shown after a deadline label.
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

public class RecordGiftAdapter extends BaseEntityAdapter {

    public RecordGiftAdapter(int layoutResId, @Nullable List<BaseEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseEntity item) {
        // If any lookup or setText throws, the exception is dropped and the rest of the row keeps
        // its previous text.
        try {
            helper.setText(R.id.tv_money, item.getField("couponName"))
                    .setText(R.id.tv_name, item.getField("couponName"))
                    .setText(R.id.tv_info, item.getField("couponDes"))
                    .setText(R.id.tv_date, "截止日期：" +  item.getField("couponEndDate"));
        } catch (Exception e) {
        }
    }
}
