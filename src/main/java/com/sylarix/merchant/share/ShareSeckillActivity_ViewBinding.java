/*
 * Binds eight view fields of a ShareSeckillActivity to views found under a root view, and clears
 * those same eight fields again in unbind(). The constructor keeps the target, and unbind() uses
 * that stored reference both to reach the fields and to refuse a second call. Every field assigned
 * in the constructor is nulled in unbind(), so a field added to one must be added to the other.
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

public class ShareSeckillActivity_ViewBinding<T extends ShareSeckillActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ShareSeckillActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each find requires the id to be present under source as the named class, and the quoted
        // field name is used to describe a failed lookup.
        target.gv_list = Utils.findRequiredViewAsType(source, R.id.gv_list, "field 'gv_list'", MyGridview.class);
        target.rl_text_title = Utils.findRequiredViewAsType(source, R.id.rl_text_title, "field 'rl_text_title'", RelativeLayout.class);
        target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.rl_banner_list = Utils.findRequiredViewAsType(source, R.id.rl_banner_list, "field 'rl_banner_list'", RelativeLayout.class);
        target.iv_banner_list = Utils.findRequiredViewAsType(source, R.id.iv_banner_list, "field 'iv_banner_list'", ImageView.class);
        target.tv_share = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
        target.rl_guide_share = Utils.findRequiredViewAsType(source, R.id.rl_guide_share, "field 'rl_guide_share'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A target already cleared means this binding was unbound before, so a repeat call is
        // reported as an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.gv_list = null;
        target.rl_text_title = null;
        target.rl_content = null;
        target.tv_content = null;
        target.rl_banner_list = null;
        target.iv_banner_list = null;
        target.tv_share = null;
        target.rl_guide_share = null;

        // Nulling the target after the fields arms the guard above and releases the activity.
        this.target = null;
    }
}
