/*
 * Binds ShopDetailActivity's eleven view fields to views found by id under a given source view,
 * and clears them again. The constructor looks up each id with findRequiredViewAsType, which fails
 * when a view is missing or of another type and names the quoted field in the error. unbind nulls
 * every field and the stored target, so a second call throws IllegalStateException.
 */
package com.sylarix.merchant.controller.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class ShopDetailActivity_ViewBinding<T extends ShopDetailActivity> implements Unbinder {
  /**
   * Activity whose fields are bound; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public ShopDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.btn_shop_concern = Utils.findRequiredViewAsType(source, R.id.btn_shop_concern, "field 'btn_shop_concern'", Button.class);
    target.iv_shop_icon = Utils.findRequiredViewAsType(source, R.id.iv_shop_icon, "field 'iv_shop_icon'", ImageView.class);
    target.tv_shop_name = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tv_shop_name'", TextView.class);
    target.tv_shop_score = Utils.findRequiredViewAsType(source, R.id.tv_shop_score, "field 'tv_shop_score'", TextView.class);
    target.tv_fans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tv_fans'", TextView.class);
    target.tv_shop_open_time = Utils.findRequiredViewAsType(source, R.id.tv_shop_open_time, "field 'tv_shop_open_time'", TextView.class);
    target.tv_shop_des = Utils.findRequiredViewAsType(source, R.id.tv_shop_des, "field 'tv_shop_des'", TextView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.rl_unusual_store = Utils.findRequiredViewAsType(source, R.id.rl_unusual_store, "field 'rl_unusual_store'", RelativeLayout.class);
    target.tv_go = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'tv_go'", TextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.btn_shop_concern = null;
    target.iv_shop_icon = null;
    target.tv_shop_name = null;
    target.tv_shop_score = null;
    target.tv_fans = null;
    target.tv_shop_open_time = null;
    target.tv_shop_des = null;
    target.ll_content = null;
    target.rl_unusual_store = null;
    target.tv_go = null;
    target.tv_tips = null;

    // Clearing the target last marks the binding as released for the check above.
    this.target = null;
  }
}
