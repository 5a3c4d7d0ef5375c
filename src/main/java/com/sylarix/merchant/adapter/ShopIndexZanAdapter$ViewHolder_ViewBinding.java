/*
 * Binds the four view fields of a ShopIndexZanAdapter.ViewHolder to views found by id under a row
 * view, and clears them again in unbind. The constructor fills the fields and stores the holder as
 * target. unbind nulls each field and then target, so a second unbind call throws.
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

public class ShopIndexZanAdapter$ViewHolder_ViewBinding<T extends ShopIndexZanAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ShopIndexZanAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws an exception that names the field when the id is not found under
        // source.
        target.iv_goods_img = Utils.findRequiredViewAsType(source, R.id.iv_goods_img, "field 'iv_goods_img'", ImageView.class);
        target.tv_goods_sale_num = Utils.findRequiredViewAsType(source, R.id.tv_goods_sale_num, "field 'tv_goods_sale_num'", TextView.class);
        target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
        target.tv_goods_price = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tv_goods_price'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a repeated call fails here instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_goods_img = null;
        target.tv_goods_sale_num = null;
        target.tv_goods_name = null;
        target.tv_goods_price = null;

        this.target = null;
    }
}
