package com.example.sx.core.banner;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.List;

/**
 * Sets up a banner of image URLs the same way on every screen.
 */
public class BannerCreator {

    //自动翻页间隔（毫秒）
    private static final long TURNING_TIME = 3000;

    public static void setDefault(ConvenientBanner<String> convenientBanner,
                                  List<String> banners,
                                  OnItemClickListener clickListener) {
        // Pages are drawn by BannerHolder. Turning starts at once and moves every TURNING_TIME,
        // 3000 ms or 3 s.
        convenientBanner
                .setPages(new BannerHolder(), banners)
                .setOnItemClickListener(clickListener)
                .startTurning(TURNING_TIME);
    }
}
