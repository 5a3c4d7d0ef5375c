/*
 * Binds the icon and label of a BalanceDetailsGvAdapter grid cell to its Holder; unbind nulls both
 * fields and the target, so it can run only once.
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

public class BalanceDetailsGvAdapter$Holder_ViewBinding<T extends BalanceDetailsGvAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public BalanceDetailsGvAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    // Either lookup throws if its id is missing from the cell layout or the view has the wrong
    // type.
    target.iv = Utils.findRequiredViewAsType(source, R.id.item_balance_details_gv_iv, "field 'iv'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.item_balance_details_gv_tv, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv = null;
    target.tv = null;

    this.target = null;
  }
}
