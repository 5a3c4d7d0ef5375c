/*
 * Binds a SharePreviewActivity's view fields to the views inside a given root. The constructor
 * looks up nine views by resource id and stores each in the matching field of the target, and
 * unbind() sets the same nine fields back to null. The binding holds the target until unbind()
 * clears it, so unbind() can run only once for each binding. Lookups run on the UI thread, as the
 * annotation marks.
 */
package com.sylarix.merchant.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.MyGridview;

public class SharePreviewActivity_ViewBinding<T extends SharePreviewActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SharePreviewActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup needs the id to exist under source with a view of the stated class;
        // otherwise it fails, and the quoted field name goes into the error message.
        target.gv_list = Utils.findRequiredViewAsType(source, R.id.gv_list, "field 'gv_list'", MyGridview.class);
        target.rl_text_title = Utils.findRequiredViewAsType(source, R.id.rl_text_title, "field 'rl_text_title'", RelativeLayout.class);
        target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.rl_banner_list = Utils.findRequiredViewAsType(source, R.id.rl_banner_list, "field 'rl_banner_list'", RelativeLayout.class);
        target.iv_banner_list = Utils.findRequiredViewAsType(source, R.id.iv_banner_list, "field 'iv_banner_list'", ImageView.class);
        target.tv_share = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
        target.rl_guide_share = Utils.findRequiredViewAsType(source, R.id.rl_guide_share, "field 'rl_guide_share'", RelativeLayout.class);
        // This field is the only one not shared with the seckill binding's list, so unbind() must
        // clear it too.
        target.rl_content_text = Utils.findRequiredViewAsType(source, R.id.rl_content_text, "field 'rl_content_text'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind() already ran, so a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.gv_list = null;
        target.rl_text_title = null;
        target.rl_content = null;
        target.tv_content = null;
        target.rl_banner_list = null;
        target.iv_banner_list = null;
        target.tv_share = null;
        target.rl_guide_share = null;
        target.rl_content_text = null;

        // The reference is dropped last; this is what makes the guard above catch repeat calls,
        // and it stops the binding from keeping the activity alive.
        this.target = null;
    }
}
