/*
 * Binds the four view fields of a MicroSaleFragment to views looked up by id inside a given root
 * view, and nulls them again on unbind so the fragment stops holding those views once bindings are
 * cleared.
 */
package com.sylarix.merchant.controller.seller.goodsmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.pullrecyclerview.PullLoadMoreRecyclerView;

public class MicroSaleFragment_ViewBinding<T extends MicroSaleFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MicroSaleFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field when the id is absent from source
    // or the view has the wrong type.
    target.goods_tab = Utils.findRequiredViewAsType(source, R.id.goods_tab, "field 'goods_tab'", TabLayout.class);
    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", PullLoadMoreRecyclerView.class);
    // rl_empty_goods is bound as a plain View, so no type check is made for it.
    target.rl_empty_goods = Utils.findRequiredView(source, R.id.rl_empty_goods, "field 'rl_empty_goods'");
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than doing nothing, because target is nulled at the end of the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goods_tab = null;
    target.lv_list = null;
    target.rl_empty_goods = null;
    target.tv_empty = null;

    this.target = null;
  }
}
