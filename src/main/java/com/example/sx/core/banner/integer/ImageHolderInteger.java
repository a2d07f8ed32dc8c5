/*
 * A ConvenientBanner page holder for drawable resource ids; each holder keeps the one ImageView it
 * created and puts the page's resource on it.
 */
package com.example.sx.core.banner.integer;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;

/**
 * Same as ImageHolder but the page's data is a drawable resource id.
 */
public class ImageHolderInteger implements Holder<Integer> {

    private ImageView mImageView = null;

    @Override
    public View createView(Context context) {
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mImageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Integer data) {
        // data is unboxed here, so the page list must not hold null ids; createView must already
        // have set mImageView.
        mImageView.setImageResource(data);
    }
}
