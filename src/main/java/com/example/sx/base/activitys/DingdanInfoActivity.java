/*
 * Shows one order's details: the header text views are filled straight from the launching Intent's
 * extras, and the order's line items are fetched from the server and listed in a RecyclerView.
 * onBindView sets up the refresh layout and the list first, then reads the extras, then calls
 * loadData. loadData posts the user token and order id as a JSON body, and the reply is parsed by
 * DingdanInfoConverter and shown by DingdanInfoAdapter. Pull-to-refresh and the empty-view retry
 * both rerun the same loadData, so each reload replaces the list instead of adding to it.
 */
package com.example.sx.base.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.sx.R;
import com.example.sx.core.net.RestClient;
import com.example.sx.core.net.callback.IError;
import com.example.sx.core.net.callback.ISuccess;
import com.example.sx.utils.file.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class DingdanInfoActivity extends EmptyActivity implements BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.rv_base)
    RecyclerView mRecyclerView = null;
    @BindView(R.id.refresh_base)
    SwipeRefreshLayout mRefresh = null;
    @BindView(R.id.tv_dingdanhao2)
    TextView tv_dingdanhao2;
    @BindView(R.id.tv_name2)
    TextView tv_name2;
    @BindView(R.id.tv_address2)
    TextView tv_address2;
    @BindView(R.id.tv_time2)
    TextView tv_time2;
    @BindView(R.id.tv_date2)
    TextView tv_date2;
    @BindView(R.id.tv_allprice2)
    TextView tv_allprice2;
    @BindView(R.id.tv_phone2)
    TextView tv_phone2;
    //Adapter
    private DingdanInfoAdapter mAdapter = null;
    //统一转换类
    private DingdanInfoConverter mDataConverter = null;

    /**
     * Order id taken from the "id" extra; loadData sends it as orderId, so it must be set in
     * onBindView before the first request.
     */
    private String id;
    private String ueseName;
    private String addressDes;
    private String createTime;
    private String sendDate;
    private String price;
    private String phone;
    private String info;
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
        return R.layout.activity_dingdan_info;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        // The list and adapter must exist before loadData runs at the end of this method, because
        // its callbacks use mAdapter and mDataConverter.
        initRefreshLayout(mRefresh);
        initRecyclerView();
        final Intent intent = getIntent();
        id = intent.getStringExtra("id");
        ueseName = intent.getStringExtra("ueseName");
        addressDes = intent.getStringExtra("addressDes");
        createTime = intent.getStringExtra("createTime");
        sendDate = intent.getStringExtra("sendDate");
        price = intent.getStringExtra("price");
        phone = intent.getStringExtra("phone");

        // Headers show the extras exactly as passed, and a missing extra leaves the view empty;
        // createTime goes to tv_date2 and sendDate goes to tv_time2.
        tv_phone2.setText(phone);
        tv_dingdanhao2.setText(id);
        tv_name2.setText(ueseName);
        tv_address2.setText(addressDes);
        tv_date2.setText(createTime);
        tv_time2.setText(sendDate);
        tv_allprice2.setText(price);
        loadData();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }
    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        //初始化数据转换类
        mDataConverter = new DingdanInfoConverter();
        // The adapter starts on the converter's own ENTITIES list, and convert later returns that
        // same list, so setNewData keeps the adapter and converter sharing one list.
        mAdapter = new DingdanInfoAdapter(R.layout.item_dingdan_list, mDataConverter.ENTITIES);
        mRecyclerView.setAdapter(mAdapter);
        // Child clicks on a row, such as the relative_youhui view the adapter registers, are
        // routed to onItemChildClick.
        mAdapter.setOnItemChildClickListener(this);
    }

    /**
     * 加载订单详情
     */
    private void loadData() {
        // Body is a JSON object with the stored user id under userToken and the order id under
        // orderId, e.g. {"userToken":"u1","orderId":"42"}.
        Map<String, String> map = new HashMap<>();
        map.put("userToken", SharedPreferenceUtils.getUserId());
        map.put("orderId", id);
        final String raw = JSON.toJSONString(map);
        RestClient.builder()
                .url("/api/user/order/info")
                .raw(raw)
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // Stops the spinner and installs the empty view before the data arrives,
                        // so an order with no items shows the empty view.
                        mRefresh.setRefreshing(false);
                        mAdapter.setEmptyView(emptyView);
                        //加载完成清空转换类中的数据
                        mDataConverter.clearData();
                        mAdapter.setNewData(mDataConverter.setJsonData(response).convert());
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                // On failure the list keeps its current rows; only the spinner and the empty view
                // are reset.
                mRefresh.setRefreshing(false);
                mAdapter.setEmptyView(emptyView);
            }
        }).build().post();
    }


}
