/*
 * Runs a keyword search on the search screen. Starting from the "info" extra it lists the matches,
 * an emptied box is refused with a toast, and a keyword with no match leaves only the empty view
 * in the list.
 */
package com.example.sx.base.activitys;

import static com.example.sx.Robolectrics.click;
import static com.example.sx.Robolectrics.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.sx.R;
import com.example.sx.ShopServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TypeInfoActivityTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Test
    public void aKeywordSearchListsMatchesAndAnEmptyKeywordIsRefused() {
        // The "info" extra is the keyword; it is also copied into the search box.
        Intent intent = new Intent().putExtra("info", "番茄");
        TypeInfoActivity activity = Robolectric.buildActivity(TypeInfoActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_base);
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("小番茄", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_name)).getText().toString());
        assertEquals("¥12.80", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_price)).getText().toString());

        EditText box = activity.findViewById(R.id.et_toolbar_search_content);
        assertEquals("番茄", box.getText().toString());
        box.setText("");
        // An empty box is refused with a toast before any search runs.
        click(activity.findViewById(R.id.iv_toolbar_search));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        // 没有匹配时只显示空视图
        box.setText("榴莲");
        activity.findViewById(R.id.iv_toolbar_search).performClick();
        // With no match the adapter still reports one item, the empty view, so the wait tells it
        // apart from a real row by the missing tv_name.
        waitUntil(() -> list.getAdapter().getItemCount() == 1
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name) == null);
        // The empty view sits inside the row, so its parent is that holder's item view.
        assertEquals(activity.emptyView.getParent(), list.findViewHolderForAdapterPosition(0).itemView);
    }
}
