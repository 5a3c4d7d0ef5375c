/*
 * Wires a spec list row to its holder by looking up the spec name, price and storage TextViews by
 * id and storing them in the holder's fields. unbind nulls all three fields and the target, and
 * calling it again throws because the target is already cleared. A layout missing any of the three
 * ids makes construction fail.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class GoodsSpecAdapter$Holder_ViewBinding<T extends GoodsSpecAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public GoodsSpecAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_spec_name = Utils.findRequiredViewAsType(source, R.id.tv_spec_name, "field 'tv_spec_name'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_storage = Utils.findRequiredViewAsType(source, R.id.tv_storage, "field 'tv_storage'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_spec_name = null;
    target.tv_price = null;
    target.tv_storage = null;

    this.target = null;
  }
}
