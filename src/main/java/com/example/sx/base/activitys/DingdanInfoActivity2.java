/*
 * Same order-detail screen as DingdanInfoActivity, plus a confirm-receipt action. Tapping
 * tv_shouhuo posts the order id to the take endpoint, and on success the page hands result code
 * 123 back to its caller and closes. Header text views come from the Intent extras, and the item
 * list is fetched by loadData, parsed by DingdanInfoConverter and shown by DingdanInfoAdapter.
 * Refresh and the empty-view retry both rerun loadData, which clears the converter first. Here a
 * failed load also shows the server's message in a toast.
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
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.sx.R;
import com.example.sx.core.net.RestClient;
import com.example.sx.core.net.callback.IError;
import com.example.sx.core.net.callback.ISuccess;
import com.example.sx.utils.file.SharedPreferenceUtils;
import com.example.sx.utils.manager.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class DingdanInfoActivity2 extends EmptyActivity implements BaseQuickAdapter.OnItemChildClickListener {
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
     * Order id read in onBindView; both loadData and the confirm tap depend on it being set first.
     */
    private String id;
    private String ueseName;
    private String addressDes;
    private String createTime;
    private String sendDate;
    private String price;
    private String phone;
    private String info;

    @OnClick(R.id.tv_shouhuo)
    void OnClickSure() {
        takeOrder(id);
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
        return R.layout.activity_dingdan_info2;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        // The list and adapter are built before loadData is called at the end, because its
        // callbacks use them.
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

        // Extras are shown as passed, so a missing one leaves its view empty; createTime goes to
        // tv_date2 and sendDate goes to tv_time2.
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
        // The adapter shares the converter's ENTITIES list, and later loads pass that same list to
        // setNewData.
        mAdapter = new DingdanInfoAdapter(R.layout.item_dingdan_list, mDataConverter.ENTITIES);
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * 加载订单详情
     */
    private void loadData() {
        // Body carries the stored user id as userToken and the order id as orderId.
        Map<String, String> map = new HashMap<>();
        map.put("userToken", SharedPreferenceUtils.getUserId());
        map.put("orderId", id);
        final String raw = JSON.toJSONString(map);
        RestClient.builder()
                .url("/api/user/order/info")
                .loader(this)
                .raw(raw)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The spinner is stopped and the empty view is set before the data
                        // arrives, so an order without items shows the empty view.
                        mRefresh.setRefreshing(false);
                        mAdapter.setEmptyView(emptyView);
                        //加载完成清空转换类中的数据
                        mDataConverter.clearData();
                        mAdapter.setNewData(mDataConverter.setJsonData(response).convert());
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                mRefresh.setRefreshing(false);
                mAdapter.setEmptyView(emptyView);
                // Shows the server's message, and the list keeps the rows it already had.
                ToastUtils.showText(DingdanInfoActivity2.this, msg);
            }
        }).build().post();
    }

    //确认收货，成功后返回结果码123并关闭页面
    public void takeOrder(String orderId) {
        // Sends the same userToken/orderId body as loadData, but to the take endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("userToken", SharedPreferenceUtils.getUserId());
        map.put("orderId", orderId);
        final String raw = JSON.toJSONString(map);
        RestClient.builder()
                .url("/api/user/order/take")
                .raw(raw)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The returned Intent has no extras, so the caller can tell success only
                        // by the code 123; finish runs only after the server accepts the request.
                        Intent data = new Intent();
                        setResult(123, data);
                        finish();
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        // On failure the page stays open, so the user can tap again.
                        ToastUtils.showText(DingdanInfoActivity2.this, msg);
                    }
                })
                .build()
                .post();
    }
}
