/*
 * Looks up the picture ImageView and its surrounding LinearLayout by id and assigns them to the
 * holder's goodsImgIv and ll_item fields, then unbind clears both fields and the target. Both
 * lookups are required, so a layout missing either id fails while the binding is being built.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class GoodsPicAdapter$MyViewHolder_ViewBinding<T extends GoodsPicAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GoodsPicAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.goodsImgIv = Utils.findRequiredViewAsType(source, R.id.iv_item_img, "field 'goodsImgIv'", ImageView.class);
    target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goodsImgIv = null;
    target.ll_item = null;

    this.target = null;
  }
}
