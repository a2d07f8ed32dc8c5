/*
 * Lists the user's orders with status "1" from the order list endpoint, and opens the order detail
 * screen when a row's arrearage_lay is tapped. Loading, refresh and the empty view come from
 * UserListFragment. This class supplies only the endpoint, parameters, converter, row adapter and
 * click handling.
 */
package com.example.sx.base.fragments;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.sx.R;
import com.example.sx.base.activitys.DingdanInfoActivity;
import com.example.sx.base.recycler.adapter.BaseEntityAdapter;
import com.example.sx.base.recycler.entity.BaseDataConverter;
import com.example.sx.base.recycler.entity.BaseEntity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 我的订单：已付款（status "1"）的订单，点一行看订单详情
 */
public class ArrearageFragment1 extends UserListFragment implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * @param page 请求的页码，列表一次取完这一页
     */
    public static ArrearageFragment1 create(String page) {
        return withPage(new ArrearageFragment1(), page);
    }

    @Override
    String getUrl() {
        return "/api/user/order/list";
    }

    @Override
    Map<String, String> getParams() {
        return orderParams("1");
    }

    @Override
    BaseDataConverter createConverter() {
        return new ArrearageDataConverter();
    }

    @Override
    BaseEntityAdapter createAdapter(ArrayList<BaseEntity> entities) {
        return new ArrearageAdapter(R.layout.item_arrearage, entities);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps on any other child view are ignored.
        if (view.getId() == R.id.arrearage_lay) {
            startActivity(orderIntent(DingdanInfoActivity.class, position));
        }
    }
}
