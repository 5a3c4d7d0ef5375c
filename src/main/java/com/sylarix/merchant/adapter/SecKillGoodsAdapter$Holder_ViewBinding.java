/*
 * Fills and clears the view fields of SecKillGoodsAdapter.Holder for one inflated item_sec_kill
 * row. ButterKnife.bind(holder, rootView) in the Holder constructor builds this class. The
 * constructor looks up each of the twelve ids in the row and stores the cast view on the holder.
 * unbind later nulls those same fields and drops the target.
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
import com.sylarix.merchant.widgets.ProgressLinearLayout;

public class SecKillGoodsAdapter$Holder_ViewBinding<T extends SecKillGoodsAdapter.Holder> implements Unbinder {
  /**
   * Holder being bound. It becomes null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public SecKillGoodsAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches the row for the id and casts the view to the given type. A missing id
    // or a wrong type fails here, with the quoted field name in the message, so the layout and the
    // @BindView fields must stay in step.
    target.iv_goods_img = Utils.findRequiredViewAsType(source, R.id.iv_goods_img, "field 'iv_goods_img'", ImageView.class);
    target.tv_goods_sold_out_bg = Utils.findRequiredViewAsType(source, R.id.tv_goods_sold_out_bg, "field 'tv_goods_sold_out_bg'", TextView.class);
    target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
    target.tv_goods_price = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tv_goods_price'", TextView.class);
    target.tv_goods_market_price = Utils.findRequiredViewAsType(source, R.id.tv_goods_market_price, "field 'tv_goods_market_price'", TextView.class);
    target.rl_percent = Utils.findRequiredViewAsType(source, R.id.rl_percent, "field 'rl_percent'", RelativeLayout.class);
    target.pl_progress = Utils.findRequiredViewAsType(source, R.id.pl_progress, "field 'pl_progress'", ProgressLinearLayout.class);
    target.pl_percent = Utils.findRequiredViewAsType(source, R.id.pl_percent, "field 'pl_percent'", TextView.class);
    target.tv_percent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tv_percent'", TextView.class);
    target.tv_goods_earn_max = Utils.findRequiredViewAsType(source, R.id.tv_goods_earn_max, "field 'tv_goods_earn_max'", TextView.class);
    target.tv_buy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tv_buy'", TextView.class);
    target.tv_tap = Utils.findRequiredViewAsType(source, R.id.tv_tap, "field 'tv_tap'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice is rejected rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field releases the row's views from the holder, so the adapter must not read
    // holder views after this.
    target.iv_goods_img = null;
    target.tv_goods_sold_out_bg = null;
    target.tv_goods_name = null;
    target.tv_goods_price = null;
    target.tv_goods_market_price = null;
    target.rl_percent = null;
    target.pl_progress = null;
    target.pl_percent = null;
    target.tv_percent = null;
    target.tv_goods_earn_max = null;
    target.tv_buy = null;
    target.tv_tap = null;

    // Dropping the target marks this binding as used up.
    this.target = null;
  }
}
