/*
 * Binds the goods search screen's views to fields of a GoodsSearchActivity and later releases
 * them. The constructor finds seven views in the given root view by resource id and stores each
 * one on the target. unbind sets the same seven fields back to null and drops the target
 * reference, so each binding can be cleared only once.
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

public class GoodsSearchActivity_ViewBinding<T extends GoodsSearchActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required. If an id is missing from source, or its view is not of the given
     * class, ButterKnife throws and names the field from the description string, so layout edits
     * must keep these ids and view types.
     */
    @UiThread
    public GoodsSearchActivity_ViewBinding(T target, View source) {
        this.target = target;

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
        // A second call finds target already null and throws instead of touching the activity
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_back = null;
        target.mXEditText = null;
        target.etdeleteImg = null;
        target.tv_search = null;
        target.lv_list = null;
        target.lv_micro_list = null;
        target.ll_no_result = null;

        this.target = null;
    }
}
