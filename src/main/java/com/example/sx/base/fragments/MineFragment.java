/*
 * Shows the user's profile screen. On bind it looks up the views and then fires three independent
 * POST requests with the stored user token. They fetch the profile (avatar, nickname, id), the
 * address list (the first address text) and company info (a phone number kept in phone). onClick
 * routes taps by view id to other activities, to a dial action, or to the address manager. Dialing
 * needs the CALL_PHONE permission; when it is missing, the permission is requested and the call is
 * retried from onRequestPermissionsResult.
 */
package com.example.sx.base.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.sx.R;
import com.example.sx.address.AddressActivity;
import com.example.sx.base.activitys.MineInformationActivity;
import com.example.sx.base.activitys.MyMoneyActivity;
import com.example.sx.base.activitys.OrderinformationActivity;
import com.example.sx.base.activitys.OrderinformationActivity2;
import com.example.sx.base.activitys.OrderinformationActivity3;
import com.example.sx.base.activitys.RecordActivity;
import com.example.sx.base.activitys.SettingActivity;
import com.example.sx.core.net.RestClient;
import com.example.sx.core.net.callback.IError;
import com.example.sx.core.net.callback.ISuccess;
import com.example.sx.utils.file.SharedPreferenceUtils;
import com.example.sx.utils.manager.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心
 */

public class MineFragment extends PermissionFragment {

    /**
     * Filled in initView; the request callbacks write into these views, so initView has to run
     * before any load call.
     */
    private ImageView imgHead;
    private TextView tv_id,tv_name,tv_address,tv_qianbao,tv_dingdan,tv_yifukuan,
            tv_quanbu,tv_shouhuo,tv_lianxi,tv_youhuijuan,tv_shezhi;

    /**
     * Company contact number filled by load(); it stays null until that request succeeds, which
     * onClick checks before dialing.
     */
    private String phone;

    public static MineFragment create() {
        return new MineFragment();
    }

    @Override
    public Object setLayout() {
        // The base class takes an Object here; this fragment supplies a layout resource id.
        return R.layout.fragment_mine;
    }

    @Override
    public void onBindView(@Nullable Bundle saveInstanceState, View rootView) {
        // initView comes first because the three requests below set text and images on these views
        // when they complete. The requests are independent, so their callbacks may arrive in any
        // order.
        initView(rootView);
        loadData();
        loadAddress();
        load();
    }

    private void initView(View rootView) {
        imgHead= rootView.findViewById(R.id.imgHead);
        tv_id= rootView.findViewById(R.id.tv_id);
        tv_name= rootView.findViewById(R.id.tv_name);
        tv_address= rootView.findViewById(R.id.tv_address);
        tv_qianbao= rootView.findViewById(R.id.tv_qianbao);
        tv_dingdan= rootView.findViewById(R.id.tv_dingdan);
        tv_yifukuan= rootView.findViewById(R.id.tv_yifukuan);
        tv_quanbu= rootView.findViewById(R.id.tv_quanbu);
        tv_shouhuo= rootView.findViewById(R.id.tv_shouhuo);
        tv_lianxi= rootView.findViewById(R.id.tv_lianxi);
        tv_youhuijuan= rootView.findViewById(R.id.tv_youhuijuan);
        tv_shezhi= rootView.findViewById(R.id.tv_shezhi);
        // The fragment itself listens on all nine tappable views, and onClick tells them apart by
        // id.
        imgHead.setOnClickListener(this);
        tv_qianbao.setOnClickListener(this);
        tv_yifukuan.setOnClickListener(this);
        tv_quanbu.setOnClickListener(this);
        tv_shouhuo.setOnClickListener(this);
        tv_lianxi.setOnClickListener(this);
        tv_youhuijuan.setOnClickListener(this);
        tv_shezhi.setOnClickListener(this);
        tv_address.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through with no action.
        switch (v.getId()) {
            case R.id.imgHead:
                // Started for a result with request code 1, which onActivityResult matches in
                // order to reload the profile.
                startActivityForResult(new Intent(getActivity(), MineInformationActivity.class), 1);
                break;
            case R.id.tv_qianbao:
                startActivity(new Intent(getActivity(), MyMoneyActivity.class));
                break;
            case R.id.tv_yifukuan:
                startActivity(new Intent(getActivity(), OrderinformationActivity3.class));
                break;
            case R.id.tv_quanbu:
                startActivity(new Intent(getActivity(), OrderinformationActivity.class));
                break;
            case R.id.tv_shouhuo:
                startActivity(new Intent(getActivity(), OrderinformationActivity2.class));
                break;
            case R.id.tv_lianxi:
                // phone stays empty until load() succeeds; a tap before then shows a "try again
                // later" toast instead of dialing.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showText(getActivity(), "请稍后再试");
                } else {
                    // The tel: prefix turns the number into the dial URI that call passes to
                    // ACTION_CALL.
                    call("tel:" + phone);
                }
                break;
            case R.id.tv_youhuijuan:
                startActivity(new Intent(getActivity(), RecordActivity.class));
                break;
            case R.id.tv_shezhi:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.tv_address:
                Intent intent=new Intent(getActivity(), AddressActivity.class);
                intent.putExtra("activityTitle",getString(R.string.address_manager));
                // The manage type is read by AddressActivity, and the title is sent along with it.
                intent.putExtra("activityType", AddressActivity.TYPE_MANAGE);
                startActivity(intent);
                break;
        }
    }

    private void load() {
        // The body is a JSON object with the single key userToken, for example {"userToken":"42"},
        // sent raw as the POST body.
        Map<String,String> map=new HashMap();
        map.put("userToken",SharedPreferenceUtils.getUserId());
        String raw = JSON.toJSONString(map);
        RestClient.builder()
                .url("/api/user/company/info")
                .raw(raw)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject object= JSON.parseObject(response).getJSONObject("data");
                        // Only data.phone is read; it is what lets the contact tap in onClick
                        // dial.
                        phone = object.getString("phone");
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String message) {
                // A failure here only shows the server's message; phone keeps its old value.
                ToastUtils.showText(getActivity(),message);
            }
        }).build().post();
    }

    /**
     * 调用拨号功能
     *
     * @param  telPhone
     */
    public final static int REQUEST_CALL_PERMISSION =10111;
    /**
     * Takes a URI that already carries the tel: prefix. If the permission is missing,
     * checkReadPermission starts a request and this returns without dialing;
     * onRequestPermissionsResult calls back here once the permission is granted.
     */
    public void call(String telPhone) {
        try {//判断权限
            if (checkReadPermission(Manifest.permission.CALL_PHONE,REQUEST_CALL_PERMISSION)) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(telPhone));
                startActivity(intent);
            }
        } catch (Exception e) {
            // No app can place the call, or the number is missing.
            ToastUtils.showText(getActivity(), "拨号失败");
        }
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it asks the system and
     * returns false at once; the answer arrives later in onRequestPermissionsResult under
     * request_code.
     */
    public boolean checkReadPermission(String string_permission, int request_code) {
        boolean flag = false;
        int permission = ContextCompat.checkSelfPermission(getActivity(),
                string_permission);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            flag = true;
        } else {
            // The fragment's own requestPermissions is used, so the result is delivered to this
            // fragment's onRequestPermissionsResult.
            requestPermissions(new String[]{string_permission}, request_code);
        }
        return flag;
    }
    /**
     * 权限返回结果
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request codes other than REQUEST_CALL_PERMISSION are ignored.
        switch (requestCode) {
            case REQUEST_CALL_PERMISSION:
                // A cancelled request comes back with empty arrays and counts as refused.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {//权限被用户拒绝了
                    ToastUtils.showText(getActivity(), "请允许拨号权限后再试");
                } else {
                    // Retries the call; the check inside call now passes because the permission
                    // was just granted.
                    call("tel:" + phone);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both values must be 1: request code 1 marks the avatar tap, and the profile screen must
        // finish with result 1. Any other result leaves the old header values.
        if (resultCode==1&&requestCode==1) {
            loadData();
        }
    }

    private void loadData() {
        Map<String,String> map=new HashMap();
        map.put("userToken", SharedPreferenceUtils.getUserId());
        String raw = JSON.toJSONString(map);
        RestClient.builder()
                .url("/api/user/info")
                .raw(raw)
                .loader(getActivity())
                .toast()
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject jsonObject=JSON.parseObject(response).getJSONObject("data");
                        // headImg is a path, so it is joined to the fixed host prefix before
                        // loading into imgHead, with the default head icon as the third argument.
                        loadImg("http://www.shop.example:8080"+jsonObject.getString("headImg"),imgHead, R.mipmap.icon_head_default);
                        tv_name.setText(jsonObject.getString("nickName"));
                        // Shown as "ID:" followed by the id, for example ID:42.
                        tv_id.setText("ID:"+jsonObject.getString("id"));
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String message) {
                ToastUtils.showText(getActivity(),message);
            }
        }).build().post();
    }

    private void loadAddress() {
        Map<String,String> map=new HashMap();
        map.put("userToken",SharedPreferenceUtils.getUserId());
        String raw = JSON.toJSONString(map);
        RestClient.builder()
                .url("/api/user/address/list")
                .loader(getActivity())
                .raw(raw)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject dataObject= JSON.parseObject(response).getJSONObject("data");
                        // The data object is turned back into text and parsed again to read its
                        // list array.
                        JSONArray array = JSON.parseObject(dataObject.toString()).getJSONArray("list");
                        // Only the first address is shown, via its des field; an empty list shows
                        // the "edit address" prompt instead.
                        if (array.size()>0) {//显示第一个地址
                            JSONObject object = JSON.parseObject(array.getString(0));
                            String des = object.getString("des");
                            tv_address.setText(des);
                        } else {
                            tv_address.setText("编辑地址");
                        }
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String message) {
                // A failed request shows the same prompt as an empty list, followed by the
                // server's message.
                tv_address.setText("编辑地址");
                ToastUtils.showText(getActivity(),message);
            }
        }).build().post();
    }

}
