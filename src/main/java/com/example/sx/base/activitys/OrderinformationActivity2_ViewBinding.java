/*
 * Binds the tab layout and pager of OrderinformationActivity2 after the toolbar views bound by the
 * parent binding, and clears them again in unbind.
 */
package com.example.sx.base.activitys;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.example.sx.R;
import com.example.sx.utils.EnhanceTabLayout;

/**
 * Binds the tab strip and the pager of OrderinformationActivity2.
 */
public class OrderinformationActivity2_ViewBinding extends ToolbarActivity_ViewBinding {
  private OrderinformationActivity2 target;

  @UiThread
  public OrderinformationActivity2_ViewBinding(OrderinformationActivity2 target) {
    // With no explicit root view, views are searched for in the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderinformationActivity2_ViewBinding(OrderinformationActivity2 target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is missing or the view is not of the stated type, naming the field in the
    // message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", EnhanceTabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp_record, "field 'vp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    OrderinformationActivity2 target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.vp = null;

    super.unbind();
  }
}
