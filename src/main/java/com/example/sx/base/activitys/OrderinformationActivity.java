/*
 * Shows three order-status pages (paid, awaiting receipt, completed) in a ViewPager tied to a tab
 * bar. onBindView builds the title list and its array copy, then initTab creates one fragment per
 * status, sets the adapter, adds the tabs and links pager and tabs. The adapter reads fragments
 * and titles by the same index, and this screen opens on the first page.
 */
package com.example.sx.base.activitys;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import butterknife.BindView;

import com.example.sx.R;
import com.example.sx.base.fragments.ArrearageFragment1;
import com.example.sx.base.fragments.ArrearageFragment2;
import com.example.sx.base.fragments.ArrearageFragment3;
import com.example.sx.utils.EnhanceTabLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderinformationActivity extends ToolbarActivity {


    @BindView(R.id.tab_layout)
    EnhanceTabLayout tabLayout;
    @BindView(R.id.vp_record)
    ViewPager vp;
    /**
     * Created in initTab and kept for the activity's life.
     */
    private MyAdapter adapter;
    private List title;
    private List titlenum;
    private String []titles;
    /**
     * Array copy of title that getPageTitle reads by index.
     */
    private String [] strings;

    public OrderinformationActivity() {
    }
    @Override
    public Object setLayout() {
        return R.layout.ordering_information_layout;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        // Pan mode moves the window up for the keyboard instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setTitle("我的订单");
        title =new ArrayList();
        title.add("已付款");
        title.add("待收货");
        title.add("已完成");
        // The array is sized from the list, so it has three entries, one for each fragment.
        strings = new String[title.size()];
        title.toArray(strings);
        initTab();

    }

    private List<Fragment> fragmentList;
    /**
     * Fragments and titles must stay in the same order and count: getCount uses fragmentList while
     * getPageTitle indexes strings, so adding a fragment without a title would read past the
     * array.
     */
    private void initTab() {
        fragmentList = new ArrayList<>();
        fragmentList.add(ArrearageFragment1.create("1"));
        fragmentList.add(ArrearageFragment2.create("1"));
        fragmentList.add(ArrearageFragment3.create("1"));
        adapter = new MyAdapter(getSupportFragmentManager());
        vp.setAdapter(adapter);
        for (int i = 0; i < title.size(); i++) {  //这里很重要要通过循环创建标题 这里的标题就是你顶部标题显示栏
            tabLayout.addTab((String) title.get(i));
        }
        // Pager swipes update the selected tab, while setupWithViewPager on the next line links
        // the tab bar to the pager as well.
        vp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout.getTabLayout()));
        tabLayout.setupWithViewPager(vp);
        // Opens on index 0, the first page, with no scroll animation.
        vp.setCurrentItem(0,false);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }



    /**
     * Maps each pager position to the fragment and title at the same index. For example, position
     * 2 gives the third fragment and the third title.
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
        @Override

        public int getCount() {
            return fragmentList.size();
        }
        //这个方法是为顶部标题栏而服务的
        @Override
        public CharSequence getPageTitle(int position) {
            return strings[position];
        }
    }
}
