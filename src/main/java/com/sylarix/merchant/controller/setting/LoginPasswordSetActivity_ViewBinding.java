/*
 * Connects the views of a LoginPasswordSetActivity layout to that activity's fields, and later
 * releases them. The constructor looks up each view in source by id, checks its class and assigns
 * it. unbind clears those fields and drops the target, so it must come after construction and can
 * succeed only once.
 */
package com.sylarix.merchant.controller.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;

public class LoginPasswordSetActivity_ViewBinding<T extends LoginPasswordSetActivity> implements Unbinder {
  /**
   * The activity being filled. It is set to null by unbind, and that null is what marks the
   * binding as cleared.
   */
  protected T target;

  @UiThread
  public LoginPasswordSetActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view has another class, and the
    // quoted text names the field in the error. Some ids differ from their field names:
    // login_get_code fills btn_code and control_password fills iv_eye.
    target.ll_top_one = Utils.findRequiredViewAsType(source, R.id.ll_top_one, "field 'll_top_one'", LinearLayout.class);
    target.rl_step_one = Utils.findRequiredViewAsType(source, R.id.rl_step_one, "field 'rl_step_one'", RelativeLayout.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", ForbidEmojiEditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", ForbidEmojiEditText.class);
    target.btn_code = Utils.findRequiredViewAsType(source, R.id.login_get_code, "field 'btn_code'", Button.class);
    target.btn_next_step = Utils.findRequiredViewAsType(source, R.id.btn_next_step, "field 'btn_next_step'", Button.class);
    target.ll_top_two = Utils.findRequiredViewAsType(source, R.id.ll_top_two, "field 'll_top_two'", LinearLayout.class);
    target.rl_step_two = Utils.findRequiredViewAsType(source, R.id.rl_step_two, "field 'rl_step_two'", RelativeLayout.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", ForbidEmojiEditText.class);
    target.iv_eye = Utils.findRequiredViewAsType(source, R.id.control_password, "field 'iv_eye'", ImageView.class);
    target.btn_sure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btn_sure'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_top_one = null;
    target.rl_step_one = null;
    target.et_phone = null;
    target.et_code = null;
    target.btn_code = null;
    target.btn_next_step = null;
    target.ll_top_two = null;
    target.rl_step_two = null;
    target.et_password = null;
    target.iv_eye = null;
    target.btn_sure = null;

    // After this, the binding holds no reference to the activity.
    this.target = null;
  }
}
