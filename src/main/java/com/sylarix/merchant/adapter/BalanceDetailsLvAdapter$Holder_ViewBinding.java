/*
 * Binds the five views of one balance-detail row to the fields of a BalanceDetailsLvAdapter.Holder
 * through ButterKnife's Unbinder contract. The constructor looks up each view by id in the row
 * view and stores it on the holder. Later, unbind clears those fields and releases the holder.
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

public class BalanceDetailsLvAdapter$Holder_ViewBinding<T extends BalanceDetailsLvAdapter.Holder>
    implements Unbinder {
  protected T target;

  @UiThread
  public BalanceDetailsLvAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.item_balance_details_lv_iv, "field 'iv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.item_balance_details_lv_title_tv, "field 'titleTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_balance_details_lv_time_tv, "field 'timeTv'", TextView.class);
    target.totalAmountTv = Utils.findRequiredViewAsType(source, R.id.item_lv_total_amount_tv, "field 'totalAmountTv'", TextView.class);
    target.stateTv = Utils.findRequiredViewAsType(source, R.id.item_balance_details_lv_state_tv, "field 'stateTv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // The target is read into a local once. A second unbind finds it null and throws, so each
    // binding can be cleared at most once.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv = null;
    target.titleTv = null;
    target.timeTv = null;
    target.totalAmountTv = null;
    target.stateTv = null;

    this.target = null;
  }
}
