/*
 * Binds each annotated field of ChangeMobileActivity to its view inside a given root view, and
 * sets those fields back to null on unbind. The constructor runs when ButterKnife.bind is called
 * from setRootView. unbind works only once, because the second call finds target null and throws.
 */
package com.sylarix.merchant.controller.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;

/**
 * Generic over T so a subclass of the activity can reuse these same field bindings.
 */
public class ChangeMobileActivity_ViewBinding<T extends ChangeMobileActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChangeMobileActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the field's type; the quoted field name
    // goes into the error raised when the view is missing or of another type.
    target.ll_top_one = Utils.findRequiredViewAsType(source, R.id.ll_top_one, "field 'll_top_one'", LinearLayout.class);
    target.rl_step_one = Utils.findRequiredViewAsType(source, R.id.rl_step_one, "field 'rl_step_one'", RelativeLayout.class);
    target.et_phone_1 = Utils.findRequiredViewAsType(source, R.id.et_phone_1, "field 'et_phone_1'", ForbidEmojiEditText.class);
    target.et_phone_2 = Utils.findRequiredViewAsType(source, R.id.et_phone_2, "field 'et_phone_2'", ForbidEmojiEditText.class);
    target.et_phone_3 = Utils.findRequiredViewAsType(source, R.id.et_phone_3, "field 'et_phone_3'", ForbidEmojiEditText.class);
    target.et_phone_4 = Utils.findRequiredViewAsType(source, R.id.et_phone_4, "field 'et_phone_4'", ForbidEmojiEditText.class);
    target.et_phone_5 = Utils.findRequiredViewAsType(source, R.id.et_phone_5, "field 'et_phone_5'", ForbidEmojiEditText.class);
    target.et_phone_6 = Utils.findRequiredViewAsType(source, R.id.et_phone_6, "field 'et_phone_6'", ForbidEmojiEditText.class);
    target.et_phone_7 = Utils.findRequiredViewAsType(source, R.id.et_phone_7, "field 'et_phone_7'", ForbidEmojiEditText.class);
    target.tv_phone_start = Utils.findRequiredViewAsType(source, R.id.tv_phone_start, "field 'tv_phone_start'", TextView.class);
    target.tv_phone_end = Utils.findRequiredViewAsType(source, R.id.tv_phone_end, "field 'tv_phone_end'", TextView.class);
    target.ll_top_two = Utils.findRequiredViewAsType(source, R.id.ll_top_two, "field 'll_top_two'", LinearLayout.class);
    target.rl_step_two = Utils.findRequiredViewAsType(source, R.id.rl_step_two, "field 'rl_step_two'", RelativeLayout.class);
    target.area_code_tv = Utils.findRequiredViewAsType(source, R.id.area_code_tv, "field 'area_code_tv'", TextView.class);
    target.btn_sure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btn_sure'", Button.class);
    // The btn_code field is bound to the login_get_code id rather than an id matching its name.
    target.btn_code = Utils.findRequiredViewAsType(source, R.id.login_get_code, "field 'btn_code'", Button.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", ForbidEmojiEditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", ForbidEmojiEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_top_one = null;
    target.rl_step_one = null;
    target.et_phone_1 = null;
    target.et_phone_2 = null;
    target.et_phone_3 = null;
    target.et_phone_4 = null;
    target.et_phone_5 = null;
    target.et_phone_6 = null;
    target.et_phone_7 = null;
    target.tv_phone_start = null;
    target.tv_phone_end = null;
    target.ll_top_two = null;
    target.rl_step_two = null;
    target.area_code_tv = null;
    target.btn_sure = null;
    target.btn_code = null;
    target.et_phone = null;
    target.et_code = null;

    // Dropping the target reference makes a repeated unbind fail at once instead of clearing the
    // fields again.
    this.target = null;
  }
}
