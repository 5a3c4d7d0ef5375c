/*
 * Connects the seven view fields of a PickGoodsAdapter.Holder to the views found under one row's
 * root view, and later releases them. The constructor looks up each view by resource id and
 * expected type. unbind nulls the same fields and then drops its reference to the holder, so only
 * the first unbind call succeeds.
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

public class PickGoodsAdapter$Holder_ViewBinding<T extends PickGoodsAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public PickGoodsAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is not found under source or the view is not of the
    // given class; the quoted field name is only used in that error message.
    target.iv_goods_img = Utils.findRequiredViewAsType(source, R.id.iv_goods_img, "field 'iv_goods_img'", ImageView.class);
    target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
    target.tv_goods_source = Utils.findRequiredViewAsType(source, R.id.tv_goods_source, "field 'tv_goods_source'", TextView.class);
    target.tv_goods_sale = Utils.findRequiredViewAsType(source, R.id.tv_goods_sale, "field 'tv_goods_sale'", TextView.class);
    target.tv_goods_price = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tv_goods_price'", TextView.class);
    target.tv_goods_earn_max = Utils.findRequiredViewAsType(source, R.id.tv_goods_earn_max, "field 'tv_goods_earn_max'", TextView.class);
    target.tv_go = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'tv_go'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a repeated call throws here instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.iv_goods_img = null;
    target.tv_goods_name = null;
    target.tv_goods_source = null;
    target.tv_goods_sale = null;
    target.tv_goods_price = null;
    target.tv_goods_earn_max = null;
    target.tv_go = null;

    // Clearing target last is what arms the guard above for any later call.
    this.target = null;
  }
}
