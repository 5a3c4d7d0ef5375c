/*
 * Binds the four views of a GiftProductAdapter.ViewHolder (goods image, buy button, name and
 * price) from a row view by id. unbind sets those fields and its own target back to null. The
 * constructor must run before unbind, and unbind works only once per instance.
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

public class GiftProductAdapter$ViewHolder_ViewBinding<T extends GiftProductAdapter.ViewHolder> implements Unbinder
{
    protected T target;

    @UiThread
    public GiftProductAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Fails at once with an exception naming the field if the layout lacks the id or holds
        // another view type there.
        target.item_goods_img = Utils.findRequiredViewAsType(source, R.id.item_goods_img, "field 'item_goods_img'", ImageView.class);
        target.item_buy = Utils.findRequiredViewAsType(source, R.id.item_buy, "field 'item_buy'", TextView.class);
        target.item_goods_name = Utils.findRequiredViewAsType(source, R.id.item_goods_name, "field 'item_goods_name'", TextView.class);
        target.item_goods_price = Utils.findRequiredViewAsType(source, R.id.item_goods_price, "field 'item_goods_price'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.item_goods_img = null;
        target.item_buy = null;
        target.item_goods_name = null;
        target.item_goods_price = null;

        this.target = null;
    }
}
