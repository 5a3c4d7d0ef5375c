/*
 * Looks up the RecyclerView and empty view of MyPreviewsFragment by id and stores them on the
 * fragment, and unbind sets them back to null. unbind works once per binding.
 */
package com.sylarix.merchant.controller.live.liveindex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.pullrecyclerview.PullLoadMoreRecyclerView;

public class MyPreviewsFragment_ViewBinding<T extends MyPreviewsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyPreviewsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view has another type.
    target.recv = Utils.findRequiredViewAsType(source, R.id.my_previews_recv, "field 'recv'", PullLoadMoreRecyclerView.class);
    target.emptyLl = Utils.findRequiredViewAsType(source, R.id.my_previews_empty_ll, "field 'emptyLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recv = null;
    target.emptyLl = null;
  }
}
