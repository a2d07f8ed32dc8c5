package com.example.sx.base.fragments;

import android.view.View;

/**
 * 自己申请运行时权限、处理点击的 Fragment 基类
 */
public abstract class PermissionFragment extends BaseFragment implements View.OnClickListener {
}
