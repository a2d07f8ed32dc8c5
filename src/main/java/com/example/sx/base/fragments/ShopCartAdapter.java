/*
 * Fills one shopping cart row from an entity: name, SKU, price, count, selection state and product
 * image. Its four action views are only registered for child clicks. Whichever fragment sets the
 * child click listener decides what each tap does.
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
 * 购物车的一行：勾选、删除、数量加减都交给 ShopCarFragment 的子项点击处理
 */
public class ShopCartAdapter extends BaseEntityAdapter {

    public ShopCartAdapter(int layoutResId, @Nullable List<BaseEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseEntity item) {
        // addOnClickListener routes taps on these ids to the adapter's OnItemChildClickListener
        // with the row position, instead of handling them here.
        helper.addOnClickListener(R.id.tv_cart_item_delete);
        helper.addOnClickListener(R.id.iv_cart_item_radio);
        helper.addOnClickListener(R.id.iv_cart_item_add);
        helper.addOnClickListener(R.id.iv_cart_item_cut);
        // Text fields are shown as received; only the price gets the currency sign in front.
        helper.setText(R.id.tv_cart_item_title, item.getField("goodName"))
                .setText(R.id.tv_cart_item_sku, item.getField("skuName"))
                .setText(R.id.tv_cart_item_price, "¥" + item.getField("price"))
                .setText(R.id.tv_cart_item_count, item.getField("num"));
        // type 为 "select" 时显示为已勾选
        helper.getView(R.id.iv_cart_item_radio).setSelected("select".equals(item.getField("type")));
        ImageView imageView = helper.getView(R.id.iv_cart_item_img);
        // The entity holds only an image path, which is joined to the fixed server prefix before
        // loading.
        loadImg("http://www.shop.example:8080" + item.getField("goodImg"), imageView);
    }
}
