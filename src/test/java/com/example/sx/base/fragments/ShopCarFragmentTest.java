/*
 * Walks the cart tab end to end. It opens the cart, adds a banana from the home feed and checks
 * titles, counts and prices. It then selects rows and changes quantities to see totals with and
 * without shipping, settles into SureOrderActivity and pays by WeChat through PayActivity. Finally
 * it checks that the paid item is gone and deletes the remaining row in edit mode. The helpers
 * share mMain and mList: mMain is set at the start of the test, and openCart must run before any
 * row helper because it assigns mList. It is called again after each tab switch so the list is
 * read fresh.
 */
package com.example.sx.base.fragments;

import static com.example.sx.Robolectrics.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.sx.MainActivity2;
import com.example.sx.R;
import com.example.sx.Robolectrics;
import com.example.sx.ShopServerRule;
import com.example.sx.core.pay.PayProvider;
import com.example.sx.order.PayActivity;
import com.example.sx.order.SureOrderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode gives real text measurement, which the single-line check on the row price
 * depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopCarFragmentTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    private MainActivity2 mMain;
    private RecyclerView mList;

    private String text(int id) {
        return ((TextView) mMain.findViewById(id)).getText().toString();
    }

    /**
     * Only rows that currently have a bound view holder can be read;
     * findViewHolderForAdapterPosition returns null for any other position.
     */
    private View rowView(int position, int id) {
        return mList.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String rowText(int position, int id) {
        return ((TextView) rowView(position, id)).getText().toString();
    }

    private void click(int id) {
        Robolectrics.click(mMain.findViewById(id));
    }

    // 行内的按钮；等请求的加载框关掉
    private void clickRow(int position, int id) {
        rowView(position, id).performClick();
        // A null latest dialog means none was ever shown, and that counts as finished just like a
        // dismissed one.
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    // 点底部的购物车标签，等它从服务端载完
    private ShopCarFragment openCart() {
        click(R.id.tab_cart);
        final ShopCarFragment cart = (ShopCarFragment) mMain.getSupportFragmentManager().findFragmentByTag("2");
        mList = cart.getView().findViewById(R.id.rv_base);
        loadCart();
        return cart;
    }

    private void loadCart() {
        // The cart counts as loaded once its first row is bound and the loading dialog is no
        // longer showing.
        waitUntil(() -> mList.findViewHolderForAdapterPosition(0) != null
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theCartListsWhatWasAddedChangesCountsAndTotalsSettlesAndDeletes() {
        mMain = Robolectric.buildActivity(MainActivity2.class).setup().get();
        openCart();
        // Before anything is added, the cart holds only the apple row.
        assertEquals(1, mList.getAdapter().getItemCount());
        // 回首页把第 2 行的香蕉加进购物车，再点购物车就列出来，不用下拉刷新
        click(R.id.tab_find);
        final RecyclerView feed = mMain.getSupportFragmentManager().findFragmentByTag("0").getView()
                .findViewById(R.id.rv_base);
        waitUntil(() -> feed.findViewHolderForAdapterPosition(1) != null);
        feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_shop_car).performClick();
        waitUntil(() -> "添加购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        ShopCarFragment cart = openCart();
        assertEquals("红富士苹果", rowText(0, R.id.tv_cart_item_title));
        assertEquals("海南香蕉", rowText(1, R.id.tv_cart_item_title));
        assertEquals("2", rowText(0, R.id.tv_cart_item_count));
        // No row is selected yet, so the total is ¥0.0.
        assertEquals("¥0.0", text(R.id.tv_cart_price));
        // 320dp 宽的屏上价格也整个在一行
        assertEquals("¥29.90", rowText(0, R.id.tv_cart_item_price));
        assertEquals(1, ((TextView) rowView(0, R.id.tv_cart_item_price)).getLineCount());

        // 2 × 29.90 不满 99 元，加运费；4 件满了，免运费
        clickRow(0, R.id.iv_cart_item_radio);
        // Selecting the apple row gives 2 × 29.90 = 59.80, which is under 99, so ¥8 shipping is
        // added.
        assertEquals("¥59.80+¥8邮费", text(R.id.tv_cart_price));
        clickRow(0, R.id.iv_cart_item_add);
        clickRow(0, R.id.iv_cart_item_add);
        assertEquals("4", rowText(0, R.id.tv_cart_item_count));
        // After two additions the count is 4: 4 × 29.90 = 119.60, which reaches 99, so no shipping
        // is shown.
        assertEquals("¥119.60", text(R.id.tv_cart_price));
        clickRow(0, R.id.iv_cart_item_cut);
        // Cutting back to 3 gives 89.70, which is under 99, so shipping returns.
        assertEquals("¥89.70+¥8邮费", text(R.id.tv_cart_price));
        // Refreshing reloads the rows: the count of 3 persists, while the selection is cleared, so
        // the total goes back to ¥0.0.
        cart.onRefresh();
        loadCart();
        assertEquals("3", rowText(0, R.id.tv_cart_item_count));
        assertEquals("¥0.0", text(R.id.tv_cart_price));

        // 刷新后全选一次就选中所有行；再去掉香蕉，只结算苹果
        click(R.id.tv_cart_select);
        // Both rows are selected now: 89.70 for the apples plus 15.80 for the banana is 105.50,
        // which is at least 99, so there is no shipping.
        assertEquals("¥105.50", text(R.id.tv_cart_price));
        clickRow(1, R.id.iv_cart_item_radio);
        assertEquals("¥89.70+¥8邮费", text(R.id.tv_cart_price));
        click(R.id.tv_cart_close);
        waitUntil(() -> shadowOf(mMain).peekNextStartedActivity() != null);
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        assertEquals(SureOrderActivity.class.getName(), intent.getComponent().getClassName());
        // The extras carry the selected cart id, the shipping fee and the plain goods price
        // without the currency sign.
        assertEquals("1", intent.getStringExtra("ids"));
        assertEquals("8", intent.getStringExtra("money"));
        assertEquals("89.70", intent.getStringExtra("price2"));
        // Robolectric only records the launch, so the order screen is built here from the captured
        // intent.
        SureOrderActivity order = Robolectric.buildActivity(SureOrderActivity.class, intent).setup().get();
        waitUntil(() -> ((TextView) order.findViewById(R.id.tv_order_sure_name)).length() > 0);
        assertEquals("¥89.70", ((TextView) order.findViewById(R.id.tv_money)).getText().toString());

        // 微信付款成功后，点我的再点购物车：结算掉的苹果不在了
        Robolectrics.click(order.findViewById(R.id.tv_order_sure_pay));
        Robolectrics.click(order.findViewById(R.id.iv_weixin_not));
        Robolectrics.click(order.findViewById(R.id.zhifu_sure));
        waitUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
        // The paid flag is switched on before PayActivity is built; without it the payment answer
        // is a failure, as the order tests show.
        PayProvider.setPaid(true);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(order).getNextStartedActivity()).setup().get();
        Robolectrics.click(pay.findViewById(R.id.tv_pay_sure));
        waitUntil(pay::isFinishing);
        // Going to another tab and back makes the cart tab load again.
        click(R.id.tab_mine);
        openCart();
        assertEquals(1, mList.getAdapter().getItemCount());
        assertEquals("海南香蕉", rowText(0, R.id.tv_cart_item_title));

        // 编辑后底部按钮变成删除，删掉选中的行
        clickRow(0, R.id.iv_cart_item_radio);
        click(R.id.tv_toolbar_save);
        assertEquals("完成", text(R.id.tv_toolbar_save));
        assertEquals("删除", text(R.id.tv_cart_close));
        click(R.id.tv_cart_close);
        // Once the last row is deleted, the bottom bar is hidden and the adapter holds no data.
        waitUntil(() -> mMain.findViewById(R.id.rl_cart_bottom).getVisibility() == View.GONE);
        assertEquals(0, ((ShopCartAdapter) mList.getAdapter()).getData().size());
    }
}
