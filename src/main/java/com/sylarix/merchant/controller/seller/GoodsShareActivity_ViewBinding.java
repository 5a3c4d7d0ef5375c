/*
 * Binds the publish and share text views of GoodsShareActivity by id and clears them on unbind; a
 * repeated unbind finds the target already null and throws IllegalStateException.
 */
package com.sylarix.merchant.controller.seller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class GoodsShareActivity_ViewBinding<T extends GoodsShareActivity> implements Unbinder {
  protected T target;

  /**
   * Both ids must exist in source as TextViews, or ButterKnife throws with the field name.
   */
  @UiThread
  public GoodsShareActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_publish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tv_publish'", TextView.class);
    target.tv_share = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_publish = null;
    target.tv_share = null;

    this.target = null;
  }
}
