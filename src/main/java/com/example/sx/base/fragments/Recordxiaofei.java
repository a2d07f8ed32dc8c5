/*
 * Lists the user's spending records, type "2", from the integral list endpoint. It reuses the
 * commission list's adapter and row layout but converts the response with FanyongInfoConverter3.
 */
package com.example.sx.base.fragments;

import com.example.sx.R;
import com.example.sx.base.activitys.FanyongInfoAdapter;
import com.example.sx.base.activitys.FanyongInfoConverter3;
import com.example.sx.base.recycler.adapter.BaseEntityAdapter;
import com.example.sx.base.recycler.entity.BaseDataConverter;
import com.example.sx.base.recycler.entity.BaseEntity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 消费记录
 */
public class Recordxiaofei extends UserListFragment {

    public static Recordxiaofei create() {
        return new Recordxiaofei();
    }

    @Override
    String getUrl() {
        return "/api/user/integral/list";
    }

    @Override
    Map<String, String> getParams() {
        // Type "2" sits between the commission ("1") and withdrawal ("3") requests, which go to
        // the same endpoint.
        return recordParams("2");
    }

    @Override
    BaseDataConverter createConverter() {
        return new FanyongInfoConverter3();
    }

    @Override
    BaseEntityAdapter createAdapter(ArrayList<BaseEntity> entities) {
        return new FanyongInfoAdapter(R.layout.item_money_record, entities);
    }
}
