/*
 * ButterKnife binder for CancelAccountActivity. The constructor finds the cancel button and the
 * tips list in the given view and assigns them to the target's fields; unbind clears them again.
 */
package com.sylarix.merchant.controller.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class CancelAccountActivity_ViewBinding<T extends CancelAccountActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CancelAccountActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    target.tips_gv = Utils.findRequiredViewAsType(source, R.id.tips_gv, "field 'tips_gv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one clears the target reference at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_cancel = null;
    target.tips_gv = null;

    this.target = null;
  }
}
