/*
 * Binds the activity's slot grid, goods list and empty view from the given root view, throwing
 * when a required id is missing or has the wrong type, and nulls them on unbind.
 */
package com.sylarix.merchant.controller.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.LoadMoreListView;
import com.sylarix.merchant.widgets.MyGridview;

public class SecKillActivity_ViewBinding<T extends SecKillActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SecKillActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.gv_list = Utils.findRequiredViewAsType(source, R.id.gv_list, "field 'gv_list'", MyGridview.class);
    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", LoadMoreListView.class);
    // The empty view is looked up as a plain View, so no type check applies to it.
    target.view_empty = Utils.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gv_list = null;
    target.lv_list = null;
    target.view_empty = null;
  }
}
