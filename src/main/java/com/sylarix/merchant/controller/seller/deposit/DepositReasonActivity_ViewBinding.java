/*
 * Assigns the four reason CheckBoxes and the back and return TextViews of a DepositReasonActivity
 * from a root view, and clears them on unbind. Each lookup in the constructor throws if the id is
 * absent from source or the view is not of the stated class, so the layout set in setRootView must
 * hold all six ids.
 */
package com.sylarix.merchant.controller.seller.deposit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class DepositReasonActivity_ViewBinding<T extends DepositReasonActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DepositReasonActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.reason_one = Utils.findRequiredViewAsType(source, R.id.reason_one, "field 'reason_one'", CheckBox.class);
    target.reason_two = Utils.findRequiredViewAsType(source, R.id.reason_two, "field 'reason_two'", CheckBox.class);
    target.reason_three = Utils.findRequiredViewAsType(source, R.id.reason_three, "field 'reason_three'", CheckBox.class);
    target.reason_four = Utils.findRequiredViewAsType(source, R.id.reason_four, "field 'reason_four'", CheckBox.class);
    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
    target.tv_return_deposit = Utils.findRequiredViewAsType(source, R.id.tv_return_deposit, "field 'tv_return_deposit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call is rejected instead of being
    // silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.reason_one = null;
    target.reason_two = null;
    target.reason_three = null;
    target.reason_four = null;
    target.tv_back = null;
    target.tv_return_deposit = null;

    this.target = null;
  }
}
