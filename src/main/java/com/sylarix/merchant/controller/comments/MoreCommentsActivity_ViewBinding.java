/*
 * Assigns each view field of MoreCommentsActivity from the inflated root, checking each view's
 * type, and clears those fields again on unbind. The constructor needs a source that already
 * contains every listed id, and each binding can be released only once.
 */
package com.sylarix.merchant.controller.comments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.LoadMoreListView;

/**
 * Holds the activity until unbind; null marks a binding that is already released.
 */
public class MoreCommentsActivity_ViewBinding<T extends MoreCommentsActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MoreCommentsActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when an id is missing from source or
        // the view has another type, so every id here must exist in the layout.
        target.all_ll = Utils.findRequiredViewAsType(source, R.id.all_ll, "field 'all_ll'", LinearLayout.class);
        target.good_ll = Utils.findRequiredViewAsType(source, R.id.good_ll, "field 'good_ll'", LinearLayout.class);
        target.middle_ll = Utils.findRequiredViewAsType(source, R.id.middle_ll, "field 'middle_ll'", LinearLayout.class);
        target.bad_ll = Utils.findRequiredViewAsType(source, R.id.bad_ll, "field 'bad_ll'", LinearLayout.class);
        target.all_text_tv = Utils.findRequiredViewAsType(source, R.id.all_text_tv, "field 'all_text_tv'", TextView.class);
        target.good_text_tv = Utils.findRequiredViewAsType(source, R.id.good_text_tv, "field 'good_text_tv'", TextView.class);
        target.middle_text_tv = Utils.findRequiredViewAsType(source, R.id.middle_text_tv, "field 'middle_text_tv'", TextView.class);
        target.bad_text_tv = Utils.findRequiredViewAsType(source, R.id.bad_text_tv, "field 'bad_text_tv'", TextView.class);
        target.mAllNumTv = Utils.findRequiredViewAsType(source, R.id.all_tv, "field 'mAllNumTv'", TextView.class);
        target.mGoodNumTv = Utils.findRequiredViewAsType(source, R.id.good_tv, "field 'mGoodNumTv'", TextView.class);
        target.mMiddleNumTv = Utils.findRequiredViewAsType(source, R.id.middle_tv, "field 'mMiddleNumTv'", TextView.class);
        target.mBadNumTv = Utils.findRequiredViewAsType(source, R.id.bad_tv, "field 'mBadNumTv'", TextView.class);
        target.mListLv = Utils.findRequiredViewAsType(source, R.id.list_lv, "field 'mListLv'", LoadMoreListView.class);
        target.no_comments_rl = Utils.findRequiredViewAsType(source, R.id.no_comments_rl, "field 'no_comments_rl'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws here, because the first one nulls target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this, any use of these fields by the activity sees null rather than a detached
        // view.
        target.all_ll = null;
        target.good_ll = null;
        target.middle_ll = null;
        target.bad_ll = null;
        target.all_text_tv = null;
        target.good_text_tv = null;
        target.middle_text_tv = null;
        target.bad_text_tv = null;

        target.mAllNumTv = null;
        target.mGoodNumTv = null;
        target.mMiddleNumTv = null;
        target.mBadNumTv = null;
        target.mListLv = null;
        target.no_comments_rl = null;

        this.target = null;
    }
}
