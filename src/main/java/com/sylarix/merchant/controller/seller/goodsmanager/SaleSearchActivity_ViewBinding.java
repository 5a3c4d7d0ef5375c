/*
 * Links a SaleSearchActivity's seven view fields to views found by id under a root view, and
 * clears them again on unbind. Each lookup requires the view to exist with the expected type.
 * unbind nulls every field and the target, so calling it a second time throws
 * IllegalStateException.
 */
package com.sylarix.merchant.controller.seller.goodsmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.XEditText;
import com.sylarix.merchant.widgets.pullrecyclerview.PullLoadMoreRecyclerView;

public class SaleSearchActivity_ViewBinding<T extends SaleSearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SaleSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup passes a field description that the helper can use to report a missing or
    // wrongly typed view.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.mXEditText = Utils.findRequiredViewAsType(source, R.id.et_navi_search, "field 'mXEditText'", XEditText.class);
    target.etdeleteImg = Utils.findRequiredViewAsType(source, R.id.et_delete_img, "field 'etdeleteImg'", ImageView.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", PullLoadMoreRecyclerView.class);
    target.lv_micro_list = Utils.findRequiredViewAsType(source, R.id.lv_micro_list, "field 'lv_micro_list'", PullLoadMoreRecyclerView.class);
    target.ll_no_result = Utils.findRequiredViewAsType(source, R.id.ll_no_result, "field 'll_no_result'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.mXEditText = null;
    target.etdeleteImg = null;
    target.tv_search = null;
    target.lv_list = null;
    target.lv_micro_list = null;
    target.ll_no_result = null;

    // Clearing the target marks the binding as released, which is what the check at the top of
    // unbind tests.
    this.target = null;
  }
}
