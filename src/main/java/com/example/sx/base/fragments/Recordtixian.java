/*
 * Lists the user's withdrawal records by asking the integral list endpoint for type "3", first
 * page of up to 100. It uses its own converter and adapter on the shared row layout.
 */
package com.example.sx.base.fragments;

import com.example.sx.R;
import com.example.sx.base.activitys.FanyongInfoAdapter2;
import com.example.sx.base.activitys.FanyongInfoConverter2;
import com.example.sx.base.recycler.adapter.BaseEntityAdapter;
import com.example.sx.base.recycler.entity.BaseDataConverter;
import com.example.sx.base.recycler.entity.BaseEntity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 提现记录：待审核、已审核、驳回
 */
public class Recordtixian extends UserListFragment {

    public static Recordtixian create() {
        return new Recordtixian();
    }

    @Override
    String getUrl() {
        return "/api/user/integral/list";
    }

    @Override
    Map<String, String> getParams() {
        // The request is the same as the commission and spending lists except for this type value.
        return recordParams("3");
    }

    @Override
    BaseDataConverter createConverter() {
        return new FanyongInfoConverter2();
    }

    @Override
    BaseEntityAdapter createAdapter(ArrayList<BaseEntity> entities) {
        return new FanyongInfoAdapter2(R.layout.item_money_record, entities);
    }
}
