package com.example.sx.base.fragments;

import static com.example.sx.Robolectrics.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.sx.MainActivity2;
import com.example.sx.R;
import com.example.sx.ShopServerRule;
import com.example.sx.order.SureOrderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopCarFragmentTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    private MainActivity2 mMain;
    private RecyclerView mList;

    private String text(int id) {
        return ((TextView) mMain.findViewById(id)).getText().toString();
    }

    private String count() {
        return ((TextView) mList.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_cart_item_count)).getText().toString();
    }

    private void click(int id) {
        mMain.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // 行内的按钮；等请求的加载框关掉
    private void clickRow(int id) {
        mList.findViewHolderForAdapterPosition(0).itemView.findViewById(id).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    private void loadCart() {
        waitUntil(() -> mList.findViewHolderForAdapterPosition(0) != null
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theCartChangesCountsAndTotalsSettlesAndDeletes() {
        mMain = Robolectric.buildActivity(MainActivity2.class).setup().get();
        click(R.id.tab_cart);
        ShopCarFragment cart = (ShopCarFragment) mMain.getSupportFragmentManager().findFragmentByTag("2");
        mList = cart.getView().findViewById(R.id.rv_base);
        loadCart();
        assertEquals("红富士苹果", ((TextView) mList.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_cart_item_title)).getText().toString());
        assertEquals("2", count());
        assertEquals("¥0.0", text(R.id.tv_cart_price));

        // 2 × 29.90 不满 99 元，加运费；4 件满了，免运费
        clickRow(R.id.iv_cart_item_radio);
        assertEquals("¥59.80+¥8邮费", text(R.id.tv_cart_price));
        clickRow(R.id.iv_cart_item_add);
        clickRow(R.id.iv_cart_item_add);
        assertEquals("4", count());
        assertEquals("¥119.60", text(R.id.tv_cart_price));
        clickRow(R.id.iv_cart_item_cut);
        assertEquals("¥89.70+¥8邮费", text(R.id.tv_cart_price));
        cart.onRefresh();
        loadCart();
        assertEquals("3", count());
        assertEquals("¥0.0", text(R.id.tv_cart_price));

        // 刷新后全选一次就选中所有行
        click(R.id.tv_cart_select);
        assertEquals("¥89.70+¥8邮费", text(R.id.tv_cart_price));
        click(R.id.tv_cart_close);
        waitUntil(() -> shadowOf(mMain).peekNextStartedActivity() != null);
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        assertEquals(SureOrderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("ids"));
        assertEquals("8", intent.getStringExtra("money"));
        assertEquals("89.70", intent.getStringExtra("price2"));
        SureOrderActivity order = Robolectric.buildActivity(SureOrderActivity.class, intent).setup().get();
        assertEquals("¥89.70", ((TextView) order.findViewById(R.id.tv_money)).getText().toString());

        // 编辑后底部按钮变成删除，删掉选中的行
        click(R.id.tv_toolbar_save);
        assertEquals("完成", text(R.id.tv_toolbar_save));
        assertEquals("删除", text(R.id.tv_cart_close));
        click(R.id.tv_cart_close);
        waitUntil(() -> mMain.findViewById(R.id.rl_cart_bottom).getVisibility() == View.GONE);
        assertEquals(0, ((ShopCartAdapter) mList.getAdapter()).getData().size());
    }
}
