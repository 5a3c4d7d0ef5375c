/*
 * Fills the activity's back-button, tab-strip and pager fields from the given root view by id, and
 * clears them again on unbind. A second unbind throws because the target is already null.
 */
package com.sylarix.merchant.controller.micro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.MyTab;

public class RewardDetailActivity_ViewBinding<T extends RewardDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RewardDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    // The view with this id must be a MyTab, or the lookup throws when the activity is bound.
    target.reward_tab = Utils.findRequiredViewAsType(source, R.id.reward_tab, "field 'reward_tab'", MyTab.class);
    target.reward_vp = Utils.findRequiredViewAsType(source, R.id.reward_vp, "field 'reward_vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.reward_tab = null;
    target.reward_vp = null;
  }
}
