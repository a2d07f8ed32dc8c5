/*
 * Binds PaynumActivity's price, tv_ali and tv_we_chat text views into the activity's fields.
 * Clicks on tv_ali, tv_we_chat and tv_pay_sure go through debouncing listeners to onClickAliPay,
 * onClickWeChatPay and onClickSure. The clicked views are cached in private fields because unbind
 * needs them to remove those listeners. unbind clears everything and finally hands off to
 * ToolbarActivity_ViewBinding.unbind.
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
public class PaynumActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private PaynumActivity target;

  private View view2131296783;

  private View view2131296910;

  private View view2131296874;

  @UiThread
  public PaynumActivity_ViewBinding(PaynumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaynumActivity_ViewBinding(final PaynumActivity target, View source) {
    // The toolbar base binds its own views first, using the same target and source.
    super(target, source);

    this.target = target;

    View view;
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'mTvPrice'", TextView.class);
    // The quoted description only labels the field and method in the exception thrown when tv_ali
    // is missing.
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
    PaynumActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPrice = null;
    target.mTvAli = null;
    target.mTvWeChat = null;

    view2131296783.setOnClickListener(null);
    view2131296783 = null;
    view2131296910.setOnClickListener(null);
    view2131296910 = null;
    view2131296874.setOnClickListener(null);
    view2131296874 = null;

    // This class's references are cleared before the base unbind runs.
    super.unbind();
  }
}
