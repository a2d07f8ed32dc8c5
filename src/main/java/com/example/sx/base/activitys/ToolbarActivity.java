/*
 * Base for screens with a toolbar: it binds the toolbar title and back icon, finishes the screen
 * when the back icon is tapped, and lets subclasses set the title text or hide the back icon.
 */
package com.example.sx.base.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.sx.R;

/**
 * Toolbar
 */
public abstract class ToolbarActivity extends BaseActivity {

    @BindView(R.id.tv_toolbar_title)
    TextView mTitle;

    @BindView(R.id.iv_toolbar_back)
    ImageView mIvBack;

    @OnClick(R.id.iv_toolbar_back)
    void onClickBack() {
        finish();
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void goneBack() {
        mIvBack.setVisibility(View.GONE);
    }
}
