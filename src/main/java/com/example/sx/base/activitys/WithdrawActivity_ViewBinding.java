/*
 * Binds the withdraw screen's two input fields and its balance text into the activity, and sends
 * taps on the submit button to onClickWithdraw. It extends the toolbar binding. The constructor
 * calls super before its own lookups, and unbind nulls this screen's fields and listener before
 * calling super.unbind.
 */
package com.example.sx.base.activitys;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.sx.R;

/**
 * Binds the amount and account fields, the balance text and the submit button for
 * WithdrawActivity.
 */
public class WithdrawActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private WithdrawActivity target;

  private View view2131296338;

  @UiThread
  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.et_wage_num = Utils.findRequiredViewAsType(source, R.id.et_wage_num, "field 'et_wage_num'", EditText.class);
    target.allmoney = Utils.findRequiredViewAsType(source, R.id.allmoney, "field 'allmoney'", TextView.class);
    target.et_zhifubao_num = Utils.findRequiredViewAsType(source, R.id.et_zhifubao_num, "field 'et_zhifubao_num'", EditText.class);
    // Only the click is bound here; no activity field keeps this view, so view2131296338 holds it
    // for unbind to clear.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClickWithdraw'");
    view2131296338 = view;
    // Debounced so a quick second tap does not submit the withdrawal twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWithdraw();
      }
    });
  }

  @Override
  public void unbind() {
    WithdrawActivity target = this.target;
    // Unbinding twice throws here; the superclass performs the same check separately on its own
    // target field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_wage_num = null;
    target.allmoney = null;
    target.et_zhifubao_num = null;

    view2131296338.setOnClickListener(null);
    view2131296338 = null;

    super.unbind();
  }
}
