/*
 * Wires the views of HelpSaleActivity's layout into that activity's fields and clears them again.
 * The constructor looks up each id in the given root view and assigns the cast result to the
 * matching field. unbind later sets every field back to null. The binding can be cleared only
 * once.
 */
package com.sylarix.merchant.controller.seller.helptosell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.MyTab;

public class HelpSaleActivity_ViewBinding<T extends HelpSaleActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HelpSaleActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    target.my_goods_tab = Utils.findRequiredViewAsType(source, R.id.my_goods_tab, "field 'my_goods_tab'", MyTab.class);
    target.my_goods_vp = Utils.findRequiredViewAsType(source, R.id.my_goods_vp, "field 'my_goods_vp'", ViewPager.class);
    target.rl_unusual_store = Utils.findRequiredViewAsType(source, R.id.rl_unusual_store, "field 'rl_unusual_store'", RelativeLayout.class);
    target.tv_go = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'tv_go'", TextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.tv_batch_setting = Utils.findRequiredViewAsType(source, R.id.tv_batch_setting, "field 'tv_batch_setting'", TextView.class);
    target.tv_common_setting = Utils.findRequiredViewAsType(source, R.id.tv_common_setting, "field 'tv_common_setting'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_content = null;
    target.rl_bottom = null;
    target.my_goods_tab = null;
    target.my_goods_vp = null;
    target.rl_unusual_store = null;
    target.tv_go = null;
    target.tv_tips = null;
    target.tv_batch_setting = null;
    target.tv_common_setting = null;

    this.target = null;
  }
}
