/*
 * Opens the coupon list against the ShopServerRule test server and waits for its rows. It checks
 * how unclaimed and claimed coupons are drawn, then checks that tapping an unclaimed coupon's
 * claim area turns that row into the claimed look.
 */
package com.example.sx.base.activitys;

import static com.example.sx.Robolectrics.waitUntil;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.sx.R;
import com.example.sx.ShopServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Test
    public void theCouponListShowsWhatIsTakenAndClaimsFromItsRows() {
        // setup() takes the activity through its lifecycle up to visible, so the list can bind
        // rows.
        ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_base);
        // 优惠劵 3 已过期，不在列表里；2 已领取
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("满50元可用", ((TextView) first.findViewById(R.id.tv_info)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.relative_youhui).getVisibility());
        // The claimed row hides relative_youhui and shows relative_youhui2 instead, the reverse of
        // the unclaimed first row.
        assertEquals(View.GONE, second.findViewById(R.id.relative_youhui).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.relative_youhui2).getVisibility());

        // The wait fetches the holder at position 0 again rather than reusing first, because the
        // row may be rebound to a different view once the list refreshes.
        first.findViewById(R.id.relative_youhui).performClick();
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null && list.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.relative_youhui2).getVisibility() == View.VISIBLE);
    }
}
