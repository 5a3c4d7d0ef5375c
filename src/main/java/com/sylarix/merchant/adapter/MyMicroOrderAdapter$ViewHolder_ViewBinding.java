/*
 * Binds a view holder's logistics button and button row by looking them up in a source view, and
 * releases them again on unbind. The binding keeps the holder until unbind, and a second unbind
 * throws.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class MyMicroOrderAdapter$ViewHolder_ViewBinding<T extends MyMicroOrderAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public MyMicroOrderAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field description only feeds the error raised when the id is absent or the
        // view is not the requested type.
        target.checkLogisticsBtn = Utils.findRequiredViewAsType(source, R.id.bt_check_logistics, "field 'checkLogisticsBtn'", TextView.class);
        target.btnLayout = Utils.findRequiredViewAsType(source, R.id.btn_layout, "field 'btnLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.checkLogisticsBtn = null;
        target.btnLayout = null;
        this.target = null;
    }
}
