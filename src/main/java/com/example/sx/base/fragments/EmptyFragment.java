/*
 * Adds an empty-state view and pull-to-refresh wiring to BaseFragment for list screens. The empty
 * view is built just before the base class inflates and binds, so it already exists when
 * onBindView runs. Tapping it calls the subclass's emptyLoadData.
 */
package com.example.sx.base.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.sx.R;
import com.example.sx.base.activitys.EmptyActivity;

/**
 * 带下拉刷新和空数据视图的列表 Fragment；点空视图重新加载
 */
public abstract class EmptyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Public so subclasses can hand it to their adapter; it is rebuilt each time the view is
     * created.
     */
    public View emptyView = null;

    public abstract RecyclerView getRecyclerView();

    //空视图被点击时重新加载
    public abstract void emptyLoadData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        emptyView = EmptyActivity.createEmptyView(inflater.getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyLoadData();
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void initRefreshLayout(SwipeRefreshLayout refreshLayout) {
        refreshLayout.setColorSchemeResources(R.color.main);
        // Registers this fragment as the listener, so a pull gesture calls the subclass's
        // onRefresh.
        refreshLayout.setOnRefreshListener(this);
    }
}
