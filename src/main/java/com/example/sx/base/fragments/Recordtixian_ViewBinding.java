/*
 * Wires a Recordtixian's RecyclerView and SwipeRefreshLayout to the rv_base and refresh_base views
 * of an inflated layout, and nulls them again on unbind. The constructor runs on the UI thread
 * once the layout exists, and each binding can be released only once.
 */
package com.example.sx.base.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.sx.R;

public class Recordtixian_ViewBinding implements Unbinder {
  private Recordtixian target;

  @UiThread
  public Recordtixian_ViewBinding(Recordtixian target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_base, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_base, "field 'mRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Recordtixian target = this.target;
    // A second unbind finds target already null and throws, so the fields are cleared at most once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefresh = null;
  }
}
