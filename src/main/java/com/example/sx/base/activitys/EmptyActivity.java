/*
 * Adds to the toolbar base a shared empty view whose tap calls emptyLoadData, and wires a
 * SwipeRefreshLayout to the subclass's onRefresh.
 */
package com.example.sx.base.activitys;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.sx.R;

/**
 * 带下拉刷新和空数据视图的列表页；点空视图重新加载
 */
public abstract class EmptyActivity extends ToolbarActivity implements SwipeRefreshLayout.OnRefreshListener {

    public View emptyView = null;

    public abstract RecyclerView getRecyclerView();

    //空视图被点击时重新加载
    public abstract void emptyLoadData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Built before super.onCreate, which runs onBindView, so emptyView is already set when the
        // subclass's setup and load callbacks use it.
        emptyView = createEmptyView(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyLoadData();
            }
        });
        super.onCreate(savedInstanceState);
    }

    /**
     * Call this from onBindView with the page's own refresh layout; this activity becomes its
     * refresh listener.
     */
    public void initRefreshLayout(SwipeRefreshLayout refreshLayout) {
        refreshLayout.setColorSchemeResources(R.color.main);
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Static so other classes can build the same centred, full-size message with their own click
     * action.
     */
    public static View createEmptyView(Context context, View.OnClickListener listener) {
        final TextView view = new TextView(context);
        view.setText("暂无数据");
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(listener);
        return view;
    }
}
