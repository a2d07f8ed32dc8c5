/*
 * Base fragment that builds its view from whatever setLayout returns, binds ButterKnife fields and
 * listeners to it, and then hands the root to onBindView for setup. The unbinder kept from
 * creation is released in onDestroyView, so bound views are not held after the view is gone. It
 * also offers Glide image helpers tied to the fragment's lifecycle.
 */
package com.example.sx.base.fragments;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Fragment 基类：setLayout 给出布局（R.layout 的 id 或一个 View），绑定 ButterKnife 后再调用 onBindView
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView; null means there is no live binding.
     */
    private Unbinder mUnbinder = null;

    public abstract Object setLayout();

    public abstract void onBindView(@Nullable Bundle saveInstanceState, View rootView);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final Object layout = setLayout();
        final View rootView;
        if (layout instanceof Integer) {
            // attachToRoot is false because the fragment manager attaches the returned view to the
            // container itself.
            rootView = inflater.inflate((Integer) layout, container, false);
        } else if (layout instanceof View) {
            rootView = (View) layout;
        } else {
            // Any other return type, null included, fails here before anything is bound.
            throw new ClassCastException("setLayout() type must be int or View!");
        }
        // Binding happens before onBindView, so subclasses can already use their @BindView fields
        // there.
        mUnbinder = ButterKnife.bind(this, rootView);
        onBindView(savedInstanceState, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check stops a repeated destroy, or one after a failed create, from calling
        // unbind on nothing or twice.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    //加载网络图片
    public void loadImg(String url, ImageView imageView) {
        // Glide.with(this) ties the request to this fragment, so loading stops when the fragment
        // is destroyed.
        Glide.with(this).load(url).into(imageView);
    }

    //加载网络图片，失败时显示 errorRes
    public void loadImg(String url, ImageView imageView, @DrawableRes int errorRes) {
        Glide.with(this)
                .load(url)
                .apply(new RequestOptions().placeholder(errorRes).error(errorRes))
                .into(imageView);
    }
}
