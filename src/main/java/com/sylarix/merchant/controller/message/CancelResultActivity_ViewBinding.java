/*
 * Binds CancelResultActivity's finish text view from its layout when constructed and clears it on
 * unbind; the binding keeps the activity only until unbind.
 */
package com.sylarix.merchant.controller.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

/**
 * Butter Knife binding: it fills CancelResultActivity's finish button from activity_cancel_result and
 * clears it again on unbind.
 */
public class CancelResultActivity_ViewBinding<T extends CancelResultActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CancelResultActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks tv_finish or the view is not a TextView.
    target.tv_finish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tv_finish'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_finish = null;

    this.target = null;
  }
}
