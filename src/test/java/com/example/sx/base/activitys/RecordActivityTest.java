/*
 * Opens the user's coupon record screen. It checks that each of the first two tabs lists one
 * coupon with its amount, threshold and end date, and that tapping the second tab switches the
 * pager to it.
 */
package com.example.sx.base.activitys;

import static com.example.sx.Robolectrics.rows;
import static com.example.sx.Robolectrics.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.sx.Robolectrics;
import com.example.sx.ShopServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Test
    public void myCouponsShowInTheirTabs() {
        final RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        // Both pages are waited for, because the pager also builds the page next to the current
        // one.
        Robolectrics.waitUntil(() -> !rows(tab(activity.mViewPager, 0)).isEmpty()
                && !rows(tab(activity.mViewPager, 1)).isEmpty());
        // The amount appears twice because rows() collects every text view on the row, and two of
        // them show it.
        assertEquals("[20元 20元 满100元可用 截止日期：2030-12-31]", rows(tab(activity.mViewPager, 0)).toString());
        activity.mTab.getChildAt(1).performClick();
        assertEquals(1, activity.mViewPager.getCurrentItem());
        assertTrue(activity.mTab.getChildAt(1).isSelected());
        assertEquals("[5元 5元 满30元可用 截止日期：2020-06-30]", rows(tab(activity.mViewPager, 1)).toString());
    }
}
