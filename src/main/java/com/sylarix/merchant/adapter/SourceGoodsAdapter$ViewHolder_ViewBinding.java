/*
 * Connects the six view fields of a SourceGoodsAdapter.ViewHolder to the matching ids in a goods
 * row, and unbind clears them. All lookups happen once in the constructor, so a missing id or a
 * wrong view type fails when the holder is created. unbind nulls the fields and then the target,
 * which makes a repeated call throw.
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

public class SourceGoodsAdapter$ViewHolder_ViewBinding<T extends SourceGoodsAdapter.ViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public SourceGoodsAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.iv_goods_img = Utils.findRequiredViewAsType(source,
                R.id.iv_goods_img, "field 'iv_goods_img'", ImageView.class);
        target.tv_goods_sale_num = Utils.findRequiredViewAsType(source,
                R.id.tv_goods_sale_num, "field 'tv_goods_sale_num'", TextView.class);
        target.tv_goods_name = Utils.findRequiredViewAsType(source,
                R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
        target.tv_goods_price = Utils.findRequiredViewAsType(source,
                R.id.tv_goods_price, "field 'tv_goods_price'", TextView.class);
        target.tv_goods_earn_max = Utils.findRequiredViewAsType(source,
                R.id.tv_goods_earn_max, "field 'tv_goods_earn_max'", TextView.class);
        // iv_share must be an ImageView in the layout, because the view's type is checked against
        // ImageView at lookup.
        target.iv_share = Utils.findRequiredViewAsType(source,
                R.id.iv_share, "field 'iv_share'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_goods_img = null;
        target.tv_goods_sale_num = null;
        target.tv_goods_name = null;
        target.tv_goods_price = null;
        target.tv_goods_earn_max = null;
        target.iv_share = null;

        // Nulling target last is what arms the guard at the top of unbind against a second call.
        this.target = null;
    }
}
