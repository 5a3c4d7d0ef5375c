/*
 * Looks up the twelve view fields of a notification row holder by resource id in a row view, casts
 * each one and assigns it. unbind sets them all back to null. The constructor fills the fields.
 * unbind may then run once; a second call throws because target is already null.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class NotifyPlatformListViewAdapter$Holder_ViewBinding<T extends NotifyPlatformListViewAdapter.Holder>
        implements Unbinder {
    /**
     * Holder whose fields this binding fills. It is non-null from construction until unbind, and
     * unbind uses null here to mean the bindings were already cleared.
     */
    protected T target;

    @UiThread
    public NotifyPlatformListViewAdapter$Holder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required. If the id is missing from source, or the view is not of the
        // given class, ButterKnife throws, and the quoted field description names the failing
        // field in the message.
        target.orderLl = Utils.findRequiredViewAsType(source, R.id.item_notification_ll, "field 'orderLl'", LinearLayout.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_notification_time, "field 'timeTv'", TextView.class);
        target.stateTv = Utils.findRequiredViewAsType(source, R.id.item_notification_state, "field 'stateTv'", TextView.class);
        target.orderIv = Utils.findRequiredViewAsType(source, R.id.item_notification_iv, "field 'orderIv'", ImageView.class);
        target.orderNameTv = Utils.findRequiredViewAsType(source, R.id.item_notification_goods_name, "field 'orderNameTv'", TextView.class);
        target.orderNum = Utils.findRequiredViewAsType(source, R.id.item_notification_num, "field 'orderNum'", TextView.class);
        target.rl_new_goods = Utils.findRequiredViewAsType(source, R.id.rl_new_goods, "field 'rl_new_goods'", RelativeLayout.class);
        target.item_min_price = Utils.findRequiredViewAsType(source, R.id.item_min_price, "field 'item_min_price'", TextView.class);
        target.item_high = Utils.findRequiredViewAsType(source, R.id.item_high, "field 'item_high'", TextView.class);
        target.ll_goods_info = Utils.findRequiredViewAsType(source, R.id.ll_goods_info, "field 'll_goods_info'", LinearLayout.class);
        target.ll_invite_info = Utils.findRequiredViewAsType(source, R.id.ll_invite_info, "field 'll_invite_info'", LinearLayout.class);
        target.item_micro_invite = Utils.findRequiredViewAsType(source, R.id.item_micro_invite, "field 'item_micro_invite'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise null the fields of a holder
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.orderLl = null;
        target.timeTv = null;
        target.stateTv = null;
        target.orderIv = null;
        target.orderNameTv = null;
        target.orderNum = null;
        target.rl_new_goods = null;
        target.item_min_price = null;
        target.item_high = null;
        target.ll_goods_info = null;
        target.ll_invite_info = null;
        target.item_micro_invite = null;

        // Clearing the reference is what makes the guard above fire on any later unbind call.
        this.target = null;
    }
}
