package com.example.sx;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

    private final int[] mTabIds = {R.id.tab_find, R.id.tab_type, R.id.tab_cart, R.id.tab_mine};
    private final Fragment[] mFragments = {FindFragment.create(), TypeFragment.create(),
            ShopCarFragment.create(), MineFragment.create()};

    @Override
    public Object setLayout() {
        return R.layout.activity_main2;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState) {
        for (int id : mTabIds) {
            findViewById(id).setOnClickListener(this);
        }
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabIds.length; i++) {
            if (v.getId() == mTabIds[i]) {
                selectTab(i);
            }
        }
    }

    //换上该标签的页面，页面在 onBindView 里重新加载数据（如购物车）
    private void selectTab(int index) {
        for (int i = 0; i < mTabIds.length; i++) {
            findViewById(mTabIds[i]).setSelected(i == index);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, mFragments[index])
                .commit();
    }
}
