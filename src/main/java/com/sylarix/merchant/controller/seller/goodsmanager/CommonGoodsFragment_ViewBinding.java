/*
 * Links the gv_list field of CommonGoodsFragment through ButterKnife. The constructor finds
 * R.id.gv_list in the given root and casts it to MyGridview. unbind nulls the field and the
 * target, so calling it twice throws.
 */
package com.sylarix.merchant.controller.seller.goodsmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.MyGridview;

public class CommonGoodsFragment_ViewBinding<T extends CommonGoodsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CommonGoodsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Fails at once if the layout has no view with this id, instead of leaving the field null.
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
