/*
 * Wires the four view fields of a FriendBuyAdapter.Holder to views found by id under a row root,
 * and clears them again on unbind. The constructor fills seller_icon, item_name, item_num and
 * item_price, and unbind nulls them and drops the holder reference, so each instance can be
 * unbound only once.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * describe:
 * 朋友买Holderbinding
 */

public class FriendBuyAdapter$Holder_ViewBinding<T extends FriendBuyAdapter.Holder> implements Unbinder
{
    protected T target;

    @UiThread
    public FriendBuyAdapter$Holder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, and the quoted
        // field name goes into that error message.
        target.seller_icon = Utils.findRequiredViewAsType(source, R.id.seller_icon, "field 'seller_icon'", CircleImageView.class);
        target.item_name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'item_name'", TextView.class);
        target.item_num = Utils.findRequiredViewAsType(source, R.id.item_num, "field 'item_num'", TextView.class);
        target.item_price = Utils.findRequiredViewAsType(source, R.id.item_price, "field 'item_price'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.seller_icon = null;
        target.item_name = null;
        target.item_num = null;
        target.item_price = null;

        this.target = null;
    }
}
