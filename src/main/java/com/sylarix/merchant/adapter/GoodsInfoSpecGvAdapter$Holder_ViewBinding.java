/*
 * Looks up the item's TextView by id and stores it in the holder's tv field, then unbind nulls
 * that field and the held target reference.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class GoodsInfoSpecGvAdapter$Holder_ViewBinding<T extends GoodsInfoSpecGvAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public GoodsInfoSpecGvAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv = Utils.findRequiredViewAsType(source, R.id.window_tv, "field 'tv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv = null;

    this.target = null;
  }
}
