/*
 * Fills the search screen's view fields from the inflated layout when built, and sets them back to
 * null on unbind. Each lookup uses Butter Knife's findRequiredViewAsType, which fails when the id
 * is missing or the view has the wrong class, naming the field in its message. The binder keeps
 * the activity in target until unbind clears it.
 */
package com.sylarix.merchant.controller.comments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.FlowLayout;
import com.sylarix.merchant.widgets.SearchSpinner;
import com.sylarix.merchant.widgets.XEditText;

public class CommentsSearchActivity_ViewBinding<T extends CommentsSearchActivity> implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    protected T target;

    @UiThread
    public CommentsSearchActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mSpinner = Utils.findRequiredViewAsType(source, R.id.mySpinner, "field 'mSpinner'", SearchSpinner.class);
        target.mXEditText = Utils.findRequiredViewAsType(source, R.id.et_navi_search, "field 'mXEditText'", XEditText.class);
        target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.tv_search_empty, "field 'mEmptyTv'", TextView.class);
        target.history = Utils.findRequiredViewAsType(source, R.id.ll_search_history_content, "field 'history'", FlowLayout.class);
        target.etdeleteImg = Utils.findRequiredViewAsType(source, R.id.et_delete_img, "field 'etdeleteImg'", ImageView.class);
        target.mSearchCancle = Utils.findRequiredViewAsType(source, R.id.tv_search_right, "field 'mSearchCancle'", TextView.class);
        target.iv_search_delete = Utils.findRequiredViewAsType(source, R.id.iv_search_delete, "field 'iv_search_delete'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Each field cleared here matches one bound in the constructor.
        target.mSpinner = null;
        target.mXEditText = null;
        target.mEmptyTv = null;
        target.history = null;
        target.etdeleteImg = null;
        target.mSearchCancle = null;
        target.iv_search_delete = null;

        // Dropping the activity reference marks this binder as spent.
        this.target = null;
    }
}
