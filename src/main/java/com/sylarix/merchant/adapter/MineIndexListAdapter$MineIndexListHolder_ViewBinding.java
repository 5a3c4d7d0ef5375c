/*
 * Binds the title text, icon, message marker and divider of a menu list row into the holder's
 * fields, and nulls them in unbind. unbind may run only once per binding, after which the guard
 * throws.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class MineIndexListAdapter$MineIndexListHolder_ViewBinding<T extends MineIndexListAdapter.MineIndexListHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public MineIndexListAdapter$MineIndexListHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, R.id.item_mine_lv_tv, "field 'textView'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.item_mine_lv_img, "field 'icon'", ImageView.class);
        target.message = Utils.findRequiredViewAsType(source, R.id.item_mine_right_message, "field 'message'", ImageView.class);
        // The divider uses findRequiredView without a class because the field is a plain View.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.textView = null;
        target.icon = null;
        target.message = null;
        target.line = null;

        this.target = null;
    }
}
