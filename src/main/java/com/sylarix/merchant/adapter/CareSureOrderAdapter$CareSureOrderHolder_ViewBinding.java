/*
 * Fills the five views of a shop row on the order confirmation screen into a CareSureOrderHolder
 * and clears them again. ButterKnife.bind in the holder constructor creates this binding. All
 * lookups run once in the constructor, and unbind may run only once.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.MoneyText;
import com.sylarix.merchant.widgets.MyListView;

public class CareSureOrderAdapter$CareSureOrderHolder_ViewBinding<T extends CareSureOrderAdapter.CareSureOrderHolder> implements Unbinder {
    /**
     * The holder being filled. It becomes null after unbind, which marks the binding as cleared.
     */
    protected T target;

    @UiThread
    public CareSureOrderAdapter$CareSureOrderHolder_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or a wrong view type makes Utils throw IllegalStateException naming the
        // quoted field.
        target.shopNameTv = Utils.findRequiredViewAsType(source, R.id.item_car_shop_name_tv, "field 'shopNameTv'", TextView.class);
        target.myListView = Utils.findRequiredViewAsType(source, R.id.item_car_info_lv, "field 'myListView'", MyListView.class);
        target.logisticsTv = Utils.findRequiredViewAsType(source, R.id.order_logistics_tv, "field 'logisticsTv'", TextView.class);
        target.moneyTv = Utils.findRequiredViewAsType(source, R.id.order_logistics_money_tv, "field 'moneyTv'", MoneyText.class);
        target.userWords = Utils.findRequiredViewAsType(source, R.id.order_buyer_words_tv, "field 'userWords'", EditText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Nulling the fields drops the holder's references to the row views.
        target.shopNameTv = null;
        target.myListView = null;
        target.logisticsTv = null;
        target.moneyTv = null;
        target.userWords = null;

        this.target = null;
    }
}
