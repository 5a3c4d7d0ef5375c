/*
 * Connects the seven view fields of a PickGoodsSetAdapter.Holder, one of which is the
 * RelativeLayout select area, to the views under a row, and releases them again on unbind. Each
 * lookup checks both the id and the class. The fields are then nulled in unbind, followed by the
 * target reference, which makes a second unbind throw.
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

public class PickGoodsSetAdapter$Holder_ViewBinding<T extends PickGoodsSetAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public PickGoodsSetAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent under source or the view is not of the
    // stated class, and the quoted field name labels that failure.
    target.iv_goods_img = Utils.findRequiredViewAsType(source, R.id.iv_goods_img, "field 'iv_goods_img'", ImageView.class);
    target.iv_goods_select = Utils.findRequiredViewAsType(source, R.id.iv_goods_select, "field 'iv_goods_select'", ImageView.class);
    target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
    target.tv_goods_price = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tv_goods_price'", TextView.class);
    target.tv_goods_sale = Utils.findRequiredViewAsType(source, R.id.tv_goods_sale, "field 'tv_goods_sale'", TextView.class);
    target.tv_goods_type = Utils.findRequiredViewAsType(source, R.id.tv_goods_type, "field 'tv_goods_type'", TextView.class);
    // rl_goods_select is the view that PickGoodsSetAdapter gives its selection click listener.
    target.rl_goods_select = Utils.findRequiredViewAsType(source, R.id.rl_goods_select, "field 'rl_goods_select'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.iv_goods_img = null;
    target.iv_goods_select = null;
    target.tv_goods_name = null;
    target.tv_goods_price = null;
    target.tv_goods_sale = null;
    target.tv_goods_type = null;
    target.rl_goods_select = null;

    // Dropping target last makes the guard above reject any later call.
    this.target = null;
  }
}
