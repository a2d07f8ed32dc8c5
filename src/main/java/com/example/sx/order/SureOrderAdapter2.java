/*
 * Fills each list row from a BaseEntity by reading string fields by key. It registers tv_more and
 * tv_more2 as child click targets and uses the status field to show one of them and hide the
 * other.
 */
package com.example.sx.order;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.sx.R;
import com.example.sx.base.recycler.adapter.BaseEntityAdapter;
import com.example.sx.base.recycler.entity.BaseEntity;

import java.util.List;

public class SureOrderAdapter2 extends BaseEntityAdapter {


    /**
     * The layout id and initial data go straight to BaseEntityAdapter; data may be null.
     */
    public SureOrderAdapter2(int layoutResId, @Nullable List<BaseEntity> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, BaseEntity item) {
        // Clicks on these two ids reach the adapter's item-child click listener rather than the
        // row's item click.
        helper.addOnClickListener(R.id.tv_more);
        helper.addOnClickListener(R.id.tv_more2);
        helper.setText(R.id.tv_money, item.getField("couponName"))
                .setText(R.id.tv_name, item.getField("couponName"))
                .setText(R.id.tv_info, item.getField("couponDes"))
                .setText(R.id.tv_date, "截至日期：" + item.getField("couponEndDate"));

        // getField must not return null here, or equals throws; status "0" shows tv_more and hides
        // tv_more2 (setGone(id, true) shows), and any other value does the reverse.
        if (item.getField("status").equals("0")) {
            helper.setGone(R.id.tv_more, true);
            helper.setGone(R.id.tv_more2, false);
        } else {
            helper.setGone(R.id.tv_more, false);
            helper.setGone(R.id.tv_more2, true);
        }

    }
}
