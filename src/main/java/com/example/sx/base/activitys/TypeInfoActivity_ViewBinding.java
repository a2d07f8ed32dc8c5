/*
 * Binds the type-info screen's list, its pull-to-refresh layout and the toolbar search box into
 * the activity, and sends taps on the search icon to onClickSearch. It extends the toolbar
 * binding. The constructor therefore calls super first, and unbind clears this screen's fields and
 * listener before releasing the toolbar ones.
 */
package com.example.sx.base.activitys;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.sx.R;

/**
 * Binds TypeInfoActivity's list, refresh layout and search box, and routes the search button to
 * onClickSearch.
 */
public class TypeInfoActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private TypeInfoActivity target;

  private View viewSearch;

  @UiThread
  public TypeInfoActivity_ViewBinding(TypeInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TypeInfoActivity_ViewBinding(final TypeInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type. The layout must therefore contain all three of these views with these types.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_base, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_base, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.et_toolbar_search_content = Utils.findRequiredViewAsType(source, R.id.et_toolbar_search_content, "field 'et_toolbar_search_content'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_toolbar_search, "method 'onClickSearch'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
  }

  @Override
  public void unbind() {
    TypeInfoActivity target = this.target;
    // Unbinding twice throws; the superclass keeps its own target and runs the same check again in
    // super.unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefresh = null;
    target.et_toolbar_search_content = null;

    // Clearing the listener drops the anonymous class's hold on the activity, which it reaches
    // through the captured target.
    viewSearch.setOnClickListener(null);
    viewSearch = null;

    super.unbind();
  }
}
