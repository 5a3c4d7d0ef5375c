/*
 * Connects the image and label fields of a SortRightAdapter.Holder to the sort_right_img and
 * sort_right_tv views of a row, and clears them in unbind. unbind may run only once, because the
 * nulled target makes a second call throw.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class SortRightAdapter$Holder_ViewBinding<T extends SortRightAdapter.Holder>
        implements Unbinder {
    protected T target;

    @UiThread
    public SortRightAdapter$Holder_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field names appear only in the error raised when an id is missing or holds
        // another view type.
        target.imageView = Utils.findRequiredViewAsType(source,
                R.id.sort_right_img, "field 'imageView'", ImageView.class);
        target.textView = Utils.findRequiredViewAsType(source,
                R.id.sort_right_tv, "field 'textView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imageView = null;
        target.textView = null;

        this.target = null;
    }
}
