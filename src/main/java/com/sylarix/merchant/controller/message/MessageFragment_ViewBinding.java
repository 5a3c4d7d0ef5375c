/*
 * Connects a MessageFragment to its view tree. The constructor finds the five widgets by id under
 * source and assigns them to the fragment's fields. unbind sets those fields to null and drops the
 * stored target so the views are no longer referenced.
 */
package com.sylarix.merchant.controller.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MessageFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A lookup throws if the id is absent or the view has a different class. The quoted field name
    // is used in that error message.
    target.goodsGv = Utils.findRequiredViewAsType(source, R.id.goods_gv, "field 'goodsGv'", GridView.class);
    target.shopGv = Utils.findRequiredViewAsType(source, R.id.shop_gv, "field 'shopGv'", GridView.class);
    target.otherGv = Utils.findRequiredViewAsType(source, R.id.other_gv, "field 'otherGv'", GridView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_front, "field 'textView'", TextView.class);
    target.settleBtn = Utils.findRequiredViewAsType(source, R.id.shop_settle_btn, "field 'settleBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goodsGv = null;
    target.shopGv = null;
    target.otherGv = null;
    target.textView = null;
    target.settleBtn = null;

    this.target = null;
  }
}
