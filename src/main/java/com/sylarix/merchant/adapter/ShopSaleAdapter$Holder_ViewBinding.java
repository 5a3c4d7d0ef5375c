/*
 * Connects each view field of a ShopSaleAdapter.Holder to the matching view in a goods row, and
 * later disconnects them. The constructor resolves all nineteen fields from the row's root view in
 * one pass. A layout that lacks any of those ids therefore fails when the holder is built, not
 * when a field is first used. unbind nulls the same fields and then the target reference, which
 * also marks whether the bindings are still live, so it may run only once.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.MyListView;

public class ShopSaleAdapter$Holder_ViewBinding<T extends ShopSaleAdapter.Holder>
        implements Unbinder {
    /**
     * Holder whose fields were filled. unbind sets it to null, after which a second unbind call is
     * rejected.
     */
    protected T target;

    /**
     * Must run on the UI thread, with source being the root of the inflated row, since every
     * lookup searches below that view.
     */
    @UiThread
    public ShopSaleAdapter$Holder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup finds the view by id and casts it to the given class. The quoted field name
        // only feeds the error message raised when the id is absent or the view has another type.
        target.iv_goods_img = Utils.findRequiredViewAsType(source,
                R.id.iv_goods_img, "field 'iv_goods_img'", ImageView.class);
        target.tv_goods_type = Utils.findRequiredViewAsType(source,
                R.id.tv_goods_type, "field 'tv_goods_type'", TextView.class);
        target.tv_goods_name = Utils.findRequiredViewAsType(source,
                R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
        target.tv_goods_time = Utils.findRequiredViewAsType(source,
                R.id.tv_goods_time, "field 'tv_goods_time'", TextView.class);
        target.tv_goods_spec = Utils.findRequiredViewAsType(source,
                R.id.tv_goods_spec, "field 'tv_goods_spec'", TextView.class);
        target.iv_goods_arrow = Utils.findRequiredViewAsType(source,
                R.id.iv_goods_arrow, "field 'iv_goods_arrow'", ImageView.class);
        target.tv_goods_sale = Utils.findRequiredViewAsType(source,
                R.id.tv_goods_sale, "field 'tv_goods_sale'", TextView.class);
        target.tv_goods_preview = Utils.findRequiredViewAsType(source,
                R.id.tv_goods_preview, "field 'tv_goods_preview'", TextView.class);
        target.tv_goods_edit = Utils.findRequiredViewAsType(source,
                R.id.tv_goods_edit, "field 'tv_goods_edit'", TextView.class);
        target.tv_goods_help_sale = Utils.findRequiredViewAsType(source,
                R.id.tv_goods_help_sale, "field 'tv_goods_help_sale'", TextView.class);
        target.tv_goods_sold_out = Utils.findRequiredViewAsType(source,
                R.id.tv_goods_sold_out, "field 'tv_goods_sold_out'", TextView.class);
        target.tv_goods_share = Utils.findRequiredViewAsType(source,
                R.id.tv_goods_share, "field 'tv_goods_share'", TextView.class);
        target.tv_rate = Utils.findRequiredViewAsType(source,
                R.id.tv_rate, "field 'tv_rate'", TextView.class);
        // lv_spec is declared as the app's MyListView, so the view under this id must be that
        // widget or a subclass of it.
        target.lv_spec = Utils.findRequiredViewAsType(source,
                R.id.lv_spec, "field 'lv_spec'", MyListView.class);
        target.rl_spec = Utils.findRequiredViewAsType(source,
                R.id.rl_spec, "field 'rl_spec'", RelativeLayout.class);
        target.tv_goods_price = Utils.findRequiredViewAsType(source,
                R.id.tv_goods_price, "field 'tv_goods_price'", TextView.class);
        target.tv_goods_earn_max = Utils.findRequiredViewAsType(source,
                R.id.tv_goods_earn_max, "field 'tv_goods_earn_max'", TextView.class);
        target.tv_goods_sold_out_bg = Utils.findRequiredViewAsType(source,
                R.id.tv_goods_sold_out_bg, "field 'tv_goods_sold_out_bg'", TextView.class);
        target.tv_goods_sold_in = Utils.findRequiredViewAsType(source,
                R.id.tv_goods_sold_in, "field 'tv_goods_sold_in'", TextView.class);
    }

    /**
     * Subclasses that override unbind must call this version, as CallSuper marks, so that these
     * nineteen fields are released too.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a repeated call: once the target reference is cleared at the end, any
        // further call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_goods_img = null;
        target.tv_goods_type = null;
        target.tv_goods_name = null;
        target.tv_goods_time = null;
        target.tv_goods_spec = null;
        target.iv_goods_arrow = null;
        target.tv_goods_sale = null;
        target.tv_goods_preview = null;
        target.tv_goods_edit = null;
        target.tv_goods_help_sale = null;
        target.tv_goods_sold_out = null;
        target.tv_goods_share = null;
        target.tv_rate = null;
        target.lv_spec = null;
        target.rl_spec = null;
        target.tv_goods_price = null;
        target.tv_goods_earn_max = null;
        target.tv_goods_sold_out_bg = null;
        target.tv_goods_sold_in = null;

        // Cleared last, after the fields, so the views are no longer reachable through this
        // binding and the guard above trips on reuse.
        this.target = null;
    }
}
