/*
 * Connects the four annotated view fields of IndexGoodsListActivity to views under a given root.
 * The constructor looks up each id with Utils.findRequiredViewAsType, which throws if a view is
 * absent or of another type. unbind nulls the same fields and drops the target, so a second unbind
 * throws IllegalStateException.
 */
package com.sylarix.merchant.controller.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.LoadMoreListView;

public class IndexGoodsListActivity_ViewBinding<T extends IndexGoodsListActivity> implements Unbinder {
  /**
   * Held until unbind; null afterwards, which marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public IndexGoodsListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", LoadMoreListView.class);
    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", ImageView.class);
    target.iv_one_share = Utils.findRequiredViewAsType(source, R.id.iv_one_share, "field 'iv_one_share'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.lv_list = null;
    target.iv_pic = null;
    target.iv_one_share = null;

    this.target = null;
  }
}
