/*
 * Binds the five views of an order goods row (icon, name, spec, price, count) into the holder's
 * fields by id and type, and nulls them in unbind. unbind may run only once, after which the guard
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

public class MicroShopOrderInfoListAdapter$OrderInfoListAdapterHolder_ViewBinding<T extends MicroShopOrderInfoListAdapter.OrderInfoListAdapterHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public MicroShopOrderInfoListAdapter$OrderInfoListAdapterHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Field names differ from the ids, for example goodsTitle takes item_order_goods_name_tv,
        // so renaming either side means changing the matching lookup here.
        target.goodsIcon = Utils.findRequiredViewAsType(source, R.id.item_order_goods_icon, "field 'goodsIcon'", ImageView.class);
        target.goodsTitle = Utils.findRequiredViewAsType(source, R.id.item_order_goods_name_tv, "field 'goodsTitle'", TextView.class);
        target.goodsSpec = Utils.findRequiredViewAsType(source, R.id.item_order_goods_spec, "field 'goodsSpec'", TextView.class);
        target.goodsPrice = Utils.findRequiredViewAsType(source, R.id.item_order_goods_price_tv, "field 'goodsPrice'", TextView.class);
        target.goodsNum = Utils.findRequiredViewAsType(source, R.id.item_order_goods_num_tv, "field 'goodsNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Rejects a second unbind, since the target was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.goodsIcon = null;
        target.goodsTitle = null;
        target.goodsSpec = null;
        target.goodsPrice = null;
        target.goodsNum = null;

        this.target = null;
    }
}
