/*
 * Binds ReturnResultActivity's tv_finish text from the given source view and clears it on unbind,
 * which may run once.
 */
package com.sylarix.merchant.controller.seller.deposit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class ReturnResultActivity_ViewBinding<T extends ReturnResultActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReturnResultActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if tv_finish is missing from the layout or is not a TextView.
    target.tv_finish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tv_finish'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_finish = null;

    // Dropping target is what marks the binding as cleared.
    this.target = null;
  }
}
