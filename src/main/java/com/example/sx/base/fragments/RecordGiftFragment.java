/*
 * Lists the user's unused coupons by asking the coupon list endpoint for status "0", and shows
 * each row through RecordGiftAdapter. Loading, refresh and the empty view come from
 * UserListFragment, which also adds the user token to these parameters.
 */
package com.example.sx.base.fragments;

import com.example.sx.R;
import com.example.sx.base.recycler.adapter.BaseEntityAdapter;
import com.example.sx.base.recycler.entity.BaseDataConverter;
import com.example.sx.base.recycler.entity.BaseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的优惠券：未使用
 */
public class RecordGiftFragment extends UserListFragment {

    public static RecordGiftFragment create() {
        return new RecordGiftFragment();
    }

    @Override
    String getUrl() {
        return "/api/user/coupon/list";
    }

    @Override
    Map<String, String> getParams() {
        final Map<String, String> params = new HashMap<>();
        // This is the only parameter; unlike the order lists, no page or limit is sent.
        params.put("status", "0");
        return params;
    }

    @Override
    BaseDataConverter createConverter() {
        return new RecordGiftDataConverter();
    }

    @Override
    BaseEntityAdapter createAdapter(ArrayList<BaseEntity> entities) {
        return new RecordGiftAdapter(R.layout.item_record_gift, entities);
    }
}
