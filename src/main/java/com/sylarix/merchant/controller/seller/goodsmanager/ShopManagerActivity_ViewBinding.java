/*
 * Binds the sixteen view fields of a ShopManagerActivity to views under a root view, and clears
 * them again. The constructor finds each id in source, casts the view to the field's declared type
 * and assigns it. unbind nulls the same fields and then drops the target, after which a further
 * unbind throws IllegalStateException.
 */
package com.sylarix.merchant.controller.seller.goodsmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.MyTab;

public class ShopManagerActivity_ViewBinding<T extends ShopManagerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShopManagerActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required, so a layout that lacks any of these ids, or holds a different view
    // type, makes binding fail instead of leaving a field null.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.rl_unusual_store = Utils.findRequiredViewAsType(source, R.id.rl_unusual_store, "field 'rl_unusual_store'", RelativeLayout.class);
    target.tv_go = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'tv_go'", TextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    target.shop_tab = Utils.findRequiredViewAsType(source, R.id.shop_tab, "field 'shop_tab'", MyTab.class);
    target.shop_vp = Utils.findRequiredViewAsType(source, R.id.shop_vp, "field 'shop_vp'", ViewPager.class);
    // line_shop is a plain View field, so it is looked up without a type cast.
    target.line_shop = Utils.findRequiredView(source, R.id.line_shop, "field 'line_shop'");
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    target.tv_goods_publish = Utils.findRequiredViewAsType(source, R.id.tv_goods_publish, "field 'tv_goods_publish'", TextView.class);
    target.tv_marketing = Utils.findRequiredViewAsType(source, R.id.tv_marketing, "field 'tv_marketing'", TextView.class);
    target.tv_shop_preview = Utils.findRequiredViewAsType(source, R.id.tv_shop_preview, "field 'tv_shop_preview'", TextView.class);
    target.tv_comments_manager = Utils.findRequiredViewAsType(source, R.id.tv_comments_manager, "field 'tv_comments_manager'", TextView.class);
    target.iv_back_top = Utils.findRequiredViewAsType(source, R.id.iv_back_top, "field 'iv_back_top'", ImageView.class);
    // This field is named AppBarLayout but is bound from the my_goods_appbar id, not from an id
    // with its own name.
    target.AppBarLayout = Utils.findRequiredViewAsType(source, R.id.my_goods_appbar, "field 'AppBarLayout'", AppBarLayout.class);
  }

  /**
   * After unbind the activity's bound fields are null, so later code on the activity must not
   * touch them.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.iv_search = null;
    target.rl_unusual_store = null;
    target.tv_go = null;
    target.tv_tips = null;
    target.rl_content = null;
    target.shop_tab = null;
    target.shop_vp = null;
    target.line_shop = null;
    target.rl_bottom = null;
    target.tv_goods_publish = null;
    target.tv_marketing = null;
    target.tv_shop_preview = null;
    target.tv_comments_manager = null;
    target.iv_back_top = null;
    target.AppBarLayout = null;

    this.target = null;
  }
}
