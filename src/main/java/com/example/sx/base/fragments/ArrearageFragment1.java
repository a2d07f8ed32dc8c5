package com.example.sx.base.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.sx.R;
import com.example.sx.base.activitys.DingdanInfoActivity;
import com.example.sx.base.recycler.adapter.BaseEntityAdapter;
import com.example.sx.base.recycler.entity.BaseDataConverter;
import com.example.sx.base.recycler.entity.BaseEntity;

import java.util.ArrayList;
import java.util.HashMap;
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

    static <T extends UserListFragment> T withPage(T fragment, String page) {
        final Bundle args = new Bundle();
        args.putString("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    //订单详情页，带上它读的各项
    static Intent orderIntent(Context context, Class<?> cls, BaseEntity entity) {
        final Intent intent = new Intent(context, cls);
        for (String key : new String[]{"id", "ueseName", "addressDes", "createTime", "sendDate", "price", "phone"}) {
            intent.putExtra(key, entity.getField(key));
        }
        return intent;
    }

    static Map<String, String> orderParams(UserListFragment fragment, String status) {
        final Map<String, String> map = new HashMap<>();
        map.put("status", status);
        map.put("page", fragment.getArguments().getString("page"));
        map.put("limit", "100000");
        return map;
    }

    @Override
    String getUrl() {
        return "/api/user/order/list";
    }

    @Override
    Map<String, String> getParams() {
        return orderParams(this, "1");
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
        if (view.getId() == R.id.arrearage_lay) {
            startActivity(orderIntent(getActivity(), DingdanInfoActivity.class, mAdapter.getData().get(position)));
        }
    }
}
