/*
 * Binds the container, the area selector, the four numeric inputs and the delete icon of a freight
 * area row holder by id, and clears them again on unbind, which may run only once.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;

public class FreightAreaAdapter$Holder_ViewBinding<T extends FreightAreaAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public FreightAreaAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing from source or the view is not
    // of the requested class, so the four inputs must be ForbidEmojiEditText views in the layout.
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.tv_select_area = Utils.findRequiredViewAsType(source, R.id.tv_select_area, "field 'tv_select_area'", TextView.class);
    target.et_goods_num = Utils.findRequiredViewAsType(source, R.id.et_goods_num, "field 'et_goods_num'", ForbidEmojiEditText.class);
    target.et_goods_freight = Utils.findRequiredViewAsType(source, R.id.et_goods_freight, "field 'et_goods_freight'", ForbidEmojiEditText.class);
    target.et_add_num = Utils.findRequiredViewAsType(source, R.id.et_add_num, "field 'et_add_num'", ForbidEmojiEditText.class);
    target.et_add_freight = Utils.findRequiredViewAsType(source, R.id.et_add_freight, "field 'et_add_freight'", ForbidEmojiEditText.class);
    target.iv_del = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'iv_del'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, so another call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ll = null;
    target.tv_select_area = null;
    target.et_goods_num = null;
    target.et_goods_freight = null;
    target.et_add_num = null;
    target.et_add_freight = null;
    target.iv_del = null;

    // Nulling the target lets the check above detect a repeated unbind.
    this.target = null;
  }
}
