// Stand-in for KJFrame: see the class comment below.
package org.kymjs.kjframe.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for KJFrame: KJFragment, a framework fragment base.
 * onCreateView inflates the subclass's view (inflaterView), binds its annotated fields to that
 * view, then runs initData; clicks on views bound with click = true (or given this fragment as
 * listener) go to widgetClick.
 */
public abstract class KJFragment extends Fragment implements View.OnClickListener {

    protected View fragmentRootView;

    protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle);

    /** Runs once the view is inflated and its fields are bound. */
    protected void initData() {
    }

    /** Click hook for views that have this fragment as their listener. */
    protected void widgetClick(View v) {
    }

    /** Hook a host calls when the shown content changes. */
    public void onChange() {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentRootView = inflaterView(inflater, container, savedInstanceState);
        AnnotateUtil.initBindView(this, fragmentRootView);
        initData();
        return fragmentRootView;
    }
}
