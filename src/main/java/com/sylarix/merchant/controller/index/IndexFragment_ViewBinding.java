/*
 * Attaches the views of IndexFragment's inflated layout to its fields and releases them again,
 * under the Butter Knife Unbinder contract. The constructor runs on the UI thread, resolves each
 * id under source and stores the view in the field IndexFragment reads, including the countdown
 * text views and the flash-sale area. unbind nulls exactly those fields, so later access sees null
 * rather than a stale view. The binding holds its target until unbind, which may be called only
 * once.
 */
package com.sylarix.merchant.controller.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.BannerView;
import com.sylarix.merchant.widgets.MyTab;

public class IndexFragment_ViewBinding<T extends IndexFragment> implements Unbinder {
    protected T target;

    @UiThread
    public IndexFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Every lookup here is required: a missing id or a view of another class throws
        // IllegalStateException naming the quoted field.
        target.rl_main = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
        target.iv_sec_kill = Utils.findRequiredViewAsType(source, R.id.iv_sec_kill, "field 'iv_sec_kill'", ImageView.class);
        target.main_tab = Utils.findRequiredViewAsType(source, R.id.main_tab, "field 'main_tab'", MyTab.class);
        target.main_vp = Utils.findRequiredViewAsType(source, R.id.main_vp, "field 'main_vp'", ViewPager.class);
        target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
        // BannerView is checked by its raw class, so the generic item type declared on the field
        // is not verified when binding.
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner, "field 'bannerView'", BannerView.class);
        target.iv_back_top = Utils.findRequiredViewAsType(source, R.id.iv_back_top, "field 'iv_back_top'", ImageView.class);
        // The field named AppBarLayout receives the view with id my_goods_appbar, cast to the
        // library's AppBarLayout class.
        target.AppBarLayout = Utils.findRequiredViewAsType(source, R.id.my_goods_appbar, "field 'AppBarLayout'", AppBarLayout.class);
        target.rl_count_down = Utils.findRequiredViewAsType(source, R.id.rl_count_down, "field 'rl_count_down'", RelativeLayout.class);
        target.rl_seckill = Utils.findRequiredViewAsType(source, R.id.rl_seckill, "field 'rl_seckill'", RelativeLayout.class);
        target.tv_hour = Utils.findRequiredViewAsType(source, R.id.hour_tv, "field 'tv_hour'", TextView.class);
        target.tv_minute = Utils.findRequiredViewAsType(source, R.id.minute_tv, "field 'tv_minute'", TextView.class);
        target.tv_second = Utils.findRequiredViewAsType(source, R.id.second_tv, "field 'tv_second'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rl_main = null;
        target.iv_sec_kill = null;
        target.main_tab = null;
        target.main_vp = null;
        target.ll_search = null;
        target.bannerView = null;
        target.iv_back_top = null;
        target.AppBarLayout = null;
        target.rl_count_down = null;
        target.rl_seckill = null;
        target.tv_hour = null;
        target.tv_minute = null;
        target.tv_second = null;

        // Clearing the target last is what makes the check above reject any later unbind.
        this.target = null;
    }
}
