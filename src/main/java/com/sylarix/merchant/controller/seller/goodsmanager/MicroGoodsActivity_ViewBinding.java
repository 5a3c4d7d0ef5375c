/*
 * Binds the tab strip and ViewPager of a MicroGoodsActivity by resource id. unbind clears both
 * fields and the target, so a second unbind throws IllegalStateException.
 */
package com.sylarix.merchant.controller.seller.goodsmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.MyTab;

public class MicroGoodsActivity_ViewBinding<T extends MicroGoodsActivity> implements Unbinder {
  protected T target;

  /**
   * Both views are required: a missing id or a wrong view class makes ButterKnife throw, naming
   * the field.
   */
  @UiThread
  public MicroGoodsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.micro_goods_tab = Utils.findRequiredViewAsType(source, R.id.micro_goods_tab, "field 'micro_goods_tab'", MyTab.class);
    target.micro_goods_vp = Utils.findRequiredViewAsType(source, R.id.micro_goods_vp, "field 'micro_goods_vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.micro_goods_tab = null;
    target.micro_goods_vp = null;

    this.target = null;
  }
}
