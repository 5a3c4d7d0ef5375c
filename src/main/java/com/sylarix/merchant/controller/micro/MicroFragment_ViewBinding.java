/*
 * Connects MicroFragment's annotated view fields to the views in its inflated layout, and clears
 * them again. The constructor looks up each id in source with findRequiredViewAsType and casts the
 * result to the field's type. unbind sets every one of those fields and its own target to null. A
 * second unbind throws IllegalStateException.
 */
package com.sylarix.merchant.controller.micro;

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

import de.hdodenhof.circleimageview.CircleImageView;

public class MicroFragment_ViewBinding<T extends MicroFragment> implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public MicroFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The text argument is only the field description used in that failure message.
    target.ll_fans = Utils.findRequiredViewAsType(source, R.id.ll_fans, "field 'll_fans'", LinearLayout.class);
    target.ll_profit = Utils.findRequiredViewAsType(source, R.id.ll_profit, "field 'll_profit'", LinearLayout.class);
    target.iv_invite = Utils.findRequiredViewAsType(source, R.id.iv_invite, "field 'iv_invite'", ImageView.class);
    target.rl_account = Utils.findRequiredViewAsType(source, R.id.rl_account, "field 'rl_account'", RelativeLayout.class);
    target.iv_invite_open_micro = Utils.findRequiredViewAsType(source, R.id.iv_invite_open_micro, "field 'iv_invite_open_micro'", ImageView.class);
    // The avatar is cast to CircleImageView, so the layout must use that view class for this id.
    target.civ_micro_img = Utils.findRequiredViewAsType(source, R.id.civ_micro_img, "field 'civ_micro_img'", CircleImageView.class);
    target.tv_micro_name = Utils.findRequiredViewAsType(source, R.id.tv_micro_name, "field 'tv_micro_name'", TextView.class);
    target.tv_recommend_name = Utils.findRequiredViewAsType(source, R.id.tv_recommend_name, "field 'tv_recommend_name'", TextView.class);
    target.tv_fans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tv_fans'", TextView.class);
    target.tv_profit = Utils.findRequiredViewAsType(source, R.id.tv_profit, "field 'tv_profit'", TextView.class);
    target.tv_account = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tv_account'", TextView.class);
    target.tv_director = Utils.findRequiredViewAsType(source, R.id.tv_director, "field 'tv_director'", TextView.class);
    target.ll_director_income = Utils.findRequiredViewAsType(source, R.id.ll_director_income, "field 'll_director_income'", LinearLayout.class);
    target.tv_today_income = Utils.findRequiredViewAsType(source, R.id.tv_today_income, "field 'tv_today_income'", TextView.class);
    target.tv_month_income = Utils.findRequiredViewAsType(source, R.id.tv_month_income, "field 'tv_month_income'", TextView.class);
    target.tv_total_income = Utils.findRequiredViewAsType(source, R.id.tv_total_income, "field 'tv_total_income'", TextView.class);
    target.tv_today_micro = Utils.findRequiredViewAsType(source, R.id.tv_today_micro, "field 'tv_today_micro'", TextView.class);
    target.tv_month_director = Utils.findRequiredViewAsType(source, R.id.tv_month_director, "field 'tv_month_director'", TextView.class);
    target.tv_month_micro = Utils.findRequiredViewAsType(source, R.id.tv_month_micro, "field 'tv_month_micro'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the fragment's references to views of a layout it no longer shows.
    target.ll_fans = null;
    target.ll_profit = null;
    target.iv_invite = null;
    target.rl_account = null;
    target.iv_invite_open_micro = null;
    target.civ_micro_img = null;
    target.tv_micro_name = null;
    target.tv_recommend_name = null;
    target.tv_fans = null;
    target.tv_profit = null;
    target.tv_account = null;
    target.tv_director = null;
    target.ll_director_income = null;
    target.tv_today_income = null;
    target.tv_month_income = null;
    target.tv_total_income = null;
    target.tv_today_micro = null;
    target.tv_month_director = null;
    target.tv_month_micro = null;

    // Clearing target makes any later unbind call hit the guard above.
    this.target = null;
  }
}
