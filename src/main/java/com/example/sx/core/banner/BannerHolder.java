/*
 * Supplies the banner's CBViewHolderCreator, returning a new ImageHolder from every createHolder
 * call.
 */
package com.example.sx.core.banner;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

public class BannerHolder implements CBViewHolderCreator<ImageHolder> {
    @Override
    public ImageHolder createHolder() {
        return new ImageHolder();
    }
}
