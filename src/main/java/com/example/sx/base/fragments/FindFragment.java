/*
 * Builds a tab screen that fills a banner, four category tiles, one coupon panel and a paged list
 * of goods, each from its own JSON POST that carries the stored user token. onBindView starts all
 * of these requests, and their callbacks write straight into the bound views. The delivery-area
 * request chains into location lookup, and the result feeds the address label and the city picker.
 * Paging for the goods list is shared between loadFirstPage, onRefresh, the scroll listener and
 * loadDatapage through the page and isLoading fields. The coupon's claimed state lives in
 * ling_type, which Coupon sets and the panel click and claimCoupon then read or update.
 */
package com.example.sx.base.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.sx.R;
import com.example.sx.base.activitys.ListActivity;
import com.example.sx.base.activitys.ShopInfoActivity;
import com.example.sx.base.activitys.TypeInfoActivity;
import com.example.sx.base.recycler.entity.BaseEntity;
import com.example.sx.core.banner.BannerCreator;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the banner's click listener and the goods adapter's child-click listener; the base
 * fragment supplies the refresh layout wiring and the empty-state hook.
 */
public class FindFragment extends EmptyFragment implements
        OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener
{

    @BindView(R.id.relative_youhui)
    RelativeLayout relative_youhui;

    @BindView(R.id.tv_info)
    TextView tv_info;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.iv1)
    CircleImageView iv1;
    @BindView(R.id.iv2)
    CircleImageView iv2;
    @BindView(R.id.iv3)
    CircleImageView iv3;
    @BindView(R.id.iv4)
    CircleImageView iv4;
    /**
     * Category ids for tiles one to four, filled by loadCategories from list positions 0, 1, 2 and
     * 3 and beyond.
     */
    private String id1, id2, id3, id4;

    @BindView(R.id.et_toolbar_search_content)
    EditText et_toolbar_search_content;

    @BindView(R.id.banner_find)
    ConvenientBanner<String> mBanner;
    @BindView(R.id.refresh_base)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.rv_base)
    RecyclerView mRecyclerView;
    @BindView(R.id.find_layout)
    LinearLayout find_layout;

    @BindView(R.id.tv_find_mood)
    TextView tv_find_mood;
    @BindView(R.id.tv_find_activity)
    TextView tv_find_activity;
    @BindView(R.id.tv_find_broadcast)
    TextView tv_find_broadcast;
    @BindView(R.id.tv_find_store)
    TextView tv_find_store;
    @BindView(R.id.yilinqu)
    ImageView yilinqu;
    /**
     * Category names for tiles one to four, set by loadCategories; each tile click sends its name
     * to TypeInfoActivity, so a tile the server did not fill carries no name.
     */
    private String name1, name2, name3, name4;

    @BindView(R.id.tv_nearby_address)
    TextView mTvAddress;

    private static final int TUDE_NORMAL = 0;
    /**
     * Coordinates from the last location fix, written by startLocation's callback and 0 until a
     * fix arrives.
     */
    private double mLongitude = 0;
    private double mLatitude = 0;
    private LinearLayoutManager mManager;
    private NewShopAdapter mAdapter = null;
    private ShopConverter mDataConverter = null;
    private LocationHandler mLocationHandler;
    /**
     * Guards against starting a second load-more request while one is still pending; it is set by
     * the scroll listener and cleared by every loadDatapage outcome and by onRefresh.
     */
    private boolean isLoading = false;
    /**
     * Next page to request on scroll; page 1 always comes from loadFirstPage, so this starts at 2
     * and only grows after a non-empty page.
     */
    private int page = 2;
    /**
     * Banner image URLs, recreated empty by initBanner and filled in its callback before message
     * 16 hands the list to the banner.
     */
    List<String> imgList;

    /**
     * Full address text from the last location fix; the address label shows a shortened copy, and
     * the city picker uses it as the located city's name and province.
     */
    private String mCity;
    private String mProvince;
    private boolean enable;
    private int anim;
    private int theme;
    private String id = "";

    private String mMath;
    private String address;
    private String mCity2;
    private String Mathname;
    private String idonly;
    /**
     * Flat list of every "city" value from the delivery-area response, rebuilt on each loadData
     * call.
     */
    private List<String> addresslist;
    private String getmMathAll;
    /**
     * Id of the coupon shown in the panel, taken from the first coupon entry and sent by
     * claimCoupon.
     */
    private String ids;
    /**
     * "1" when the shown coupon is already claimed and "0" otherwise; it is set by Coupon from
     * isGet and switched to "1" after a successful claim.
     */
    private String ling_type;

    /**
     * Picker settings: hot cities and the located-city row are shown, the hot list comes from
     * custom data and the city list itself does not.
     */
    private CityPickerConfig getConfig() {
        CityPickerConfig cityPickerConfig = new CityPickerConfig();
        cityPickerConfig.setShowHotCities(true);
        cityPickerConfig.setShowLocation(true);
        cityPickerConfig.setStrHotCities("");
        cityPickerConfig.setUseCustomData(false);
        cityPickerConfig.setUseCustomHotData(true);
        return cityPickerConfig;
    }
    /**
     * Hot-city entries handed to the picker as custom hot data, matching the list that
     * onClickLocation passes to setHotCities.
     */
    private ArrayList<HotCity> getHotListData() {
        ArrayList<HotCity> list = new ArrayList<>();
        list.add(new HotCity("北京", "北京", "101010100"));
        list.add(new HotCity("上海", "上海", "101020100"));
        list.add(new HotCity("广州", "广东", "101280101"));
        list.add(new HotCity("深圳", "广东", "101280601"));
        list.add(new HotCity("杭州", "浙江", "101210101"));
        return list;
    }
    /**
     * Opens the city picker when the address label is tapped; a pick only changes the label text
     * and does not change mCity or the coordinates.
     */
    @OnClick(R.id.tv_nearby_address)
    void onClickLocation() {
        ArrayList<City> listData = new ArrayList<>();
        CityPickerConfig config = getConfig();
        // The located city is built from mCity, so before the first location fix its name is
        // whatever mCity holds at that point.
        LocatedCity locatedCity = new LocatedCity(mCity, mCity, "101280601");

        List<HotCity> hotCities = new ArrayList<>();
        hotCities.add(new HotCity("北京", "北京", "101010100"));
        hotCities.add(new HotCity("上海", "上海", "101020100"));
        hotCities.add(new HotCity("广州", "广东", "101280101"));
        hotCities.add(new HotCity("深圳", "广东", "101280601"));
        hotCities.add(new HotCity("杭州", "浙江", "101210101"));
        CityPicker.from(getActivity()).enableAnimation(enable).setAnimationStyle(anim).setLocatedCity(locatedCity)
                .setHotCities(hotCities).setConfig(config).setCustomData(listData)
                .setCustomHotData(getHotListData())
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        // Names shorter than 7 characters are shown whole; longer ones keep their
                        // first 6 characters plus an ellipsis, so an 8-character name becomes 6
                        // characters followed by "...".
                        if (data.getName().length()<7){
                            mTvAddress.setText(data.getName());
                        }else{
                            mTvAddress.setText(data.getName().substring(0,6)+"...");
                        }
                    }
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onLocate() {
                    }
                }).show();
    }

    // message 16: banner image list has been loaded
    private Handler mHandler = new Handler(){
        // Receives the banner-ready message on the looper of the thread that created the fragment,
        // so the banner is set up there rather than inside the network callback.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 16:
                    // Runs even when the slideshow list was empty, in which case the banner
                    // receives an empty list.
                    BannerCreator.setDefault(mBanner, imgList,FindFragment.this);
                    break;
            }}};
    /**
     * Banner item clicks are received here and do nothing.
     */
    @Override
    public void onItemClick(int position) {

    }

    /**
     * A coupon already marked claimed only shows a toast; any other value of ling_type sends a
     * claim for the coupon id in ids.
     */
    @OnClick(R.id.relative_youhui)
    void onClickyouhui(){
        if (ling_type.equals("1")){
            ToastUtils.showText(getActivity(),"已领过该优惠劵");
        }else{
            claimCoupon(ids);
        }

    }
    @OnClick(R.id.tv_toolbar_search)
    void onClickSearch(){
        // Empty input shows a prompt toast and opens nothing.
        if (et_toolbar_search_content.getText().length()<1){
            ToastUtils.showText(getActivity(),"请输入搜索内容");
        }else{
            Intent intent = new Intent(getActivity(), TypeInfoActivity.class);
            intent.putExtra("info", et_toolbar_search_content.getText().toString());
            startActivity(intent);
            // Clears the box after launching, so returning to this screen shows an empty search
            // field.
            et_toolbar_search_content.setText("");
        }
        }

    /**
     * Each of the four category tiles opens TypeInfoActivity with the matching name slot filled by
     * loadCategories.
     */
    @OnClick(R.id.re1)
    void onClickMood(){
        Intent intent = new Intent(getActivity(), TypeInfoActivity.class);
        intent.putExtra("name", name1);
        startActivity(intent);
    }

    @OnClick(R.id.re2)
    void  onClickActivity(){
        Intent intent = new Intent(getActivity(), TypeInfoActivity.class);
        intent.putExtra("name", name2);
        startActivity(intent);
    }
    /**
     * Opens the full list screen with no extras.
     */
    @OnClick(R.id.tv_more)
    void onClickMore(){
        Intent intent = new Intent(getActivity(), ListActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.re3)
    void onClickBroadcast(){
        Intent intent = new Intent(getActivity(), TypeInfoActivity.class);
        intent.putExtra("name", name3);
        startActivity(intent);
    }
    @OnClick(R.id.re4)
    void onClickStore(){
        Intent intent = new Intent(getActivity(), TypeInfoActivity.class);
        intent.putExtra("name", name4);
        startActivity(intent);
    }
    public static FindFragment create() {
        return new FindFragment();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * The base fragment's empty-state reload re-requests only the first page of goods.
     */
    @Override
    public void emptyLoadData() {
        loadFirstPage();
    }

    @Override
    public void onRefresh() {
        loadFirstPage();
        // A refresh reloads page 1 through loadFirstPage(), so paging restarts at 2 and any pending
        // load-more state is cleared.
        page = 2;
        isLoading = false;
    }

    /**
     * Layout resource the base fragment inflates before onBindView.
     */
    @Override
    public Object setLayout() {
        return R.layout.fragment_find;
    }

    @Override
    public void onBindView(@Nullable Bundle saveInstanceState, View rootView) {
        // The delivery-area request goes first because its success callback is what starts
        // location lookup.
        loadData();
        initBanner();
        initRefreshLayout(mRefresh);
        // The adapter and converter must exist before loadFirstPage's response arrives, since its
        // callback calls them without a null check.
        initRecyclerView();
        loadFirstPage();
        // Attached after initRecyclerView because the scroll listener reads mManager and mAdapter.
        setEvent();
        loadCategories();
        Coupon();
    }

    /**
     * Asks for at most 4 categories and fills the four tiles in list order, each with an image, a
     * label, an id and a name.
     */
    private void loadCategories() {
        Map<String, String> map = new HashMap<>();
        map.put("userToken", SharedPreferenceUtils.getUserId());
        map.put("page", "1");
        map.put("limit", "4");
        String raw = JSON.toJSONString(map);
        RestClient.builder()
                .url("/api/index/category/list")
                .raw(raw)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // Expects a response shaped as an object with data.list, an array of
                        // category objects carrying img, name and id.
                        JSONObject dataObject = JSON.parseObject(response).getJSONObject("data");
                        JSONArray jsonArray = JSON.parseObject(dataObject.toString()).getJSONArray("list");
                        if (jsonArray.size()>0){
                             for(int i=0;i<jsonArray.size();i++){
                                 JSONObject object = JSON.parseObject(jsonArray.getString(i));
                                 if (i==0){
                                     loadImg("http://www.shop.example:8080"+object.getString("img"),iv1);
                                     tv_find_mood.setText(object.getString("name"));
                                     id1=object.getString("id");
                                     name1=object.getString("name");
                                 }
                                 else if (i==1){
                                     loadImg("http://www.shop.example:8080"+object.getString("img"),iv2);
                                     tv_find_activity.setText(object.getString("name"));
                                     id2=object.getString("id");
                                     name2=object.getString("name");
                                 }
                                 else if (i==2){
                                     loadImg("http://www.shop.example:8080"+object.getString("img"),iv3);
                                     tv_find_broadcast.setText(object.getString("name"));
                                     id3=object.getString("id");
                                     name3=object.getString("name");
                                 }
                                 else{
                                     loadImg("http://www.shop.example:8080"+object.getString("img"),iv4);
                                     tv_find_store.setText(object.getString("name"));
                                     id4=object.getString("id");
                                     name4=object.getString("name");
                                 }
                             }

                        }

                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                    }
                })
                .build()
                .post();
    }

    /**
     * Fetches a single coupon (limit 1) and shows or hides the coupon panel by whether the list is
     * empty.
     */
    private void Coupon() {
        Map<String, String> map = new HashMap<>();
        map.put("userToken", SharedPreferenceUtils.getUserId());
        map.put("page", "1");
        map.put("limit", "1");
        String raw = JSON.toJSONString(map);
        RestClient.builder()
                .url("/api/index/coupon")
                .raw(raw)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject dataObject = JSON.parseObject(response).getJSONObject("data");
                        JSONArray jsonArray = JSON.parseObject(dataObject.toString()).getJSONArray("list");
                        // Only the entry at index 0 fills the panel; with limit 1 that is the only
                        // entry expected.
                        if (jsonArray.size()>0){
                            relative_youhui.setVisibility(View.VISIBLE);
                            for(int i=0;i<jsonArray.size();i++){
                                JSONObject object = JSON.parseObject(jsonArray.getString(i));

                                if (i==0){
                                    ids=object.getString("id");
                                    tv_money.setText(object.getString("name"));
                                    tv_info.setText(object.getString("des"));
                                    tv_date.setText("截止日期："+object.getString("endDate"));
                                    // isGet "1" shows the claimed badge and marks ling_type "1";
                                    // any other value hides the badge and marks "0".
                                    if (object.getString("isGet").equals("1")){
                                        yilinqu.setVisibility(View.VISIBLE);
                                        ling_type="1";
                                    }else{
                                        yilinqu.setVisibility(View.GONE);
                                        ling_type="0";
                                    }
                                }

                            }

                        }else{
                            // With no coupon the whole panel is hidden, so the claim click cannot
                            // be reached.
                            relative_youhui.setVisibility(View.GONE);
                        }

                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                    }
                })
                .build()
                .post();
    }


    /**
     * Loads slideshow image paths, turns each into a full URL in imgList and then signals mHandler
     * to build the banner.
     */
    private void initBanner() {
        imgList = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("userToken", SharedPreferenceUtils.getUserId());
        String raw = JSON.toJSONString(map);
        RestClient.builder()
                .url("/api/index/slideshow/list")
                .raw(raw)
                .toast(getActivity())
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject dataObject = JSON.parseObject(response).getJSONObject("data");
                        JSONArray jsonArray = JSON.parseObject(dataObject.toString()).getJSONArray("list");
                        // An empty list skips the loop, but the message below is still sent.
                        if (jsonArray.size()>0){

                            for(int i=0;i<jsonArray.size();i++){
                                JSONObject object = JSON.parseObject(jsonArray.getString(i));
                                String imgUrl = "http://www.shop.example:8080"+object.getString("img");
                                imgList.add(imgUrl);
                            }
                        }

                        Message message = Message.obtain();
                        message.what=16;
                        mHandler.sendMessage(message);
                    }
                })
                .build()
                .post();
    }

    /**
     * Creates the location helper and shows the fix's address on the label, using the same
     * 7-character cut as the picker, e.g. a 10-character address shows 6 characters and "...".
     */
    private void startLocation() {
        mLocationHandler = LocationHandler.create(getActivity());
        mLocationHandler.initLocation(new LocationHandler.ILocationResultListener() {
            @Override
            public void onLocationResult(AMapLocation aMapLocation) {
                // Stores the full address, not a city name, so later picker use and label
                // truncation work on the whole string.
                mCity = aMapLocation.getAddress();
                mLatitude = aMapLocation.getLatitude();
                mLongitude = aMapLocation.getLongitude();
                if (mCity.length()<7){
                    mTvAddress.setText(mCity);
                }
                else{
                    mTvAddress.setText(mCity.substring(0,6)+"...");
                }
            }
        });
    }

    /**
     * Sets up a vertical list whose adapter is backed by the converter's ENTITIES list, and routes
     * child clicks back to onItemChildClick.
     */
    private void initRecyclerView() {
        mManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mManager);

        mDataConverter = new ShopConverter();
        mAdapter = new NewShopAdapter(R.layout.item_find_shop_image_big, mDataConverter.ENTITIES);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
    }

    /**
     * Requests page 1 with 10 goods; on success it replaces the adapter data with a fresh
     * conversion, and on either outcome it stops the refresh spinner.
     */
    private void loadFirstPage() {
        Map<String, String> map = new HashMap<>();
        map.put("userToken", SharedPreferenceUtils.getUserId());
        map.put("page", "1");
        map.put("limit", "10");
        String raw = JSON.toJSONString(map);
        RestClient.builder()
                .url("/api/index/good/list")
                .raw(raw)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        mRefresh.setRefreshing(false);
                        // Clears earlier results from the converter before converting, so a
                        // refresh does not add to the previous list.
                        mDataConverter.clearData();
                        mAdapter.setNewData(mDataConverter.setJsonData(response).convert());

                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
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

    /**
     * Releases the location helper; it stays null when loadData never succeeded, hence the check.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mLocationHandler != null) {
            mLocationHandler.onDestroy();
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Looks up the tapped row by adapter position and reads its id, and for the cart also its
        // skuId, from the entity fields.
        final BaseEntity entity = mAdapter.getData().get(position);
        switch (view.getId()) {
            case R.id.find_shop_lay:
                final Intent intent = new Intent(getActivity(), ShopInfoActivity.class);
                intent.putExtra("id", entity.getField("id"));
                startActivity(intent);
                break;
            case R.id.iv_shop_car:
                addShopCart(entity.getField("id"),entity.getField("skuId"));
                break;
            default:
                break;
        }
    }

    /**
     * Starts load-more when the last visible row is the adapter's last item and neither a pull
     * refresh nor another page load is running.
     */
    private void setEvent()
    {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastPos = mManager.findLastVisibleItemPosition();
                // Example: with 10 rows, seeing row index 9 gives 9 + 1 == 10 and triggers loading
                // page 2.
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
     * This loads one further page of 10 goods for the infinite scroll. On error it stops the
     * spinner, logs the failure and lets the next scroll retry.
     */
    private void loadDatapage(int pages){
        // Sends the requested page number with the same limit of 10 as the first page.
        Map<String, String> map = new HashMap<>();
        map.put("userToken", SharedPreferenceUtils.getUserId());
        map.put("page", String.valueOf(pages));
        map.put("limit", "10");
        String raw = JSON.toJSONString(map);
        RestClient.builder()
                .url("/api/index/good/list")
                .raw(raw)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        mRefresh.setRefreshing(false);
                        JSONObject dataObject = JSON.parseObject(response).getJSONObject("data");
                        JSONArray jsonArray = JSON.parseObject(dataObject.toString()).getJSONArray("list");
                        // Only a non-empty page advances the counter, e.g. page 2 with goods moves
                        // it to 3.
                        if (jsonArray.size()>0){
                            isLoading = false;
                            mAdapter.setNewData(mDataConverter.setJsonData(response).convert());
                            page++;
                        }else{
                            // An empty page leaves page unchanged, so a later scroll to the bottom
                            // asks for the same page again.
                            isLoading = false;
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtils.d("error");
                        // The next scroll to the bottom asks for the same page again.
                        isLoading = false;
                        mRefresh.setRefreshing(false);
                    }
                })
                .build()
                .post();
    }

    /**
     * Posts the goods id and sku id to the cart endpoint while a loader is shown; success shows a
     * fixed toast and errors show the server's message.
     */
    private void addShopCart(String productId,String guigeid)
    {
        Map<String, String> map = new HashMap<>();
        map.put("userToken", SharedPreferenceUtils.getUserId());
        map.put("goodId", productId);
        map.put("skuId", guigeid);
        String raw = JSON.toJSONString(map);
        RestClient.builder()
                .url("/api/shopping/save")
                .raw(raw)
                .loader(getActivity())
                .toast()
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        ToastUtils.showText(getActivity(),"添加购物车成功");
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showText(getActivity(),msg);
                    }
                })
                .build()
                .post();
    }

    /**
     * Claims the coupon id while a loader is shown; on success the badge appears and ling_type
     * becomes "1", so later taps on the panel only show the already-claimed toast.
     */
    private void claimCoupon(String id){
        Map<String, String> map = new HashMap<>();
        map.put("userToken", SharedPreferenceUtils.getUserId());
        map.put("couponId", id);
        String raw = JSON.toJSONString(map);
        RestClient.builder()
                .url("/api/user/get/coupon")
                .loader(getActivity())
                .raw(raw)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        yilinqu.setVisibility(View.VISIBLE);
                        ling_type="1";
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showText(getActivity(),msg);
                    }
                })
                .build()
                .post();

    }

    /**
     * Fetches delivery areas, flattens every "city" value into addresslist and then starts
     * location lookup, so an error response means location is never started.
     */
    private void loadData(){
        addresslist=new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("userToken", SharedPreferenceUtils.getUserId());
        String raw = JSON.toJSONString(map);
        RestClient.builder()
                .url("/api/user/dispatching")
                .raw(raw)
                .loader(getActivity())
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // Expects data to be an array of groups, each holding a list of objects
                        // with a city field.
                        JSONArray jsonArray = JSON.parseObject(response).getJSONArray("data");
                        int boxIdSize = jsonArray.size();
                        for (int i = 0; i < boxIdSize; i++){
                           JSONArray cityList =  JSON.parseObject(jsonArray.getString(i)).getJSONArray("list");
                             for (int s = 0; s <cityList.size(); s++){
                                 String city = JSON.parseObject(cityList.getString(s)).getString("city");
                                 addresslist.add(city);
                             }
                        }
                        startLocation();
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                    }
                })
                .build()
                .post();
    }

}
