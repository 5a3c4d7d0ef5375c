/*
 * Binds the five view fields of PublishGoodsDetailActivity from a root view and clears them again
 * on unbind.
 */
package com.sylarix.merchant.controller.seller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.MyListView;
import com.sylarix.merchant.widgets.ScrollView;

public class PublishGoodsDetailActivity_ViewBinding<T extends PublishGoodsDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup requires a view with that id and type; the quoted field name appears in the
   * exception thrown when one is missing.
   */
  @UiThread
  public PublishGoodsDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_empty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rl_empty'", RelativeLayout.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", MyListView.class);
    target.tv_add = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tv_add'", TextView.class);
  }

  /**
   * Nulls every bound field and then the target, so a second call finds no target and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_empty = null;
    target.sv = null;
    target.iv_add = null;
    target.lv_list = null;
    target.tv_add = null;

    this.target = null;
  }
}
