/*
 * Wires a SpecAdapter.Holder to its row view. The constructor looks up the spec name text view and
 * the price field by id and stores them in the holder, failing if either is missing or of the
 * wrong type. unbind clears both fields and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;

public class SpecAdapter$Holder_ViewBinding<T extends SpecAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public SpecAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_spec_name = Utils.findRequiredViewAsType(source, R.id.tv_spec_name, "field 'tv_spec_name'", TextView.class);
    target.et_goods_price = Utils.findRequiredViewAsType(source, R.id.et_goods_price, "field 'et_goods_price'", ForbidEmojiEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_spec_name = null;
    target.et_goods_price = null;

    this.target = null;
  }
}
