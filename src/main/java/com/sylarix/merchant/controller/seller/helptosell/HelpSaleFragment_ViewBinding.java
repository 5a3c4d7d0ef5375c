/*
 * Wires the views of HelpSaleFragment's layout into that fragment's fields and clears them again.
 * The constructor looks up each id in the given root view and assigns the result to the matching
 * field. unbind sets every field back to null, and the binding can be cleared only once.
 */
package com.sylarix.merchant.controller.seller.helptosell;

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

public class HelpSaleFragment_ViewBinding<T extends HelpSaleFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HelpSaleFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.goods_tab = Utils.findRequiredViewAsType(source, R.id.goods_tab, "field 'goods_tab'", TabLayout.class);
    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", PullLoadMoreRecyclerView.class);
    // empty_layout is declared as a plain View, so it is looked up without a type check. The other
    // fields are cast to their declared types.
    target.empty_layout = Utils.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.rl_unusual_store = Utils.findRequiredViewAsType(source, R.id.rl_unusual_store, "field 'rl_unusual_store'", RelativeLayout.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.tv_go = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'tv_go'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goods_tab = null;
    target.lv_list = null;
    target.empty_layout = null;
    target.tv_empty = null;
    target.rl_unusual_store = null;
    target.tv_tips = null;
    target.tv_go = null;

    this.target = null;
  }
}
