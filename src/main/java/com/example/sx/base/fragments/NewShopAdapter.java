/*
 * Fills one product row for a list of BaseEntity items: the name, a price built by putting ¥
 * before minPrice, and an image loaded from the img path joined to a fixed host prefix. Clicks on
 * the whole row and on the cart icon are registered as child clicks of the adapter.
 */
package com.example.sx.base.fragments;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.sx.R;
import com.example.sx.base.recycler.adapter.BaseEntityAdapter;
import com.example.sx.base.recycler.entity.BaseEntity;

import java.util.List;

public class NewShopAdapter extends BaseEntityAdapter {

    public NewShopAdapter(int layoutResId, @Nullable List<BaseEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseEntity item) {
        helper.addOnClickListener(R.id.find_shop_lay);
        helper.addOnClickListener(R.id.iv_shop_car);
        helper.setText(R.id.tv_name, item.getField("name"))
                .setText(R.id.tv_price,"¥"+item.getField("minPrice"));
        ImageView imageBig=helper.getView(R.id.iv_shop);
        loadImg("http://www.shop.example:8080"+item.getField("img"),imageBig);
    }
}
