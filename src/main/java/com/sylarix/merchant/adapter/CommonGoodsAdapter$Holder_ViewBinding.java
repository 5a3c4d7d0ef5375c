/*
 * Wires each view field of a CommonGoodsAdapter.Holder to the matching child of an
 * item_common_goods row, and clears those fields again on request. The constructor looks up ten
 * views, a left and a right column each with an image, an image container, a name, a sales count
 * and a price. unbind nulls the same ten fields and drops the target, so the constructor must run
 * first and unbind only once.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class CommonGoodsAdapter$Holder_ViewBinding<T extends CommonGoodsAdapter.Holder> implements Unbinder {
  /**
   * Holder whose fields get filled; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public CommonGoodsAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required: findRequiredViewAsType throws if the id is missing from source or
    // the view is not of the given class, so a layout lacking any of these ten ids fails at
    // binding time instead of later in getView.
    target.iv_goods_img_left = Utils.findRequiredViewAsType(source, R.id.iv_goods_img_left, "field 'iv_goods_img_left'", ImageView.class);
    target.iv_goods_img_right = Utils.findRequiredViewAsType(source, R.id.iv_goods_img_right, "field 'iv_goods_img_right'", ImageView.class);
    target.tv_goods_sale_num_left = Utils.findRequiredViewAsType(source, R.id.tv_goods_sale_num_left, "field 'tv_goods_sale_num_left'", TextView.class);
    target.tv_goods_sale_num_right = Utils.findRequiredViewAsType(source, R.id.tv_goods_sale_num_right, "field 'tv_goods_sale_num_right'", TextView.class);
    target.tv_goods_name_left = Utils.findRequiredViewAsType(source, R.id.tv_goods_name_left, "field 'tv_goods_name_left'", TextView.class);
    target.tv_goods_name_right = Utils.findRequiredViewAsType(source, R.id.tv_goods_name_right, "field 'tv_goods_name_right'", TextView.class);
    target.tv_goods_price_left = Utils.findRequiredViewAsType(source, R.id.tv_goods_price_left, "field 'tv_goods_price_left'", TextView.class);
    target.tv_goods_price_right = Utils.findRequiredViewAsType(source, R.id.tv_goods_price_right, "field 'tv_goods_price_right'", TextView.class);
    target.rl_goods_img_left = Utils.findRequiredViewAsType(source, R.id.rl_goods_img_left, "field 'rl_goods_img_left'", RelativeLayout.class);
    target.rl_goods_img_right = Utils.findRequiredViewAsType(source, R.id.rl_goods_img_right, "field 'rl_goods_img_right'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears exactly the fields the constructor set; a view added to one list has to be added to
    // the other as well.
    target.iv_goods_img_left = null;
    target.iv_goods_img_right = null;
    target.tv_goods_sale_num_left = null;
    target.tv_goods_sale_num_right = null;
    target.tv_goods_name_left = null;
    target.tv_goods_name_right = null;
    target.tv_goods_price_left = null;
    target.tv_goods_price_right = null;
    target.rl_goods_img_left = null;
    target.rl_goods_img_right = null;

    this.target = null;
  }
}
