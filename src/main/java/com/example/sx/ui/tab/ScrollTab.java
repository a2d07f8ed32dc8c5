/*
 * A horizontal row of equal-width text tabs built from a ViewPager's adapter. Clicking a tab moves
 * the pager, and the pager's page-selected callback restyles the tabs. A tab's index equals its
 * page position, so the row has to be rebuilt through setViewPager whenever the adapter's page
 * count changes.
 */
package com.example.sx.ui.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sx.R;

/**
 * 顶部标签栏：标题取自 ViewPager 的 getPageTitle，点标签翻页，翻页时选中对应标签
 */
public class ScrollTab extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager = null;

    public ScrollTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 在 ViewPager 设好 Adapter 之后调用
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Clears tabs from any earlier call, so the rebuilt row matches the current adapter.
        removeAllViews();
        // Throws if the pager has no adapter yet, which is why the adapter must be set first.
        final PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local, so each click listener keeps its own page index.
            final int position = i;
            final TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 splits the row evenly; with four tabs, each gets a quarter.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(this);
        // Styles the tabs for the current page right away, since no page change fires for it.
        onPageSelected(viewPager.getCurrentItem());
    }

    //选中的标签用主色加粗，其余灰色
    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            final TextView tab = (TextView) getChildAt(i);
            final boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? ContextCompat.getColor(getContext(), R.color.main) : Color.DKGRAY);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
