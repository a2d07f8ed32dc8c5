/*
 * Binds a ShopInfoActivity to its layout and routes its clicks. The constructor first lets the
 * parent bind the toolbar views. It then fills the activity's fields by id and attaches click
 * listeners that call the activity's OnClick methods. Eight clickable views are also kept here so
 * unbind can detach their listeners. unbind is meant to run once; after it, the activity's fields
 * are null and the views no longer hold a listener pointing at the activity.
 */
package com.example.sx.base.activitys;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.example.sx.R;

public class ShopInfoActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private ShopInfoActivity target;

  /**
   * Clickable views held only so unbind can detach their listeners; the six tv_not_guige views
   * double as activity fields.
   */
  private View viewNotGuige1;
  private View viewNotGuige2;
  private View viewNotGuige3;
  private View viewNotGuige4;
  private View viewNotGuige5;
  private View viewNotGuige6;
  /**
   * These two views have click handlers but no activity field, so this reference is the only way
   * to reach them at unbind.
   */
  private View viewRelativeShop2;
  private View viewShopCar;

  @UiThread
  public ShopInfoActivity_ViewBinding(ShopInfoActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopInfoActivity_ViewBinding(final ShopInfoActivity target, View source) {
    // The parent binds the toolbar views before this class binds its own.
    super(target, source);
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; findRequiredView fails with the
    // quoted description if the id is absent, and castView fails if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_not_guige1, "field 'tv_not_guige1' and method 'OnClickGuige1'");
    target.tv_not_guige1 = Utils.castView(view, R.id.tv_not_guige1, "field 'tv_not_guige1'", TextView.class);
    viewNotGuige1 = view;
    // The debouncing listener drops further clicks until the main thread re-enables clicking, so a
    // quick double tap reaches OnClickGuige1 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickGuige1();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_not_guige2, "field 'tv_not_guige2' and method 'OnClickGuige2'");
    target.tv_not_guige2 = Utils.castView(view, R.id.tv_not_guige2, "field 'tv_not_guige2'", TextView.class);
    viewNotGuige2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickGuige2();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_not_guige3, "field 'tv_not_guige3' and method 'OnClickGuige3'");
    target.tv_not_guige3 = Utils.castView(view, R.id.tv_not_guige3, "field 'tv_not_guige3'", TextView.class);
    viewNotGuige3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickGuige3();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_not_guige4, "field 'tv_not_guige4' and method 'OnClickGuige4'");
    target.tv_not_guige4 = Utils.castView(view, R.id.tv_not_guige4, "field 'tv_not_guige4'", TextView.class);
    viewNotGuige4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickGuige4();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_not_guige5, "field 'tv_not_guige5' and method 'OnClickGuige5'");
    target.tv_not_guige5 = Utils.castView(view, R.id.tv_not_guige5, "field 'tv_not_guige5'", TextView.class);
    viewNotGuige5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickGuige5();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_not_guige6, "field 'tv_not_guige6' and method 'OnClickGuige6'");
    target.tv_not_guige6 = Utils.castView(view, R.id.tv_not_guige6, "field 'tv_not_guige6'", TextView.class);
    viewNotGuige6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickGuige6();
      }
    });
    // These views are bound as fields only and get no click handler.
    target.tv_on_guige1 = Utils.findRequiredViewAsType(source, R.id.tv_on_guige1, "field 'tv_on_guige1'", TextView.class);
    target.tv_on_guige2 = Utils.findRequiredViewAsType(source, R.id.tv_on_guige2, "field 'tv_on_guige2'", TextView.class);
    target.tv_on_guige3 = Utils.findRequiredViewAsType(source, R.id.tv_on_guige3, "field 'tv_on_guige3'", TextView.class);
    target.tv_on_guige4 = Utils.findRequiredViewAsType(source, R.id.tv_on_guige4, "field 'tv_on_guige4'", TextView.class);
    target.tv_on_guige5 = Utils.findRequiredViewAsType(source, R.id.tv_on_guige5, "field 'tv_on_guige5'", TextView.class);
    target.tv_on_guige6 = Utils.findRequiredViewAsType(source, R.id.tv_on_guige6, "field 'tv_on_guige6'", TextView.class);
    target.baoyou = Utils.findRequiredViewAsType(source, R.id.baoyou, "field 'baoyou'", TextView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner_find, "field 'mBanner'", ConvenientBanner.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_shop_info = Utils.findRequiredViewAsType(source, R.id.tv_shop_info, "field 'tv_shop_info'", TextView.class);
    // Only a click handler is bound here; the activity gets no field for this view.
    view = Utils.findRequiredView(source, R.id.relative_shop2, "method 'OnClickShop2'");
    viewRelativeShop2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickShop2();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shopcar, "method 'OnClickShopCar'");
    viewShopCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickShopCar();
      }
    });
  }

  @Override
  public void unbind() {
    ShopInfoActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor filled is reset, including those that also carry click handlers.
    target.tv_not_guige1 = null;
    target.tv_not_guige2 = null;
    target.tv_not_guige3 = null;
    target.tv_not_guige4 = null;
    target.tv_not_guige5 = null;
    target.tv_not_guige6 = null;
    target.tv_on_guige1 = null;
    target.tv_on_guige2 = null;
    target.tv_on_guige3 = null;
    target.tv_on_guige4 = null;
    target.tv_on_guige5 = null;
    target.tv_on_guige6 = null;
    target.baoyou = null;
    target.mBanner = null;
    target.tv_name = null;
    target.tv_price = null;
    target.tv_shop_info = null;

    // Each listener captures target, so removing it stops the views from keeping the activity
    // reachable after unbind.
    viewNotGuige1.setOnClickListener(null);
    viewNotGuige1 = null;
    viewNotGuige2.setOnClickListener(null);
    viewNotGuige2 = null;
    viewNotGuige3.setOnClickListener(null);
    viewNotGuige3 = null;
    viewNotGuige4.setOnClickListener(null);
    viewNotGuige4 = null;
    viewNotGuige5.setOnClickListener(null);
    viewNotGuige5 = null;
    viewNotGuige6.setOnClickListener(null);
    viewNotGuige6 = null;
    viewRelativeShop2.setOnClickListener(null);
    viewRelativeShop2 = null;
    viewShopCar.setOnClickListener(null);
    viewShopCar = null;

    // The parent clears the toolbar views last, mirroring the constructor order.
    super.unbind();
  }
}
