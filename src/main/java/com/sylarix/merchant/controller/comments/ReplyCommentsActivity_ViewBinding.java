/*
 * Assigns the reply field and submit button of ReplyCommentsActivity from the inflated root, and
 * clears both on unbind.
 */
package com.sylarix.merchant.controller.comments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;

public class ReplyCommentsActivity_ViewBinding<T extends ReplyCommentsActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ReplyCommentsActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if either id is absent from source or has another type.
        target.et_reply_content = Utils.findRequiredViewAsType(source, R.id.et_reply_content, "field 'et_reply_content'", ForbidEmojiEditText.class);
        target.btn_reply_submit = Utils.findRequiredViewAsType(source, R.id.btn_reply_submit, "field 'btn_reply_submit'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.et_reply_content = null;
        target.btn_reply_submit = null;

        this.target = null;
    }
}
