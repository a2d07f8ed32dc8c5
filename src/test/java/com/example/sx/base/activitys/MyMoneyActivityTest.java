/*
 * Tests the wallet screen: the balance and its three tabs of records, withdrawing through
 * WithdrawActivity, the withdraw form's input checks, and the empty views for a user with no
 * records. Most tests start with open, which waits until the balance has loaded and the withdrawal
 * tab (index 2) has the expected row count. rows and tab from Robolectrics collect each row's
 * texts and pull the RecyclerView out of a pager page.
 */
package com.example.sx.base.activitys;

import static com.example.sx.Robolectrics.click;
import static com.example.sx.Robolectrics.rows;
import static com.example.sx.Robolectrics.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.sx.R;
import com.example.sx.Robolectrics;
import com.example.sx.ShopServerRule;
import com.example.sx.utils.file.SharedPreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyMoneyActivityTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Test
    public void walletShowsTheBalanceAndEachTabsRecords() {
        final MyMoneyActivity activity = open(3);
        assertEquals("256.50", activity.tv_money.getText().toString());
        final String[] expected = {
                "[小刚 2024-04-02 11:20:00 +12.50, 小红 2024-03-10 18:00:00 +5.00]",
                "[2024-05-01 10:02:00 99.00, 2024-03-02 12:05:00 92.00]",
                "[待审核 2024-05-05 09:00:00 20.00, 驳回 2024-04-01 09:00:00 30.00, 已审核 2024-02-01 09:00:00 50.00]"};
        // Each tab click must move the pager to that index and mark the tab selected. rows joins
        // each row's texts with spaces, which gives the strings in expected.
        for (int i = 0; i < 3; i++) {
            activity.mTab.getChildAt(i).performClick();
            assertEquals(i, activity.mViewPager.getCurrentItem());
            assertTrue(activity.mTab.getChildAt(i).isSelected());
            assertEquals(expected[i], rows(tab(activity.mViewPager, i)).toString());
        }
    }

    @Test
    public void withdrawingPartOfTheBalanceLowersItAndAddsARecordUnderReview() {
        final MyMoneyActivity activity = open(3);
        // The withdraw button passes the current balance as the "price" extra, which
        // WithdrawActivity shows as the largest amount allowed.
        click(activity.findViewById(R.id.tv_tixian));
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("256.50", intent.getStringExtra("price"));

        final WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        assertEquals("当前最多可提现金额256.50", withdraw.allmoney.getText().toString());
        // Withdrawing 56.5 from 256.50 leaves 200.00, the balance waited for after the result
        // comes back.
        withdraw.et_wage_num.setText("56.5");
        withdraw.et_zhifubao_num.setText("13800000001");
        click(withdraw.findViewById(R.id.btn_login));
        Robolectrics.waitUntil(withdraw::isFinishing);
        assertEquals("提现提交成功", ShadowToast.getTextOfLatestToast());
        // WithdrawActivity finishes with result code 21. Handing that result to the wallet must
        // refresh both the balance and the withdrawal tab, which grows from 3 rows to 4.
        assertEquals(21, shadowOf(withdraw).getResultCode());

        shadowOf(activity).receiveResult(intent, 21, shadowOf(withdraw).getResultIntent());
        final RecyclerView list = tab(activity.mViewPager, 2);
        Robolectrics.waitUntil(() -> activity.tv_money.getText().toString().equals("200.00")
                && list.getAdapter().getItemCount() == 4);
        // The new record comes first, is under review and shows its amount with two decimals. Its
        // time comes from the server, so only its shape is matched.
        assertTrue(rows(list).get(0).matches("待审核 \\S+ \\S+ 56\\.50"));
        // 红字只在驳回行
        for (int i = 0; i < list.getChildCount(); i++) {
            final TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            // The assertion message is the row's name, so a failure shows which row had the wrong
            // colour. Only rows attached as children are checked.
            assertEquals(name.getText().toString(), name.getText().equals("驳回"), name.getCurrentTextColor() == Color.RED);
        }
    }

    @Test
    public void anEmptyZeroOrTooLargeAmountIsRefusedAndNothingIsSent() {
        final WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class,
                new Intent().putExtra("price", "256.50")).setup().get();
        withdraw.et_zhifubao_num.setText("13800000001");
        click(withdraw.findViewById(R.id.btn_login));
        // The refusals come in order: a blank amount, "." which counts as zero, and 256.51, one
        // cent over the 256.50 limit.
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        withdraw.et_wage_num.setText(".");
        click(withdraw.findViewById(R.id.btn_login));
        assertEquals("不能提现0元", ShadowToast.getTextOfLatestToast());
        withdraw.et_wage_num.setText("256.51");
        click(withdraw.findViewById(R.id.btn_login));
        assertEquals("账户金额不足", ShadowToast.getTextOfLatestToast());
        // 发请求时会弹出加载框
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(withdraw.isFinishing());
    }

    @Test
    public void aUserWithoutRecordsSeesTheEmptyViews() {
        // The user id is switched to 2 before the activity is built, so its requests are made for
        // a user with no records.
        SharedPreferenceUtils.setUserId("2");
        final MyMoneyActivity activity = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
        // 三个标签都只剩“暂无数据”一行
        Robolectrics.waitUntil(() -> rows(tab(activity.mViewPager, 0)).equals(empty())
                && rows(tab(activity.mViewPager, 1)).equals(empty())
                && rows(tab(activity.mViewPager, 2)).equals(empty()));
    }

    /**
     * 打开钱包，等余额和提现记录（第 3 页）加载完
     */
    private static MyMoneyActivity open(int withdrawals) {
        final MyMoneyActivity activity = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
        // The balance reads 0.00 until the reply arrives, so a different value means it has
        // loaded. withdrawals is the row count expected on the third tab.
        Robolectrics.waitUntil(() -> !activity.tv_money.getText().toString().equals("0.00")
                && tab(activity.mViewPager, 2).getAdapter().getItemCount() == withdrawals);
        return activity;
    }

    /**
     * The single row an empty tab shows, for comparing against rows().
     */
    private static List<String> empty() {
        final List<String> rows = new ArrayList<>();
        rows.add("暂无数据");
        return rows;
    }
}
