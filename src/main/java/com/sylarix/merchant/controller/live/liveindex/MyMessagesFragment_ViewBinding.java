/*
 * Looks up the four view fields of MyMessagesFragment by id in the inflated layout and stores them
 * on the fragment, and unbind sets them back to null. A binding serves one target and can be
 * unbound once.
 */
package com.sylarix.merchant.controller.live.liveindex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.MyListView;
import com.sylarix.merchant.widgets.pullrecyclerview.PullLoadMoreRecyclerView;

public class MyMessagesFragment_ViewBinding<T extends MyMessagesFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyMessagesFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.accountRl = Utils.findRequiredViewAsType(source, R.id.my_messages_account_rl, "field 'accountRl'", RelativeLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.my_messages_listview, "field 'listview'", MyListView.class);
    target.recv = Utils.findRequiredViewAsType(source, R.id.my_messages_recv, "field 'recv'", PullLoadMoreRecyclerView.class);
    target.emptyLl = Utils.findRequiredViewAsType(source, R.id.my_messages_empty_ll, "field 'emptyLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind call fail the check above.
    this.target = null;

    target.accountRl = null;
    target.listview = null;
    target.recv = null;
    target.emptyLl = null;
  }
}
