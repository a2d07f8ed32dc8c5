/*
 * Lists goods from a search that combines the typed keyword with a category name from the
 * launching intent. The first page is fetched by loadData, which always asks for page 1 and
 * replaces the list. Scrolling to the last row calls loadDatapage with the page counter, and each
 * non-empty reply adds rows and moves the counter on. Both paths share the converter's entity
 * list, the page counter and the isLoading flag, which holds off new paging requests while one is
 * pending. Tapping a row's cart icon adds that item to the cart; tapping its offer area opens the
 * item's detail screen.
 */
package com.example.sx.base.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.sx.R;
import com.example.sx.base.recycler.entity.BaseEntity;
import com.example.sx.core.net.RestClient;
import com.example.sx.core.net.callback.IError;
import com.example.sx.core.net.callback.ISuccess;
import com.example.sx.utils.file.SharedPreferenceUtils;
import com.example.sx.utils.manager.LogUtils;
import com.example.sx.utils.manager.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class TypeInfoActivity extends EmptyActivity
 implements BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.rv_base)
    RecyclerView mRecyclerView = null;

    @BindView(R.id.refresh_base)
    SwipeRefreshLayout mRefresh = null;

    private LinearLayoutManager mManager = null;
    private TypeInfoAdapter mAdapter = null;
    private TypeInfoConverter mDataConverter = null;

    /**
     * Raised by the scroll listener and lowered when a paging reply or error arrives, or on
     * refresh.
     */
    private boolean isLoading = false;
    /**
     * Next page to request by scrolling; loadData always asks for page 1, so paging starts at 2.
     */
    private int page = 2;
    @BindView(R.id.et_toolbar_search_content)
    EditText et_toolbar_search_content;
    /**
     * Search keyword, first taken from the intent and then replaced by each search.
     */
    private String info;
    private String name;

    @OnClick(R.id.iv_toolbar_search)
    void onClickSearch() {
        // An empty box shows a prompt and leaves the current results and page counter alone.
        if (et_toolbar_search_content.getText().length() < 1) {
            ToastUtils.showText(this, "请输入搜索内容");
        } else {
            info = et_toolbar_search_content.getText().toString();
            // A new search pages from its own page 2.
            page = 2;
            loadData();
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Reloads through loadData, so the list restarts at page 1.
     */
    @Override
    public void emptyLoadData() {
        loadData();
    }

    @Override
    public void onRefresh() {
        // loadData only sends the request, so the counter and flag are reset before its reply
        // arrives.
        loadData();
        page = 2;
        isLoading = false;
    }

    @Override
    public Object setLayout() {
        return R.layout.activity_type_list;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        Intent intent = this.getIntent();
        info = intent.getStringExtra("info");
        name = intent.getStringExtra("name");
        et_toolbar_search_content.setText(info);
        // The refresh layout, recycler view and adapter must exist before loadData, because its
        // callbacks use mAdapter and mRefresh.
        initRefreshLayout(mRefresh);
        initRecyclerView();
        loadData();
        setEvent();
    }

    private void initRecyclerView() {
        mManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mManager);
        mDataConverter = new TypeInfoConverter();
        // The adapter starts on the converter's own ENTITIES list.
        mAdapter = new TypeInfoAdapter(R.layout.item_type_info, mDataConverter.ENTITIES);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
    }

    /**
     * Always requests page 1 with 10 items and shows the loader; the current keyword and category
     * go in the JSON body.
     */
    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("userToken", SharedPreferenceUtils.getUserId());
        params.put("goodName", info);
        params.put("categoryName", name);
        params.put("page", "1");
        params.put("limit", "10");
        String raw = JSON.toJSONString(params);
        RestClient.builder()
                .url("/api/index/search")
                .raw(raw)
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        mRefresh.setRefreshing(false);
                        mAdapter.setEmptyView(emptyView);
                        // Clearing first makes convert return only this reply's rows, so the list
                        // is replaced rather than extended.
                        mDataConverter.clearData();
                        mAdapter.setNewData(mDataConverter.setJsonData(response).convert());

                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        mRefresh.setRefreshing(false);
                        mAdapter.setEmptyView(emptyView);
                        ToastUtils.showText(TypeInfoActivity.this, msg);
                    }
                })
                .build()
                .post();
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The entity at the tapped position supplies the id and skuId for both actions.
        final BaseEntity entity = mAdapter.getData().get(position);
        // Only the two child ids registered in TypeInfoAdapter.convert reach this switch; any
        // other id is ignored.
        switch (view.getId()) {
            case R.id.iv_shop_car:
                addShopCart(entity.getField("id"),entity.getField("skuId"));
                break;
            case R.id.relative_youhui:
                // The detail screen receives only the good's id.
                Intent intent = new Intent(this, ShopInfoActivity.class);
                intent.putExtra("id", entity.getField("id"));
                startActivity(intent);
                break;
        }
    }

    private void setEvent() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This is the last partly visible item; reaching the
                // final row triggers paging unless a refresh or a page load is running.
                int lastVisibleItemPosition = mManager.findLastVisibleItemPosition();
                // With 10 rows loaded, the last visible position is 9 when the bottom row shows,
                // and 9 + 1 == 10 starts a load of page 2.
                if (lastVisibleItemPosition + 1 == mAdapter.getItemCount() &&
                        !mRefresh.isRefreshing() && !isLoading) {
                    // Set before the request so further scroll events while it runs cannot send
                    // the same page twice.
                    isLoading = true;
                    loadDatapage(page);
                }
            }
        });
    }

    /**
     * Fetches one later page without a loader; unlike loadData it does not clear the converter
     * first.
     */
    private void loadDatapage(final int pages) {
        Map<String, String> params = new HashMap<>();
        params.put("userToken", SharedPreferenceUtils.getUserId());
        params.put("goodName", info);
        params.put("categoryName", name);
        params.put("page", String.valueOf(pages));
        params.put("limit", "10");
        String raw = JSON.toJSONString(params);
        RestClient.builder()
                .url("/api/index/search")
                .raw(raw)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        mRefresh.setRefreshing(false);
                        // Reads data.list only to decide whether the page brought any rows.
                        JSONObject object = JSON.parseObject(response);
                        JSONObject jsonObject = object.getJSONObject("data");
                        JSONArray array = JSON.parseObject(jsonObject.toString()).getJSONArray("list");
                        if (array.size() > 0) {
                            isLoading = false;
                            // convert appends this page's rows to the entities still held, so
                            // setNewData gets every page fetched so far, e.g. 10 + 10 = 20 rows
                            // after page 2.
                            mAdapter.setNewData(mDataConverter.setJsonData(response).convert());
                            // The counter advances only after a page with rows; an empty page
                            // leaves it unchanged, so each later scroll to the bottom asks for the
                            // same page again.
                            page++;
                        } else {
                            isLoading = false;
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        // isLoading is released so the next scroll asks for the same page again.
                        isLoading = false;
                        LogUtils.d("error");
                        mRefresh.setRefreshing(false);
                    }
                })
                .build()
                .post();
    }

    /**
     * Posts the good id and skuId with the user token, showing a loader, and reports the outcome
     * in a toast.
     */
    private void addShopCart(String productId,String guigeid) {
        Map<String, String> params = new HashMap<>();
        params.put("userToken", SharedPreferenceUtils.getUserId());
        params.put("goodId", productId);
        params.put("skuId",guigeid);
        String raw = JSON.toJSONString(params);
        RestClient.builder()
                .url("/api/shopping/save")
                .raw(raw)
                .loader(this)
                .toast()
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        ToastUtils.showText(TypeInfoActivity.this, "添加购物车成功");
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showText(TypeInfoActivity.this, msg);
                    }
                })
                .build()
                .post();
    }
}
