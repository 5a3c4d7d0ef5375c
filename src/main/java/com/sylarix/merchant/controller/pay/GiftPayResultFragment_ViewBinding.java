/*
 * The constructor reads the back-to-index view from the fragment's root view, and unbind may run
 * only once after it.
 */
package com.sylarix.merchant.controller.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

/**
 * Butter Knife binding: it fills GiftPayResultFragment's back button from the fragment's root view
 * and clears it again on unbind.
 */
public class GiftPayResultFragment_ViewBinding<T extends GiftPayResultFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GiftPayResultFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout has no tv_back_index or it is not a TextView, naming the field in the
    // message.
    target.tv_back_index = Utils.findRequiredViewAsType(source, R.id.tv_back_index, "field 'tv_back_index'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_back_index = null;

    this.target = null;
  }
}
