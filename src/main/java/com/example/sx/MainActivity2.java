/*
 * Runs a four-tab main screen in which each bottom tab id in mTabIds maps by index to the fragment
 * in mFragments, and that same index, as a string, is the fragment's tag. onBindView wires the
 * tabs, swaps in any fragments the system restored and finds the visible one. onClick and
 * onBindView both end in selectTab, which updates all four pages in one transaction.
 */
package com.example.sx;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.example.sx.base.activitys.BaseActivity;
import com.example.sx.base.fragments.FindFragment;
import com.example.sx.base.fragments.MineFragment;
import com.example.sx.base.fragments.ShopCarFragment;
import com.example.sx.base.fragments.TypeFragment;

/**
 * 主界面：底部四个标签切换首页、分类、购物车和我的
 */
public class MainActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Order matters: mTabIds[i] selects mFragments[i], and i becomes that fragment's tag.
     */
    private final int[] mTabIds = {R.id.tab_find, R.id.tab_type, R.id.tab_cart, R.id.tab_mine};
    private final Fragment[] mFragments = {FindFragment.create(), TypeFragment.create(),
            ShopCarFragment.create(), MineFragment.create()};

    @Override
    public Object setLayout() {
        return R.layout.activity_main2;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState) {
        int selected = 0;
        for (int i = 0; i < mTabIds.length; i++) {
            findViewById(mTabIds[i]).setOnClickListener(this);
            // 重建（如旋转）后沿用系统恢复的页面，仍选中显示着的那一页
            final Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            mFragments[i] = restored == null ? mFragments[i] : restored;
            // Keeps the last restored page that is not hidden. For example, after a rotation with
            // the cart page shown, tag "2" is visible and "0" is hidden, so selected becomes 2.
            selected = restored == null || restored.isHidden() ? selected : i;
        }
        selectTab(selected);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabIds.length; i++) {
            if (v.getId() == mTabIds[i]) {
                selectTab(i);
            }
        }
    }

    //第一次选中时加入该页；之后每次选中都重做该页的视图，由它的 onBindView 重新加载，其余页隐藏
    private void selectTab(int index) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mTabIds.length; i++) {
            findViewById(mTabIds[i]).setSelected(i == index);
            if (i == index && !mFragments[i].isAdded()) {
                transaction.add(R.id.main_container, mFragments[i], String.valueOf(i));
            } else if (i == index) {
                transaction.show(mFragments[i]).detach(mFragments[i]).attach(mFragments[i]);
            } else if (mFragments[i].isAdded()) {
                transaction.hide(mFragments[i]);
            }
        }
        // commitNow runs the transaction at once, so isAdded is already true if the same tab is
        // tapped again.
        transaction.commitNow();
    }
}
