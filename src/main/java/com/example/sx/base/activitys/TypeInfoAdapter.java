/*
 * Fills each type list row from a BaseEntity with its name, price, remaining stock and image, and
 * registers the row's offer area and cart icon as child click targets.
 */
package com.example.sx.base.activitys;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.sx.R;
import com.example.sx.base.recycler.adapter.BaseEntityAdapter;
import com.example.sx.base.recycler.entity.BaseEntity;

import java.util.List;

public class TypeInfoAdapter extends BaseEntityAdapter {

    public TypeInfoAdapter(int layoutResId, @Nullable List<BaseEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final BaseEntity entity) {
        holder.addOnClickListener(R.id.relative_youhui);
        holder.addOnClickListener(R.id.iv_shop_car);
        holder.setText(R.id.tv_name, entity.getField("name"))
                .setText(R.id.tv_price, "¥"+entity.getField("minPrice"))
                .setText(R.id.tv_num, "库存剩余："+entity.getField("inventory")+"件");
        // setGone(id, true) shows the view, so the stock line appears only at 5 or fewer, e.g.
        // inventory 3 shows it and 12 hides it; a missing or non-integer inventory makes parseInt
        // throw.
        if(Integer.parseInt(entity.getField("inventory"))>5){
            holder.setGone(R.id.tv_num, false);
        }else{
            holder.setGone(R.id.tv_num, true);
        }
        ImageView imageBig = holder.getView(R.id.iv_item_type);
        // img holds a path that is appended to a fixed server prefix.
        loadImg("http://www.shop.example:8080" + entity.getField("img"), imageBig);
    }
}
