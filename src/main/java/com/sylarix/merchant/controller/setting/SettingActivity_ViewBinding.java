/*
 * ButterKnife binder for SettingActivity: the constructor looks up each bound view in source by
 * id, casts it to the field's type and stores it on the target, and it routes login_exit taps to
 * exitLogin through a DebouncingOnClickListener. unbind reverses this by nulling the same fields,
 * removing that listener and dropping the target, and a second unbind throws
 * IllegalStateException.
 */
package com.sylarix.merchant.controller.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  private View loginExitView;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the description string names
    // the field and method in that message.
    view = Utils.findRequiredView(source, R.id.login_exit, "field 'login_exit' and method 'exitLogin'");
    target.login_exit = Utils.castView(view, R.id.login_exit, "field 'login_exit'", Button.class);
    // Kept so unbind can remove the click listener after the fields are cleared.
    loginExitView = view;
    // Debouncing filters rapid repeated taps, so one double tap does not fire exitLogin twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.exitLogin();
      }
    });
    target.versionNameTv = Utils.findRequiredViewAsType(source, R.id.setting_version_tv, "field 'versionNameTv'", TextView.class);
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.setting_cache_num_tv, "field 'tvCache'", TextView.class);
    target.newVersionIv = Utils.findRequiredViewAsType(source, R.id.new_version_iv, "field 'newVersionIv'", ImageView.class);
    target.tv_real_name_state = Utils.findRequiredViewAsType(source, R.id.tv_real_name_state, "field 'tv_real_name_state'", TextView.class);
    target.tv_enterprise_state = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_state, "field 'tv_enterprise_state'", TextView.class);
    target.rl_enterprise_certification = Utils.findRequiredViewAsType(source, R.id.rl_enterprise_certification, "field 'rl_enterprise_certification'", RelativeLayout.class);
    target.rl_real_name = Utils.findRequiredViewAsType(source, R.id.rl_real_name, "field 'rl_real_name'", RelativeLayout.class);
    target.ll_public = Utils.findRequiredViewAsType(source, R.id.ll_public, "field 'll_public'", LinearLayout.class);
    target.ll_private = Utils.findRequiredViewAsType(source, R.id.ll_private, "field 'll_private'", LinearLayout.class);
    target.rl_help = Utils.findRequiredViewAsType(source, R.id.rl_help, "field 'rl_help'", RelativeLayout.class);
    target.rl_password = Utils.findRequiredViewAsType(source, R.id.rl_password, "field 'rl_password'", RelativeLayout.class);
    target.tv_password_state = Utils.findRequiredViewAsType(source, R.id.tv_password_state, "field 'tv_password_state'", TextView.class);
    target.ll_store = Utils.findRequiredViewAsType(source, R.id.ll_store, "field 'll_store'", LinearLayout.class);
    target.tv_store_state = Utils.findRequiredViewAsType(source, R.id.tv_store_state, "field 'tv_store_state'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.login_exit = null;
    target.versionNameTv = null;
    target.tvCache = null;
    target.newVersionIv = null;
    target.tv_real_name_state = null;
    target.tv_enterprise_state = null;
    target.rl_enterprise_certification = null;
    target.rl_real_name = null;
    target.ll_public = null;
    target.ll_private = null;
    target.rl_help = null;
    target.rl_password = null;
    target.tv_password_state = null;
    target.ll_store = null;
    target.tv_store_state = null;

    // Removing the listener drops the anonymous listener's reference to the target.
    loginExitView.setOnClickListener(null);
    loginExitView = null;

    this.target = null;
  }
}
