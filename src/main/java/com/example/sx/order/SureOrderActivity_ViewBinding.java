/*
 * Connects SureOrderActivity to its layout. Eight text views, two RelativeLayouts, two
 * RecyclerViews, a SwipeRefreshLayout and four images are found in the source view and stored on
 * the activity. Ten views get debouncing click listeners that forward to the activity's handlers.
 * Two of those views, iv_weixin_not and iv_zhifubao_not, are also stored as fields, while the
 * other eight are kept only here. unbind reverses this: it nulls the seventeen activity fields,
 * detaches and drops all ten listeners, and calls the toolbar binding's unbind last.
 */
package com.example.sx.order;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.sx.R;
import com.example.sx.base.activitys.ToolbarActivity_ViewBinding;

/**
 * 确认订单
 */
public class SureOrderActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private SureOrderActivity target;

  private View view2131296518;

  private View view2131296521;

  private View view2131296962;

  private View view2131296624;

  private View view2131296304;

  private View view2131296869;

  private View view2131296644;

  private View view2131296303;

  private View view2131296961;

  private View view2131296629;

  @UiThread
  public SureOrderActivity_ViewBinding(SureOrderActivity target) {
    // Binding from the decor view needs the content view in place, because all seventeen field
    // lookups and ten click lookups are required ones that throw when an id is missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SureOrderActivity_ViewBinding(final SureOrderActivity target, View source) {
    // The toolbar binding runs first, with the same target and source.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType looks up and casts in one step; a view of the wrong class also
    // throws, with the quoted field name in the message.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_order_sure_name, "field 'mTvName'", TextView.class);
    target.tv_date_info = Utils.findRequiredViewAsType(source, R.id.tv_date_info, "field 'tv_date_info'", TextView.class);
    target.mTvMobile = Utils.findRequiredViewAsType(source, R.id.tv_order_sure_mobile, "field 'mTvMobile'", TextView.class);
    target.tv_youhui_info = Utils.findRequiredViewAsType(source, R.id.tv_youhui_info, "field 'tv_youhui_info'", TextView.class);
    target.relative_youhui = Utils.findRequiredViewAsType(source, R.id.relative_youhui, "field 'relative_youhui'", RelativeLayout.class);
    // recyclerView and mRecyclerView are separate fields bound to different ids, recyclerView and
    // rv_order_sure.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_order_sure_address, "field 'mTvAddress'", TextView.class);
    target.relative_zhifu = Utils.findRequiredViewAsType(source, R.id.relative_zhifu, "field 'relative_zhifu'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_order_sure, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_sure_price, "field 'mTvPrice'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_pack_money = Utils.findRequiredViewAsType(source, R.id.tv_pack_money, "field 'tv_pack_money'", TextView.class);
    // A view that is both a field and a click target is found once and cast separately, and that
    // same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_weixin_not, "field 'iv_weixin_not' and method 'onClickweixin'");
    target.iv_weixin_not = Utils.castView(view, R.id.iv_weixin_not, "field 'iv_weixin_not'", ImageView.class);
    view2131296518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickweixin();
      }
    });
    // The on-state images are bound as fields only; they get no listener here.
    target.iv_weixin_on = Utils.findRequiredViewAsType(source, R.id.iv_weixin_on, "field 'iv_weixin_on'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_zhifubao_not, "field 'iv_zhifubao_not' and method 'onClickzhifubao'");
    target.iv_zhifubao_not = Utils.castView(view, R.id.iv_zhifubao_not, "field 'iv_zhifubao_not'", ImageView.class);
    view2131296521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickzhifubao();
      }
    });
    target.iv_zhifubao_on = Utils.findRequiredViewAsType(source, R.id.iv_zhifubao_on, "field 'iv_zhifubao_on'", ImageView.class);
    // Click-only views such as zhifu_sure are never written to the activity; the private field is
    // the only reference unbind can use to detach the listener.
    view = Utils.findRequiredView(source, R.id.zhifu_sure, "method 'onClickSure'");
    view2131296962 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSure();
      }
    });
    view = Utils.findRequiredView(source, R.id.re, "method 'onClickChangeAddress'");
    view2131296624 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeAddress();
      }
    });
    // back_img2 and back_img are separate views with separate handlers, onClickBack and
    // OnClickClose.
    view = Utils.findRequiredView(source, R.id.back_img2, "method 'onClickBack'");
    view2131296304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_sure_pay, "method 'onClickPay'");
    view2131296869 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPay();
      }
    });
    // Handler names such as OnClickY are called exactly as spelled, so renaming them in the
    // activity means matching these calls.
    view = Utils.findRequiredView(source, R.id.relative_youhuijuan, "method 'OnClickY'");
    view2131296644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickY();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_img, "method 'OnClickClose'");
    view2131296303 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.youhui_sure, "method 'OnClickS'");
    view2131296961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickS();
      }
    });
    view = Utils.findRequiredView(source, R.id.re_date, "method 'OnClickD'");
    view2131296629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickD();
      }
    });
  }

  @Override
  public void unbind() {
    SureOrderActivity target = this.target;
    // target is cleared before anything else, so a repeated unbind throws here before touching any
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to views from this layout; reading one
    // after unbind yields null.
    target.mTvName = null;
    target.tv_date_info = null;
    target.mTvMobile = null;
    target.tv_youhui_info = null;
    target.relative_youhui = null;
    target.recyclerView = null;
    target.mRefresh = null;
    target.mTvAddress = null;
    target.relative_zhifu = null;
    target.mRecyclerView = null;
    target.mTvPrice = null;
    target.tv_money = null;
    target.tv_pack_money = null;
    target.iv_weixin_not = null;
    target.iv_weixin_on = null;
    target.iv_zhifubao_not = null;
    target.iv_zhifubao_on = null;

    // Listeners are removed before the fields are dropped, since each anonymous listener captures
    // the activity.
    view2131296518.setOnClickListener(null);
    view2131296518 = null;
    view2131296521.setOnClickListener(null);
    view2131296521 = null;
    view2131296962.setOnClickListener(null);
    view2131296962 = null;
    view2131296624.setOnClickListener(null);
    view2131296624 = null;
    view2131296304.setOnClickListener(null);
    view2131296304 = null;
    view2131296869.setOnClickListener(null);
    view2131296869 = null;
    view2131296644.setOnClickListener(null);
    view2131296644 = null;
    view2131296303.setOnClickListener(null);
    view2131296303 = null;
    view2131296961.setOnClickListener(null);
    view2131296961 = null;
    view2131296629.setOnClickListener(null);
    view2131296629 = null;

    // Base class teardown runs last, after this class's own references are gone.
    super.unbind();
  }
}
