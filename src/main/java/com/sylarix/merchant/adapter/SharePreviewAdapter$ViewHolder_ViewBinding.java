/*
 * Binds the image and the selection check box of one share-preview cell into a
 * SharePreviewAdapter.ViewHolder, and clears both on unbind. ButterKnife.bind in the holder
 * constructor reaches this class by name.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class SharePreviewAdapter$ViewHolder_ViewBinding<T extends SharePreviewAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SharePreviewAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Both ids must exist in the row with these view types, or the lookup throws naming the field.
    target.iv_goods_img = Utils.findRequiredViewAsType(source, R.id.iv_goods_img, "field 'iv_goods_img'", ImageView.class);
    target.cb_goods_select = Utils.findRequiredViewAsType(source, R.id.cb_goods_select, "field 'cb_goods_select'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.iv_goods_img = null;
    target.cb_goods_select = null;

    this.target = null;
  }
}
