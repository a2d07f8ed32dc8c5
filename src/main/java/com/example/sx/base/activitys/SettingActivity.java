/*
 * Settings screen with two actions: the exit button marks the user as signed out and restarts the
 * task at the doctor login screen, and the about entry opens the about page.
 */
package com.example.sx.base.activitys;

import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.example.sx.R;
import com.example.sx.sign.AboutActivity;
import com.example.sx.sign.LogindoctorActivity;
import com.example.sx.utils.StatusBarUtil;
import com.example.sx.utils.file.SharedPreferenceUtils;

public class SettingActivity extends ToolbarActivity {


    @OnClick(R.id.btn_exit)
    void onClickExit() {
        Intent intent = new Intent(this, LogindoctorActivity.class);
        // The stored sign flag is set to false before the login screen starts.
        SharedPreferenceUtils.setAppSign(false);
        // CLEAR_TASK works only together with NEW_TASK; together they empty the task, so Back
        // cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.tv_about)
    void onClickAbout() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    @Override
    public Object setLayout() {
        return R.layout.activity_mine_setting;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        StatusBarUtil.setStatusTextColor(true, this);
        setTitle("设置");
    }
}
