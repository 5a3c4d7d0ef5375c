/*
 * Wires the views of MerchantProtocolWindowActivity to its fields by resource id and clears them
 * again on unbind. The constructor must run after the layout is set, since each lookup needs its
 * view to exist in source.
 */
package com.sylarix.merchant.controller.seller.settled;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class MerchantProtocolWindowActivity_ViewBinding<T extends MerchantProtocolWindowActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MerchantProtocolWindowActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails binding, and the
    // quoted field name appears in that error.
    target.webView = Utils.findRequiredViewAsType(source, R.id.merchant_protocol_webview, "field 'webView'", WebView.class);
    target.btn_agree = Utils.findRequiredViewAsType(source, R.id.btn_agree, "field 'btn_agree'", Button.class);
    target.btn_disagree = Utils.findRequiredViewAsType(source, R.id.btn_disagree, "field 'btn_disagree'", Button.class);
    target.tv_file_one = Utils.findRequiredViewAsType(source, R.id.tv_file_one, "field 'tv_file_one'", TextView.class);
    target.tv_file_two = Utils.findRequiredViewAsType(source, R.id.tv_file_two, "field 'tv_file_two'", TextView.class);
    target.tv_file_three = Utils.findRequiredViewAsType(source, R.id.tv_file_three, "field 'tv_file_three'", TextView.class);
    target.tv_file_four = Utils.findRequiredViewAsType(source, R.id.tv_file_four, "field 'tv_file_four'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.btn_agree = null;
    target.btn_disagree = null;
    target.tv_file_one = null;
    target.tv_file_two = null;
    target.tv_file_three = null;
    target.tv_file_four = null;

    this.target = null;
  }
}
