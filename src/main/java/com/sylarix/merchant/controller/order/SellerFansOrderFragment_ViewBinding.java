/*
 * Generated ButterKnife binding that fills SellerFansOrderFragment's lv_list and view_empty from
 * the fragment's root view and clears them in unbind. findRequiredView throws if either id is
 * missing from the layout, and the field description in the message names the field that failed.
 * Calling unbind a second time throws because target has already been cleared.
 */
package com.sylarix.merchant.controller.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.LoadMoreListView;

public class SellerFansOrderFragment_ViewBinding<T extends SellerFansOrderFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SellerFansOrderFragment_ViewBinding(T target, View source) {
        this.target = target;

        // lv_list is looked up by id and cast to LoadMoreListView; a view of another type makes
        // the lookup fail.
        target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", LoadMoreListView.class);
        target.view_empty = Utils.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is cleared at the end of the first unbind, so any later call lands here and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lv_list = null;
        target.view_empty = null;

        this.target = null;
    }
}
