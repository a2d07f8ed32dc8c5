/*
 * Binds AddressActivity's views and click handlers from a root view, ButterKnife style, on top of
 * the toolbar bindings its superclass makes. The constructor looks up the save label, the refresh
 * layout, the list and the confirm button, and wires the two clickable views to debounced
 * callbacks on the activity. unbind reverses this: it clears the activity's fields and listeners,
 * then lets the superclass clear its own.
 */
package com.example.sx.address;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.sx.R;
import com.example.sx.base.activitys.ToolbarActivity_ViewBinding;

public class AddressActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    private AddressActivity target;

    /**
     * Both clickable views are kept so unbind can detach their listeners.
     */
    private View viewToolbarSave;
    private View viewAddressSure;

    @UiThread
    public AddressActivity_ViewBinding(AddressActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddressActivity_ViewBinding(final AddressActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Throws if the view is absent; the description names the field and method so the error
        // message says what was expected.
        view = Utils.findRequiredView(source, R.id.tv_toolbar_save, "field 'mTvManage' and method 'onClickManager'");
        target.mTvManage = Utils.castView(view, R.id.tv_toolbar_save,"field 'mTvManage'", TextView.class);
        viewToolbarSave = view;
        // Debounced listener, so rapid repeat taps do not each call onClickManager.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickManager();
            }
        });

        target.mRefresh = Utils.findRequiredViewAsType(source,R.id.refresh_address, "field 'mRefresh'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source,R.id.rv_address,"field 'mRecyclerView'", RecyclerView.class);

        // This view is only wired to a callback, not stored in a field on the activity.
        view = Utils.findRequiredView(source, R.id.tv_address_sure, "method 'onClickSure'");
        viewAddressSure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSure();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the first call sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        AddressActivity  t = target;
        target = null;

        t.mTvManage = null;
        t.mRefresh = null;
        t.mRecyclerView = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the activity.
        viewToolbarSave.setOnClickListener(null);
        viewToolbarSave = null;
        viewAddressSure.setOnClickListener(null);
        viewAddressSure = null;

        super.unbind();
    }
}
