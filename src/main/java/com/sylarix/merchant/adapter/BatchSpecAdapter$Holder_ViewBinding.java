/*
 * Binds the goods-name text view and the nested spec list of one BatchSpecAdapter row to a
 * BatchSpecAdapter.Holder. unbind clears both fields and drops the holder.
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

public class BatchSpecAdapter$Holder_ViewBinding<T extends BatchSpecAdapter.Holder>
    implements Unbinder {
  protected T target;

  @UiThread
  public BatchSpecAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
    target.lv_spec_list = Utils.findRequiredViewAsType(source, R.id.lv_spec_list, "field 'lv_spec_list'", MyListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // A null target means unbind already ran, so a repeated call throws instead of doing nothing.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_goods_name = null;
    target.lv_spec_list = null;

    this.target = null;
  }
}
