/*
 * Attaches the fragment's three required views from the inflated layout to its fields, and clears
 * those fields again on unbind.
 */
package com.sylarix.merchant.controller.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.LoadMoreListView;

public class CarFragment_ViewBinding<T extends CarFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CarFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.loadMoreListView = Utils.findRequiredViewAsType(source, R.id.fragment_car_lv, "field 'loadMoreListView'", LoadMoreListView.class);
    target.carRl = Utils.findRequiredViewAsType(source, R.id.car_rl, "field 'carRl'", RelativeLayout.class);
    target.emptyRl = Utils.findRequiredViewAsType(source, R.id.empty_rl, "field 'emptyRl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadMoreListView = null;
    target.carRl = null;
    target.emptyRl = null;

    this.target = null;
  }
}
