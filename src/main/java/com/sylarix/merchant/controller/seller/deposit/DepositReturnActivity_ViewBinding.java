/*
 * Binds the two TextViews of DepositReturnActivity by id from the given view in the constructor.
 * unbind clears them again and may run only once per binding.
 */
package com.sylarix.merchant.controller.seller.deposit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class DepositReturnActivity_ViewBinding<T extends DepositReturnActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DepositReturnActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
    target.tv_return_deposit = Utils.findRequiredViewAsType(source, R.id.tv_return_deposit, "field 'tv_return_deposit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws instead of clearing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_back = null;
    target.tv_return_deposit = null;

    this.target = null;
  }
}
