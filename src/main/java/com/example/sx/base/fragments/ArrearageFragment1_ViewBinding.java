/*
 * Connects an ArrearageFragment1 to its layout. The constructor finds the RecyclerView and the
 * SwipeRefreshLayout in the given root view and stores them in the fragment's fields. unbind
 * clears those fields, and each instance can be unbound only once.
 */
package com.example.sx.base.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.sx.R;

public class ArrearageFragment1_ViewBinding implements Unbinder {
    private ArrearageFragment1 target;

    @UiThread
    public ArrearageFragment1_ViewBinding(ArrearageFragment1 target, View source) {
        this.target = target;

        // Throws if rv_base is missing from source or is not a RecyclerView; the string names the
        // field in that error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_base, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_base, "field 'mRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArrearageFragment1 target = this.target;
        // Setting this.target to null before clearing the fields makes any later unbind call fail
        // at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mRefresh = null;
    }
}
