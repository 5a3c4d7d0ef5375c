/*
 * Looks up the five views of an order goods row (icon, name, spec, price and quantity) by id and
 * assigns them to the holder. unbind nulls them again. unbind may run once after construction, and
 * a second call throws.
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

public class OrderInfoListAdapter$OrderInfoListAdapterHolder_ViewBinding<T extends OrderInfoListAdapter.OrderInfoListAdapterHolder>
        implements Unbinder {
    /**
     * Holder being filled. It becomes null after unbind, which marks the bindings as cleared.
     */
    protected T target;

    @UiThread
    public OrderInfoListAdapter$OrderInfoListAdapterHolder_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or a view of the wrong class throws, and the quoted field description names
        // the field in the message.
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
        // Rejects a second unbind once target has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.goodsIcon = null;
        target.goodsTitle = null;
        target.goodsSpec = null;
        target.goodsPrice = null;
        target.goodsNum = null;

        // Nulling the reference makes any later unbind hit the guard above.
        this.target = null;
    }
}
