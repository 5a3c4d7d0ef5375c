/*
 * Connects FreightFixedActivity's annotated fields to the views with the same ids in the given
 * root view. The constructor looks up all nine views and assigns them, and unbind sets them back
 * to null. Utils.findRequiredViewAsType fails when an id is missing or a view has a different
 * type, so the layout must contain all nine with the declared types.
 */
package com.sylarix.merchant.controller.seller.freight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;
import com.sylarix.merchant.widgets.MyListView;

public class FreightFixedActivity_ViewBinding<T extends FreightFixedActivity> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public FreightFixedActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", MyListView.class);
    target.tv_add = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tv_add'", TextView.class);
    target.tv_del = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'tv_del'", TextView.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", ForbidEmojiEditText.class);
    target.et_goods_num = Utils.findRequiredViewAsType(source, R.id.et_goods_num, "field 'et_goods_num'", ForbidEmojiEditText.class);
    target.et_goods_freight = Utils.findRequiredViewAsType(source, R.id.et_goods_freight, "field 'et_goods_freight'", ForbidEmojiEditText.class);
    target.et_add_num = Utils.findRequiredViewAsType(source, R.id.et_add_num, "field 'et_add_num'", ForbidEmojiEditText.class);
    target.et_add_freight = Utils.findRequiredViewAsType(source, R.id.et_add_freight, "field 'et_add_freight'", ForbidEmojiEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_list = null;
    target.tv_add = null;
    target.tv_del = null;
    target.tv_submit = null;
    target.et_title = null;
    target.et_goods_num = null;
    target.et_goods_freight = null;
    target.et_add_num = null;
    target.et_add_freight = null;

    this.target = null;
  }
}
