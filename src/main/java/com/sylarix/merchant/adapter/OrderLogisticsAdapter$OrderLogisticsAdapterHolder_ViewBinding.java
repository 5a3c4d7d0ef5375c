/*
 * Looks up the four views of a logistics row by id: the station text, the time text, the
 * connecting line and the dot image. unbind clears them again. unbind may run once, and a second
 * call throws.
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

public class OrderLogisticsAdapter$OrderLogisticsAdapterHolder_ViewBinding<T extends OrderLogisticsAdapter.OrderLogisticsAdapterHolder>
        implements Unbinder {
    /**
     * Holder being filled. It is null after unbind, which marks the bindings as cleared.
     */
    protected T target;

    @UiThread
    public OrderLogisticsAdapter$OrderLogisticsAdapterHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.orderTruckTv = Utils.findRequiredViewAsType(source, R.id.order_truck_tv, "field 'orderTruckTv'", TextView.class);
        target.orderTruckTimeTv = Utils.findRequiredViewAsType(source, R.id.order_truck_time_tv, "field 'orderTruckTimeTv'", TextView.class);
        // The line is a plain View field, so it is fetched without a type cast.
        target.horizontalLine = Utils.findRequiredView(source, R.id.horizontal_line, "field 'horizontalLine'");
        target.truckIv = Utils.findRequiredViewAsType(source, R.id.truck_iv, "field 'truckIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.orderTruckTv = null;
        target.orderTruckTimeTv = null;
        target.horizontalLine = null;
        target.truckIv = null;

        // Clearing the reference makes any later unbind trip the guard.
        this.target = null;
    }
}
