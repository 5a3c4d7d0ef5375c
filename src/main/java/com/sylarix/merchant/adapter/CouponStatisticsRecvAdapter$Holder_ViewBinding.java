/*
 * Binds the three text fields of a CouponStatisticsRecvAdapter.Holder to a row's time, coupon
 * count and person count views, and clears them in unbind, which may run only once after
 * construction.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class CouponStatisticsRecvAdapter$Holder_ViewBinding<T extends CouponStatisticsRecvAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public CouponStatisticsRecvAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    // Field names differ from the view ids here, e.g. timeTv is recv_time_tv; any missing id
    // throws while binding.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.recv_time_tv, "field 'timeTv'", TextView.class);
    target.couponNumTv = Utils.findRequiredViewAsType(source, R.id.recv_coupon_num_tv, "field 'couponNumTv'", TextView.class);
    target.personNumTv = Utils.findRequiredViewAsType(source, R.id.recv_person_num_tv, "field 'personNumTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timeTv = null;
    target.couponNumTv = null;
    target.personNumTv = null;

    this.target = null;
  }
}
