/*
 * Copies the four views of FansActivity out of the inflated layout into its bound fields by id.
 * Each lookup fails with an error naming the field if that view is missing or has another type.
 * unbind nulls the same fields again.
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

public class FansActivity_ViewBinding<T extends FansActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FansActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_tips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'iv_tips'", ImageView.class);
    target.fans_tab = Utils.findRequiredViewAsType(source, R.id.fans_tab, "field 'fans_tab'", MyTab.class);
    target.fans_vp = Utils.findRequiredViewAsType(source, R.id.fans_vp, "field 'fans_vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once; a second call throws because target was cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.iv_tips = null;
    target.fans_tab = null;
    target.fans_vp = null;

    this.target = null;
  }
}
