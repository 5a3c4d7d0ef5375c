/*
 * Binds the fifteen views of a help-sale list row into the matching fields of
 * HelpSaleAdapter.Holder, and later clears them again. The constructor runs when ButterKnife.bind
 * is called from the Holder constructor, and it looks up each view by id inside the inflated row.
 * unbind nulls exactly the same set of fields, so both lists must stay in step with the Holder's
 * @BindView fields.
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

public class HelpSaleAdapter$Holder_ViewBinding<T extends HelpSaleAdapter.Holder> implements Unbinder {
  /**
   * Holder being filled. It is kept so unbind can reach it, and it is set to null once unbinding
   * finishes.
   */
  protected T target;

  /**
   * Each lookup throws an exception naming the field if the row lacks that id or the view is of
   * another type, so the layout and the Holder must agree.
   */
  @UiThread
  public HelpSaleAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_goods_img = Utils.findRequiredViewAsType(source, R.id.iv_goods_img, "field 'iv_goods_img'", ImageView.class);
    target.tv_goods_type = Utils.findRequiredViewAsType(source, R.id.tv_goods_type, "field 'tv_goods_type'", TextView.class);
    target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
    target.tv_goods_spec = Utils.findRequiredViewAsType(source, R.id.tv_goods_spec, "field 'tv_goods_spec'", TextView.class);
    target.iv_goods_arrow = Utils.findRequiredViewAsType(source, R.id.iv_goods_arrow, "field 'iv_goods_arrow'", ImageView.class);
    target.tv_goods_sale = Utils.findRequiredViewAsType(source, R.id.tv_goods_sale, "field 'tv_goods_sale'", TextView.class);
    target.tv_goods_preview = Utils.findRequiredViewAsType(source, R.id.tv_goods_preview, "field 'tv_goods_preview'", TextView.class);
    target.tv_goods_edit = Utils.findRequiredViewAsType(source, R.id.tv_goods_edit, "field 'tv_goods_edit'", TextView.class);
    target.tv_goods_help_sale = Utils.findRequiredViewAsType(source, R.id.tv_goods_help_sale, "field 'tv_goods_help_sale'", TextView.class);
    target.tv_goods_share = Utils.findRequiredViewAsType(source, R.id.tv_goods_share, "field 'tv_goods_share'", TextView.class);
    target.tv_rate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", TextView.class);
    target.lv_spec = Utils.findRequiredViewAsType(source, R.id.lv_spec, "field 'lv_spec'", MyListView.class);
    target.rl_spec = Utils.findRequiredViewAsType(source, R.id.rl_spec, "field 'rl_spec'", RelativeLayout.class);
    target.tv_goods_price = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tv_goods_price'", TextView.class);
    target.tv_wholesale_price = Utils.findRequiredViewAsType(source, R.id.tv_wholesale_price, "field 'tv_wholesale_price'", TextView.class);
  }

  /**
   * Nulls every bound field so the Holder no longer holds references to the row's views.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_goods_img = null;
    target.tv_goods_type = null;
    target.tv_goods_name = null;
    target.tv_goods_spec = null;
    target.iv_goods_arrow = null;
    target.tv_goods_sale = null;
    target.tv_goods_preview = null;
    target.tv_goods_edit = null;
    target.tv_goods_help_sale = null;
    target.tv_goods_share = null;
    target.tv_rate = null;
    target.lv_spec = null;
    target.rl_spec = null;
    target.tv_goods_price = null;
    target.tv_wholesale_price = null;

    this.target = null;
  }
}
