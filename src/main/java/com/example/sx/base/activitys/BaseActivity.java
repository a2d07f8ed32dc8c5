/*
 * Base for screens. onCreate asks the subclass for a layout, sets it, binds the ButterKnife fields
 * and then calls onBindView; onDestroy releases the binding.
 */
package com.example.sx.base.activitys;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Activity 基类：setLayout 给出布局（R.layout 的 id 或一个 View），绑定 ButterKnife 后再调用 onBindView
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder mUnbinder = null;

    public abstract Object setLayout();

    public abstract void onBindView(@Nullable Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Object layout = setLayout();
        // An int layout id returned from setLayout arrives boxed as an Integer. Anything else,
        // including null, throws.
        if (layout instanceof Integer) {
            setContentView((Integer) layout);
        } else if (layout instanceof View) {
            setContentView((View) layout);
        } else {
            throw new ClassCastException("setLayout() type must be int or View!");
        }
        // Binding must follow setContentView so the views exist, and must come before onBindView
        // so @BindView fields are set when it runs.
        mUnbinder = ButterKnife.bind(this);
        onBindView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if onCreate threw before binding.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    //加载网络图片，失败时显示 errorRes
    public void loadImg(String url, ImageView imageView, @DrawableRes int errorRes) {
        Glide.with(this)
                .load(url)
                .apply(new RequestOptions().placeholder(errorRes).error(errorRes))
                .into(imageView);
    }
}
