/*
 * Binds a RecordActivity to its views: the constructor looks up the tab strip and the view pager
 * by id and stores them in the activity's fields, and unbind clears them again.
 */
package com.example.sx.base.activitys;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.example.sx.R;
import com.example.sx.ui.tab.ScrollTab;

public class RecordActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private RecordActivity target;

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target) {
    // Without an explicit root, lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target, View source) {
    super(target, source);
    this.target = target;

    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab_record, "field 'mTab'", ScrollTab.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_record, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    RecordActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTab = null;
    target.mViewPager = null;

    super.unbind();
  }
}
