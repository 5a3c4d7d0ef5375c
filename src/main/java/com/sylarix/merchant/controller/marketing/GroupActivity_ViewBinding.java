/*
 * Binds and releases the view fields of GroupActivity. The constructor looks up twelve ids in the
 * source view and assigns each, cast to the field's type, to the matching field of the target.
 * unbind sets the same twelve fields to null and then drops the target reference.
 */
package com.sylarix.merchant.controller.marketing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class GroupActivity_ViewBinding<T extends GroupActivity> implements Unbinder {
  /**
   * Kept until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public GroupActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup is required: a missing view or one of the wrong type raises an error whose
    // message uses the quoted field description.
    target.tv_today = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'tv_today'", TextView.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.tv_my_amount = Utils.findRequiredViewAsType(source, R.id.tv_my_amount, "field 'tv_my_amount'", TextView.class);
    target.tv_my_cash = Utils.findRequiredViewAsType(source, R.id.tv_my_cash, "field 'tv_my_cash'", TextView.class);
    target.tv_group_amount = Utils.findRequiredViewAsType(source, R.id.tv_group_amount, "field 'tv_group_amount'", TextView.class);
    target.tv_group_cash = Utils.findRequiredViewAsType(source, R.id.tv_group_cash, "field 'tv_group_cash'", TextView.class);
    target.rl_start_time = Utils.findRequiredViewAsType(source, R.id.rl_start_time, "field 'rl_start_time'", RelativeLayout.class);
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    target.rl_end_time = Utils.findRequiredViewAsType(source, R.id.rl_end_time, "field 'rl_end_time'", RelativeLayout.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are cleared in the same order they were bound, so the activity keeps no reference
    // to its views.
    target.tv_today = null;
    target.tv_month = null;
    target.tv_total = null;
    target.tv_my_amount = null;
    target.tv_my_cash = null;
    target.tv_group_amount = null;
    target.tv_group_cash = null;
    target.rl_start_time = null;
    target.tv_start_time = null;
    target.rl_end_time = null;
    target.tv_end_time = null;
    target.tv_search = null;

    // Clearing the reference makes unbind usable once per binding.
    this.target = null;
  }
}
