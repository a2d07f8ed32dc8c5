/*
 * Binds DingdanInfoActivity's header text views, list and refresh layout by id, either from a
 * given root or from the window's decor view. The parent binding handles its views first. unbind
 * nulls every field and then calls the parent's unbind; it may run only once.
 */
package com.example.sx.base.activitys;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.example.sx.R;

public class DingdanInfoActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private DingdanInfoActivity target;

  @UiThread
  public DingdanInfoActivity_ViewBinding(DingdanInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DingdanInfoActivity_ViewBinding(DingdanInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong type, so
    // activity_dingdan_info must contain all nine ids.
    target.tv_dingdanhao2 = Utils.findRequiredViewAsType(source, R.id.tv_dingdanhao2, "field 'tv_dingdanhao2'", TextView.class);
    target.tv_name2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'tv_name2'", TextView.class);
    target.tv_address2 = Utils.findRequiredViewAsType(source, R.id.tv_address2, "field 'tv_address2'", TextView.class);
    target.tv_time2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tv_time2'", TextView.class);
    target.tv_date2 = Utils.findRequiredViewAsType(source, R.id.tv_date2, "field 'tv_date2'", TextView.class);
    target.tv_allprice2 = Utils.findRequiredViewAsType(source, R.id.tv_allprice2, "field 'tv_allprice2'", TextView.class);
    target.tv_phone2 = Utils.findRequiredViewAsType(source, R.id.tv_phone2, "field 'tv_phone2'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_base, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_base, "field 'mRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DingdanInfoActivity target = this.target;
    // A null target means the bindings were already cleared, so a second unbind fails here.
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

    // The parent clears its own fields after this class has cleared the activity's.
    super.unbind();
  }
}
