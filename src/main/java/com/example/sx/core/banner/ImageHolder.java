/*
 * A ConvenientBanner page holder for URL strings: createView makes one center-cropped ImageView,
 * and UpdateUI loads the page's URL into that view with Glide.
 */
package com.example.sx.core.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;

/**
 * One banner page: shows the image at the page's URL, loaded with Glide.
 */
public class ImageHolder implements Holder<String> {

    private ImageView mImageView = null;

    @Override
    public View createView(Context context) {
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mImageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // Relies on createView having run first, since mImageView is only set there.
        Glide.with(context).load(data).into(mImageView);
    }
}
