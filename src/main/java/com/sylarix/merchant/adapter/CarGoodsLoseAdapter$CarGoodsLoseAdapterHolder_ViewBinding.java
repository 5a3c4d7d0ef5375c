/*
 * Attaches the six views of a cart goods row to a CarGoodsLoseAdapterHolder, looking up each one
 * by id in the row view. unbind nulls them all and releases the holder, and it may run only once.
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

public class CarGoodsLoseAdapter$CarGoodsLoseAdapterHolder_ViewBinding<T extends CarGoodsLoseAdapter.CarGoodsLoseAdapterHolder>
    implements Unbinder {
  protected T target;

  @UiThread
  public CarGoodsLoseAdapter$CarGoodsLoseAdapterHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The holder's constructor reads moneyText, goodsTitle and specHead right after
    // ButterKnife.bind returns. These lookups must succeed before that styling runs.
    target.goodsIcon = Utils.findRequiredViewAsType(source, R.id.item_car_goods_icon, "field 'goodsIcon'", ImageView.class);
    target.goodsTitle = Utils.findRequiredViewAsType(source, R.id.item_car_goods_name_tv, "field 'goodsTitle'", TextView.class);
    target.goodsSpec = Utils.findRequiredViewAsType(source, R.id.item_car_goods_spec_tv, "field 'goodsSpec'", TextView.class);
    target.specHead = Utils.findRequiredViewAsType(source, R.id.item_car_goods_spec_head_tv, "field 'specHead'", TextView.class);
    target.moneyText = Utils.findRequiredViewAsType(source, R.id.car_money, "field 'moneyText'", MoneyText.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.goods_count_tv, "field 'countTv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target means the bindings were already released, so this throws rather than
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goodsIcon = null;
    target.goodsTitle = null;
    target.goodsSpec = null;
    target.specHead = null;
    target.moneyText = null;
    target.countTv = null;

    this.target = null;
  }
}
