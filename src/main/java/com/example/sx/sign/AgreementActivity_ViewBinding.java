/*
 * Wires AgreementActivity's text and web view fields to views found under a root view, on top of
 * the toolbar bindings of its parent class, and clears them again on unbind.
 */
package com.example.sx.sign;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.example.sx.R;
import com.example.sx.base.activitys.ToolbarActivity_ViewBinding;

/**
 * Binds the bundled agreement text and the web view of AgreementActivity.
 */
public class AgreementActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private AgreementActivity target;

  @UiThread
  public AgreementActivity_ViewBinding(AgreementActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgreementActivity_ViewBinding(AgreementActivity target, View source) {
    super(target, source);

    this.target = target;

    target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", TextView.class);
    target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", WebView.class);
  }

  @Override
  public void unbind() {
    AgreementActivity target = this.target;
    // A second unbind fails here, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agree = null;
    target.web = null;

    super.unbind();
  }
}
