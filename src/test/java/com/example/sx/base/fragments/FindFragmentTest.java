/*
 * Tests the home page in MainActivity2: the banner, category labels, coupon and goods feed, and
 * claiming the coupon. It also covers the entries that open other screens, the city picker, and
 * asking again for a feed page that failed. openHome runs before each test and waits until the
 * feed has ten items, the coupon is shown and a category label is filled. next returns the latest
 * intent the activity started.
 */
package com.example.sx.base.fragments;

import static com.example.sx.Robolectrics.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.example.sx.MainActivity2;
import com.example.sx.R;
import com.example.sx.Robolectrics;
import com.example.sx.ShopServerRule;
import com.example.sx.base.activitys.ListActivity;
import com.example.sx.base.activitys.ShopInfoActivity;
import com.example.sx.base.activitys.TypeInfoActivity;
import com.example.sx.config.IPerfectConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    private MainActivity2 mMain;
    private RecyclerView mFeed;

    @Before
    public void openHome() {
        mMain = Robolectric.buildActivity(MainActivity2.class).setup().get();
        mFeed = mMain.findViewById(R.id.rv_base);
        // Ten items is the first feed page. The coupon and label checks cover the page's other
        // requests.
        waitUntil(() -> mFeed.getAdapter().getItemCount() == 10
                && mMain.findViewById(R.id.relative_youhui).isShown()
                && text(R.id.tv_find_store).length() > 0);
    }

    private String text(int id) {
        return ((TextView) mMain.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        Robolectrics.click(mMain.findViewById(id));
    }

    private Intent next() {
        return shadowOf(mMain).getNextStartedActivity();
    }

    @Test
    public void homeShowsBannerCategoriesCouponAndFeedAndClaimsTheCoupon() {
        // The banner's first child is its ViewPager; a count above zero means pages were set.
        ViewPager pager = (ViewPager) ((ConvenientBanner<?>) mMain.findViewById(R.id.banner_find)).getChildAt(0);
        assertTrue(pager.getAdapter().getCount() > 0);
        assertEquals("水果", text(R.id.tv_find_mood));
        assertEquals("海鲜", text(R.id.tv_find_store));
        assertEquals("10元", text(R.id.tv_money));
        assertEquals("截止日期：2030-12-31", text(R.id.tv_date));
        assertEquals("红富士苹果", ((TextView) mFeed.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_name)).getText().toString());

        View taken = mMain.findViewById(R.id.yilinqu);
        assertEquals(View.GONE, taken.getVisibility());
        // The first click claims the coupon and shows yilinqu. A second click is refused with a
        // toast, since the coupon is already claimed.
        click(R.id.relative_youhui);
        waitUntil(() -> taken.getVisibility() == View.VISIBLE);
        click(R.id.relative_youhui);
        assertEquals("已领过该优惠劵", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoriesSearchMoreGoodsAndTheCityPickerOpenTheirScreens() {
        // re2 opens TypeInfoActivity and passes its category name as the "name" extra.
        click(R.id.re2);
        Intent intent = next();
        assertEquals(TypeInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("蔬菜", intent.getStringExtra("name"));

        // An empty search box is refused with a toast. With a keyword, the search screen opens
        // with it as "info".
        click(R.id.tv_toolbar_search);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) mMain.findViewById(R.id.et_toolbar_search_content)).setText("苹果");
        click(R.id.tv_toolbar_search);
        assertEquals("苹果", next().getStringExtra("info"));

        click(R.id.tv_more);
        assertEquals(ListActivity.class.getName(), next().getComponent().getClassName());

        // A feed row opens the detail screen with the good's id, "2" for the second row.
        mFeed.findViewHolderForAdapterPosition(1).itemView.performClick();
        intent = next();
        assertEquals(ShopInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("id"));

        // 城市选择：“当前定位”标题、定位城市、“热门城市”标题各一行，之后是北京、上海，上海是第 5 行
        click(R.id.tv_nearby_address);
        // clickOnItem counts from zero, so index 4 is that fifth row, and picking it writes the
        // city into tv_nearby_address.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(4);
        assertEquals("上海", text(R.id.tv_nearby_address));
    }

    @Test
    public void aFeedPageThatFailsIsAskedForAgainOnTheNextScroll() {
        // 第 2 页先发到没有的接口上，服务器回错误
        IPerfectConfig.init(RuntimeEnvironment.getApplication())
                .withApiHost("http://127.0.0.1:" + shop.server.getPort() + "/none").configure();
        // Scrolling far past the end makes the feed ask for its next page, which goes to the host
        // whose path does not exist.
        mFeed.scrollBy(0, 10000);
        // 出错的回调记下一条 error 日志
        waitUntil(() -> !ShadowLog.getLogsForTag("sx").isEmpty());
        // The normal host is restored before scrolling again.
        IPerfectConfig.init(RuntimeEnvironment.getApplication())
                .withApiHost("http://127.0.0.1:" + shop.server.getPort()).configure();
        // Scrolling up one pixel and then down again brings the list to its end anew. The failed
        // page must then be asked for again, adding two items for a total of 12.
        mFeed.scrollBy(0, -1);
        mFeed.scrollBy(0, 10000);
        waitUntil(() -> mFeed.getAdapter().getItemCount() == 12);
    }
}
