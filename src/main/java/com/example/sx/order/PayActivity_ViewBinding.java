/*
 * Wires PayActivity to its layout. The price, tv_ali and tv_we_chat text views are looked up and
 * stored in the activity. The tv_ali, tv_we_chat and tv_pay_sure views get debouncing click
 * listeners that call onClickAliPay, onClickWeChatPay and onClickSure. The three clicked views are
 * also held here, so unbind can detach their listeners and then clear every reference.
 */
package com.example.sx.order;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.sx.R;
import com.example.sx.base.activitys.ToolbarActivity_ViewBinding;

/**
 * 支付页面
 */
public class PayActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private PayActivity target;

  private View view2131296783;

  private View view2131296910;

  private View view2131296874;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set; a required view that is absent makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'mTvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ali, "field 'mTvAli' and method 'onClickAliPay'");
    target.mTvAli = Utils.castView(view, R.id.tv_ali, "field 'mTvAli'", TextView.class);
    view2131296783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAliPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_we_chat, "field 'mTvWeChat' and method 'onClickWeChatPay'");
    target.mTvWeChat = Utils.castView(view, R.id.tv_we_chat, "field 'mTvWeChat'", TextView.class);
    view2131296910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWeChatPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay_sure, "method 'onClickSure'");
    view2131296874 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSure();
      }
    });
  }

  @Override
  public void unbind() {
    PayActivity target = this.target;
    // Because target is cleared first, a repeated unbind call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPrice = null;
    target.mTvAli = null;
    target.mTvWeChat = null;

    // Each listener captures target, so removing the listeners keeps these views from holding the
    // activity after unbind.
    view2131296783.setOnClickListener(null);
    view2131296783 = null;
    view2131296910.setOnClickListener(null);
    view2131296910 = null;
    view2131296874.setOnClickListener(null);
    view2131296874 = null;

    super.unbind();
  }
}
