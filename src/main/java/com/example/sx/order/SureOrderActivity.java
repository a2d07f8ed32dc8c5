/*
 * Gathers what an order needs: delivery address, delivery date, an optional coupon and a pay type.
 * It shows the goods and totals, then submits the order and hands payment to PayActivity.
 * onBindView reads the cart extras and starts three independent loads (default address, goods,
 * coupons); the coupon and pay panels are overlays shown and hidden in place. After a successful
 * submit the orderId is kept, so a later confirm pays that order through PaynumActivity instead of
 * submitting again. A RESULT_OK from payment under request code 1 closes this screen.
 */
package com.example.sx.order;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.sx.R;
import com.example.sx.address.AddressActivity;
import com.example.sx.address.AddressConverter;
import com.example.sx.base.activitys.DingdanInfoAdapter;
import com.example.sx.base.activitys.DingdanInfoConverter;
import com.example.sx.base.activitys.EmptyActivity;
import com.example.sx.base.activitys.ToolbarActivity;
import com.example.sx.base.recycler.entity.BaseEntity;
import com.example.sx.core.net.RestClient;
import com.example.sx.core.net.callback.ISuccess;
import com.example.sx.utils.file.SharedPreferenceUtils;
import com.example.sx.utils.manager.ToastUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 确认订单：收货地址、商品、配送日期、优惠券、支付方式，提交订单后去支付。
 * Extras from ShopCarFragment: ids (cart rows), money (shipping fee, "0" when free),
 * activityPrice (the total as the cart shows it) and price2 (the goods total).
 */
public class SureOrderActivity extends ToolbarActivity implements BaseQuickAdapter.OnItemChildClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.tv_order_sure_name)
    TextView mTvName;
    @BindView(R.id.tv_date_info)
    TextView tv_date_info;
    @BindView(R.id.tv_order_sure_mobile)
    TextView mTvMobile;
    @BindView(R.id.tv_youhui_info)
    TextView tv_youhui_info;
    @BindView(R.id.relative_youhui)
    RelativeLayout relative_youhui;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.tv_order_sure_address)
    TextView mTvAddress;
    @BindView(R.id.relative_zhifu)
    RelativeLayout relative_zhifu;
    @BindView(R.id.rv_order_sure)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_order_sure_price)
    TextView mTvPrice;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_pack_money)
    TextView tv_pack_money;
    @BindView(R.id.iv_weixin_not)
    ImageView iv_weixin_not;
    @BindView(R.id.iv_weixin_on)
    ImageView iv_weixin_on;
    @BindView(R.id.iv_zhifubao_not)
    ImageView iv_zhifubao_not;
    @BindView(R.id.iv_zhifubao_on)
    ImageView iv_zhifubao_on;

    /**
     * Cart row ids, sent unchanged in the goods and submit calls.
     */
    private String ids;
    /**
     * Shipping fee as text from the cart; "0" means setPrice shows no shipping part.
     */
    private String money;
    /**
     * Goods total as decimal text; setPrice parses it and loadCoupon sends it as price.
     */
    private String price2;
    /**
     * Null until a default or chosen address arrives; confirming is blocked while it is null.
     */
    private String mAddressId = null;
    //配送日期，默认明天
    private final Calendar mSendDate = Calendar.getInstance();
    //"1" 微信，"2" 支付宝
    private String mPayType = null;
    /**
     * The applied coupon, null for none; loadCoupon uses it to keep the applied coupon marked
     * after a refresh.
     */
    private String mCouponId = null;
    /**
     * Kept as text so setPrice can parse it; "0" means no discount.
     */
    private String mCouponMoney = "0";
    //已提交还没付款的订单
    private String mOrderId = null;
    /**
     * Amount returned by the submit call, passed to the payment screen instead of a total worked
     * out here.
     */
    private String mOrderPrice;
    private DingdanInfoAdapter mAdapter = null;
    private DingdanInfoConverter mDataConverter = null;
    private SureOrderAdapter2 mCouponAdapter = null;

    @OnClick(R.id.re)
    void onClickChangeAddress() {
        Intent intent = new Intent(this, AddressActivity.class);
        intent.putExtra("activityTitle", "选择收货地址");
        //选择模式，选中的地址作为结果带回来
        intent.putExtra("activityType", AddressActivity.TYPE_SELECT);
        // The request code equals the type, and onActivityResult checks both it and
        // RESULT_ADDRESS.
        startActivityForResult(intent, AddressActivity.TYPE_SELECT);
    }

    @OnClick(R.id.re_date)
    void OnClickD() {
        final DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Month is zero-based in both the picker and Calendar, so it is passed straight
                // through.
                mSendDate.set(year, month, dayOfMonth);
                setSendDate();
            }
        }, mSendDate.get(Calendar.YEAR), mSendDate.get(Calendar.MONTH), mSendDate.get(Calendar.DAY_OF_MONTH));
        //最早今天送达
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dialog.show();
    }

    //优惠券面板
    @OnClick(R.id.relative_youhuijuan)
    void OnClickY() {
        relative_youhui.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.back_img)
    void OnClickClose() {
        relative_youhui.setVisibility(View.GONE);
    }

    //使用选中的优惠券（status 为 "1" 的那张），没选就不用
    @OnClick(R.id.youhui_sure)
    void OnClickS() {
        // Reset first, so confirming with no coupon marked clears an earlier choice.
        mCouponId = null;
        mCouponMoney = "0";
        tv_youhui_info.setText("未使用 >");
        // If several rows were marked "1" the last one wins, though onItemChildClick marks at most
        // one.
        for (BaseEntity entity : mCouponAdapter.getData()) {
            if ("1".equals(entity.getField("status"))) {
                mCouponId = entity.getField("couponId");
                mCouponMoney = entity.getField("money");
                tv_youhui_info.setText(entity.getField("couponName") + " -¥" + mCouponMoney);
            }
        }
        // Recomputes the shown total with the new discount.
        setPrice();
        relative_youhui.setVisibility(View.GONE);
    }

    //支付方式面板
    @OnClick(R.id.tv_order_sure_pay)
    void onClickPay() {
        relative_zhifu.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.back_img2)
    void onClickBack() {
        relative_zhifu.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_weixin_not)
    void onClickweixin() {
        setPayType("1");
    }

    @OnClick(R.id.iv_zhifubao_not)
    void onClickzhifubao() {
        setPayType("2");
    }

    @OnClick(R.id.zhifu_sure)
    void onClickSure() {
        // Checks run in order: address, then pay type, then whether an order already exists.
        if (mAddressId == null) {
            ToastUtils.showText(this, "请选择收货地址");
        } else if (mPayType == null) {
            ToastUtils.showText(this, "请选择支付方式");
        } else if (mOrderId != null) {
            // 订单已经提交过（购物车里的商品已移出），不能再提交，按订单号继续付款
            startPay(PaynumActivity.class);
        } else {
            // First confirm with no order yet: submit, and on success go to PayActivity.
            submitOrder();
        }
    }

    @Override
    public Object setLayout() {
        return R.layout.activity_sure_order;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        setTitle("确认订单");
        final Intent intent = getIntent();
        ids = intent.getStringExtra("ids");
        money = intent.getStringExtra("money");
        price2 = intent.getStringExtra("price2");
        mTvPrice.setText(intent.getStringExtra("activityPrice"));
        tv_money.setText("¥" + price2);
        tv_pack_money.setText("¥" + money);
        // Moves the date to tomorrow before the first display; the picker still allows today.
        mSendDate.add(Calendar.DAY_OF_MONTH, 1);
        setSendDate();
        initRecyclerView();
        loadAddress();
        loadGoods();
        loadCoupon();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataConverter = new DingdanInfoConverter();
        // The adapter starts on the converter's own list; loadGoods later replaces it through
        // setNewData.
        mAdapter = new DingdanInfoAdapter(R.layout.item_dingdan_list, mDataConverter.ENTITIES);
        mRecyclerView.setAdapter(mAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Coupons get a fresh list because loadCoupon builds them itself rather than through a
        // converter.
        mCouponAdapter = new SureOrderAdapter2(R.layout.item_sure_order_coupon, new ArrayList<BaseEntity>());
        mCouponAdapter.setOnItemChildClickListener(this);
        // Shown while the coupon list is empty.
        mCouponAdapter.setEmptyView(EmptyActivity.createEmptyView(this, null));
        recyclerView.setAdapter(mCouponAdapter);
        mRefresh.setColorSchemeResources(R.color.main);
        // Pulling to refresh reloads only the coupons.
        mRefresh.setOnRefreshListener(this);
    }

    //tv_more 选中这张券，tv_more2 取消
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final List<BaseEntity> data = mCouponAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            // Example: tapping tv_more on row 2 marks row 2 "1" and all others "0"; tapping
            // tv_more2 on any row marks every row "0", so at most one coupon is marked. The choice
            // only takes effect when OnClickS runs.
            data.get(i).setField("status", i == position && view.getId() == R.id.tv_more ? "1" : "0");
        }
        mCouponAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        loadCoupon();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extras use the same keys as the address entries read in loadAddress.
        if (requestCode == AddressActivity.TYPE_SELECT && resultCode == AddressActivity.RESULT_ADDRESS) {
            //选中的收货地址
            setAddress(data.getStringExtra("id"), data.getStringExtra("ueseName"),
                    data.getStringExtra("phone"), data.getStringExtra("des"));
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            //付款成功
            finish();
        }
    }

    private void setSendDate() {
        // Shows yyyy-MM-dd, and submitOrder sends this label's text as sendDate, so the label is
        // where the sent date comes from.
        tv_date_info.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(mSendDate.getTime()));
    }

    private void setPayType(String payType) {
        mPayType = payType;
        // Each method has an on icon and a not icon, and exactly one of each pair is visible; only
        // the not icons have click handlers.
        iv_weixin_on.setVisibility("1".equals(payType) ? View.VISIBLE : View.GONE);
        iv_weixin_not.setVisibility("1".equals(payType) ? View.GONE : View.VISIBLE);
        iv_zhifubao_on.setVisibility("2".equals(payType) ? View.VISIBLE : View.GONE);
        iv_zhifubao_not.setVisibility("2".equals(payType) ? View.GONE : View.VISIBLE);
    }

    //合计 = 商品金额 - 优惠券，邮费照购物车的写法另列
    private void setPrice() {
        // Example: price2 "58.5", coupon "10", money "6" gives "¥48.50+¥6邮费"; with money "0" it is
        // just "¥48.50"; a coupon larger than the goods total shows ¥0.00.
        double price = Double.parseDouble(price2) - Double.parseDouble(mCouponMoney);
        final String result = new DecimalFormat("0.00").format(Math.max(price, 0));
        if ("0".equals(money)) {
            mTvPrice.setText("¥" + result);
        } else {
            mTvPrice.setText("¥" + result + "+¥" + money + "邮费");
        }
    }

    private void setAddress(String id, String name, String mobile, String address) {
        mAddressId = id;
        mTvName.setText(name);
        mTvMobile.setText(mobile);
        mTvAddress.setText(address);
    }

    private Map<String, String> params() {
        final Map<String, String> map = new HashMap<>();
        // Every call in this screen sends the stored user id under userToken.
        map.put("userToken", SharedPreferenceUtils.getUserId());
        return map;
    }

    //默认收货地址（status 为 "1"）
    private void loadAddress() {
        RestClient.builder()
                .url("/api/user/address/list")
                .raw(JSON.toJSONString(params()))
                .toast(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        for (BaseEntity address : new AddressConverter().setJsonData(response).convert()) {
                            // Only entries with status "1" are taken; with several the last one
                            // wins, and with none the address stays unset.
                            if ("1".equals(address.getField("status"))) {
                                setAddress(address.getField("id"), address.getField("ueseName"),
                                        address.getField("phone"), address.getField("des"));
                            }
                        }
                    }
                })
                .build()
                .post();
    }

    //订单里的商品
    private void loadGoods() {
        final Map<String, String> map = params();
        map.put("ids", ids);
        RestClient.builder()
                .url("/api/order/goods")
                .raw(JSON.toJSONString(map))
                .loader(this)
                .toast(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // Clearing first keeps entities from an earlier reply out of the new list.
                        mDataConverter.clearData();
                        mAdapter.setNewData(mDataConverter.setJsonData(response).convert());
                    }
                })
                .build()
                .post();
    }

    //这个订单能用的优惠券
    private void loadCoupon() {
        final Map<String, String> map = params();
        map.put("status", "0");
        map.put("price", price2);
        RestClient.builder()
                .url("/api/user/coupon/list")
                .raw(JSON.toJSONString(map))
                .toast(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The spinner is stopped on a successful reply, whether the load came from
                        // a pull or from onBindView.
                        mRefresh.setRefreshing(false);
                        // Reads data from the reply envelope as an array of coupon objects.
                        final JSONArray array = JSON.parseObject(response).getJSONArray("data");
                        final List<BaseEntity> coupons = new ArrayList<>();
                        for (int i = 0; i < array.size(); i++) {
                            final JSONObject coupon = array.getJSONObject(i);
                            final String couponId = coupon.getString("couponId");
                            // A coupon is marked "1" only when it is the one already applied, so a
                            // refresh keeps the current choice highlighted.
                            coupons.add(BaseEntity.builder()
                                    .setField("couponId", couponId)
                                    .setField("couponName", coupon.getString("couponName"))
                                    .setField("couponDes", coupon.getString("couponDes"))
                                    .setField("couponEndDate", coupon.getString("couponEndDate"))
                                    .setField("money", coupon.getString("money"))
                                    .setField("status", couponId.equals(mCouponId) ? "1" : "0")
                                    .build());
                        }
                        // Replaces the list as a whole; a coupon no longer returned drops out of
                        // view while mCouponId stays as applied.
                        mCouponAdapter.setNewData(coupons);
                    }
                })
                .build()
                .post();
    }

    //提交订单，再去付款
    private void submitOrder() {
        final Map<String, String> map = params();
        map.put("ids", ids);
        map.put("addressId", mAddressId);
        // The date is taken from the label text, in yyyy-MM-dd.
        map.put("sendDate", tv_date_info.getText().toString());
        map.put("payType", mPayType);
        // fastjson leaves null map values out by default, so with no coupon the couponId key is
        // absent from the body.
        map.put("couponId", mCouponId);
        RestClient.builder()
                .url("/api/order/submit")
                .raw(JSON.toJSONString(map))
                .loader(this)
                .toast(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        final JSONObject data = JSON.parseObject(response).getJSONObject("data");
                        // Kept so a later confirm goes to PaynumActivity rather than submitting
                        // again.
                        mOrderId = data.getString("orderId");
                        // The server's amount, not the total shown here, is what the payment
                        // screen gets.
                        mOrderPrice = data.getString("price");
                        startPay(PayActivity.class);
                    }
                })
                .build()
                .post();
    }

    private void startPay(Class<? extends PayActivity> payActivity) {
        // Closes the pay panel so it is no longer open when the user comes back.
        relative_zhifu.setVisibility(View.GONE);
        final Intent intent = new Intent(this, payActivity);
        intent.putExtra("orderId", mOrderId);
        intent.putExtra("price", mOrderPrice);
        intent.putExtra("payType", mPayType);
        // Request code 1 matches the RESULT_OK check in onActivityResult.
        startActivityForResult(intent, 1);
    }
}
