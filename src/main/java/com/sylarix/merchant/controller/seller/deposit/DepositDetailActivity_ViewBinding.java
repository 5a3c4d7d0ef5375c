/*
 * Fills the four TextView fields of a DepositDetailActivity from a root view and clears them again
 * on unbind. The constructor looks up each id in source and casts the view, throwing if a view is
 * missing or of another class. unbind nulls the fields and its own target, so a second unbind
 * throws IllegalStateException.
 */
package com.sylarix.merchant.controller.seller.deposit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class DepositDetailActivity_ViewBinding<T extends DepositDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DepositDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_publish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tv_publish'", TextView.class);
    target.tv_return_deposit = Utils.findRequiredViewAsType(source, R.id.tv_return_deposit, "field 'tv_return_deposit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_num = null;
    target.tv_price = null;
    target.tv_publish = null;
    target.tv_return_deposit = null;

    this.target = null;
  }
}
