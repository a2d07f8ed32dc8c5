/*
 * CBViewHolderCreator for the banner that builds a fresh ImageHolderInteger on every createHolder
 * call, never reusing one.
 */
package com.example.sx.core.banner.integer;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

public class BannerHolderInteger implements CBViewHolderCreator<ImageHolderInteger> {
    @Override
    public ImageHolderInteger createHolder() {
        return new ImageHolderInteger();
    }
}
