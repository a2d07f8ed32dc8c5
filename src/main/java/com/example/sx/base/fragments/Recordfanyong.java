/*
 * Lists the user's commission records. It requests type "1" from the integral list endpoint, first
 * page of up to 100, and shows rows with FanyongInfoAdapter. Loading and refresh come from
 * UserListFragment.
 */
package com.example.sx.base.fragments;

import com.example.sx.R;
import com.example.sx.base.activitys.FanyongInfoAdapter;
import com.example.sx.base.activitys.FanyongInfoConverter;
import com.example.sx.base.recycler.adapter.BaseEntityAdapter;
import com.example.sx.base.recycler.entity.BaseDataConverter;
import com.example.sx.base.recycler.entity.BaseEntity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 返佣记录
 */
public class Recordfanyong extends UserListFragment {

    public static Recordfanyong create() {
        return new Recordfanyong();
    }

    @Override
    String getUrl() {
        return "/api/user/integral/list";
    }

    @Override
    Map<String, String> getParams() {
        // The withdrawal and spending lists use the same endpoint; only this type value differs
        // between the three requests.
        return recordParams("1");
    }

    @Override
    BaseDataConverter createConverter() {
        return new FanyongInfoConverter();
    }

    @Override
    BaseEntityAdapter createAdapter(ArrayList<BaseEntity> entities) {
        return new FanyongInfoAdapter(R.layout.item_money_record, entities);
    }
}
