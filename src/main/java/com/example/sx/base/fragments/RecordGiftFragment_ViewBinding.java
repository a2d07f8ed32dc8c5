/*
 * Binds a RecordGiftFragment to its layout. The constructor stores the rv_base list and the
 * refresh_base swipe layout into mRecyclerView and mRefresh, and throws if either id is missing or
 * has the wrong view class. unbind nulls both fields and releases the fragment; calling it again
 * throws IllegalStateException.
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

public class RecordGiftFragment_ViewBinding implements Unbinder {
  private RecordGiftFragment target;

  @UiThread
  public RecordGiftFragment_ViewBinding(RecordGiftFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_base, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_base, "field 'mRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordGiftFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefresh = null;
  }
}
