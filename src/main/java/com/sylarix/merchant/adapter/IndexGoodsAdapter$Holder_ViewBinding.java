/*
 * Binds the seven views of a goods row into IndexGoodsAdapter.Holder when ButterKnife.bind runs in
 * the Holder constructor. unbind nulls the same seven fields so the holder drops its view
 * references.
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

public class IndexGoodsAdapter$Holder_ViewBinding<T extends IndexGoodsAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public IndexGoodsAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a wrong view type makes the lookup throw, with the field named in the
    // message, so the item layout and the Holder must agree.
    target.iv_goods_img = Utils.findRequiredViewAsType(source, R.id.iv_goods_img, "field 'iv_goods_img'", ImageView.class);
    target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
    target.tv_goods_sale = Utils.findRequiredViewAsType(source, R.id.tv_goods_sale, "field 'tv_goods_sale'", TextView.class);
    target.tv_goods_price = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tv_goods_price'", TextView.class);
    target.tv_goods_earn_max = Utils.findRequiredViewAsType(source, R.id.tv_goods_earn_max, "field 'tv_goods_earn_max'", TextView.class);
    target.tv_buy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tv_buy'", TextView.class);
    target.tv_share = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind is single use: after the first call target is null, and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_goods_img = null;
    target.tv_goods_name = null;
    target.tv_goods_sale = null;
    target.tv_goods_price = null;
    target.tv_goods_earn_max = null;
    target.tv_buy = null;
    target.tv_share = null;

    this.target = null;
  }
}
