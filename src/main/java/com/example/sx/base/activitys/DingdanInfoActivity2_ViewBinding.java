/*
 * Binds DingdanInfoActivity2's views in the ButterKnife style. The constructor looks up each view
 * by id under the given root, assigns it to the activity's field, and attaches a debounced click
 * listener to tv_shouhuo that calls OnClickSure. The one-argument constructor uses the window's
 * decor view as the root. unbind clears every field and that listener, then lets the parent
 * binding clear its own; a second unbind throws.
 */
package com.example.sx.base.activitys;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.sx.R;

public class DingdanInfoActivity2_ViewBinding extends ToolbarActivity_ViewBinding {
  private DingdanInfoActivity2 target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View shouhuoView;

  @UiThread
  public DingdanInfoActivity2_ViewBinding(DingdanInfoActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DingdanInfoActivity2_ViewBinding(final DingdanInfoActivity2 target, View source) {
    // The parent binding runs first over the same root.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or holds a view of another
    // type, so the layout must contain all of these ids.
    target.tv_dingdanhao2 = Utils.findRequiredViewAsType(source, R.id.tv_dingdanhao2, "field 'tv_dingdanhao2'", TextView.class);
    target.tv_name2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'tv_name2'", TextView.class);
    target.tv_address2 = Utils.findRequiredViewAsType(source, R.id.tv_address2, "field 'tv_address2'", TextView.class);
    target.tv_time2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tv_time2'", TextView.class);
    target.tv_date2 = Utils.findRequiredViewAsType(source, R.id.tv_date2, "field 'tv_date2'", TextView.class);
    target.tv_allprice2 = Utils.findRequiredViewAsType(source, R.id.tv_allprice2, "field 'tv_allprice2'", TextView.class);
    target.tv_phone2 = Utils.findRequiredViewAsType(source, R.id.tv_phone2, "field 'tv_phone2'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_base, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_base, "field 'mRefresh'", SwipeRefreshLayout.class);
    View view = Utils.findRequiredView(source, R.id.tv_shouhuo, "method 'OnClickSure'");
    shouhuoView = view;
    // The debouncing listener ignores rapid repeated taps, so a quick double tap sends a single
    // take request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSure();
      }
    });
  }

  @Override
  public void unbind() {
    DingdanInfoActivity2 target = this.target;
    // target also marks whether the binding is live: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_dingdanhao2 = null;
    target.tv_name2 = null;
    target.tv_address2 = null;
    target.tv_time2 = null;
    target.tv_date2 = null;
    target.tv_allprice2 = null;
    target.tv_phone2 = null;
    target.mRecyclerView = null;
    target.mRefresh = null;

    // The listener is removed so the view no longer calls into the activity after unbind.
    shouhuoView.setOnClickListener(null);
    shouhuoView = null;

    super.unbind();
  }
}
