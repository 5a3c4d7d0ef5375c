/*
 * Connects the four views of the product-picture screen to a GoodsPicActivity and releases them
 * again. The constructor finds each view by id in source and throws if an id is missing or holds
 * another class. unbind nulls the fields and the target, so a second call throws.
 */
package com.sylarix.merchant.controller.seller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class GoodsPicActivity_ViewBinding<T extends GoodsPicActivity> implements Unbinder {
  protected T target;

  /**
   * Runs on the UI thread after the layout is set; rv_list must be a RecyclerView in that layout
   * for the cast check to pass.
   */
  @UiThread
  public GoodsPicActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", ImageView.class);
    target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
    target.tv_del = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'tv_del'", TextView.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_pic = null;
    target.iv_add = null;
    target.tv_del = null;
    target.rv_list = null;

    this.target = null;
  }
}
