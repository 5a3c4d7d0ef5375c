/*
 * Connects the three view fields of a ShopRecvAdapter holder to the views of an item layout, and
 * clears them again. The constructor fills goodsImg, goodsName and goodsPrice. unbind nulls those
 * fields and drops the target, and a second call throws IllegalStateException.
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
import com.sylarix.merchant.widgets.MoneyText;

public class ShopRecvAdapter$Holder_ViewBinding<T extends ShopRecvAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public ShopRecvAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if an id is missing from the item layout or the view has another type, and the quoted
    // field description appears in the error.
    target.goodsImg = Utils.findRequiredViewAsType(source, R.id.item_shop_recv_img, "field 'goodsImg'", ImageView.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.item_shop_goods_name, "field 'goodsName'", TextView.class);
    target.goodsPrice = Utils.findRequiredViewAsType(source, R.id.item_shop_goods_price, "field 'goodsPrice'", MoneyText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goodsImg = null;
    target.goodsName = null;
    target.goodsPrice = null;

    this.target = null;
  }
}
