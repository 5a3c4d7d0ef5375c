/*
 * Binds and clears the four view fields of CouponStatisticsUseFragment. The constructor finds each
 * id in the given root view and stores it in the fragment's package-visible fields. unbind sets
 * them back to null and can be called once per binding.
 */
package com.sylarix.merchant.controller.marketing.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.pullrecyclerview.PullLoadMoreRecyclerView;

public class CouponStatisticsUseFragment_ViewBinding<T extends CouponStatisticsUseFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CouponStatisticsUseFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails on a missing id or a wrong view type, so the layout must
    // contain all four views.
    target.totalNumTv = Utils.findRequiredViewAsType(source, R.id.use_total_num_tv, "field 'totalNumTv'", TextView.class);
    target.totalPersonsTv = Utils.findRequiredViewAsType(source, R.id.use_total_persons_tv, "field 'totalPersonsTv'", TextView.class);
    target.useTitleRl = Utils.findRequiredViewAsType(source, R.id.coupon_use_title_rl, "field 'useTitleRl'", RelativeLayout.class);
    target.recv = Utils.findRequiredViewAsType(source, R.id.coupon_get_recv, "field 'recv'", PullLoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared on the first call, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the fragment holding no views after unbinding.
    target.totalNumTv = null;
    target.totalPersonsTv = null;
    target.useTitleRl = null;
    target.recv = null;
  }
}
