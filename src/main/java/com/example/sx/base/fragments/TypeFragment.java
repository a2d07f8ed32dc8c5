/*
 * A screen that shows categories from /api/index/category/list in a two-column grid, with the
 * current address in the header, a city picker and a search box. Page 1 is loaded when the view is
 * bound, on refresh and on the empty-state reload. Later pages are requested when the user scrolls
 * to the last item, using the page and isLoading fields. The adapter shows the converter's
 * ENTITIES list directly, so what each request's convert produces is what the grid displays. Both
 * the search button and a tap on an item open TypeInfoActivity: search passes "info", an item
 * passes "name".
 */
package com.example.sx.base.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.sx.R;
import com.example.sx.base.activitys.TypeInfoActivity;
import com.example.sx.base.recycler.entity.BaseEntity;
import com.example.sx.core.net.RestClient;
import com.example.sx.core.net.callback.IError;
import com.example.sx.core.net.callback.ISuccess;
import com.example.sx.utils.LocationHandler;
import com.example.sx.utils.file.SharedPreferenceUtils;
import com.example.sx.utils.manager.LogUtils;
import com.example.sx.utils.manager.ToastUtils;
import com.zhuxu.citypicker.CityPicker;
import com.zhuxu.citypicker.adapter.OnPickListener;
import com.zhuxu.citypicker.model.City;
import com.zhuxu.citypicker.model.CityPickerConfig;
import com.zhuxu.citypicker.model.HotCity;
import com.zhuxu.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class TypeFragment extends EmptyFragment
        implements BaseQuickAdapter.OnItemChildClickListener
{

    @BindView(R.id.tv_nearby_address)
    TextView mTvAddress;

    /**
     * Set only by the AMap callback in startLocation, so this stays null until the first location
     * result arrives.
     */
    private String mCity;
    private double mLongitude = 0;
    private double mLatitude = 0;

    @BindView(R.id.et_toolbar_search_content)
    EditText et_toolbar_search_content;

    @BindView(R.id.rv_base)
    RecyclerView mRecyclerView;

    @BindView(R.id.refresh_base)
    SwipeRefreshLayout mRefresh;

    private GridLayoutManager mManager;
    private TypeAdapter mAdapter;
    private TypeConverter mDataConverter;

    private LocationHandler mLocationHandler;

    /**
     * Set when a scroll starts a page request. It is cleared by that request's success or error
     * callback, and by onRefresh, so only one page request is started per trigger.
     */
    private boolean isLoading = false;

    /**
     * Next page to request on scroll; page 1 comes from loadFirstPage, so paging starts at 2 and
     * onRefresh resets it to 2.
     */
    private int page = 2;

    private String id = "";
    private String mMath;
    private String getmMathAll;
    private String Mathname;
    private String idonly;


    /**
     * Hot cities come from custom data, which setCustomHotData fills from getHotListData. The main
     * city list uses the picker's own data, because custom data is off.
     */
    private CityPickerConfig getConfig() {
        CityPickerConfig config = new CityPickerConfig();
        config.setShowHotCities(true);
        config.setShowLocation(true);
        config.setStrHotCities("");
        config.setUseCustomData(false);
        config.setUseCustomHotData(true);
        return config;
    }


    /**
     * The same five entries that onClickLocation builds for setHotCities.
     */
    private ArrayList<HotCity> getHotListData() {
        ArrayList<HotCity> hotCities = new ArrayList<>();
        hotCities.add(new HotCity("北京", "北京", "101010100"));
        hotCities.add(new HotCity("上海", "上海", "101020100"));
        hotCities.add(new HotCity("广州", "广东", "101280101"));
        hotCities.add(new HotCity("深圳", "广东", "101280601"));
        hotCities.add(new HotCity("杭州", "浙江", "101210101"));
        return hotCities;
    }

    private static final int TUDE_NORMAL = 0;
    private int theme;
    /**
     * Nothing in this class assigns anim or enable, so the picker gets the Java defaults 0 and
     * false.
     */
    private int anim;
    private boolean enable;

    @OnClick(R.id.tv_nearby_address)
    void onClickLocation()
    {
        ArrayList<City> customCities = new ArrayList<>();
        // The located city uses the address text as both name and province, and it is null if no
        // location result has come in yet.
        LocatedCity locatedCity = new LocatedCity(mCity, mCity, "101280601");

        List<HotCity> hotCities = new ArrayList<>();
        hotCities.add(new HotCity("北京", "北京", "101010100"));
        hotCities.add(new HotCity("上海", "上海", "101020100"));
        hotCities.add(new HotCity("广州", "广东", "101280101"));
        hotCities.add(new HotCity("深圳", "广东", "101280601"));
        hotCities.add(new HotCity("杭州", "浙江", "101210101"));

        CityPicker.from(getActivity())
                .enableAnimation(enable)//启用动画效果
                .setAnimationStyle(anim)//设置自定义动画
                .setLocatedCity(locatedCity)
                .setHotCities(hotCities)
                .setConfig(getConfig())
                .setCustomData(customCities)
                .setCustomHotData(getHotListData())
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        // Names of 7 or more characters are cut to their first 6 plus "...". For
                        // example, an 8-character name shows 6 characters and then "...".
                        // startLocation applies the same rule to the address.
                        if (data.getName().length() < 7) {
                            mTvAddress.setText(data.getName());
                        } else {
                            mTvAddress.setText(data.getName().substring(0, 6) + "...");
                        }
                    }

                    @Override
                    public void onLocate() {
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .show();
    }

    @OnClick(R.id.tv_toolbar_search)
    void onClickSearch() {
        // Empty input shows a toast and stays on this screen. Otherwise the typed text goes to
        // TypeInfoActivity under the "info" key.
        if (et_toolbar_search_content.getText().length() < 1) {
            ToastUtils.showText(getActivity(), "请输入搜索内容");
            return;
        } else {
            //利用intent跳转，携带内容
            Intent intent = new Intent(getActivity(),TypeInfoActivity.class);
            intent.putExtra("info", et_toolbar_search_content.getText().toString());
            startActivity(intent);
        }
    }


    public static TypeFragment create() {
        return new TypeFragment();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void emptyLoadData() {
        loadFirstPage();
    }

    /**
     * Reloads page 1, so the next scroll-triggered page must be 2 again. isLoading is cleared so
     * that paging is not left blocked by an earlier request.
     */
    @Override
    public void onRefresh() {
        loadFirstPage();
        page = 2;
        if (isLoading) {
            isLoading = false;
        }
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_type;
    }

    @Override
    public void onBindView(@Nullable Bundle saveInstanceState, View rootView) {
        // The recycler view must be set up before loadFirstPage, because its success callback uses
        // mDataConverter and mAdapter, which are created in initRecyclerView.
        startLocation();
        initRefreshLayout(mRefresh);
        initRecyclerView();
        loadFirstPage();
        setEvent();
    }

    private void startLocation() {
        mLocationHandler = LocationHandler.create(getActivity());
        mLocationHandler.initLocation(new LocationHandler.ILocationResultListener() {
            @Override
            public void onLocationResult(AMapLocation mapLocation) {
                // The full address from AMap is stored and displayed as the "city".
                mCity = mapLocation.getAddress();
                mLatitude = mapLocation.getLatitude();
                mLongitude = mapLocation.getLongitude();
                if (mCity.length() < 7) {
                    mTvAddress.setText(mCity);
                } else {
                    mTvAddress.setText(mCity.substring(0, 6) + "...");
                }
            }
        });
    }

    private void initRecyclerView() {
        mManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mManager);
        mDataConverter = new TypeConverter();
        // The adapter is handed the converter's own ENTITIES list, so the converter and the
        // adapter share that list.
        mAdapter = new TypeAdapter(R.layout.item_find_type, mDataConverter.ENTITIES);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
    }

    private void loadFirstPage() {
        Map<String, String> params = new HashMap<>();
        // The body is JSON holding userToken, page "1" and limit "10", sent as a raw POST.
        params.put("userToken", SharedPreferenceUtils.getUserId());
        params.put("page", "1");
        params.put("limit", "10");
        String raw = JSON.toJSONString(params);

        RestClient.builder()
                .url("/api/index/category/list")
                .raw(raw)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        mRefresh.setRefreshing(false);
                        // The converter is cleared before page 1 is converted. Later pages convert
                        // without clearing, so they build on what this call left.
                        mDataConverter.clearData();
                        mAdapter.setNewData(mDataConverter.setJsonData(response).convert());
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        // On failure only the refresh spinner stops; the rows already shown stay.
                        mRefresh.setRefreshing(false);
                    }
                })
                .build()
                .post();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The handler is created in onBindView, so it can still be null if the view is destroyed
        // before binding.
        if (mLocationHandler != null) {
            mLocationHandler.onDestroy();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's current data, which is the list the converter
        // produced.
        final BaseEntity entity = mAdapter.getData().get(position);
        switch (view.getId()) {
            case R.id.find_shop_lay:
                final Intent intent = new Intent(getActivity(), TypeInfoActivity.class);
                intent.putExtra("name", entity.getField("name"));
                startActivity(intent);
                break;
            default:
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
                // The last item is visible when its position plus one equals the item count. For
                // example, with 10 items, last visible position 9 gives 9 + 1 == 10, so the
                // current page is requested. No request starts while the refresh spinner is
                // showing or while another page request is in flight.
                int lastPos = mManager.findLastVisibleItemPosition();
                if (lastPos + 1 == mAdapter.getItemCount()) {
                    if (!mRefresh.isRefreshing() && !isLoading) {
                        isLoading = true;
                        loadDatapage(page);
                    }
                }
            }
        });

    }

    /**
     * Requests the given page with limit 10. The page counter moves forward only when the server
     * returns a non-empty list.
     */
    private void loadDatapage(int pages) {
        Map<String, String> params = new HashMap<>();
        params.put("userToken", SharedPreferenceUtils.getUserId());
        params.put("page", String.valueOf(pages));
        params.put("limit", "10");
        String raw = JSON.toJSONString(params);
        RestClient.builder()
                .url("/api/index/category/list")
                .raw(raw)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        mRefresh.setRefreshing(false);
                        final JSONObject object = JSON.parseObject(response);
                        final JSONObject dataObject = object.getJSONObject("data");
                        final JSONObject object1 = JSON.parseObject(dataObject.toString());
                        final JSONArray array = object1.getJSONArray("list");
                        // When the list is empty, isLoading is released but page is not
                        // incremented, so each later scroll to the bottom asks for the same page
                        // again.
                        if (array.size() > 0) {
                            isLoading = false;
                            // The whole converted list is set on the adapter, not just the new
                            // rows.
                            mAdapter.setNewData(mDataConverter.setJsonData(response).convert());
                            page++;
                        } else {
                            isLoading = false;
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.d("error");
                        // Any request failure is reported as "no more content"; isLoading is
                        // released so the next scroll asks for the same page again.
                        isLoading = false;
                        Toast.makeText(getActivity(), "没有更多内容了", Toast.LENGTH_LONG).show();
                        mRefresh.setRefreshing(false);
                    }
                })
                .build()
                .post();
    }
}
