package com.example.sx.base.fragments;

import android.view.View;

/**
 * 处理点击（View.OnClickListener）的 Fragment 基类，本身不含权限相关的内容；
 * MineFragment 继承它，拨号权限由 MineFragment 自己申请
 */
public abstract class PermissionFragment extends BaseFragment implements View.OnClickListener {
}
