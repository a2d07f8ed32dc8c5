/*
 * Shows the wallet balance above three record pages, held in a ViewPager driven by a scroll tab.
 * The shown balance is passed to the withdraw page. When that page comes back with code 21, the
 * balance and every attached EmptyFragment page reload together.
 */
package com.example.sx.base.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.example.sx.R;
import com.example.sx.base.fragments.EmptyFragment;
import com.example.sx.base.fragments.Recordfanyong;
import com.example.sx.base.fragments.Recordtixian;
import com.example.sx.base.fragments.Recordxiaofei;
import com.example.sx.core.net.RestClient;
import com.example.sx.core.net.callback.ISuccess;
import com.example.sx.ui.tab.ScrollTab;
import com.example.sx.utils.file.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的钱包：余额、提现，以及返佣 / 消费 / 提现记录三个标签
 */
public class MyMoneyActivity extends ToolbarActivity {

    @BindView(R.id.tab_record)
    ScrollTab mTab;
    @BindView(R.id.vp_record)
    ViewPager mViewPager;
    @BindView(R.id.tv_money)
    TextView tv_money;

    /**
     * Tab titles, in the same order as the pages in fragmentList.
     */
    private final String[] titles = {"返佣记录", "消费记录", "提现记录"};
    private List<Fragment> fragmentList;

    /**
     * 余额作为可提现金额交给提现页；提交成功返回 21
     */
    @OnClick(R.id.tv_tixian)
    void OnClickTiXian() {
        final Intent intent = new Intent(this, WithdrawActivity.class);
        // Passes whatever text is currently displayed, so the value depends on the balance having
        // loaded.
        intent.putExtra("price", tv_money.getText().toString());
        startActivityForResult(intent, 21);
    }

    @Override
    public Object setLayout() {
        return R.layout.activity_my_money;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        setTitle("我的钱包");
        initTab();
        loadData();
    }

    private void initTab() {
        fragmentList = new ArrayList<>();
        fragmentList.add(Recordfanyong.create());
        fragmentList.add(Recordxiaofei.create());
        fragmentList.add(Recordtixian.create());
        // 三页都留着，提现后可以一起刷新
        mViewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        mViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        mTab.setViewPager(mViewPager);
    }

    /**
     * 加载余额
     */
    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("userToken", SharedPreferenceUtils.getUserId());
        RestClient.builder()
                .url("/api/user/money")
                .raw(JSON.toJSONString(params))
                .loader(this)
                .toast()
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // Reads data.money as a string and shows it unchanged.
                        tv_money.setText(JSON.parseObject(response).getJSONObject("data").getString("money"));
                    }
                })
                .build()
                .post();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 21; any other result leaves the
        // balance and the records as they are.
        if (requestCode == 21 && resultCode == 21) {
            loadData();
            // Walks the fragments the manager currently holds and refreshes any that are
            // EmptyFragment pages.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof EmptyFragment) {
                    ((EmptyFragment) fragment).onRefresh();
                }
            }
        }
    }

    /**
     * Hands the pager the fragments built in initTab instead of creating new ones. getItem,
     * getCount and getPageTitle all index the same order.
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

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
