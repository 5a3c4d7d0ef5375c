/*
 * Connects a price-list row view to its holder. It looks up the spec label TextView and the three
 * EditTexts for price, storage and minimum purchase by id and writes them into the holder's
 * fields. unbind nulls all four fields and the target, and a repeated unbind throws because the
 * target is already gone. The target is private and of a fixed holder type rather than a generic
 * parameter.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public final class GoodsPriceLvAdapter$GoodsPriceLvViewHolder_ViewBinding implements Unbinder {
  private GoodsPriceLvAdapter.GoodsPriceLvViewHolder target;

  @UiThread
  public GoodsPriceLvAdapter$GoodsPriceLvViewHolder_ViewBinding(
      GoodsPriceLvAdapter.GoodsPriceLvViewHolder target, View source) {
    this.target = target;

    target.tv = Utils.findRequiredViewAsType(source, R.id.item_goods_price_lv_tv, "field 'tv'", TextView.class);
    target.priceEt = Utils.findRequiredViewAsType(source, R.id.item_goods_price_lv_price_et, "field 'priceEt'", EditText.class);
    target.storageEt = Utils.findRequiredViewAsType(source, R.id.item_goods_price_lv_storage_et, "field 'storageEt'", EditText.class);
    target.minPurchaseEt = Utils.findRequiredViewAsType(source, R.id.min_purchase_et, "field 'minPurchaseEt'", EditText.class);
  }

  @Override
  public void unbind() {
    GoodsPriceLvAdapter.GoodsPriceLvViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv = null;
    target.priceEt = null;
    target.storageEt = null;
    target.minPurchaseEt = null;

    this.target = null;
  }
}
