package com.example.sx.base.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.sx.R;
import com.example.sx.base.activitys.DingdanInfoActivity;
import com.example.sx.base.activitys.DingdanInfoActivity2;
import com.example.sx.core.net.RestClient;
import com.example.sx.core.net.callback.IError;
import com.example.sx.core.net.callback.ISuccess;
import com.example.sx.utils.file.SharedPreferenceUtils;
import com.example.sx.utils.manager.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的订单：待收货（status "2"）的订单，点一行看订单详情，点“确认收货”到确认收货页
 */
public class ArrearageFragment2 extends EmptyFragment implements BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.rv_base)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_base)
    SwipeRefreshLayout mRefresh;

    //确认收货页的请求码，它以结果码 123 返回表示已收货
    private static final int REQUEST_TAKE = 1;

    private ArrearageAdapter2 mAdapter;
    private ArrearageDataConverter mDataConverter;

    /**
     * @param page 请求的页码，列表一次取完这一页
     */
    public static ArrearageFragment2 create(String page) {
        final Bundle args = new Bundle();
        args.putString("page", page);
        final ArrearageFragment2 fragment = new ArrearageFragment2();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public Object setLayout() {
        return R.layout.fragment_arrearage;
    }

    @Override
    public void onBindView(@Nullable Bundle saveInstanceState, View rootView) {
        initRefreshLayout(mRefresh);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDataConverter = new ArrearageDataConverter();
        mAdapter = new ArrearageAdapter2(R.layout.item_arrearage2, mDataConverter.ENTITIES);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
        loadData();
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

    private void loadData() {
        final Map<String, String> map = new HashMap<>();
        map.put("userToken", SharedPreferenceUtils.getUserId());
        map.put("status", "2");
        map.put("page", getArguments().getString("page"));
        map.put("limit", "100000");
        RestClient.builder()
                .url("/api/user/order/list")
                .raw(JSON.toJSONString(map))
                .loader(getActivity())
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        mRefresh.setRefreshing(false);
                        mAdapter.setEmptyView(emptyView);
                        mDataConverter.clearData();
                        mAdapter.setNewData(mDataConverter.setJsonData(response).convert());
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        mRefresh.setRefreshing(false);
                        mAdapter.setEmptyView(emptyView);
                        ToastUtils.showText(getActivity(), msg);
                    }
                })
                .build()
                .post();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.arrearage_lay:
                startActivity(ArrearageFragment1.orderIntent(getActivity(), DingdanInfoActivity.class, mAdapter.getData().get(position)));
                break;
            case R.id.tv_shouhuo:
                startActivityForResult(ArrearageFragment1.orderIntent(getActivity(), DingdanInfoActivity2.class, mAdapter.getData().get(position)), REQUEST_TAKE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //已确认收货，重新加载列表
        if (requestCode == REQUEST_TAKE && resultCode == 123) {
            loadData();
        }
    }
}
