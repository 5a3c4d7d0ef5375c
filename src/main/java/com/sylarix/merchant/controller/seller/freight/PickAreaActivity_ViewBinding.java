/*
 * Connects the activity's five @BindView fields to views looked up by id in the given source view,
 * and unbind sets them back to null.
 */
package com.sylarix.merchant.controller.seller.freight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.MyLinearLayout;

public class PickAreaActivity_ViewBinding<T extends PickAreaActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PickAreaActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.area_lv, "field 'listView'", ListView.class);
    target.mListViewRight = Utils.findRequiredViewAsType(source, R.id.area_right_lv, "field 'mListViewRight'", ListView.class);
    target.areaRightLl = Utils.findRequiredViewAsType(source, R.id.area_right_ll, "field 'areaRightLl'", MyLinearLayout.class);
    target.tv_reset = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'tv_reset'", TextView.class);
    target.tv_sure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tv_sure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call cleared target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.mListViewRight = null;
    target.areaRightLl = null;
    target.tv_reset = null;
    target.tv_sure = null;

    // Dropping the reference means the binding no longer holds on to the activity after unbind.
    this.target = null;
  }
}
