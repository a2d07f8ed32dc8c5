/*
 * Fills one category cell with its name and image, and registers find_shop_lay for child clicks.
 * Handling the tap is left to whoever sets the adapter's child click listener.
 */
package com.example.sx.base.fragments;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.sx.R;
import com.example.sx.base.recycler.adapter.BaseEntityAdapter;
import com.example.sx.base.recycler.entity.BaseEntity;

import java.util.List;

/**
 * 分类页的一格：分类图片和名称，整格点击进入该分类的商品
 */
public class TypeAdapter extends BaseEntityAdapter {

    public TypeAdapter(int layoutResId, @Nullable List<BaseEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseEntity item) {
        helper.addOnClickListener(R.id.find_shop_lay);
        helper.setText(R.id.tv_name, item.getField("name"));
        ImageView imageView = helper.getView(R.id.iv_shop);
        // The img field is a path, joined to the fixed server prefix before loading, in the same
        // way as the cart rows.
        loadImg("http://www.shop.example:8080" + item.getField("img"), imageView);
    }
}
