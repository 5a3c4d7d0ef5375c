/*
 * Fills the six views of a goods detail row (image, name, spec, price, commission, count) into the
 * holder by id and type, and sets them back to null in unbind. unbind may be called once per
 * binding.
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

public class MicroGoodsDetailAdapter$Holder_ViewBinding<T extends MicroGoodsDetailAdapter.Holder>
        implements Unbinder {
    protected T target;

    @UiThread
    public MicroGoodsDetailAdapter$Holder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup takes the view id, a field label used in the exception text, and the
        // expected class; a wrong id or type throws at bind time.
        target.item_goods_img = Utils.findRequiredViewAsType(source, R.id.item_goods_img, "field 'item_goods_img'", ImageView.class);
        target.item_order_goods_name = Utils.findRequiredViewAsType(source, R.id.item_order_goods_name, "field 'item_order_goods_name'", TextView.class);
        target.item_order_goods_spec = Utils.findRequiredViewAsType(source, R.id.item_order_goods_spec, "field 'item_order_goods_spec'", TextView.class);
        target.item_order_goods_price = Utils.findRequiredViewAsType(source, R.id.item_order_goods_price, "field 'item_order_goods_price'", TextView.class);
        target.item_order_goods_brokerage = Utils.findRequiredViewAsType(source, R.id.item_order_goods_brokerage, "field 'item_order_goods_brokerage'", TextView.class);
        target.item_order_goods_num = Utils.findRequiredViewAsType(source, R.id.item_order_goods_num, "field 'item_order_goods_num'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws here because the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.item_goods_img = null;
        target.item_order_goods_name = null;
        target.item_order_goods_spec = null;
        target.item_order_goods_price = null;
        target.item_order_goods_brokerage = null;
        target.item_order_goods_num = null;

        // Dropping the holder reference is what makes any later unbind call fail the guard above.
        this.target = null;
    }
}
