/*
 * Looks up nine views by id in the source view and stores each, checked against its expected type,
 * in the matching field of a GoodsClassActivity. unbind sets the same fields back to null. The
 * constructor must run before the activity uses those fields, and unbind works only once, since a
 * second call finds target cleared and throws.
 */
package com.sylarix.merchant.controller.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.LoadMoreListView;

public class GoodsClassActivity_ViewBinding<T extends GoodsClassActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GoodsClassActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view has another type; the quoted field name
    // appears in that error.
    target.btn_shop_concern = Utils.findRequiredViewAsType(source, R.id.btn_shop_concern, "field 'btn_shop_concern'", Button.class);
    target.iv_shop_icon = Utils.findRequiredViewAsType(source, R.id.iv_shop_icon, "field 'iv_shop_icon'", ImageView.class);
    target.tv_shop_name = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tv_shop_name'", TextView.class);
    target.tv_shop_score = Utils.findRequiredViewAsType(source, R.id.tv_shop_score, "field 'tv_shop_score'", TextView.class);
    target.tv_fans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tv_fans'", TextView.class);
    target.mMyTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mMyTab'", TabLayout.class);
    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", LoadMoreListView.class);
    target.layout_empty_lv = Utils.findRequiredViewAsType(source, R.id.layout_empty_lv, "field 'layout_empty_lv'", LinearLayout.class);
    target.ll_all_goods = Utils.findRequiredViewAsType(source, R.id.ll_all_goods, "field 'll_all_goods'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.btn_shop_concern = null;
    target.iv_shop_icon = null;
    target.tv_shop_name = null;
    target.tv_shop_score = null;
    target.tv_fans = null;
    target.mMyTab = null;
    target.lv_list = null;
    target.layout_empty_lv = null;
    target.ll_all_goods = null;

    // Dropping the reference lets the activity be released and marks the binding as cleared.
    this.target = null;
  }
}
