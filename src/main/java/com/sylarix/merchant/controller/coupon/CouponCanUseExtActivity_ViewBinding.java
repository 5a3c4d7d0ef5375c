/*
 * Connects the three annotated views of CouponCanUseExtActivity to its fields and releases them
 * again. The constructor looks up each view by id in source and fails if one is missing or has
 * another type, while unbind nulls the fields and then the target.
 */
package com.sylarix.merchant.controller.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.LoadMoreListView;

public class CouponCanUseExtActivity_ViewBinding<T extends CouponCanUseExtActivity> implements Unbinder {
    protected T target;

    @UiThread
    public CouponCanUseExtActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.loadMoreListView = Utils.findRequiredViewAsType(source, R.id.coupon_lv, "field 'loadMoreListView'", LoadMoreListView.class);
        target.cb_unuse = Utils.findRequiredViewAsType(source, R.id.cb_unuse, "field 'cb_unuse'", CheckBox.class);
        target.iv_common_navigation_title_right = Utils.findRequiredViewAsType(source, R.id.iv_common_navigation_title_right, "field 'iv_common_navigation_title_right'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.loadMoreListView = null;
        target.cb_unuse = null;
        target.iv_common_navigation_title_right = null;

        // With the target cleared, any later unbind call throws instead of touching the activity
        // again.
        this.target = null;
    }
}
