/*
 * Connects a HelpFragment to its view tree. The constructor finds the five widgets by id under
 * source and stores them in the fragment's fields. unbind clears those fields and the stored
 * target so the views are no longer referenced.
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

public class HelpFragment_ViewBinding<T extends HelpFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HelpFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class. The quoted
    // name identifies the field in that error.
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
    // A second unbind fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goodsGv = null;
    target.shopGv = null;
    target.otherGv = null;
    target.textView = null;
    target.settleBtn = null;

    this.target = null;
  }
}
