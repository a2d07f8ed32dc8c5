/*
 * Renders one order line item per row: the item name, a "¥"-prefixed line total, a "sku*num"
 * label, and a product image loaded from a fixed host prefix joined with the item's img path. Each
 * row registers relative_youhui for child clicks, which go to the activity's listener.
 */
package com.example.sx.base.activitys;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.sx.R;
import com.example.sx.base.recycler.adapter.BaseEntityAdapter;
import com.example.sx.base.recycler.entity.BaseEntity;

import java.util.List;

public class DingdanInfoAdapter extends BaseEntityAdapter{
    public DingdanInfoAdapter(int layoutResId, @Nullable List<BaseEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseEntity item) {
        helper.addOnClickListener(R.id.relative_youhui);
        helper.setText(R.id.tv_name,item.getField("goodName"))
                .setText(R.id.tv_price,"¥"+item.getField("sumPrice"))
                .setText(R.id.tv_num,item.getField("skuName")+"*"+item.getField("num"));
        final ImageView imageBig = helper.getView(R.id.iv_item_type);
        // img is appended directly after the host prefix with no separator added.
        final String imgUrl = "http://www.shop-server.example:8080" + item.getField("img");
        loadImg(imgUrl,imageBig);
    }
}
