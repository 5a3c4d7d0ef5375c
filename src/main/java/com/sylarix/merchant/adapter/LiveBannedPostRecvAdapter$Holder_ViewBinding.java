/*
 * Looks up the avatar, name and state button of a banned-post row in a source view and stores them
 * into the holder's fields, then clears them again in unbind. The constructor fills the fields,
 * and unbind may run once only, since a second call finds the target already null and throws.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class LiveBannedPostRecvAdapter$Holder_ViewBinding<T extends LiveBannedPostRecvAdapter.Holder>
        implements Unbinder {
    protected T target;

    @UiThread
    public LiveBannedPostRecvAdapter$Holder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view is not of the given
        // class.
        target.avatarIv = Utils.findRequiredViewAsType(source, R.id.banned_post_iv, "field 'avatarIv'", ImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.banned_post_tv, "field 'nameTv'", TextView.class);
        target.stateBtn = Utils.findRequiredViewAsType(source, R.id.banned_post_btn, "field 'stateBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.avatarIv = null;
        target.nameTv = null;
        target.stateBtn = null;

        this.target = null;
    }
}
