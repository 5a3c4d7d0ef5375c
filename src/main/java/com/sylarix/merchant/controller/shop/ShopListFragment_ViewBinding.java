/*
 * Connects a ShopListFragment to its layout: the constructor looks up each bound view id in the
 * source view and stores the typed view in the matching fragment field. unbind clears all twelve
 * fields and the target, and a second call throws IllegalStateException.
 */
package com.sylarix.merchant.controller.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.LoadMoreListView;
import com.sylarix.merchant.widgets.MyGridview;
import com.sylarix.merchant.widgets.MyListView;
import com.sylarix.merchant.widgets.SmartScrollView;

public class ShopListFragment_ViewBinding<T extends ShopListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ShopListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the view by id and casts it to the given class; the quoted
    // field name is used in the error it throws if the view is missing.
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", SmartScrollView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.layout_empty_lv, "field 'emptyLayout'", LinearLayout.class);
    target.ll_shop_index = Utils.findRequiredViewAsType(source, R.id.ll_shop_index, "field 'll_shop_index'", LinearLayout.class);
    target.ll_hot = Utils.findRequiredViewAsType(source, R.id.ll_hot, "field 'll_hot'", LinearLayout.class);
    target.ll_zan = Utils.findRequiredViewAsType(source, R.id.ll_zan, "field 'll_zan'", LinearLayout.class);
    target.gv_hot_list = Utils.findRequiredViewAsType(source, R.id.gv_hot_list, "field 'gv_hot_list'", MyGridview.class);
    target.gv_zan_list = Utils.findRequiredViewAsType(source, R.id.gv_zan_list, "field 'gv_zan_list'", MyGridview.class);
    target.ll_all_goods = Utils.findRequiredViewAsType(source, R.id.ll_all_goods, "field 'll_all_goods'", LinearLayout.class);
    target.mMyTab = Utils.findRequiredViewAsType(source, R.id.fragment_shop_list_tab, "field 'mMyTab'", TabLayout.class);
    target.lv_all_goods = Utils.findRequiredViewAsType(source, R.id.lv_all_goods, "field 'lv_all_goods'", LoadMoreListView.class);
    target.ll_new_goods = Utils.findRequiredViewAsType(source, R.id.ll_new_goods, "field 'll_new_goods'", LinearLayout.class);
    target.lv_new_goods = Utils.findRequiredViewAsType(source, R.id.lv_new_goods, "field 'lv_new_goods'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sv = null;
    target.emptyLayout = null;
    target.ll_shop_index = null;
    target.ll_hot = null;
    target.ll_zan = null;
    target.gv_hot_list = null;
    target.gv_zan_list = null;
    target.ll_all_goods = null;
    target.mMyTab = null;
    target.lv_all_goods = null;
    target.ll_new_goods = null;
    target.lv_new_goods = null;

    // Dropping the target makes any later unbind call fail the check above.
    this.target = null;
  }
}
