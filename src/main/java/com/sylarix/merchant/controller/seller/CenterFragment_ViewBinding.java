/*
 * Wires the views of a seller-center layout into the matching fields of a CenterFragment and later
 * releases them. The constructor looks up each view by id inside the given root view and stores it
 * on the target. unbind sets each of those fields back to null and then drops the target.
 * Construction must happen after the layout is inflated, and unbind may run only once: a second
 * call finds no target and throws. Each lookup carries a field description that ButterKnife puts
 * in its error when a required view is missing.
 */
package com.sylarix.merchant.controller.seller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.MyGridview;
import com.sylarix.merchant.widgets.MyListView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Generic in T so the binding also serves subclasses of CenterFragment; because it assigns the
 * fields from another class in the same package, those fields cannot be private.
 */
public class CenterFragment_ViewBinding<T extends CenterFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled; it becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Must run on the UI thread with source being the inflated root of the fragment's layout; any
   * listed id that is absent, or whose view is not of the requested class, makes ButterKnife throw
   * with the field name in the message.
   */
  @UiThread
  public CenterFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.sellerIcon = Utils.findRequiredViewAsType(source, R.id.seller_icon, "field 'sellerIcon'", CircleImageView.class);
    target.shopNickTv = Utils.findRequiredViewAsType(source, R.id.shop_nick_tv, "field 'shopNickTv'", TextView.class);
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.seller_balance_tv, "field 'balanceTv'", TextView.class);
    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", MyListView.class);
    // Uses plain findRequiredView with no cast, so this field, like view_line below, is typed as a
    // generic View.
    target.ll_friend_buy_empty = Utils.findRequiredView(source, R.id.ll_friend_buy_empty, "field 'll_friend_buy_empty'");
    target.ll_friend_buy_text = Utils.findRequiredViewAsType(source, R.id.ll_friend_buy_text, "field 'll_friend_buy_text'", LinearLayout.class);
    target.ll_friend_buy = Utils.findRequiredViewAsType(source, R.id.ll_friend_buy, "field 'll_friend_buy'", LinearLayout.class);
    target.ll_friend_text = Utils.findRequiredViewAsType(source, R.id.ll_friend_text, "field 'll_friend_text'", LinearLayout.class);
    target.iv_setting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'iv_setting'", ImageView.class);
    target.iv_tobe_seller = Utils.findRequiredViewAsType(source, R.id.iv_tobe_seller, "field 'iv_tobe_seller'", ImageView.class);
    target.rl_login = Utils.findRequiredViewAsType(source, R.id.rl_login, "field 'rl_login'", RelativeLayout.class);
    target.rl_no_login = Utils.findRequiredViewAsType(source, R.id.rl_no_login, "field 'rl_no_login'", RelativeLayout.class);
    target.no_login_tv = Utils.findRequiredViewAsType(source, R.id.no_login_tv, "field 'no_login_tv'", TextView.class);
    target.rl_notice = Utils.findRequiredViewAsType(source, R.id.rl_notice, "field 'rl_notice'", RelativeLayout.class);
    target.tv_notice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tv_notice'", TextView.class);
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
    // The field named ll_center_bg is bound as a RelativeLayout, so its declared type in the
    // fragment has to match that class, not LinearLayout.
    target.ll_center_bg = Utils.findRequiredViewAsType(source, R.id.ll_center_bg, "field 'll_center_bg'", RelativeLayout.class);
    target.ll_service = Utils.findRequiredViewAsType(source, R.id.ll_service, "field 'll_service'", LinearLayout.class);
    target.tv_service = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tv_service'", TextView.class);
    target.ll_deposit = Utils.findRequiredViewAsType(source, R.id.ll_deposit, "field 'll_deposit'", LinearLayout.class);
    target.tv_deposit = Utils.findRequiredViewAsType(source, R.id.tv_deposit, "field 'tv_deposit'", TextView.class);
    target.ll_service_and_deposit = Utils.findRequiredViewAsType(source, R.id.ll_service_and_deposit, "field 'll_service_and_deposit'", LinearLayout.class);
    // Both grids use the custom MyGridview widget; the class given here must match the view
    // actually in the layout or the cast check fails.
    target.seller_center_gg = Utils.findRequiredViewAsType(source, R.id.seller_center_gg, "field 'seller_center_gg'", MyGridview.class);
    target.commontoolsGv = Utils.findRequiredViewAsType(source, R.id.common_tools_gv, "field 'commontoolsGv'", MyGridview.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here with an exception
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sellerIcon = null;
    target.shopNickTv = null;
    target.balanceTv = null;
    target.lv_list = null;
    target.ll_friend_buy_empty = null;
    target.ll_friend_buy_text = null;
    target.ll_friend_buy = null;
    target.ll_friend_text = null;
    target.iv_setting = null;
    target.iv_tobe_seller = null;
    target.rl_login = null;
    target.rl_no_login = null;
    target.no_login_tv = null;
    target.rl_notice = null;
    target.tv_notice = null;
    target.iv_close = null;
    target.view_line = null;
    target.ll_center_bg = null;
    target.ll_service = null;
    target.tv_service = null;
    target.ll_deposit = null;
    target.tv_deposit = null;
    target.ll_service_and_deposit = null;
    target.seller_center_gg = null;
    target.commontoolsGv = null;

    // Dropping the target last is what triggers the null check above on any later call.
    this.target = null;
  }
}
