/*
 * Binds the seven view fields of a ShopSaleFragment to views looked up by id under a given root
 * view, and clears them again. The constructor must run once the fragment's layout is in place,
 * since every lookup is required and fails when its id is absent. unbind then nulls every field
 * and drops the target, after which a second unbind throws.
 */
package com.sylarix.merchant.controller.seller.goodsmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.pullrecyclerview.PullLoadMoreRecyclerView;

/**
 * Holds the bound fragment until unbind; a null target marks the bindings as cleared.
 */
public class ShopSaleFragment_ViewBinding<T extends ShopSaleFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ShopSaleFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.goods_tab = Utils.findRequiredViewAsType(source, R.id.goods_tab, "field 'goods_tab'", TabLayout.class);
    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", PullLoadMoreRecyclerView.class);
    // The empty-state container is kept as a plain View, so no type cast is applied to it.
    target.rl_empty_goods = Utils.findRequiredView(source, R.id.rl_empty_goods, "field 'rl_empty_goods'");
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.rl_unusual_store = Utils.findRequiredViewAsType(source, R.id.rl_unusual_store, "field 'rl_unusual_store'", RelativeLayout.class);
    target.tv_go = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'tv_go'", TextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goods_tab = null;
    target.lv_list = null;
    target.rl_empty_goods = null;
    target.tv_empty = null;
    target.rl_unusual_store = null;
    target.tv_go = null;
    target.tv_tips = null;

    this.target = null;
  }
}
