/*
 * Binds the title, content, edit and use views of a freight template row holder by id, and
 * releases them on unbind, which may run only once.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class FreightAdapter$Holder_ViewBinding<T extends FreightAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public FreightAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing from source or the view has a
    // different type than requested.
    target.item_title = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'item_title'", TextView.class);
    target.item_content = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'item_content'", TextView.class);
    target.item_update = Utils.findRequiredViewAsType(source, R.id.item_update, "field 'item_update'", TextView.class);
    target.ll_use = Utils.findRequiredViewAsType(source, R.id.ll_use, "field 'll_use'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the target is cleared at the end of the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.item_title = null;
    target.item_content = null;
    target.item_update = null;
    target.ll_use = null;

    this.target = null;
  }
}
