/*
 * Looks up BatchSettingActivity's labels, option check boxes, brokerage field and spec list in the
 * source view and assigns them straight to the activity's fields; unbind sets the same fields back
 * to null. The target field ties the two together: the constructor sets it, and unbind checks it
 * and clears it last.
 */
package com.sylarix.merchant.controller.seller.helptosell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;
import com.sylarix.merchant.widgets.MyListView;

/**
 * Fills BatchSettingActivity's fields from activity_batch_setting and clears them again on unbind.
 * Each id must be in the layout with a view of the field's type, or binding throws.
 */
public class BatchSettingActivity_ViewBinding<T extends BatchSettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BatchSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in order, so a missing view throws here before any later field is assigned.
    target.tv_goods_tips = Utils.findRequiredViewAsType(source, R.id.tv_goods_tips, "field 'tv_goods_tips'", TextView.class);
    target.cb_cancel = Utils.findRequiredViewAsType(source, R.id.cb_cancel, "field 'cb_cancel'", CheckBox.class);
    target.cb_use_common = Utils.findRequiredViewAsType(source, R.id.cb_use_common, "field 'cb_use_common'", CheckBox.class);
    target.cb_reset = Utils.findRequiredViewAsType(source, R.id.cb_reset, "field 'cb_reset'", CheckBox.class);
    target.ll_cancel = Utils.findRequiredViewAsType(source, R.id.ll_cancel, "field 'll_cancel'", LinearLayout.class);
    target.tv_common = Utils.findRequiredViewAsType(source, R.id.tv_common, "field 'tv_common'", TextView.class);
    target.iv_go_common = Utils.findRequiredViewAsType(source, R.id.iv_go_common, "field 'iv_go_common'", ImageView.class);
    // The brokerage field is bound as ForbidEmojiEditText and the spec list as MyListView, so the
    // layout must use those widget classes.
    target.et_brokerage_scale = Utils.findRequiredViewAsType(source, R.id.et_brokerage_scale, "field 'et_brokerage_scale'", ForbidEmojiEditText.class);
    target.lv_spec_list = Utils.findRequiredViewAsType(source, R.id.lv_spec_list, "field 'lv_spec_list'", MyListView.class);
    target.tv_goods_sale_num = Utils.findRequiredViewAsType(source, R.id.tv_goods_sale_num, "field 'tv_goods_sale_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field keeps the activity from holding views after unbind.
    target.tv_goods_tips = null;
    target.cb_cancel = null;
    target.cb_use_common = null;
    target.cb_reset = null;
    target.ll_cancel = null;
    target.tv_common = null;
    target.iv_go_common = null;
    target.et_brokerage_scale = null;
    target.lv_spec_list = null;
    target.tv_goods_sale_num = null;

    // Cleared last; this is the marker the check above reads.
    this.target = null;
  }
}
