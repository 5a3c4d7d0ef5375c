/*
 * Copies the five views of CommentsListActivity from its layout into the matching fields by id,
 * checking each view's type. unbind sets every field back to null and drops the target. A second
 * unbind throws IllegalStateException.
 */
package com.sylarix.merchant.controller.comments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.MyTab;

public class CommentsListActivity_ViewBinding<T extends CommentsListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CommentsListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing from the layout or the view is of
    // another type.
    target.commentStatusTab = Utils.findRequiredViewAsType(source, R.id.comment_status_tab, "field 'commentStatusTab'", MyTab.class);
    target.orderVp = Utils.findRequiredViewAsType(source, R.id.order_vp, "field 'orderVp'", ViewPager.class);
    target.tv_cancal = Utils.findRequiredViewAsType(source, R.id.tv_cancal, "field 'tv_cancal'", TextView.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.serch_words = Utils.findRequiredViewAsType(source, R.id.serch_words, "field 'serch_words'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commentStatusTab = null;
    target.orderVp = null;
    target.tv_cancal = null;
    target.ll_search = null;
    target.serch_words = null;

    // Dropping the reference makes any later unbind fail at the null check above.
    this.target = null;
  }
}
