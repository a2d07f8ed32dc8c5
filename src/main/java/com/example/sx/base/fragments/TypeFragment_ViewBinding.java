/*
 * Connects TypeFragment to its layout. The constructor finds four required views by id and assigns
 * them to the fragment's fields. It then attaches debouncing click listeners that call
 * onClickLocation and onClickSearch. unbind reverses this: it nulls the fragment's view fields and
 * detaches both listeners.
 */
package com.example.sx.base.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.sx.R;

public class TypeFragment_ViewBinding implements Unbinder {
  private TypeFragment target;

  /**
   * Both clicked views are kept so that unbind can remove their listeners.
   */
  private View tvNearbyAddressView;

  private View tvToolbarSearchView;

  @UiThread
  public TypeFragment_ViewBinding(final TypeFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_base, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_base, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.et_toolbar_search_content = Utils.findRequiredViewAsType(source, R.id.et_toolbar_search_content, "field 'et_toolbar_search_content'", EditText.class);
    // The address view serves as both a field and a click target, so it is found once and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.tv_nearby_address, "field 'mTvAddress' and method 'onClickLocation'");
    target.mTvAddress = Utils.castView(view, R.id.tv_nearby_address, "field 'mTvAddress'", TextView.class);
    tvNearbyAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLocation();
      }
    });
    // The search button is only a click target, so no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.tv_toolbar_search, "method 'onClickSearch'");
    tvToolbarSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TypeFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefresh = null;
    target.et_toolbar_search_content = null;
    target.mTvAddress = null;

    tvNearbyAddressView.setOnClickListener(null);
    tvNearbyAddressView = null;
    tvToolbarSearchView.setOnClickListener(null);
    tvToolbarSearchView = null;
  }
}
