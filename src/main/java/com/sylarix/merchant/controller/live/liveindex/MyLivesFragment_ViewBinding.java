/*
 * Looks up MyLivesFragment's grid and empty placeholder by id in a root view and stores them in
 * the fragment; a missing or wrongly typed view makes the lookup fail. unbind clears both fields
 * and the target.
 */
package com.sylarix.merchant.controller.live.liveindex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.pullrecyclerview.PullLoadMoreRecyclerView;

public class MyLivesFragment_ViewBinding <T extends MyLivesFragment> implements Unbinder {

    protected T target;

    @UiThread
    public MyLivesFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recv = Utils.findRequiredViewAsType(source, R.id.my_lives_recv, "field 'recv'", PullLoadMoreRecyclerView.class);
        target.emptyLl = Utils.findRequiredViewAsType(source, R.id.my_lives_empty_ll, "field 'emptyLl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recv = null;
        target.emptyLl = null;

        this.target = null;
    }
}
