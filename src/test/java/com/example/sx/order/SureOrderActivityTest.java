/*
 * Tests the confirm-order screen for cart row 1, whose extras are put together by start(): 29.90 ×
 * 2 = 59.80 with ¥8 shipping. The tests cover the default address, items and price; picking
 * another address through AddressActivity and applying a coupon; a failed WeChat payment that
 * leaves the order unpaid and is retried by order id through PaynumActivity; a paid answer that
 * marks the order paid and finishes the screen on RESULT_OK; and refusing to pay with no method
 * chosen. Order status is read back with a direct post to /api/user/order/info.
 */
package com.example.sx.order;

import static com.example.sx.Robolectrics.click;
import static com.example.sx.Robolectrics.post;
import static com.example.sx.Robolectrics.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.sx.R;
import com.example.sx.Robolectrics;
import com.example.sx.ShopServerRule;
import com.example.sx.address.AddressActivity;
import com.example.sx.core.pay.PayProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SureOrderActivityTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Test
    public void confirmingShowsTheDefaultAddressTheItemsAndThePrice() {
        final SureOrderActivity activity = start();
        assertEquals("王小明", activity.mTvName.getText().toString());
        assertEquals("杭州市西湖区文三路100号", activity.mTvAddress.getText().toString());
        assertEquals("红富士苹果", rowText(activity.mRecyclerView, R.id.tv_name));
        assertEquals("¥59.80", rowText(activity.mRecyclerView, R.id.tv_price));
        // The goods price and shipping are shown separately, and mTvPrice combines them.
        assertEquals("¥59.80", activity.tv_money.getText().toString());
        assertEquals("¥8", activity.tv_pack_money.getText().toString());
        assertEquals("¥59.80+¥8邮费", activity.mTvPrice.getText().toString());
    }

    @Test
    public void anotherAddressAndACouponChangeWhatShowsAndThePrice() {
        // The coupon is claimed for user 1 before the screen loads, so it appears in the coupon
        // list.
        post("/api/user/get/coupon", "{\"userToken\":\"1\",\"couponId\":\"1\"}");
        final SureOrderActivity activity = start();
        click(activity.findViewById(R.id.re));
        final Intent pick = shadowOf(activity).getNextStartedActivity();
        // The picker is launched with activityType 43.
        assertEquals(43, pick.getIntExtra("activityType", 0));
        final AddressActivity address = Robolectric.buildActivity(AddressActivity.class, pick).setup().get();
        final RecyclerView addresses = address.findViewById(R.id.rv_address);
        // Two addresses are listed; the second is chosen so the displayed address must change.
        Robolectrics.waitUntil(() -> addresses.getAdapter().getItemCount() == 2);
        row(addresses, 1).findViewById(R.id.tv_address_item_selector).performClick();
        Robolectrics.waitUntil(() -> row(addresses, 1).findViewById(R.id.tv_address_item_selector).isSelected());
        click(address.findViewById(R.id.tv_address_sure));
        // Robolectric does not route results between activities, so AddressActivity's result code
        // and intent are fed back against the original request intent.
        shadowOf(activity).receiveResult(pick, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        assertEquals("杭州市滨江区江南大道8号", activity.mTvAddress.getText().toString());

        click(activity.findViewById(R.id.relative_youhuijuan));
        assertEquals(View.VISIBLE, activity.relative_youhui.getVisibility());
        // 满50减10可用；20元那张要满100
        Robolectrics.waitUntil(() -> ((SureOrderAdapter2) activity.recyclerView.getAdapter()).getData().size() == 1);
        // Tapping tv_more reveals tv_more2 in the same row.
        click(row(activity.recyclerView, 0).findViewById(R.id.tv_more));
        assertEquals(View.VISIBLE, row(activity.recyclerView, 0).findViewById(R.id.tv_more2).getVisibility());
        click(activity.findViewById(R.id.youhui_sure));
        assertEquals(View.GONE, activity.relative_youhui.getVisibility());
        assertEquals("10元 -¥10", activity.tv_youhui_info.getText().toString());
        // Applying the coupon gives 59.80 − 10 = 49.80, with the ¥8 shipping still added.
        assertEquals("¥49.80+¥8邮费", activity.mTvPrice.getText().toString());
    }

    @Test
    public void anUnpaidAnswerFailsAndTheOrderStaysUnpaid() {
        final SureOrderActivity activity = start();
        final Intent intent = placeOrder(activity);
        final String orderId = intent.getStringExtra("orderId");
        final PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // The amount to pay is 59.80 + 8 = 67.80.
        assertEquals("¥67.80", pay.mTvPrice.getText().toString());
        assertTrue(pay.mTvWeChat.isSelected());
        click(pay.findViewById(R.id.tv_pay_sure));
        Robolectrics.waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed payment the pay screen stays open.
        assertFalse(pay.isFinishing());
        // Status "0" means the order is still unpaid on the server.
        assertEquals("0", orderStatus(orderId));
        // 回到确认订单再付：同一个订单按订单号付款，不再提交
        click(activity.findViewById(R.id.zhifu_sure));
        final Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaynumActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(orderId, again.getStringExtra("orderId"));
    }

    @Test
    public void aPaidAnswerMarksTheOrderPaid() {
        final SureOrderActivity activity = start();
        final Intent intent = placeOrder(activity);
        // The paid flag is set before PayActivity is built so that this payment succeeds.
        PayProvider.setPaid(true);
        final PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // This switches the choice from the preselected WeChat to Ali.
        click(pay.findViewById(R.id.tv_ali));
        assertTrue(pay.mTvAli.isSelected());
        click(pay.findViewById(R.id.tv_pay_sure));
        Robolectrics.waitUntil(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", orderStatus(intent.getStringExtra("orderId")));
        // Feeding RESULT_OK back from the pay screen makes the confirm screen finish.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payingWithNoPayMethodIsRefused() {
        final SureOrderActivity activity = start();
        // This opens the payment choice without selecting any method.
        click(activity.findViewById(R.id.tv_order_sure_pay));
        click(activity.findViewById(R.id.zhifu_sure));
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // The refusal starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    //购物车第1行：红富士苹果 29.90 x 2，不满99元包邮，邮费8元
    private static SureOrderActivity start() {
        // activityPrice carries the display text, while price2 carries the bare number.
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), SureOrderActivity.class)
                .putExtra("ids", "1").putExtra("money", "8")
                .putExtra("activityPrice", "¥59.80+¥8邮费").putExtra("price2", "59.80");
        final SureOrderActivity activity = Robolectric.buildActivity(SureOrderActivity.class, intent).setup().get();
        // The screen is ready once the item row is bound and the address name has loaded.
        Robolectrics.waitUntil(() -> activity.mRecyclerView.getAdapter().getItemCount() == 1
                && activity.mTvName.length() > 0);
        return activity;
    }

    //选微信支付，确认，返回去付款的 Intent
    private static Intent placeOrder(SureOrderActivity activity) {
        click(activity.findViewById(R.id.tv_order_sure_pay));
        // Tapping the off WeChat icon must show the on icon, which the next line checks.
        click(activity.iv_weixin_not);
        assertEquals(View.VISIBLE, activity.iv_weixin_on.getVisibility());
        click(activity.findViewById(R.id.zhifu_sure));
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        Robolectrics.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String rowText(RecyclerView recyclerView, int id) {
        return ((TextView) row(recyclerView, 0).findViewById(id)).getText().toString();
    }

    private static String orderStatus(String orderId) {
        final String reply = post("/api/user/order/info", "{\"userToken\":\"1\",\"orderId\":\"" + orderId + "\"}");
        // The status is read as a string from the reply's data object.
        return JSON.parseObject(reply).getJSONObject("data").getString("status");
    }
}
