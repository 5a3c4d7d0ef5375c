/*
 * Binds the eight row views of an address list item onto a ReceiverAddressAdapterHolder and later
 * clears them. The constructor looks each view up by id in the given root, casts it to the field's
 * type and stores it on the holder. unbind nulls the same fields and drops the holder reference,
 * so it can run only once.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class ReceiverAddressAdapter$ReceiverAddressAdapterHolder_ViewBinding<T extends ReceiverAddressAdapter.ReceiverAddressAdapterHolder> implements Unbinder {
  /**
   * Holder being filled. It is null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public ReceiverAddressAdapter$ReceiverAddressAdapterHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing from the row
    // layout or the view there has another type.
    target.consigneeTv = Utils.findRequiredViewAsType(source, R.id.consignee_tv, "field 'consigneeTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    target.default_cb = Utils.findRequiredViewAsType(source, R.id.default_cb, "field 'default_cb'", CheckBox.class);
    target.edit_bt = Utils.findRequiredViewAsType(source, R.id.edit_bt, "field 'edit_bt'", TextView.class);
    target.delete_bt = Utils.findRequiredViewAsType(source, R.id.delete_bt, "field 'delete_bt'", TextView.class);
    target.address_layout = Utils.findRequiredViewAsType(source, R.id.address_layout, "field 'address_layout'", LinearLayout.class);
    target.defaultLayout = Utils.findRequiredViewAsType(source, R.id.default_layout, "field 'defaultLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.consigneeTv = null;
    target.phoneTv = null;
    target.addressTv = null;
    target.default_cb = null;
    target.edit_bt = null;
    target.delete_bt = null;
    target.address_layout = null;
    target.defaultLayout = null;

    this.target = null;
  }
}
