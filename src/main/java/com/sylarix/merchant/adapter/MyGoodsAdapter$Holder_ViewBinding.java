/*
 * Connects the views of one MyGoodsAdapter row to the fields of its Holder, and later clears them.
 * The constructor looks up each view by id inside the row's source view and stores it in the
 * matching holder field. unbind sets every one of those fields to null and then drops the target.
 * Each line here mirrors one @BindView field in MyGoodsAdapter.Holder, so adding, removing or
 * renaming such a field needs a matching change both in the constructor and in unbind.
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
import com.sylarix.merchant.widgets.MyListView;

public class MyGoodsAdapter$Holder_ViewBinding<T extends MyGoodsAdapter.Holder> implements Unbinder {
  /**
   * The holder whose fields this binding fills. It becomes null once unbind has run, and that null
   * is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public MyGoodsAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, so a field
    // is never left silently null. The quoted text names the field in that failure message.
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    target.iv_goods_img = Utils.findRequiredViewAsType(source, R.id.iv_goods_img, "field 'iv_goods_img'", ImageView.class);
    target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
    target.tv_goods_time = Utils.findRequiredViewAsType(source, R.id.tv_goods_time, "field 'tv_goods_time'", TextView.class);
    target.tv_goods_spec = Utils.findRequiredViewAsType(source, R.id.tv_goods_spec, "field 'tv_goods_spec'", TextView.class);
    target.iv_goods_arrow = Utils.findRequiredViewAsType(source, R.id.iv_goods_arrow, "field 'iv_goods_arrow'", ImageView.class);
    target.tv_goods_sale = Utils.findRequiredViewAsType(source, R.id.tv_goods_sale, "field 'tv_goods_sale'", TextView.class);
    target.tv_goods_preview = Utils.findRequiredViewAsType(source, R.id.tv_goods_preview, "field 'tv_goods_preview'", TextView.class);
    target.tv_goods_edit = Utils.findRequiredViewAsType(source, R.id.tv_goods_edit, "field 'tv_goods_edit'", TextView.class);
    target.tv_goods_sold_out = Utils.findRequiredViewAsType(source, R.id.tv_goods_sold_out, "field 'tv_goods_sold_out'", TextView.class);
    target.tv_goods_share = Utils.findRequiredViewAsType(source, R.id.tv_goods_share, "field 'tv_goods_share'", TextView.class);
    target.tv_rate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", TextView.class);
    // lv_spec must be a MyListView, because MyGoodsAdapter.bindSpec gives it a GoodsSpecAdapter
    // with one row per spec.
    target.lv_spec = Utils.findRequiredViewAsType(source, R.id.lv_spec, "field 'lv_spec'", MyListView.class);
    target.rl_spec = Utils.findRequiredViewAsType(source, R.id.rl_spec, "field 'rl_spec'", RelativeLayout.class);
    target.tv_goods_price = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tv_goods_price'", TextView.class);
    target.tv_goods_sold_out_bg = Utils.findRequiredViewAsType(source, R.id.tv_goods_sold_out_bg, "field 'tv_goods_sold_out_bg'", TextView.class);
    target.tv_goods_sold_in = Utils.findRequiredViewAsType(source, R.id.tv_goods_sold_in, "field 'tv_goods_sold_in'", TextView.class);
    target.tv_goods_share_gray = Utils.findRequiredViewAsType(source, R.id.tv_goods_share_gray, "field 'tv_goods_share_gray'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of touching a holder that has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments the holder keeps no references to the row's views.
    target.rl_content = null;
    target.iv_goods_img = null;
    target.tv_goods_name = null;
    target.tv_goods_time = null;
    target.tv_goods_spec = null;
    target.iv_goods_arrow = null;
    target.tv_goods_sale = null;
    target.tv_goods_preview = null;
    target.tv_goods_edit = null;
    target.tv_goods_sold_out = null;
    target.tv_goods_share = null;
    target.tv_rate = null;
    target.lv_spec = null;
    target.rl_spec = null;
    target.tv_goods_price = null;
    target.tv_goods_sold_out_bg = null;
    target.tv_goods_sold_in = null;
    target.tv_goods_share_gray = null;

    // The target is cleared last, after all its fields, so any later unbind hits the check above.
    this.target = null;
  }
}
