/*
 * Binds the five views of a shop goods row (image, sales count, name, price and share button) into
 * a ShopGoodsAdapter.ViewHolder, and nulls them on unbind. ButterKnife.bind in the holder
 * constructor finds this class by name and calls its constructor.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class ShopGoodsAdapter$ViewHolder_ViewBinding<T extends ShopGoodsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ShopGoodsAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each id must resolve in source to the stated class, or the lookup throws an
    // IllegalStateException carrying the quoted field name.
    target.iv_goods_img = Utils.findRequiredViewAsType(source, R.id.iv_goods_img, "field 'iv_goods_img'", ImageView.class);
    target.tv_goods_sale_num = Utils.findRequiredViewAsType(source, R.id.tv_goods_sale_num, "field 'tv_goods_sale_num'", TextView.class);
    target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
    target.tv_goods_price = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tv_goods_price'", TextView.class);
    target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.iv_goods_img = null;
    target.tv_goods_sale_num = null;
    target.tv_goods_name = null;
    target.tv_goods_price = null;
    target.iv_share = null;

    // Dropping the target reference marks this binding as spent, so a later unbind throws.
    this.target = null;
  }
}
