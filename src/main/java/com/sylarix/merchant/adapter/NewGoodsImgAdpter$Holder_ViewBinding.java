/*
 * Binds the ten view fields of a NewGoodsImgAdpter.Holder to views found by id under a row view,
 * and clears them again on unbind. The constructor looks up each left and right image, sales,
 * name, price and container view with ButterKnife's Utils.findRequiredViewAsType, which throws if
 * a view is missing or has another type, and the quoted field name goes into that error. unbind()
 * nulls the same fields and then the target reference, so each binding can be cleared only once.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class NewGoodsImgAdpter$Holder_ViewBinding<T extends NewGoodsImgAdpter.Holder> implements Unbinder {
    /**
     * Holder being bound; set by the constructor and nulled by unbind(), which uses null to detect
     * a second call.
     */
    protected T target;

    @UiThread
    public NewGoodsImgAdpter$Holder_ViewBinding(T target, View source) {
        this.target = target;

        // Each id must resolve inside source to a view of the named class, or construction fails
        // before the later fields are set.
        target.iv_goods_img_left = Utils.findRequiredViewAsType(source, R.id.iv_goods_img_left, "field 'iv_goods_img_left'", ImageView.class);
        target.iv_goods_img_right = Utils.findRequiredViewAsType(source, R.id.iv_goods_img_right, "field 'iv_goods_img_right'", ImageView.class);
        target.tv_goods_sale_num_left = Utils.findRequiredViewAsType(source, R.id.tv_goods_sale_num_left, "field 'tv_goods_sale_num_left'", TextView.class);
        target.tv_goods_sale_num_right = Utils.findRequiredViewAsType(source, R.id.tv_goods_sale_num_right, "field 'tv_goods_sale_num_right'", TextView.class);
        target.tv_goods_name_left = Utils.findRequiredViewAsType(source, R.id.tv_goods_name_left, "field 'tv_goods_name_left'", TextView.class);
        target.tv_goods_name_right = Utils.findRequiredViewAsType(source, R.id.tv_goods_name_right, "field 'tv_goods_name_right'", TextView.class);
        target.tv_goods_price_left = Utils.findRequiredViewAsType(source, R.id.tv_goods_price_left, "field 'tv_goods_price_left'", TextView.class);
        target.tv_goods_price_right = Utils.findRequiredViewAsType(source, R.id.tv_goods_price_right, "field 'tv_goods_price_right'", TextView.class);
        target.rl_goods_img_left = Utils.findRequiredViewAsType(source, R.id.rl_goods_img_left, "field 'rl_goods_img_left'", RelativeLayout.class);
        target.rl_goods_img_right = Utils.findRequiredViewAsType(source, R.id.rl_goods_img_right, "field 'rl_goods_img_right'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind() lands here because the last step below nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_goods_img_left = null;
        target.iv_goods_img_right = null;
        target.tv_goods_sale_num_left = null;
        target.tv_goods_sale_num_right = null;
        target.tv_goods_name_left = null;
        target.tv_goods_name_right = null;
        target.tv_goods_price_left = null;
        target.tv_goods_price_right = null;
        target.rl_goods_img_left = null;
        target.rl_goods_img_right = null;

        this.target = null;
    }
}
