/*
 * Binds MyMoneyActivity's scroll tab, view pager and money text to their fields. It hooks a
 * debouncing listener on the withdraw view that calls OnClickTiXian. unbind clears these fields
 * and that listener once, then lets the superclass release the toolbar bindings.
 */
package com.example.sx.base.activitys;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.sx.R;
import com.example.sx.ui.tab.ScrollTab;

public class MyMoneyActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private MyMoneyActivity target;

  /**
   * Kept only so unbind can remove the withdraw click listener.
   */
  private View view2131296902;

  @UiThread
  public MyMoneyActivity_ViewBinding(MyMoneyActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMoneyActivity_ViewBinding(final MyMoneyActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab_record, "field 'mTab'", ScrollTab.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_record, "field 'mViewPager'", ViewPager.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    // The withdraw view is a click target only, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.tv_tixian, "method 'OnClickTiXian'");
    view2131296902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTiXian();
      }
    });
  }

  @Override
  public void unbind() {
    MyMoneyActivity target = this.target;
    // Guards against a second unbind, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTab = null;
    target.mViewPager = null;
    target.tv_money = null;

    view2131296902.setOnClickListener(null);
    view2131296902 = null;

    super.unbind();
  }
}
