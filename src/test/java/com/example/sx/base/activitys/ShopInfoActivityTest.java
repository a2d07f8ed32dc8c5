/*
 * Opens the goods detail for id "1" and checks its name, price and spec buttons. It picks the
 * second spec and adds it to the cart, then follows the cart button into MainActivity2 and finds
 * the chosen spec in the cart list. mActivity is shared by text and click, so every step reads the
 * same screen.
 */
package com.example.sx.base.activitys;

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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopInfoActivityTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    private ShopInfoActivity mActivity;

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        Robolectrics.click(mActivity.findViewById(id));
    }

    @Test
    public void aGoodsDetailShowsItsSpecsAndAddsTheChosenOneToTheCart() {
        mActivity = Robolectric.buildActivity(ShopInfoActivity.class, new Intent().putExtra("id", "1")).setup().get();
        // Waits until the shipping text, the description and the selected first spec are all
        // shown, so the detail reply has been applied.
        waitUntil(() -> text(R.id.baoyou).length() > 0 && text(R.id.tv_shop_info).contains("脆甜多汁")
                && mActivity.findViewById(R.id.tv_on_guige1).getVisibility() == View.VISIBLE);
        assertEquals("红富士苹果", text(R.id.tv_name));
        assertEquals("¥29.90", text(R.id.tv_price));
        // Each spec slot has two views: tv_not_guigeN when unselected and tv_on_guigeN when
        // selected. This good has two specs, so the third slot is INVISIBLE.
        assertEquals("10斤装", text(R.id.tv_not_guige2));
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.tv_not_guige2).getVisibility());
        assertEquals(View.INVISIBLE, mActivity.findViewById(R.id.tv_not_guige3).getVisibility());

        // Choosing spec 2 shows its selected view, returns spec 1 to its unselected view and
        // changes the price to that spec's price.
        click(R.id.tv_not_guige2);
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.tv_on_guige2).getVisibility());
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.tv_not_guige1).getVisibility());
        assertEquals("¥55.00", text(R.id.tv_price));
        // relative_shop2 adds the chosen spec to the cart. The success toast is what the wait
        // watches for.
        click(R.id.relative_shop2);
        waitUntil(() -> "添加购物车成功".equals(ShadowToast.getTextOfLatestToast()));

        // 购物车按钮回到主界面，购物车里多了所选的规格
        click(R.id.iv_shopcar);
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class, intent).setup().get();
        main.findViewById(R.id.tab_cart).performClick();
        // tab_cart shows the cart fragment, found by tag "2". Its list must hold two entries, with
        // the new spec second.
        RecyclerView cart = main.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.rv_base);
        waitUntil(() -> cart.getAdapter().getItemCount() == 2 && cart.findViewHolderForAdapterPosition(1) != null);
        assertEquals("10斤装", ((TextView) cart.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_cart_item_sku)).getText().toString());
    }
}
