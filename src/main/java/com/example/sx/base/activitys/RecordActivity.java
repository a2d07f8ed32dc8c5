/*
 * Shows the user's coupons on two swipeable pages, unused and used-or-expired, with a scrolling
 * tab strip above the pager. onBindView builds both page fragments once into fragmentList. The
 * inner adapter then serves pages and titles from that list and from the titles array, using the
 * same index for both.
 */
package com.example.sx.base.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.example.sx.R;
import com.example.sx.base.fragments.RecordGiftFragment;
import com.example.sx.base.fragments.RecordGiftFragment2;
import com.example.sx.ui.tab.ScrollTab;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券：未使用 / 已使用或已过期
 */
public class RecordActivity extends ToolbarActivity {

    @BindView(R.id.tab_record)
    ScrollTab mTab;
    @BindView(R.id.vp_record)
    ViewPager mViewPager;

    /**
     * Indexed in step with fragmentList: position 0 titles the first fragment added and position 1
     * the second. Both arrays must keep the same order and length, or getPageTitle reads the wrong
     * title or goes out of range.
     */
    private final String[] titles = {"未使用", "已使用/已过期"};
    private List<Fragment> fragmentList;

    @Override
    public Object setLayout() {
        return R.layout.activity_record;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        setTitle("我的优惠券");
        // The list must be filled before the adapter is set, because the adapter's getItem and
        // getCount read it.
        fragmentList = new ArrayList<>();
        fragmentList.add(RecordGiftFragment.create());
        fragmentList.add(RecordGiftFragment2.create());
        mViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        mTab.setViewPager(mViewPager);
    }

    /**
     * An inner, non-static class, so it can read the activity's fragmentList and titles directly.
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instances. The fragment manager asks for a position only when
            // it does not already hold that page.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
