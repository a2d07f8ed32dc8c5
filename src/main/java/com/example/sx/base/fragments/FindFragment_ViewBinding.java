/*
 * Connects a FindFragment to its inflated layout. The constructor looks up each view by id from
 * source and stores it into the fragment's fields. It also wires eight views to the fragment's
 * click methods. Those eight click views are kept in this object's own fields because unbind needs
 * them to detach the listeners after it has nulled the fragment's fields. A second call to unbind
 * throws.
 */
package com.example.sx.base.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.example.sx.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FindFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  private FindFragment target;

  /**
   * These views are kept only so unbind can remove their click listeners. The fragment has no
   * field at all for six of them, from search through store.
   */
  private View viewYouhui;

  private View viewLocation;

  private View viewSearch;

  private View viewMood;

  private View viewActivity;

  private View viewMore;

  private View viewBroadcast;

  private View viewStore;

  @UiThread
  public FindFragment_ViewBinding(final FindFragment target, View source) {
    this.target = target;

    // The quoted text only names the field in the exception message if the lookup fails.
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", CircleImageView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", CircleImageView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'iv3'", CircleImageView.class);
    target.iv4 = Utils.findRequiredViewAsType(source, R.id.iv4, "field 'iv4'", CircleImageView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    // One lookup serves both the field and the click handler, so the view is found untyped first
    // and castView checks its class afterwards.
    View view = Utils.findRequiredView(source, R.id.relative_youhui, "field 'relative_youhui' and method 'onClickyouhui'");
    target.relative_youhui = Utils.castView(view, R.id.relative_youhui, "field 'relative_youhui'", RelativeLayout.class);
    // Kept here so unbind can detach the listener later.
    viewYouhui = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap does not call onClickyouhui twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickyouhui();
      }
    });
    target.tv_find_mood = Utils.findRequiredViewAsType(source, R.id.tv_find_mood, "field 'tv_find_mood'", TextView.class);
    target.tv_find_activity = Utils.findRequiredViewAsType(source, R.id.tv_find_activity, "field 'tv_find_activity'", TextView.class);
    target.tv_find_broadcast = Utils.findRequiredViewAsType(source, R.id.tv_find_broadcast, "field 'tv_find_broadcast'", TextView.class);
    target.tv_find_store = Utils.findRequiredViewAsType(source, R.id.tv_find_store, "field 'tv_find_store'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_base, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_base, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner_find, "field 'mBanner'", ConvenientBanner.class);
    target.et_toolbar_search_content = Utils.findRequiredViewAsType(source, R.id.et_toolbar_search_content, "field 'et_toolbar_search_content'", EditText.class);
    // The address text is both a fragment field (mTvAddress) and the location click target,
    // handled the same way as relative_youhui.
    view = Utils.findRequiredView(source, R.id.tv_nearby_address, "field 'mTvAddress' and method 'onClickLocation'");
    target.mTvAddress = Utils.castView(view, R.id.tv_nearby_address, "field 'mTvAddress'", TextView.class);
    viewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLocation();
      }
    });
    target.find_layout = Utils.findRequiredViewAsType(source, R.id.find_layout, "field 'find_layout'", LinearLayout.class);
    target.yilinqu = Utils.findRequiredViewAsType(source, R.id.yilinqu, "field 'yilinqu'", ImageView.class);
    // From here on the views are click targets only: nothing is assigned on the fragment, and each
    // view is referenced only by this binding.
    view = Utils.findRequiredView(source, R.id.tv_toolbar_search, "method 'onClickSearch'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.re1, "method 'onClickMood'");
    viewMood = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMood();
      }
    });
    view = Utils.findRequiredView(source, R.id.re2, "method 'onClickActivity'");
    viewActivity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onClickMore'");
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.re3, "method 'onClickBroadcast'");
    viewBroadcast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBroadcast();
      }
    });
    view = Utils.findRequiredView(source, R.id.re4, "method 'onClickStore'");
    viewStore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFragment target = this.target;
    // Once one unbind has run, target is null, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so this binding stops holding the fragment even though the work below still
    // uses the local copy.
    this.target = null;

    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.iv4 = null;
    target.tv_money = null;
    target.tv_name = null;
    target.tv_info = null;
    target.tv_date = null;
    target.relative_youhui = null;
    target.tv_find_mood = null;
    target.tv_find_activity = null;
    target.tv_find_broadcast = null;
    target.tv_find_store = null;
    target.mRecyclerView = null;
    target.mRefresh = null;
    target.mBanner = null;
    target.et_toolbar_search_content = null;
    target.mTvAddress = null;
    target.find_layout = null;
    target.yilinqu = null;

    // Each listener's anonymous class captures the fragment, so removing them lets the fragment be
    // released even if the views outlive it.
    viewYouhui.setOnClickListener(null);
    viewYouhui = null;
    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewMood.setOnClickListener(null);
    viewMood = null;
    viewActivity.setOnClickListener(null);
    viewActivity = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewBroadcast.setOnClickListener(null);
    viewBroadcast = null;
    viewStore.setOnClickListener(null);
    viewStore = null;
  }
}
