/*
 * Wires the settings screen's exit and about views to the activity's click handlers, on top of the
 * toolbar bindings its superclass makes. The constructor looks up each view, keeps it in a field
 * and sets a debounced listener on it. unbind clears those listeners and fields, then hands over
 * to the superclass so the toolbar bindings are released too.
 */
package com.example.sx.base.activitys;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.sx.R;

/**
 * Binds the logout button and the about entry of SettingActivity; both carry click methods only.
 */
public class SettingActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private SettingActivity target;

  private View viewExit;

  private View viewAbout;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set;
    // findRequiredView throws if an id is not found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    // The superclass binds the toolbar views before this class does its own lookups.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'onClickExit'");
    viewExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about, "method 'onClickAbout'");
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAbout();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws instead of clearing the views twice.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewExit.setOnClickListener(null);
    viewExit = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;

    super.unbind();
  }
}
