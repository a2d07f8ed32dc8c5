/*
 * Binds the toolbar title text and back image into the activity's own fields, and makes the back
 * image call onClickBack through a debounced listener. The per-screen bindings extend this class
 * and call its unbind last. That keeps this class responsible for the toolbar part only.
 */
package com.example.sx.base.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.sx.R;

/**
 * Binds the toolbar title and back button that every ToolbarActivity layout holds; the back
 * button finishes the screen.
 */
public class ToolbarActivity_ViewBinding implements Unbinder {
  private ToolbarActivity target;

  private View view2131296511;

  @UiThread
  public ToolbarActivity_ViewBinding(ToolbarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToolbarActivity_ViewBinding(final ToolbarActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTitle'", TextView.class);
    // One lookup serves both the field and the click method. castView then checks that the found
    // view is an ImageView and throws if it is not.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "field 'mIvBack' and method 'onClickBack'");
    target.mIvBack = Utils.castView(view, R.id.iv_toolbar_back, "field 'mIvBack'", ImageView.class);
    view2131296511 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the activity's fields can still be nulled
    // below.
    ToolbarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mIvBack = null;

    // Dropping the listener releases the anonymous class, which holds the activity through the
    // captured target.
    view2131296511.setOnClickListener(null);
    view2131296511 = null;
  }
}
