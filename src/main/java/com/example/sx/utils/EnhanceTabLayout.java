/*
 * Wraps a design-library TabLayout in a FrameLayout and styles it once in the constructor: dark
 * gray for unselected text, and the app's main color for the selected text and the indicator. The
 * remaining methods forward to the inner TabLayout.
 */
package com.example.sx.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.example.sx.R;

/**
 * 顶部标签栏：包着 design 库的 TabLayout，选中的标签和下划线用主色
 */
public class EnhanceTabLayout extends FrameLayout {

    private final TabLayout mTabLayout;

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabLayout = new TabLayout(context);
        final int main = ContextCompat.getColor(context, R.color.main);
        mTabLayout.setTabTextColors(Color.DKGRAY, main);
        mTabLayout.setSelectedTabIndicatorColor(main);
        // Fixed mode with fill gravity spreads all tabs across the full width instead of
        // scrolling.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    //添加一个标题为 title 的标签
    public void addTab(String title) {
        mTabLayout.addTab(mTabLayout.newTab().setText(title));
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    //标签跟随 ViewPager，标题取自它的 Adapter 的 getPageTitle
    public void setupWithViewPager(ViewPager viewPager) {
        // TabLayout rebuilds its tabs from the adapter here, so any tabs added earlier with addTab
        // are replaced.
        mTabLayout.setupWithViewPager(viewPager);
    }

    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        mTabLayout.addOnTabSelectedListener(listener);
    }
}
