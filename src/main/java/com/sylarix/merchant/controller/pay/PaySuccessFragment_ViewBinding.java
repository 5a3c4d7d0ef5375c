/*
 * Holds the ButterKnife view binding for PaySuccessFragment. The constructor fills the fragment's
 * seven view fields from the inflated root, and unbind clears them again.
 */
package com.sylarix.merchant.controller.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class PaySuccessFragment_ViewBinding<T extends PaySuccessFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PaySuccessFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field if the id is missing from
    // source or the view has another type. A layout mismatch therefore shows up at bind time.
    target.descTv = Utils.findRequiredViewAsType(source, R.id.pay_success_desc_tv, "field 'descTv'", TextView.class);
    target.ll_suc_new = Utils.findRequiredViewAsType(source, R.id.ll_suc_new, "field 'll_suc_new'", LinearLayout.class);
    target.ll_suc = Utils.findRequiredViewAsType(source, R.id.ll_suc, "field 'll_suc'", LinearLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_notice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tv_notice'", TextView.class);
    target.tv_left = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tv_left'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.descTv = null;
    target.ll_suc_new = null;
    target.ll_suc = null;
    target.tv_time = null;
    target.tv_notice = null;
    target.tv_left = null;
    target.tv_right = null;

    // Clearing target last releases the fragment reference and marks this binding as used.
    this.target = null;
  }
}
