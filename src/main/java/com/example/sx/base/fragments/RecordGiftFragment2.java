package com.example.sx.base.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.example.sx.R;
import com.example.sx.core.net.RestClient;
import com.example.sx.core.net.callback.IError;
import com.example.sx.core.net.callback.ISuccess;
import com.example.sx.utils.file.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的优惠券：已使用或已过期
 */
public class RecordGiftFragment2 extends EmptyFragment {

    @BindView(R.id.rv_base)
    RecyclerView mRecyclerView;

    @BindView(R.id.refresh_base)
    SwipeRefreshLayout mRefresh;

    private RecordGiftAdapter2 mAdapter = null;
    private RecordGiftDataConverter mDataConverter = null;

    public static RecordGiftFragment2 create() {
        return new RecordGiftFragment2();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void emptyLoadData() {
        loadData();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_record;
    }

    @Override
    public void onBindView(@Nullable Bundle saveInstanceState, View rootView) {
        initRefreshLayout(mRefresh);
        initRecyclerView();
        loadData();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDataConverter = new RecordGiftDataConverter();
        mAdapter = new RecordGiftAdapter2(R.layout.item_record_gift2, mDataConverter.ENTITIES);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("userToken", SharedPreferenceUtils.getUserId());
        params.put("status", "1");
        RestClient.builder()
                .url("/api/user/coupon/list")
                .raw(JSON.toJSONString(params))
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        mRefresh.setRefreshing(false);
                        mAdapter.setEmptyView(emptyView);
                        //清空后再转换，刷新时不会重复
                        mDataConverter.clearData();
                        mAdapter.setNewData(mDataConverter.setJsonData(response).convert());
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        mRefresh.setRefreshing(false);
                        mAdapter.setEmptyView(emptyView);
                    }
                })
                .build()
                .post();
    }
}
