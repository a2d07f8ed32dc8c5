/*
 * Binds MineNameActivity's nickname field and attaches a debouncing click listener on the toolbar
 * save button that calls OnClickSave. The superclass binds the toolbar.
 */
package com.example.sx.base.activitys;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.sx.R;

public class MineNameActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private MineNameActivity target;

  /**
   * Kept so unbind can detach the save listener.
   */
  private View view2131296903;

  @UiThread
  public MineNameActivity_ViewBinding(MineNameActivity target) {
    // Uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineNameActivity_ViewBinding(final MineNameActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_toolbar_save, "method 'OnClickSave'");
    view2131296903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSave();
      }
    });
  }

  @Override
  public void unbind() {
    MineNameActivity target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_name = null;

    view2131296903.setOnClickListener(null);
    view2131296903 = null;

    super.unbind();
  }
}
