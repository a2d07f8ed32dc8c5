/*
 * Shows the coupon list and claims a coupon when it is tapped. loadData posts the user token with
 * page 1 and limit 100, then clears and refills the converter's ENTITIES, which the adapter
 * shares. Pull-to-refresh and a tap on the empty view both reload. A tap on a row's coupon area
 * posts a claim and, on success, marks only that row as claimed instead of reloading the list.
 */
package com.example.sx.base.activitys;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.sx.R;
import com.example.sx.base.recycler.entity.BaseEntity;
import com.example.sx.core.net.RestClient;
import com.example.sx.core.net.callback.IError;
import com.example.sx.core.net.callback.ISuccess;
import com.example.sx.utils.file.SharedPreferenceUtils;
import com.example.sx.utils.manager.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 优惠劵列表（首页"更多"）：点未领取的优惠劵即领取，领取后显示为已领取
 */
public class ListActivity extends EmptyActivity implements BaseQuickAdapter.OnItemChildClickListener {

    private RecyclerView mRecyclerView = null;
    private SwipeRefreshLayout mRefresh = null;
    private YouHuiAdapter mAdapter = null;
    private YouHuiConverter mDataConverter = null;

    @Override
    public Object setLayout() {
        return R.layout.activity_list;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        setTitle("优惠劵");
        // Views are looked up by hand here, not through @BindView.
        mRecyclerView = findViewById(R.id.rv_base);
        mRefresh = findViewById(R.id.refresh_base);
        initRefreshLayout(mRefresh);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataConverter = new YouHuiConverter();
        // The adapter and converter share ENTITIES, so refilling that list changes what is shown.
        mAdapter = new YouHuiAdapter(R.layout.item_youhui, mDataConverter.ENTITIES);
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

    //一页取完所有优惠劵
    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("userToken", SharedPreferenceUtils.getUserId());
        map.put("page", "1");
        // Makes a single request for up to 100 coupons; anything past the 100th is not fetched.
        map.put("limit", "100");
        RestClient.builder()
                .url("/api/index/coupon")
                .raw(JSON.toJSONString(map))
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        mRefresh.setRefreshing(false);
                        // The empty view is set only after a reply, so no empty message flashes
                        // before the first load.
                        mAdapter.setEmptyView(emptyView);
                        // convert appends to the list, so the previous entries are cleared first.
                        mDataConverter.clearData();
                        mAdapter.setNewData(mDataConverter.setJsonData(response).convert());
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        mRefresh.setRefreshing(false);
                        mAdapter.setEmptyView(emptyView);
                        ToastUtils.showText(ListActivity.this, msg);
                    }
                })
                .build()
                .post();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the coupon area counts as a claim tap; other child clicks are ignored.
        if (view.getId() == R.id.relative_youhui) {
            getCoupon(mAdapter.getData().get(position), position);
        }
    }

    //领取优惠劵，和首页的优惠劵卡片一样
    private void getCoupon(final BaseEntity entity, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("userToken", SharedPreferenceUtils.getUserId());
        map.put("couponId", entity.getField("id"));
        RestClient.builder()
                .url("/api/user/get/coupon")
                .raw(JSON.toJSONString(map))
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // Marks the row as claimed in the local entity and redraws just that
                        // position. For example, claiming the third coupon sets isGet to "1" on
                        // entity 2 and rebinds row 2.
                        entity.setField("isGet", "1");
                        mAdapter.notifyItemChanged(position);
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        // On failure the row stays as it was and the server message is shown.
                        ToastUtils.showText(ListActivity.this, msg);
                    }
                })
                .build()
                .post();
    }
}
