/*
 * Shows a static about screen: the layout resource supplies all the content, and binding only sets
 * the toolbar title.
 */
package com.example.sx.sign;

import android.os.Bundle;

import com.example.sx.R;
import com.example.sx.base.activitys.ToolbarActivity;

/**
 * 关于我们
 */
public class AboutActivity extends ToolbarActivity {

    @Override
    public Object setLayout() {
        return R.layout.activity_about;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        setTitle("关于我们");
    }
}
