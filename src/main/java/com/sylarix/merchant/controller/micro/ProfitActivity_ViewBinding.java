/*
 * Looks up each view of a ProfitActivity layout by resource id and stores it in the matching field
 * of the activity, then clears those fields again when unbound. The constructor does every lookup
 * at once from the given root view, so the target's fields are usable as soon as it returns.
 * unbind reverses that work and may run only once per binding. The target reference is the only
 * state the two methods share, and a null target marks a binding that is already cleared.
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

/**
 * The type parameter lets the same binding fill a subclass of ProfitActivity, since it only writes
 * fields declared on ProfitActivity.
 */
public class ProfitActivity_ViewBinding<T extends ProfitActivity> implements Unbinder {
  /**
   * Held from construction until unbind and null afterwards; unbind checks this to reject a second
   * call.
   */
  protected T target;

  /**
   * Must run on the main thread because it reads views of a live hierarchy. A missing id, or a
   * view of another type under one of these ids, makes the lookup throw here rather than at first
   * use. The quoted field name only labels that error.
   */
  @UiThread
  public ProfitActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each id is searched for separately in the source tree, so the order of these lookups does
    // not depend on the layout order.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_micro_tab = Utils.findRequiredViewAsType(source, R.id.tv_micro_tab, "field 'tv_micro_tab'", TextView.class);
    target.tv_fans_tab = Utils.findRequiredViewAsType(source, R.id.tv_fans_tab, "field 'tv_fans_tab'", TextView.class);
    target.tv_reward_tab = Utils.findRequiredViewAsType(source, R.id.tv_reward_tab, "field 'tv_reward_tab'", TextView.class);
    // The four containers are bound as LinearLayout, so changing any of them to another view class
    // in the layout breaks this type check.
    target.ll_type_1 = Utils.findRequiredViewAsType(source, R.id.ll_type_1, "field 'll_type_1'", LinearLayout.class);
    target.ll_type_2 = Utils.findRequiredViewAsType(source, R.id.ll_type_2, "field 'll_type_2'", LinearLayout.class);
    target.ll_type_3 = Utils.findRequiredViewAsType(source, R.id.ll_type_3, "field 'll_type_3'", LinearLayout.class);
    target.ll_type_4 = Utils.findRequiredViewAsType(source, R.id.ll_type_4, "field 'll_type_4'", LinearLayout.class);
    // Only the references are set here; none of these commission, profit and payment figures get
    // any text from the binding.
    target.tv_settlement_commission = Utils.findRequiredViewAsType(source, R.id.tv_settlement_commission, "field 'tv_settlement_commission'", TextView.class);
    target.tv_last_month_profit = Utils.findRequiredViewAsType(source, R.id.tv_last_month_profit, "field 'tv_last_month_profit'", TextView.class);
    target.tv_estimated_commission = Utils.findRequiredViewAsType(source, R.id.tv_estimated_commission, "field 'tv_estimated_commission'", TextView.class);
    target.tv_month_profit = Utils.findRequiredViewAsType(source, R.id.tv_month_profit, "field 'tv_month_profit'", TextView.class);
    target.tv_pay_num = Utils.findRequiredViewAsType(source, R.id.tv_pay_num, "field 'tv_pay_num'", TextView.class);
    target.tv_pay_brokerage = Utils.findRequiredViewAsType(source, R.id.tv_pay_brokerage, "field 'tv_pay_brokerage'", TextView.class);
    target.tv_last_day_pay_num = Utils.findRequiredViewAsType(source, R.id.tv_last_day_pay_num, "field 'tv_last_day_pay_num'", TextView.class);
    target.tv_last_day_pay_brokerage = Utils.findRequiredViewAsType(source, R.id.tv_last_day_pay_brokerage, "field 'tv_last_day_pay_brokerage'", TextView.class);
    // The RelativeLayout row and the TextView on the next line have separate ids and are bound to
    // separate fields.
    target.rl_micro_brokerage_detail = Utils.findRequiredViewAsType(source, R.id.rl_micro_brokerage_detail, "field 'rl_micro_brokerage_detail'", RelativeLayout.class);
    target.tv_micro_brokerage_detail = Utils.findRequiredViewAsType(source, R.id.tv_micro_brokerage_detail, "field 'tv_micro_brokerage_detail'", TextView.class);
    target.rl_withdrawals_record = Utils.findRequiredViewAsType(source, R.id.rl_withdrawals_record, "field 'rl_withdrawals_record'", RelativeLayout.class);
    target.tv_earnings = Utils.findRequiredViewAsType(source, R.id.tv_earnings, "field 'tv_earnings'", TextView.class);
    target.tv_account = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tv_account'", TextView.class);
    // Six text slots form three left/right pairs (one, two, three), each bound on its own.
    target.tv_one_left = Utils.findRequiredViewAsType(source, R.id.tv_one_left, "field 'tv_one_left'", TextView.class);
    target.tv_one_right = Utils.findRequiredViewAsType(source, R.id.tv_one_right, "field 'tv_one_right'", TextView.class);
    target.tv_two_left = Utils.findRequiredViewAsType(source, R.id.tv_two_left, "field 'tv_two_left'", TextView.class);
    target.tv_two_right = Utils.findRequiredViewAsType(source, R.id.tv_two_right, "field 'tv_two_right'", TextView.class);
    target.tv_three_left = Utils.findRequiredViewAsType(source, R.id.tv_three_left, "field 'tv_three_left'", TextView.class);
    target.tv_three_right = Utils.findRequiredViewAsType(source, R.id.tv_three_right, "field 'tv_three_right'", TextView.class);
    // The reward fields form a grid of four rows (today, lastday, one, two) by four columns (new,
    // train, manage, other), sixteen views in all, each with its own id.
    target.tv_today_new_reward = Utils.findRequiredViewAsType(source, R.id.tv_today_new_reward, "field 'tv_today_new_reward'", TextView.class);
    target.tv_today_train_reward = Utils.findRequiredViewAsType(source, R.id.tv_today_train_reward, "field 'tv_today_train_reward'", TextView.class);
    target.tv_today_manage_reward = Utils.findRequiredViewAsType(source, R.id.tv_today_manage_reward, "field 'tv_today_manage_reward'", TextView.class);
    target.tv_today_other_reward = Utils.findRequiredViewAsType(source, R.id.tv_today_other_reward, "field 'tv_today_other_reward'", TextView.class);
    target.tv_lastday_new_reward = Utils.findRequiredViewAsType(source, R.id.tv_lastday_new_reward, "field 'tv_lastday_new_reward'", TextView.class);
    target.tv_lastday_train_reward = Utils.findRequiredViewAsType(source, R.id.tv_lastday_train_reward, "field 'tv_lastday_train_reward'", TextView.class);
    target.tv_lastday_manage_reward = Utils.findRequiredViewAsType(source, R.id.tv_lastday_manage_reward, "field 'tv_lastday_manage_reward'", TextView.class);
    target.tv_lastday_other_reward = Utils.findRequiredViewAsType(source, R.id.tv_lastday_other_reward, "field 'tv_lastday_other_reward'", TextView.class);
    target.tv_one_new_reward = Utils.findRequiredViewAsType(source, R.id.tv_one_new_reward, "field 'tv_one_new_reward'", TextView.class);
    target.tv_one_train_reward = Utils.findRequiredViewAsType(source, R.id.tv_one_train_reward, "field 'tv_one_train_reward'", TextView.class);
    target.tv_one_manage_reward = Utils.findRequiredViewAsType(source, R.id.tv_one_manage_reward, "field 'tv_one_manage_reward'", TextView.class);
    target.tv_one_other_reward = Utils.findRequiredViewAsType(source, R.id.tv_one_other_reward, "field 'tv_one_other_reward'", TextView.class);
    target.tv_two_new_reward = Utils.findRequiredViewAsType(source, R.id.tv_two_new_reward, "field 'tv_two_new_reward'", TextView.class);
    target.tv_two_train_reward = Utils.findRequiredViewAsType(source, R.id.tv_two_train_reward, "field 'tv_two_train_reward'", TextView.class);
    target.tv_two_manage_reward = Utils.findRequiredViewAsType(source, R.id.tv_two_manage_reward, "field 'tv_two_manage_reward'", TextView.class);
    target.tv_two_other_reward = Utils.findRequiredViewAsType(source, R.id.tv_two_other_reward, "field 'tv_two_other_reward'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the member before the fields means the binding no longer holds the activity, and
    // any later unbind fails at the check above.
    this.target = null;

    // After this point code in the activity that reads these fields sees null rather than the old
    // views.
    target.iv_back = null;
    target.tv_micro_tab = null;
    target.tv_fans_tab = null;
    target.tv_reward_tab = null;
    target.ll_type_1 = null;
    target.ll_type_2 = null;
    target.ll_type_3 = null;
    target.ll_type_4 = null;
    target.tv_settlement_commission = null;
    target.tv_last_month_profit = null;
    target.tv_estimated_commission = null;
    target.tv_month_profit = null;
    target.tv_pay_num = null;
    target.tv_pay_brokerage = null;
    target.tv_last_day_pay_num = null;
    target.tv_last_day_pay_brokerage = null;
    target.rl_micro_brokerage_detail = null;
    target.tv_micro_brokerage_detail = null;
    target.rl_withdrawals_record = null;
    target.tv_earnings = null;
    target.tv_account = null;
    target.tv_one_left = null;
    target.tv_one_right = null;
    target.tv_two_left = null;
    target.tv_two_right = null;
    target.tv_three_left = null;
    target.tv_three_right = null;
    // The sixteen reward-grid fields are cleared in the same row order in which they were bound.
    target.tv_today_new_reward = null;
    target.tv_today_train_reward = null;
    target.tv_today_manage_reward = null;
    target.tv_today_other_reward = null;
    target.tv_lastday_new_reward = null;
    target.tv_lastday_train_reward = null;
    target.tv_lastday_manage_reward = null;
    target.tv_lastday_other_reward = null;
    target.tv_one_new_reward = null;
    target.tv_one_train_reward = null;
    target.tv_one_manage_reward = null;
    target.tv_one_other_reward = null;
    target.tv_two_new_reward = null;
    target.tv_two_train_reward = null;
    target.tv_two_manage_reward = null;
    target.tv_two_other_reward = null;
  }
}
