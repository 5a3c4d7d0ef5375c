/*
 * The constructor looks up the list view in source and assigns it to the target's field; Butter
 * Knife throws if that view is missing or of another type. unbind nulls the field and drops the
 * target, and a second unbind throws.
 */
package com.sylarix.merchant.controller.comments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

/**
 * Butter Knife binding: it fills AdditionalReviewActivity's list field from the layout and clears it again on
 * unbind.
 */
public class AdditionalReviewActivity_ViewBinding<T extends AdditionalReviewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AdditionalReviewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.additionReviewLv = Utils.findRequiredViewAsType(source, R.id.addition_review_lv, "field 'additionReviewLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.additionReviewLv = null;

    // Clearing target last lets the check above catch repeat calls, and it stops this object from
    // keeping the activity reachable.
    this.target = null;
  }
}
