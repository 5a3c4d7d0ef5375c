/*
 * Connects a PublishGoodsViewHolder's picture field and delete-icon field to their views under the
 * row, checking each id and type, and nulls both on unbind. Because target is cleared at the end,
 * a second unbind throws.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class PublishGoodsPictureRecvAdapter$PublishGoodsViewHolder_ViewBinding<T extends PublishGoodsPictureRecvAdapter.PublishGoodsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PublishGoodsPictureRecvAdapter$PublishGoodsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The field names iv and delIv appear only in the failure message if a view is missing or has
    // the wrong type.
    target.iv = Utils.findRequiredViewAsType(source, R.id.item_publish_goods_picture_recv_iv, "field 'iv'", ImageView.class);
    target.delIv = Utils.findRequiredViewAsType(source, R.id.item_publish_goods_picture_del_iv, "field 'delIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.iv = null;
    target.delIv = null;

    this.target = null;
  }
}
