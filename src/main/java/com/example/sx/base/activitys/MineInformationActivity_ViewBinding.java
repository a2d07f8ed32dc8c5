/*
 * Binds MineInformationActivity to its layout. It finds each required view under the source root,
 * casts it and stores it in the activity's fields. It attaches debouncing click listeners that
 * call onClickHead, onClickSave, onClickName and onClickAddress. The superclass binds the toolbar
 * parts first. unbind reverses all of this once: it clears the fields and listeners, and a second
 * call throws.
 */
package com.example.sx.base.activitys;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.sx.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineInformationActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private MineInformationActivity target;

  /**
   * Each clickable view is kept here only so unbind can remove its listener later.
   */
  private View view2131296452;

  private View view2131296903;

  private View view2131296639;

  private View view2131296655;

  @UiThread
  public MineInformationActivity_ViewBinding(MineInformationActivity target) {
    // The window's decor view is used as the root when no other source view is given, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineInformationActivity_ViewBinding(final MineInformationActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_info_head, "field 'mIvHead'", CircleImageView.class);
    // The head area is both a field and a click target, so it is looked up once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.head_img, "field 'head_img' and method 'onClickHead'");
    target.head_img = Utils.castView(view, R.id.head_img, "field 'head_img'", LinearLayout.class);
    view2131296452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHead();
      }
    });
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_info_nickname, "field 'mEtName'", TextView.class);
    target.iv_toolbar_back = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'iv_toolbar_back'", ImageView.class);
    // The save button gets a listener but no field, so it is stored only for unbind.
    view = Utils.findRequiredView(source, R.id.tv_toolbar_save, "method 'onClickSave'");
    view2131296903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_name, "method 'onClickName'");
    view2131296639 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickName();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_info_address, "method 'onClickAddress'");
    view2131296655 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddress();
      }
    });
  }

  @Override
  public void unbind() {
    MineInformationActivity target = this.target;
    // target is null after the first unbind, so calling unbind twice fails at once instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHead = null;
    target.head_img = null;
    target.mEtName = null;
    target.iv_toolbar_back = null;

    view2131296452.setOnClickListener(null);
    view2131296452 = null;
    view2131296903.setOnClickListener(null);
    view2131296903 = null;
    view2131296639.setOnClickListener(null);
    view2131296639 = null;
    view2131296655.setOnClickListener(null);
    view2131296655 = null;

    // The superclass's toolbar bindings are released last, after this class has cleared its own.
    super.unbind();
  }
}
