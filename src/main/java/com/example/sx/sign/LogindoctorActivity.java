/*
 * Runs the login screen. A stored logged-in flag skips straight to the main screen. Otherwise the
 * phone and password fields are checked and posted as JSON to the login endpoint. A successful
 * reply stores the returned user id and sets the flag before the main screen opens. Tapping the
 * agreement link opens AgreementActivity with a title extra. startMain finishes this activity, so
 * it does not stay on the back stack.
 */
package com.example.sx.sign;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.sx.MainActivity2;
import com.example.sx.R;
import com.example.sx.base.activitys.BaseActivity;
import com.example.sx.core.net.RestClient;
import com.example.sx.core.net.callback.IError;
import com.example.sx.core.net.callback.ISuccess;
import com.example.sx.utils.file.SharedPreferenceUtils;
import com.example.sx.utils.manager.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录：已登录（登录标记为 true）直接进入主界面，否则用手机号和密码登录
 */
public class LogindoctorActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtPhone, mEtPassword;

    @Override
    public Object setLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState) {
        // Returning before the lookups leaves the fields and click listeners unset, which is fine
        // because startMain finishes the activity.
        if (SharedPreferenceUtils.getAppSign()) {
            startMain();
            return;
        }
        mEtPhone = findViewById(R.id.et_login_phone);
        mEtPassword = findViewById(R.id.et_login_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_login_agreement).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_login_agreement:
                Intent intent = new Intent(this, AgreementActivity.class);
                intent.putExtra("activityTitle", "用户协议");
                startActivity(intent);
                break;
        }
    }

    private void login() {
        // Only the phone is trimmed. A password with leading or trailing spaces is sent as typed,
        // and a password made only of spaces passes the empty check below.
        final String phone = mEtPhone.getText().toString().trim();
        final String password = mEtPassword.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showText(this, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showText(this, "请输入密码");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        RestClient.builder()
                .url("/api/user/login")
                .raw(JSON.toJSONString(map))
                .loader(this)
                .toast()
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // 之后每个请求都把用户 id 作为 userToken 发送
                        JSONObject data = JSON.parseObject(response).getJSONObject("data");
                        SharedPreferenceUtils.setUserId(data.getString("id"));
                        SharedPreferenceUtils.setAppSign(true);
                        startMain();
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        // Shows the server's message for a failed login, and the user stays on
                        // this screen to try again.
                        ToastUtils.showText(LogindoctorActivity.this, msg);
                    }
                })
                .build()
                .post();
    }

    private void startMain() {
        startActivity(new Intent(this, MainActivity2.class));
        finish();
    }
}
