/*
 * Lets the user withdraw money to an account: the balance arrives as the price extra, the entered
 * amount is checked against it, and a valid request is posted to the server. A reply whose msg is
 * success closes the screen with result code 21; any other reply or an error shows a toast and
 * keeps the screen open.
 */
package com.example.sx.base.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.example.sx.R;
import com.example.sx.core.net.RestClient;
import com.example.sx.core.net.callback.IError;
import com.example.sx.core.net.callback.ISuccess;
import com.example.sx.utils.StatusBarUtil;
import com.example.sx.utils.file.SharedPreferenceUtils;
import com.example.sx.utils.manager.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现
 */

public class WithdrawActivity extends ToolbarActivity {


    @BindView(R.id.et_wage_num)
    EditText et_wage_num;
    @BindView(R.id.allmoney)
    TextView allmoney;
    @BindView(R.id.et_zhifubao_num)
    EditText et_zhifubao_num;

    /**
     * Balance text from the intent; it is shown as given and parsed for each balance check.
     */
    private String price;

    @OnClick(R.id.btn_login)
    void onClickWithdraw() {
        withdraw();
    }

    @Override
    public Object setLayout() {
        return R.layout.activity_withdraw;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        StatusBarUtil.setStatusTextColor(true, this);
        price = getIntent().getStringExtra("price");
        allmoney.setText("当前最多可提现金额" + price);
    }

    /**
     * Checks run in order: empty, zero however written, more than the balance passed as price,
     * then an empty account number.
     */
    private void withdraw() {
        // The amount is checked as typed: for "." the zero test parses "0." as 0 and rejects it,
        // while "5" parses as "05", that is 5, and goes on to the balance check.
        final String amount = et_wage_num.getText().toString();

        if (TextUtils.isEmpty(amount)) {
            ToastUtils.showText(this, "请输入提现金额");
        }else if(!(Float.parseFloat("0" + amount) > 0)){
            // 只输入小数点，或把0写成0.0、00，都按0元
            ToastUtils.showText(this, "不能提现0元");
        }else if(Float.parseFloat(price)<Float.parseFloat(amount)){
            // An amount equal to the balance passes: with price "100", "100" is accepted and
            // "100.5" is rejected.
            ToastUtils.showText(this, "账户金额不足");
        } else {
            // The account is read only once the amount passes every check.
            final String zfbnumber = et_zhifubao_num.getText().toString();
            if (TextUtils.isEmpty(zfbnumber)) {
                ToastUtils.showText(this, "请输入支付宝账号");
            } else {
                loadData(amount, zfbnumber);
            }
        }
    }

    private void loadData(String amount, String zfbNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("userToken", SharedPreferenceUtils.getUserId());
        // The amount is sent as the text typed, not as the parsed number.
        params.put("commission", amount);
        params.put("num", zfbNumber);
        String raw = JSON.toJSONString(params);
        RestClient.builder()
                .url("/api/user/embody")
                .raw(raw)
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // Only a msg exactly equal to success counts as accepted.
                        if(JSON.parseObject(response).getString("msg").equals("success")) {
                            ToastUtils.showText(WithdrawActivity.this, "提现提交成功");
                            Intent intent= new Intent();
                            // The opener, if it started this screen for a result, receives code 21
                            // with an empty Intent.
                            setResult(21, intent);
                            finish();
                        }else{
                            ToastUtils.showText(WithdrawActivity.this, "提现失败");
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showText(WithdrawActivity.this, msg);
                    }
                })
                .build()
                .post();
    }


}
