/*
 * Places a ConvenientBanner in a bare Activity and fills it through BannerCreator.setDefault with
 * two image URLs and a click listener. It then checks that the banner turns one page after 3000 ms
 * of main-looper time, that pages wrap in a loop, and that a tap reports the data index of the
 * page shown. Because the ViewPager keeps neighbouring pages attached, the visible page is found
 * by matching each child's left edge to the pager's scroll position.
 */
package com.example.sx.core.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerCreatorTest {

    @Test
    public void setDefaultShowsTheUrlsTurnsAndReportsTheTappedPage() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The null AttributeSet builds the banner with default attributes.
        ConvenientBanner<String> banner = new ConvenientBanner<>(activity, null);
        activity.setContentView(banner);
        final List<Integer> clicked = new ArrayList<>();
        // 本机不可连的地址：图片加载失败也不访问外网
        BannerCreator.setDefault(banner, Arrays.asList("http://127.0.0.1:9/a.jpg", "http://127.0.0.1:9/b.jpg"),
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        clicked.add(position);
                    }
                });
        // Idling the main looper runs the queued layout and setup, so the pager has a width and
        // its pages exist.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        currentPage(pager).performClick();

        int first = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // Advancing the clock by 3000 ms moves the current item forward by exactly one.
        assertEquals(first + 1, pager.getCurrentItem());
        // 循环翻页：两张图时第 first+3 页是第 1 张
        pager.setCurrentItem(first + 3, false);
        shadowOf(Looper.getMainLooper()).idle();
        currentPage(pager).performClick();

        assertEquals(Arrays.asList(0, 1), clicked);
    }

    // 当前页：左边与 ViewPager 滚动位置对齐的那一页
    private static View currentPage(ViewPager pager) {
        // Without layout, every page would sit at left 0 and match a scroll of 0, so a positive
        // width is required first.
        assertTrue(pager.getWidth() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Pages are laid out side by side, and the one whose left edge equals scrollX is the
            // one on screen.
            if (page.getLeft() == pager.getScrollX()) {
                assertTrue(page instanceof ImageView);
                return page;
            }
        }
        throw new AssertionError("no page at the current position");
    }
}
