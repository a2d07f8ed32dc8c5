/*
 * Shared base for the logged-in user's list screens. Each subclass names an endpoint, extra
 * parameters, a JSON converter and a row adapter, and this class does the rest. onBindView sets up
 * the refresh layout and list, gives the converter's ENTITIES list to the adapter, then starts the
 * first load. loadData posts the parameters plus userToken as a JSON body; on success it clears
 * and refills the converter, and on failure it shows the server message. Pull-to-refresh and taps
 * on the empty view both call loadData again.
 */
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
import com.example.sx.base.recycler.adapter.BaseEntityAdapter;
import com.example.sx.base.recycler.entity.BaseDataConverter;
import com.example.sx.base.recycler.entity.BaseEntity;
import com.example.sx.core.net.RestClient;
import com.example.sx.core.net.callback.IError;
import com.example.sx.core.net.callback.ISuccess;
import com.example.sx.utils.file.SharedPreferenceUtils;
import com.example.sx.utils.manager.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录用户的一页记录（订单、钱包记录、优惠券）：下拉刷新，空列表或失败时显示空视图。
 * The fields are assigned by each subclass's own binding.
 */
public abstract class UserListFragment extends EmptyFragment {

    @BindView(R.id.rv_base)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_base)
    SwipeRefreshLayout mRefresh;

    /**
     * Package-visible for subclasses and set in onBindView, so orderIntent and loadData must not
     * run before the view is bound.
     */
    BaseEntityAdapter mAdapter;
    /**
     * Holds the parsed rows between loads; created once per view by createConverter.
     */
    private BaseDataConverter mDataConverter;

    abstract String getUrl();

    //除 userToken 外的请求参数
    abstract Map<String, String> getParams();

    abstract BaseDataConverter createConverter();

    abstract BaseEntityAdapter createAdapter(ArrayList<BaseEntity> entities);

    //参数 "page"：订单列表请求的页码
    static <T extends UserListFragment> T withPage(T fragment, String page) {
        // Returns the same fragment so create methods can return it directly; the page value is
        // read back by orderParams.
        final Bundle args = new Bundle();
        args.putString("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    //订单列表的请求参数：这一状态的订单，一次取完这一页
    Map<String, String> orderParams(String status) {
        final Map<String, String> map = new HashMap<>();
        map.put("status", status);
        // getArguments is null for a fragment built without withPage, so only fragments created
        // through withPage can call this.
        map.put("page", getArguments().getString("page"));
        map.put("limit", "100000");
        return map;
    }

    //钱包记录的请求参数：这一类的记录，第一页的 100 条
    static Map<String, String> recordParams(String type) {
        final Map<String, String> params = new HashMap<>();
        params.put("type", type);
        // Fixed to the first page, so at most 100 records are requested.
        params.put("page", "1");
        params.put("limit", "100");
        return params;
    }

    //订单详情页，带上第 position 行里它读的各项
    Intent orderIntent(Class<?> cls, int position) {
        // position comes from the adapter's click callback, so it indexes the adapter's current
        // data.
        final BaseEntity entity = mAdapter.getData().get(position);
        final Intent intent = new Intent(getActivity(), cls);
        for (String key : new String[]{"id", "ueseName", "addressDes", "createTime", "sendDate", "price", "phone"}) {
            // Keys are copied exactly as named, ueseName included, so renaming one here breaks the
            // screen that reads it.
            intent.putExtra(key, entity.getField(key));
        }
        return intent;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_record;
    }

    @Override
    public void onBindView(@Nullable Bundle saveInstanceState, View rootView) {
        initRefreshLayout(mRefresh);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDataConverter = createConverter();
        // The adapter starts with the converter's own list, so the two share ENTITIES from the
        // start.
        mAdapter = createAdapter(mDataConverter.ENTITIES);
        mRecyclerView.setAdapter(mAdapter);
        // Subclasses opt in to row child clicks just by implementing the listener; other
        // subclasses get no listener.
        if (this instanceof BaseQuickAdapter.OnItemChildClickListener) {
            mAdapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) this);
        }
        // The first load runs as soon as the view is bound; setRefreshing(true) is not called for
        // it.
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

    void loadData() {
        // Copied into a new map, so adding userToken never changes the map a subclass returned.
        final Map<String, String> map = new HashMap<>(getParams());
        // Put after the subclass parameters, so it replaces any userToken they set.
        map.put("userToken", SharedPreferenceUtils.getUserId());
        // Sent as a JSON string body. For ArrearageFragment2 with page "1", the body holds status
        // "2", page "1", limit "100000" and userToken, in no fixed key order.
        RestClient.builder()
                .url(getUrl())
                .raw(JSON.toJSONString(map))
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The refresh spinner is stopped in both callbacks, so a pull ends whether
                        // the request succeeds or fails.
                        mRefresh.setRefreshing(false);
                        // The empty view is attached only after a response, so it does not appear
                        // while the first load is pending.
                        mAdapter.setEmptyView(emptyView);
                        //清空后再转换，刷新时不会重复
                        mDataConverter.clearData();
                        // convert fills the cleared list from the response; setNewData then makes
                        // that the adapter's data and redraws.
                        mAdapter.setNewData(mDataConverter.setJsonData(response).convert());
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        mRefresh.setRefreshing(false);
                        // On failure the previous rows stay in place; the empty view shows only if
                        // the list is already empty.
                        mAdapter.setEmptyView(emptyView);
                        ToastUtils.showText(getActivity(), msg);
                    }
                })
                .build()
                .post();
    }
}
