/*
 * Binds views from an inflated layout onto the matching fields of an IndexActivity and later
 * clears them, following the Butter Knife Unbinder contract. The constructor must run on the UI
 * thread with a root view that holds every listed id. It looks up each id and assigns the view to
 * the target, and unbind nulls the same fields so the activity's views are no longer reachable
 * through this object. The binding keeps its target until unbind runs, and it can be unbound only
 * once.
 */
package com.sylarix.merchant.controller.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.TopBottomView;

public class IndexActivity_ViewBinding<T extends IndexActivity> implements Unbinder {
    protected T target;

    @UiThread
    public IndexActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each required lookup throws IllegalStateException if the id is absent under source or
        // the view found is not of the given class; the quoted field name appears in that message.
        target.rl_main = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
        target.statusLayout = Utils.findRequiredViewAsType(source, R.id.head, "field 'statusLayout'", LinearLayout.class);
        target.hostTab = Utils.findRequiredViewAsType(source, R.id.index_tab, "field 'hostTab'", LinearLayout.class);
        target.fl_fragment_container = Utils.findRequiredViewAsType(source, R.id.fl_fragment_container, "field 'fl_fragment_container'", RelativeLayout.class);
        target.nomalHead = Utils.findRequiredViewAsType(source, R.id.index_head_nomal, "field 'nomalHead'", RelativeLayout.class);
        target.tab_1 = Utils.findRequiredViewAsType(source, R.id.tab_1, "field 'tab_1'", TopBottomView.class);
        target.tab_2 = Utils.findRequiredViewAsType(source, R.id.tab_2, "field 'tab_2'", TopBottomView.class);
        target.tab_3 = Utils.findRequiredViewAsType(source, R.id.tab_3, "field 'tab_3'", TopBottomView.class);
        target.tab_4 = Utils.findRequiredViewAsType(source, R.id.tab_4, "field 'tab_4'", TopBottomView.class);
        target.tab_5 = Utils.findRequiredViewAsType(source, R.id.tab_5, "field 'tab_5'", TopBottomView.class);
        // The four guide views are bound as plain View with no type check, so any kind of view
        // carrying these ids is accepted.
        target.guide_index = Utils.findRequiredView(source, R.id.guide_index, "field 'guide_index'");
        target.guide_index_sec_kill = Utils.findRequiredView(source, R.id.guide_index_sec_kill, "field 'guide_index_sec_kill'");
        target.guide_center_no_store = Utils.findRequiredView(source, R.id.guide_center_no_store, "field 'guide_center_no_store'");
        target.guide_center_has_store = Utils.findRequiredView(source, R.id.guide_center_has_store, "field 'guide_center_has_store'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of silently doing nothing, because the target was
        // cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rl_main = null;
        target.statusLayout = null;
        target.hostTab = null;
        target.fl_fragment_container = null;
        target.nomalHead = null;
        target.tab_1 = null;
        target.tab_2 = null;
        target.tab_3 = null;
        target.tab_4 = null;
        target.tab_5 = null;
        target.guide_index = null;
        target.guide_index_sec_kill = null;
        target.guide_center_no_store = null;
        target.guide_center_has_store = null;

        // Dropping the target last is what arms the already-cleared check above for any later
        // call.
        this.target = null;
    }
}
