/*
 * Binds each coupon BaseEntity to a list row that holds two copies of the same card and fills both
 * with identical values. It then shows exactly one copy, chosen by the entity's isGet field. Only
 * the first card is registered as a click target.
 */
package com.example.sx.base.activitys;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.sx.R;
import com.example.sx.base.recycler.adapter.BaseEntityAdapter;
import com.example.sx.base.recycler.entity.BaseEntity;

import java.util.List;

public class YouHuiAdapter extends BaseEntityAdapter {
    public YouHuiAdapter(int layoutResId, @Nullable List<BaseEntity> data) {
        super(layoutResId, data);

    }
    @Override
    protected void convert(BaseViewHolder helper, BaseEntity entity) {
        // Taps on this card reach the host through the adapter's child click callback; the second
        // card has no such registration.
        helper.addOnClickListener(R.id.relative_youhui);
        helper
                .setText(R.id.tv_name, entity.getField("name"))
                .setText(R.id.tv_money,entity.getField("name"))
                .setText(R.id.tv_info,entity.getField("des"))
                .setText(R.id.tv_date,"截止日期："+entity.getField( "endDate"))
                .setText(R.id.tv_name2, entity.getField("name"))
                .setText(R.id.tv_money2,entity.getField("name"))
                .setText(R.id.tv_info2,entity.getField("des"))
                .setText(R.id.tv_date2,"截止日期："+entity.getField( "endDate"))
               ;
        // The two layouts always get opposite flags, so one is shown and the other gone. isGet
        // must be non-null here or equals throws; any value other than "1" takes the else branch.
        if (entity.getField("isGet").equals("1")){
            helper.setGone(R.id.relative_youhui2, true);
            helper.setGone(R.id.relative_youhui, false);
        }else {
            helper.setGone(R.id.relative_youhui2, false);
            helper.setGone(R.id.relative_youhui, true);
        }
    }
}
