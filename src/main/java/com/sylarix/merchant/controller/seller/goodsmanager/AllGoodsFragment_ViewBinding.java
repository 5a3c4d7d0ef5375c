/*
 * Links the gv_list field of AllGoodsFragment to its view through ButterKnife. The constructor
 * looks up R.id.gv_list in the given root view and casts it to MyGridview. unbind nulls both the
 * field and the target, so a second unbind throws.
 */
package com.sylarix.merchant.controller.seller.goodsmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.MyGridview;

public class AllGoodsFragment_ViewBinding<T extends AllGoodsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AllGoodsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The helper fails at once if the layout has no view with this id, rather than leaving the
    // field null.
    target.gv_list = Utils.findRequiredViewAsType(source, R.id.gv_list, "field 'gv_list'", MyGridview.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gv_list = null;

    this.target = null;
  }
}
