/*
 * Binder that fills LoginPasswordUpdateActivity's view fields from the inflated source view and
 * clears them again on unbind. The constructor has to run before the activity reads those fields.
 * unbind may run only once, because a second call finds target null and throws
 * IllegalStateException.
 */
package com.sylarix.merchant.controller.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;

public class LoginPasswordUpdateActivity_ViewBinding<T extends LoginPasswordUpdateActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LoginPasswordUpdateActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.et_old_password = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'et_old_password'", ForbidEmojiEditText.class);
        target.et_new_password = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'et_new_password'", ForbidEmojiEditText.class);
        target.btn_sure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btn_sure'", Button.class);
        // The iv_eye field is bound to the view whose id is control_password, so the field name
        // and the id name differ here.
        target.iv_eye = Utils.findRequiredViewAsType(source, R.id.control_password, "field 'iv_eye'", ImageView.class);
        target.tv_forget_password = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'tv_forget_password'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // After the first unbind, target is null, so a repeated call fails here instead of
        // silently nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.et_old_password = null;
        target.et_new_password = null;
        target.btn_sure = null;
        target.iv_eye = null;
        target.tv_forget_password = null;

        this.target = null;
    }
}
