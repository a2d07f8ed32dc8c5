/*
 * Binds ShopCarFragment's views from its inflated layout and connects the toolbar and footer
 * clicks to onClickDelete, onClickSelect and onClickClose. The constructor looks up each required
 * view by id and casts it to the field's type. unbind nulls every fragment field, detaches the
 * listeners and throws on a second call.
 */
package com.example.sx.base.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.sx.R;

public class ShopCarFragment_ViewBinding implements Unbinder {
  private ShopCarFragment target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners after the
   * fragment's fields have been nulled.
   */
  private View viewDelete;

  private View viewSelect;

  private View viewClose;

  @UiThread
  public ShopCarFragment_ViewBinding(final ShopCarFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_base, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_base, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.rl_cart_bottom, "field 'mLayoutBottom'", RelativeLayout.class);
    // The toolbar view is fetched once and serves both as the mTvRight field and as the click
    // source.
    view = Utils.findRequiredView(source, R.id.tv_toolbar_save, "field 'mTvRight' and method 'onClickDelete'");
    target.mTvRight = Utils.castView(view, R.id.tv_toolbar_save, "field 'mTvRight'", TextView.class);
    viewDelete = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's re-enable
    // post has run, which filters out near-simultaneous clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
    target.tv_cart_price2 = Utils.findRequiredViewAsType(source, R.id.tv_cart_price2, "field 'tv_cart_price2'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_cart_price, "field 'mTvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cart_select, "field 'mTvSelect' and method 'onClickSelect'");
    target.mTvSelect = Utils.castView(view, R.id.tv_cart_select, "field 'mTvSelect'", TextView.class);
    viewSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cart_close, "field 'mTvClose' and method 'onClickClose'");
    target.mTvClose = Utils.castView(view, R.id.tv_cart_close, "field 'mTvClose'", TextView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopCarFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefresh = null;
    target.mLayoutBottom = null;
    target.mTvRight = null;
    target.tv_cart_price2 = null;
    target.mTvPrice = null;
    target.mTvSelect = null;
    target.mTvClose = null;

    // Removing the listeners detaches the anonymous listeners, which hold the fragment, from the
    // views.
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewSelect.setOnClickListener(null);
    viewSelect = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
