/*
 * ButterKnife binder for MineFragment: the constructor looks up each required view in the inflated
 * source, casts it and assigns it to the fragment's fields, and unbind clears them again. The
 * logout button is handled differently from the rest. Its view is kept in exitLoginView and given
 * a click listener that forwards to exitLogin, so unbind must remove that listener as well. unbind
 * may run only once; a second call finds target null and throws IllegalStateException.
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

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
    protected T target;

    private View exitLoginView;

    @UiThread
    public MineFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView and castView are split here because one view serves both a field and a
        // click method; the description names both in the error if the id is missing.
        View exitLoginView = Utils.findRequiredView(source, R.id.login_exit, "field 'login_exit' and method 'exitLogin'");
        target.login_exit = Utils.castView(exitLoginView, R.id.login_exit, "field 'login_exit'", Button.class);
        this.exitLoginView = exitLoginView;
        // DebouncingOnClickListener ignores further clicks until the main thread resets it, so a
        // rapid double tap calls exitLogin once.
        exitLoginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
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
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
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

        // Removing the listener drops the anonymous class's reference to target along with the
        // view reference.
        exitLoginView.setOnClickListener(null);
        exitLoginView = null;

        // target is cleared last, so a repeated unbind hits the IllegalStateException check.
        this.target = null;
    }
}
