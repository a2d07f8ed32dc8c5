package com.example.sx.order;

import android.os.Bundle;

/**
 * 支付页面：已提交、还没付款的订单按订单号再付一次。
 * SureOrderActivity opens it when its order was placed but the payment did not go through: the
 * order can't be placed again (its cart rows are gone), so it is paid by its orderId. Same extras
 * and answers as PayActivity.
 */
public class PaynumActivity extends PayActivity {

    @Override
    public void onBindView(Bundle savedInstanceState) {
        super.onBindView(savedInstanceState);
        // Runs after super, so 继续支付 replaces the title 支付订单 that super sets.
        setTitle("继续支付");
    }
}
