/*
 * Base for list adapters whose rows are BaseEntity records; subclasses supply the row binding, and
 * loadImg gives them one call to fill an ImageView from a URL.
 */
package com.example.sx.base.recycler.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.sx.base.recycler.entity.BaseEntity;

import java.util.List;

/**
 * 以 BaseEntity 为数据的列表 Adapter 基类
 */
public abstract class BaseEntityAdapter extends BaseQuickAdapter<BaseEntity, BaseViewHolder> {

    public BaseEntityAdapter(@LayoutRes int layoutResId, @Nullable List<BaseEntity> data) {
        super(layoutResId, data);
    }

    //加载网络图片
    protected void loadImg(String url, ImageView imageView) {
        // mContext comes from BaseQuickAdapter, so this is meant to be called while rows are being
        // bound.
        Glide.with(mContext).load(url).into(imageView);
    }
}
