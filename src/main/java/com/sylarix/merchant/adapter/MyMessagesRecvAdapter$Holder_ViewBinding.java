/*
 * Connects the single nickname TextView of a MyMessagesRecvAdapter row to the holder's fansNameTv
 * field, and fails immediately if that id is missing. unbind clears the field and then the target,
 * so a second call throws IllegalStateException.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class MyMessagesRecvAdapter$Holder_ViewBinding<T extends MyMessagesRecvAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public MyMessagesRecvAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    target.fansNameTv = Utils.findRequiredViewAsType(source, R.id.my_messages_tv, "field 'fansNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fansNameTv = null;

    this.target = null;
  }
}
