/*
 * Fills and clears the four view fields of SecKillTimeAdapter.Holder for an item_seckill_time row.
 * The constructor looks up each id in the row and stores the cast view on the holder. unbind nulls
 * those fields and drops the target, and it fails if called twice.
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

public class SecKillTimeAdapter$Holder_ViewBinding<T extends SecKillTimeAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public SecKillTimeAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a wrong view type fails here, with the field name in the message.
    target.ll_time = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'll_time'", LinearLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.iv_check = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'iv_check'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_time = null;
    target.tv_time = null;
    target.tv_state = null;
    target.iv_check = null;

    this.target = null;
  }
}
