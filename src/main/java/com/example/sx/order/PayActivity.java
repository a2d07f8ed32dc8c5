/*
 * Shows the amount for one submitted order, lets the user switch between two pay types, and starts
 * payment through PayProvider with itself as the result listener. A success reported by the
 * payment side is then confirmed with /api/order/pay. Only that server call's success closes the
 * screen; every other payment outcome shows a toast and leaves the screen open for another try.
 */
package com.example.sx.order;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.example.sx.R;
import com.example.sx.base.activitys.ToolbarActivity;
import com.example.sx.core.net.RestClient;
import com.example.sx.core.net.callback.IError;
import com.example.sx.core.net.callback.ISuccess;
import com.example.sx.core.pay.PayProvider;
import com.example.sx.core.pay.alipay.IAlPayResultListener;
import com.example.sx.utils.file.SharedPreferenceUtils;
import com.example.sx.utils.manager.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付页面：SureOrderActivity 刚提交的订单在这里付款。
 * Extras: orderId, price (the amount to pay), payType ("1" 微信, "2" 支付宝). A paid order is
 * marked paid on the server and the screen finishes with RESULT_OK; any other answer leaves the
 * order unpaid.
 */
public class PayActivity extends ToolbarActivity implements IAlPayResultListener {

    @BindView(R.id.tv_pay_price)
    TextView mTvPrice;
    @BindView(R.id.tv_ali)
    TextView mTvAli;
    @BindView(R.id.tv_we_chat)
    TextView mTvWeChat;

    private String mOrderId;
    private String mPrice;
    private String mPayType;

    @OnClick(R.id.tv_ali)
    void onClickAliPay() {
        setPayType("2");
    }

    @OnClick(R.id.tv_we_chat)
    void onClickWeChatPay() {
        setPayType("1");
    }

    @OnClick(R.id.tv_pay_sure)
    void onClickSure() {
        // The listener is this Activity, so the outcome arrives in the onPay* methods below.
        PayProvider.pay(mPayType, mOrderId, mPrice, this);
    }

    @Override
    public Object setLayout() {
        return R.layout.activity_pay;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        setTitle("支付订单");
        mOrderId = getIntent().getStringExtra("orderId");
        mPrice = getIntent().getStringExtra("price");
        mTvPrice.setText("¥" + mPrice);
        // Preselects the type chosen on SureOrderActivity; a value other than "1" or "2" leaves
        // both options unselected.
        setPayType(getIntent().getStringExtra("payType"));
    }

    //选中的支付方式
    private void setPayType(String payType) {
        // mPayType is what onClickSure sends, so the highlighted option and the type sent stay in
        // step.
        mPayType = payType;
        mTvWeChat.setSelected("1".equals(payType));
        mTvAli.setSelected("2".equals(payType));
    }

    //付款成功，改订单为已付款
    @Override
    public void onPaySuccess() {
        // The server is sent only the user token and the order id to mark the order paid.
        final Map<String, String> map = new HashMap<>();
        map.put("userToken", SharedPreferenceUtils.getUserId());
        map.put("orderId", mOrderId);
        RestClient.builder()
                .url("/api/order/pay")
                .raw(JSON.toJSONString(map))
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        ToastUtils.showText(PayActivity.this, "支付成功");
                        // RESULT_OK under request code 1 is what SureOrderActivity checks before
                        // it closes too.
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        // The screen stays open with the server's msg, so the user sees why the
                        // confirmation failed.
                        ToastUtils.showText(PayActivity.this, msg);
                    }
                })
                .build()
                .post();
    }

    @Override
    public void onPaying() {
        // A pending result only shows a toast; the order is not confirmed with the server.
        ToastUtils.showText(this, "支付处理中");
    }

    @Override
    public void onPayFail() {
        ToastUtils.showText(this, "支付失败");
    }

    @Override
    public void onPayCancel() {
        ToastUtils.showText(this, "支付已取消");
    }

    @Override
    public void onPayConnectError() {
        ToastUtils.showText(this, "支付连接失败");
    }
}
