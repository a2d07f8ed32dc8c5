/*
 * Opens the category tab and waits for six categories, then taps the first one and checks that the
 * name travels in the intent. It builds TypeInfoActivity from that intent and waits for its three
 * goods. Then it checks that the stock label appears only for low stock, adds a row to the cart,
 * and checks that tapping a row opens ShopInfoActivity with that goods' id.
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
import com.example.sx.ShopServerRule;
import com.example.sx.base.activitys.ShopInfoActivity;
import com.example.sx.base.activitys.TypeInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TypeFragmentTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /**
     * The position must already have a bound view holder; otherwise this dereferences null.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void aCategoryOpensItsGoods() {
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        main.findViewById(R.id.tab_type).performClick();
        RecyclerView grid = main.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.rv_base);
        // The wait is on the item count so that the rows are bound before they are read.
        waitUntil(() -> grid.getAdapter().getItemCount() == 6);
        assertEquals("水果", name(grid, 0));
        row(grid, 0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("水果", intent.getStringExtra("name"));

        TypeInfoActivity goods = Robolectric.buildActivity(TypeInfoActivity.class, intent).setup().get();
        RecyclerView list = goods.findViewById(R.id.rv_base);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("海南香蕉", name(list, 1));
        // 库存不多于 5 件时才显示剩余
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_num).getVisibility());
        assertEquals("库存剩余：3件", ((TextView) row(list, 1).findViewById(R.id.tv_num)).getText().toString());

        row(list, 1).findViewById(R.id.iv_shop_car).performClick();
        waitUntil(() -> "添加购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        row(list, 2).performClick();
        intent = shadowOf(goods).getNextStartedActivity();
        assertEquals(ShopInfoActivity.class.getName(), intent.getComponent().getClassName());
        // The third row's goods id is sent as the "id" extra.
        assertEquals("3", intent.getStringExtra("id"));
    }
}
