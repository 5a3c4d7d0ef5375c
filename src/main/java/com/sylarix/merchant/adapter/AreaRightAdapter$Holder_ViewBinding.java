/*
 * Binds the area label and check box of an AreaRightAdapter row to its Holder fields; unbind
 * clears both fields and the target, and a second unbind throws.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class AreaRightAdapter$Holder_ViewBinding<T extends AreaRightAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public AreaRightAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    // Either lookup throws if its id is missing from the row layout or belongs to another view
    // type.
    target.area_right_tv = Utils.findRequiredViewAsType(source, R.id.area_right_tv, "field 'area_right_tv'", TextView.class);
    target.area_check = Utils.findRequiredViewAsType(source, R.id.area_check, "field 'area_check'", CheckBox.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.area_right_tv = null;
    target.area_check = null;

    this.target = null;
  }
}
