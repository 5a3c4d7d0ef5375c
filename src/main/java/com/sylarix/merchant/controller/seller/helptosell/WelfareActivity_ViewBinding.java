/*
 * Binds the rules WebView and the two text views of WelfareActivity to their layout ids when
 * constructed. unbind sets those fields and the stored target to null. After that, a further
 * unbind throws IllegalStateException.
 */
package com.sylarix.merchant.controller.seller.helptosell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class WelfareActivity_ViewBinding<T extends WelfareActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup fails with its field name in the message when the id is absent from source or
   * holds another view type.
   */
  @UiThread
  public WelfareActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_ads = Utils.findRequiredViewAsType(source, R.id.tv_ads, "field 'tv_ads'", TextView.class);
    target.tv_go = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'tv_go'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, so this guard rejects repeated calls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_ads = null;
    target.tv_go = null;
    target.webview = null;

    this.target = null;
  }
}
