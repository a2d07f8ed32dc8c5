/*
 * Lists orders with status "2" and offers two actions per row. The row body opens the order detail
 * screen, and the tv_shouhuo view opens DingdanInfoActivity2 for a result. When that screen
 * returns with the expected result code, the list is requested again so it matches the server's
 * current state.
 */
package com.example.sx.base.fragments;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.sx.R;
import com.example.sx.base.activitys.DingdanInfoActivity;
import com.example.sx.base.activitys.DingdanInfoActivity2;
import com.example.sx.base.recycler.adapter.BaseEntityAdapter;
import com.example.sx.base.recycler.entity.BaseDataConverter;
import com.example.sx.base.recycler.entity.BaseEntity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 我的订单：待收货（status "2"）的订单，点一行看订单详情，点“确认收货”到确认收货页
 */
public class ArrearageFragment2 extends UserListFragment implements BaseQuickAdapter.OnItemChildClickListener {

    //确认收货页的请求码，它以结果码 123 返回表示已收货
    private static final int REQUEST_TAKE = 1;

    public static ArrearageFragment2 create(String page) {
        return withPage(new ArrearageFragment2(), page);
    }

    @Override
    String getUrl() {
        return "/api/user/order/list";
    }

    @Override
    Map<String, String> getParams() {
        return orderParams("2");
    }

    @Override
    BaseDataConverter createConverter() {
        return new ArrearageDataConverter();
    }

    @Override
    BaseEntityAdapter createAdapter(ArrayList<BaseEntity> entities) {
        return new ArrearageAdapter2(R.layout.item_arrearage2, entities);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.arrearage_lay:
                startActivity(orderIntent(DingdanInfoActivity.class, position));
                break;
            case R.id.tv_shouhuo:
                // Both actions send the same extras from orderIntent. Only this one waits for a
                // result, tagged with REQUEST_TAKE so onActivityResult can tell it apart.
                startActivityForResult(orderIntent(DingdanInfoActivity2.class, position), REQUEST_TAKE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passed on first so the base fragment keeps its own handling. Any other request code or
        // result, a cancel included, leaves the list unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        //已确认收货，重新加载列表
        if (requestCode == REQUEST_TAKE && resultCode == 123) {
            loadData();
        }
    }
}
