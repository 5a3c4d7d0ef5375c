/*
 * Binds and releases the annotated view fields of a ShopIndexActivity. The constructor looks up
 * each id in source and assigns the view to the matching target field, throwing if a required view
 * is missing. unbind clears the same eleven fields and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.sylarix.merchant.controller.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.TabLayout;

public class ShopIndexActivity_ViewBinding<T extends ShopIndexActivity> implements Unbinder {
    /**
     * Activity whose fields are bound; once it is set to null, the binding counts as released.
     */
    protected T target;

    @UiThread
    public ShopIndexActivity_ViewBinding(T target,View source) {
        this.target = target;

        target.mMyTab = Utils.findRequiredViewAsType (source,R.id.shop_tab,"field 'mMyTab'",TabLayout.class);
        target.mVp = Utils.findRequiredViewAsType (source,R.id.shop_vp,"field 'mVp'",ViewPager.class);
        target.iv_shop_icon = Utils.findRequiredViewAsType (source,R.id.iv_shop_icon,"field 'iv_shop_icon'",ImageView.class);
        target.tv_shop_name = Utils.findRequiredViewAsType (source,R.id.tv_shop_name,"field 'tv_shop_name'",TextView.class);
        target.tv_shop_score = Utils.findRequiredViewAsType (source,R.id.tv_shop_score,"field 'tv_shop_score'",TextView.class);
        target.tv_fans = Utils.findRequiredViewAsType (source,R.id.tv_fans,"field 'tv_fans'",TextView.class);
        target.tv_fans_text = Utils.findRequiredViewAsType (source,R.id.tv_fans_text,"field 'tv_fans_text'",TextView.class);
        target.rl_bottom = Utils.findRequiredViewAsType (source,R.id.rl_bottom,"field 'rl_bottom'",RelativeLayout.class);
        target.tv_shop_des = Utils.findRequiredViewAsType (source,R.id.tv_shop_des,"field 'tv_shop_des'",TextView.class);
        // view_shop_des is a plain View, so it uses the untyped lookup with no class check.
        target.view_shop_des = Utils.findRequiredView (source,R.id.view_shop_des,"field 'view_shop_des'");
        target.tv_goods_class = Utils.findRequiredViewAsType (source,R.id.tv_goods_class,"field 'tv_goods_class'",TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a repeated call fails here.
        if (target == null) throw new IllegalStateException ("Bindings already cleared.");

        target.mMyTab = null;
        target.mVp = null;
        target.iv_shop_icon = null;
        target.tv_shop_name = null;
        target.tv_shop_score = null;
        target.tv_fans = null;
        target.tv_fans_text = null;
        target.rl_bottom = null;
        target.tv_shop_des = null;
        target.view_shop_des = null;
        target.tv_goods_class = null;

        this.target = null;
    }
}
