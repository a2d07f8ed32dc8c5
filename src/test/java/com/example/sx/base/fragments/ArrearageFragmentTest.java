/*
 * Tests the order screens, which are pages in a ViewPager (the failure test reaches an
 * ArrearageFragment1 through its adapter). Three activities share this layout; each test below
 * opens one of them. The tests read each tab's orders, open an order's detail, and confirm receipt
 * so the order moves from to-receive to done. They also check the empty view when the server
 * refuses the user. The helpers find a tab's RecyclerView, wait for a row count and collect one
 * text view per row.
 */
package com.example.sx.base.fragments;

import static com.example.sx.Robolectrics.layout;
import static com.example.sx.Robolectrics.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.sx.R;
import com.example.sx.Robolectrics;
import com.example.sx.ShopServerRule;
import com.example.sx.base.activitys.DingdanInfoActivity;
import com.example.sx.base.activitys.DingdanInfoActivity2;
import com.example.sx.base.activitys.OrderinformationActivity;
import com.example.sx.base.activitys.OrderinformationActivity2;
import com.example.sx.base.activitys.OrderinformationActivity3;
import com.example.sx.utils.EnhanceTabLayout;
import com.example.sx.utils.file.SharedPreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArrearageFragmentTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Test
    public void theOrdersScreenShowsEachTabsOrders() {
        Activity orders = Robolectric.buildActivity(OrderinformationActivity.class).setup().get();
        EnhanceTabLayout tabs = orders.findViewById(R.id.tab_layout);
        // The tabs are paid, to receive and done, and OrderinformationActivity starts on the
        // first.
        assertEquals("已付款", tabs.getTabLayout().getTabAt(0).getText());
        assertEquals("待收货", tabs.getTabLayout().getTabAt(1).getText());
        assertEquals("已完成", tabs.getTabLayout().getTabAt(2).getText());
        assertEquals(0, tabs.getTabLayout().getSelectedTabPosition());
        // Paid holds one order and to receive holds two, with the addresses listed in the same
        // order as the order numbers.
        assertEquals(Arrays.asList("1002"), rows(tab(orders, 0), 1, R.id.tv_dingdanhao2));
        assertEquals(Arrays.asList("1003", "1004"), rows(tab(orders, 1), 2, R.id.tv_dingdanhao2));
        assertEquals(Arrays.asList("杭州市滨江区江南大道8号", "杭州市西湖区文三路100号"),
                rows(tab(orders, 1), 2, R.id.tv_address2));
    }

    @Test
    public void anOrdersDetailShowsItsItemsWithLineTotals() {
        Activity orders = Robolectric.buildActivity(OrderinformationActivity3.class).setup().get();
        RecyclerView toReceive = tab(orders, 1);
        // Called only to wait until both rows are laid out, so the first row can be clicked.
        rows(toReceive, 2, R.id.tv_dingdanhao2);
        // Tapping arrearage_lay on an order opens DingdanInfoActivity for that order.
        toReceive.getChildAt(0).findViewById(R.id.arrearage_lay).performClick();

        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(DingdanInfoActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(DingdanInfoActivity.class, next).setup().get();
        assertEquals("1003", text(detail, R.id.tv_dingdanhao2));
        assertEquals("69.60", text(detail, R.id.tv_allprice2));
        assertEquals("杭州市滨江区江南大道8号", text(detail, R.id.tv_address2));
        RecyclerView items = detail.findViewById(R.id.rv_base);
        assertEquals(Arrays.asList("舟山带鱼", "小番茄"), rows(items, 2, R.id.tv_name));
        // Each line shows price times count: two tomatoes at 12.80 give 25.60.
        assertEquals(Arrays.asList("¥36.00", "¥25.60"), rows(items, 2, R.id.tv_price));
        assertEquals(Arrays.asList("1斤*1", "1斤*2"), rows(items, 2, R.id.tv_num));
    }

    @Test
    public void confirmingReceiptMovesTheOrderFromToReceiveToDone() {
        Activity orders = Robolectric.buildActivity(OrderinformationActivity3.class).setup().get();
        // OrderinformationActivity3 opens on tab 1, to receive.
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.vp_record)).getCurrentItem());
        RecyclerView toReceive = tab(orders, 1);
        assertEquals(Arrays.asList("1003", "1004"), rows(toReceive, 2, R.id.tv_dingdanhao2));
        // tv_shouhuo on the second order, 1004, starts DingdanInfoActivity2 for a result.
        toReceive.getChildAt(1).findViewById(R.id.tv_shouhuo).performClick();

        ShadowActivity.IntentForResult next = shadowOf(orders).getNextStartedActivityForResult();
        assertEquals(DingdanInfoActivity2.class.getName(), next.intent.getComponent().getClassName());
        Activity take = Robolectric.buildActivity(DingdanInfoActivity2.class, next.intent).setup().get();
        assertEquals(Arrays.asList("五常大米"), rows((RecyclerView) take.findViewById(R.id.rv_base), 1, R.id.tv_name));
        // Confirming there finishes with result code 123. Passed back by hand, it makes the list
        // refresh, leaving only 1003.
        take.findViewById(R.id.tv_shouhuo).performClick();
        waitUntil(take::isFinishing);
        assertEquals(123, shadowOf(take).getResultCode());

        shadowOf(orders).receiveResult(next.intent, 123, shadowOf(take).getResultIntent());
        waitUntil(() -> rows(toReceive, 1, R.id.tv_dingdanhao2).equals(Arrays.asList("1003")));

        // OrderinformationActivity2 opens on tab 2, done, where 1004 now sits ahead of 1005.
        Activity done = Robolectric.buildActivity(OrderinformationActivity2.class).setup().get();
        assertEquals(2, ((ViewPager) done.findViewById(R.id.vp_record)).getCurrentItem());
        assertEquals(Arrays.asList("1004", "1005"), rows(tab(done, 2), 2, R.id.tv_dingdanhao2));
    }

    @Test
    public void aFailingReplyLeavesTheEmptyViewAndShowsTheMessage() {
        // For user id 99 the server replies with a failure. The list then holds only the empty
        // view as its one item, and the reply's message shows as a toast.
        SharedPreferenceUtils.setUserId("99");
        Activity orders = Robolectric.buildActivity(OrderinformationActivity.class).setup().get();
        RecyclerView paid = tab(orders, 0);
        waitUntil(() -> paid.getAdapter().getItemCount() == 1);
        // layout makes the RecyclerView attach the empty view, so isShown can be true.
        layout(paid);
        assertTrue(((ArrearageFragment1) pager(orders).getItem(0)).emptyView.isShown());
        assertEquals("用户不存在，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The pager's adapter is cast so that getItem(0) reaches the first fragment and its emptyView.
     */
    private static FragmentPagerAdapter pager(Activity activity) {
        return (FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.vp_record)).getAdapter();
    }

    // 第 position 个标签页的订单列表
    private static RecyclerView tab(Activity activity, int position) {
        return Robolectrics.tab(activity.findViewById(R.id.vp_record), position);
    }

    // 等列表有 count 行，返回每行 id 视图的文字
    private static List<String> rows(RecyclerView list, int count, int id) {
        // The item count is waited for first, then the list is laid out so the rows have child
        // views. Only attached children are read, and a row without the id view adds null.
        waitUntil(() -> list.getAdapter().getItemCount() == count);
        layout(list);
        final List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            final TextView view = list.getChildAt(i).findViewById(id);
            texts.add(view == null ? null : view.getText().toString());
        }
        return texts;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
