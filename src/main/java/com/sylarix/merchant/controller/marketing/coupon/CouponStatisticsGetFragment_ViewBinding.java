/*
 * Binds and clears the four view fields of CouponStatisticsGetFragment. The constructor looks up
 * each id in the given root view and assigns the result to the fragment's package-visible fields.
 * unbind nulls those fields and may run only once per binding.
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

public class CouponStatisticsGetFragment_ViewBinding<T extends CouponStatisticsGetFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CouponStatisticsGetFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or has another view type, so the layout
    // must hold all four views.
    target.totalNumTv = Utils.findRequiredViewAsType(source, R.id.get_total_num_tv, "field 'totalNumTv'", TextView.class);
    target.totalPersonsTv = Utils.findRequiredViewAsType(source, R.id.get_total_persons_tv, "field 'totalPersonsTv'", TextView.class);
    target.getTitleRl = Utils.findRequiredViewAsType(source, R.id.coupon_get_title_rl, "field 'getTitleRl'", RelativeLayout.class);
    target.recv = Utils.findRequiredViewAsType(source, R.id.coupon_get_recv, "field 'recv'", PullLoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first call clears target, so a second call ends here with an exception instead of
    // touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment holds no views after unbinding.
    target.totalNumTv = null;
    target.totalPersonsTv = null;
    target.getTitleRl = null;
    target.recv = null;
  }
}
