/*
 * Looks up the date text and the nested goods list of a new-goods row by id and stores both in the
 * holder. unbind nulls both fields and drops the holder. A second unbind throws because target is
 * already null.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.MyListView;

public class NewGoodsAdapter$Holder_ViewBinding<T extends NewGoodsAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public NewGoodsAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", MyListView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_time = null;
    target.lv_list = null;

    this.target = null;
  }
}
