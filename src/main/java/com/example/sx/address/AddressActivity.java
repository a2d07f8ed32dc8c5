/*
 * Lists the user's delivery addresses and edits them through one dialog, in the managing or
 * selecting mode given by "activityType". loadData posts the user token, stops the refresh spinner
 * and refills the AddressConverter list that the adapter also holds. Pull-to-refresh, a tap on the
 * empty view, a confirmed save and a return from the manager page all call it. In selecting mode
 * the address whose status is "1" is handed back, and the toolbar button opens this same activity
 * in managing mode for a result.
 */
package com.example.sx.address;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.sx.R;
import com.example.sx.base.activitys.EmptyActivity;
import com.example.sx.base.recycler.entity.BaseEntity;
import com.example.sx.core.net.RestClient;
import com.example.sx.core.net.callback.IError;
import com.example.sx.core.net.callback.ISuccess;
import com.example.sx.utils.file.SharedPreferenceUtils;
import com.example.sx.utils.manager.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 收货地址，extras "activityTitle" 和 "activityType"：
 * 44 管理地址（设默认、编辑、删除、底部"新增地址"）；
 * 43 选择地址（点"默认"选中，底部"确定"把选中的地址交回调用方，右上"管理"进入 44）。
 * 43 的结果：result code RESULT_ADDRESS (43)，extras "id"、"ueseName"、"phone"、"des"。
 */
public class AddressActivity extends EmptyActivity implements BaseQuickAdapter.OnItemChildClickListener {

    public static final int TYPE_SELECT = 43;
    /**
     * Also the default mode when no type is passed, and the request code used when opening the
     * manager page.
     */
    public static final int TYPE_MANAGE = 44;
    public static final int RESULT_ADDRESS = 43;

    @BindView(R.id.tv_toolbar_save)
    TextView mTvManage;
    @BindView(R.id.refresh_address)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.rv_address)
    RecyclerView mRecyclerView;

    /**
     * Read once in onBindView; it decides both the bottom button's action and the adapter's layout
     * mode.
     */
    private int mType;
    private AddressAdapter mAdapter = null;
    private AddressConverter mDataConverter = null;

    //选择模式里进入地址管理，回来后重新加载
    @OnClick(R.id.tv_toolbar_save)
    void onClickManager() {
        Intent intent = new Intent(this, AddressActivity.class);
        intent.putExtra("activityTitle", getString(R.string.address_manager));
        intent.putExtra("activityType", TYPE_MANAGE);
        startActivityForResult(intent, TYPE_MANAGE);
    }

    @OnClick(R.id.tv_address_sure)
    void onClickSure() {
        // In managing mode the bottom button means add, so the dialog opens with empty fields.
        if (mType != TYPE_SELECT) {
            showEditDialog(null);
            return;
        }
        // 选中的就是默认地址
        for (BaseEntity entity : mAdapter.getData()) {
            if ("1".equals(entity.getField("status"))) {
                Intent intent = new Intent();
                intent.putExtra("id", entity.getField("id"));
                intent.putExtra("ueseName", entity.getField("ueseName"));
                intent.putExtra("phone", entity.getField("phone"));
                intent.putExtra("des", entity.getField("des"));
                setResult(RESULT_ADDRESS, intent);
                finish();
                return;
            }
        }
        ToastUtils.showText(this, "请先添加收货地址");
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

    @Override
    public Object setLayout() {
        return R.layout.activity_address;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        setTitle(getIntent().getStringExtra("activityTitle"));
        // Falls back to TYPE_MANAGE when the caller passes no type.
        mType = getIntent().getIntExtra("activityType", TYPE_MANAGE);
        if (mType == TYPE_SELECT) {
            mTvManage.setText("管理");
            ((TextView) findViewById(R.id.tv_address_sure)).setText("确定");
        } else {
            mTvManage.setVisibility(View.GONE);
        }
        initRefreshLayout(mRefresh);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataConverter = new AddressConverter();
        // The adapter is given the converter's own ENTITIES list, so the list the converter fills
        // is the one on screen.
        mAdapter = new AddressAdapter(R.layout.item_address, mDataConverter.ENTITIES, mType);
        mRecyclerView.setAdapter(mAdapter);
        //编辑按钮
        mAdapter.setOnItemChildClickListener(this);
        loadData();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A click on any child view in a row opens the edit dialog filled from that row.
        showEditDialog(mAdapter.getData().get(position));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any result code from the manager page, because edits made there can change
        // the addresses and which one is default.
        if (requestCode == TYPE_MANAGE) {
            loadData();
        }
    }

    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("userToken", SharedPreferenceUtils.getUserId());
        RestClient.builder()
                .url("/api/user/address/list")
                .raw(JSON.toJSONString(map))
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // Both paths stop the spinner; otherwise a pull-to-refresh would keep
                        // spinning.
                        mRefresh.setRefreshing(false);
                        // The empty view is attached only after a reply, so no empty message shows
                        // while the first load is still running.
                        mAdapter.setEmptyView(emptyView);
                        // convert appends to ENTITIES rather than replacing it, so the old entries
                        // are cleared first; otherwise each refresh would add the whole list
                        // again.
                        mDataConverter.clearData();
                        mAdapter.setNewData(mDataConverter.setJsonData(response).convert());
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        mRefresh.setRefreshing(false);
                        mAdapter.setEmptyView(emptyView);
                        ToastUtils.showText(AddressActivity.this, msg);
                    }
                })
                .build()
                .post();
    }

    /**
     * 新增（entity 为 null）和编辑共用的表单：收货人、手机号、地址
     */
    private void showEditDialog(final BaseEntity entity) {
        // Inflated without a parent because the dialog supplies its own container.
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_address_edit, null);
        final EditText etName = view.findViewById(R.id.et_address_name);
        final EditText etPhone = view.findViewById(R.id.et_address_phone);
        final EditText etDes = view.findViewById(R.id.et_address_des);
        if (entity != null) {
            etName.setText(entity.getField("ueseName"));
            etPhone.setText(entity.getField("phone"));
            etDes.setText(entity.getField("des"));
        }
        new AlertDialog.Builder(this)
                .setTitle(entity == null ? "新增地址" : "编辑地址")
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> map = new HashMap<>();
                        map.put("userToken", SharedPreferenceUtils.getUserId());
                        // 没有 id 是新增
                        map.put("id", entity == null ? null : entity.getField("id"));
                        map.put("ueseName", etName.getText().toString());
                        map.put("phone", etPhone.getText().toString());
                        map.put("des", etDes.getText().toString());
                        // The list is reloaded only after the server confirms the save, in
                        // saveAddress.
                        saveAddress(JSON.toJSONString(map));
                    }
                })
                .show();
    }

    private void saveAddress(String raw) {
        RestClient.builder()
                .url("/api/user/address/save")
                .raw(raw)
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        ToastUtils.showText(AddressActivity.this, "保存成功");
                        // Reloads instead of patching the row, so the list shows what the server
                        // stored, including any change to the default address.
                        loadData();
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showText(AddressActivity.this, msg);
                    }
                })
                .build()
                .post();
    }
}
