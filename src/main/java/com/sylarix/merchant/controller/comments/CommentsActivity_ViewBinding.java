/*
 * The constructor finds the list view in source and assigns it to the target's field, and Butter
 * Knife throws if it is missing or of another type. unbind nulls that field and releases the
 * target; calling it twice throws.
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
 * Butter Knife binding: it fills CommentsActivity's list field from the layout and clears it again on
 * unbind.
 */
public class CommentsActivity_ViewBinding<T extends CommentsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CommentsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.productEvaluateLv = Utils.findRequiredViewAsType(source, R.id.product_evaluate_lv, "field 'productEvaluateLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so this check turns a repeat call into an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.productEvaluateLv = null;

    // Cleared after the field so the guard above works and the activity is no longer held here.
    this.target = null;
  }
}
