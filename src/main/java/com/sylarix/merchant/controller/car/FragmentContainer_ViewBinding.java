/*
 * Binds a FragmentContainer's view fields to its layout. The constructor looks up each view by id
 * in the source view, checks its type and stores it in the matching field. unbind sets those same
 * fields back to null. findRequiredViewAsType fails when a view is missing or has another type, so
 * layout ids and field types must match. Binding must happen before FragmentContainer reads any of
 * these fields, for example in initTab.
 */
package com.sylarix.merchant.controller.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.MoneyText;
import com.sylarix.merchant.widgets.MyTab;

public class FragmentContainer_ViewBinding<T extends FragmentContainer> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentContainer_ViewBinding(T target, View source) {
    // Kept so unbind can clear the same fragment's fields later.
    this.target = target;

    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.self_support_tab, "field 'tabLayout'", MyTab.class);
    target.accountBtn = Utils.findRequiredViewAsType(source, R.id.car_account_btn, "field 'accountBtn'", Button.class);
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.car_delete_btn, "field 'deleteBtn'", Button.class);
    target.checkCb = Utils.findRequiredViewAsType(source, R.id.car_all_cb, "field 'checkCb'", CheckBox.class);
    target.deleteCb = Utils.findRequiredViewAsType(source, R.id.car_all_delete_cb, "field 'deleteCb'", CheckBox.class);
    target.moneyText = Utils.findRequiredViewAsType(source, R.id.car_num_money, "field 'moneyText'", MoneyText.class);
    target.car_discount = Utils.findRequiredViewAsType(source, R.id.car_discount, "field 'car_discount'", TextView.class);
    target.accountLayout = Utils.findRequiredViewAsType(source, R.id.fragment_car_account_rl, "field 'accountLayout'", RelativeLayout.class);
    target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.fragment_car_delete_rl, "field 'deleteLayout'", RelativeLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.car_bottom, "field 'bottomLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vp = null;
    target.tabLayout = null;
    target.accountBtn = null;
    target.deleteBtn = null;
    target.checkCb = null;
    target.deleteCb = null;
    target.moneyText = null;
    target.car_discount = null;
    target.accountLayout = null;
    target.deleteLayout = null;
    target.bottomLayout = null;

    // Dropping the reference marks these bindings as cleared and stops this object from holding
    // the fragment.
    this.target = null;
  }
}
