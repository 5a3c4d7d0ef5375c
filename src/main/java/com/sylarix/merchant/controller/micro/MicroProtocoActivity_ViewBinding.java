/*
 * Connects MicroProtocoActivity's WebView and its agree and disagree buttons to views in the given
 * layout, and nulls them again on unbind. A second unbind throws IllegalStateException, and each
 * lookup requires the view to exist with the expected type.
 */
package com.sylarix.merchant.controller.micro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class MicroProtocoActivity_ViewBinding<T extends MicroProtocoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MicroProtocoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The webView field is bound to the merchant_protocol_webview id, whose name differs from the
    // field's.
    target.webView = Utils.findRequiredViewAsType(source, R.id.merchant_protocol_webview, "field 'webView'", WebView.class);
    target.btn_agree = Utils.findRequiredViewAsType(source, R.id.btn_agree, "field 'btn_agree'", Button.class);
    target.btn_disagree = Utils.findRequiredViewAsType(source, R.id.btn_disagree, "field 'btn_disagree'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.btn_agree = null;
    target.btn_disagree = null;

    this.target = null;
  }
}
