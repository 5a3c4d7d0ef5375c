/*
 * Binds the seven view fields of a ShopListAdapterForRecycleView.ShopListAdapterholder to views
 * found by id under a row view. The bound views include the expandable bottom goods layout, the
 * top header area, the shop icon, name, category and count texts, and the join button. unbind sets
 * each field and then the stored target to null, so calling it a second time throws
 * IllegalStateException.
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
import com.sylarix.merchant.widgets.AutoExpandLayout;

public class ShopListAdapterForRecycleView$ShopListAdapterholder_ViewBinding<T extends ShopListAdapterForRecycleView.ShopListAdapterholder> implements Unbinder {
    protected T target;

    @UiThread
    public ShopListAdapterForRecycleView$ShopListAdapterholder_ViewBinding(T target, View source) {
        this.target = target;

        // The message string names the field for the exception thrown when this id is missing from
        // source; field names such as layot are used as declared.
        target.layot = Utils.findRequiredViewAsType(source, R.id.item_shop_list_bottom_layout, "field 'layot'", AutoExpandLayout.class);
        target.relativeLayoutTop = Utils.findRequiredViewAsType(source, R.id.item_shop_list_top, "field 'relativeLayoutTop'", RelativeLayout.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.item_shop_list_icon, "field 'mIcon'", ImageView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.item_shop_name_tv, "field 'mName'", TextView.class);
        target.mType = Utils.findRequiredViewAsType(source, R.id.tv_sole_type, "field 'mType'", TextView.class);
        target.mCountTv = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mCountTv'", TextView.class);
        target.joinShopTv = Utils.findRequiredViewAsType(source, R.id.item_shop_list_join_btn, "field 'joinShopTv'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // The fields were already cleared by an earlier call, so a repeated unbind is rejected
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.layot = null;
        target.relativeLayoutTop = null;
        target.mIcon = null;
        target.mName = null;
        target.mType = null;
        target.mCountTv = null;
        target.joinShopTv = null;

        // Clearing target last is what lets the null check above detect a later call.
        this.target = null;
    }
}
