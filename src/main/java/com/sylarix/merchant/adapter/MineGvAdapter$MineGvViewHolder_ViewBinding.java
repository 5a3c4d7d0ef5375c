/*
 * Connects the image and text views of a tools grid cell to the holder's img and tv fields by id
 * and type, and clears them in unbind, which may be called only once.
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

public class MineGvAdapter$MineGvViewHolder_ViewBinding<T extends MineGvAdapter.MineGvViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public MineGvAdapter$MineGvViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Throws at bind time if the id is absent or the view is not the given class.
        target.img = Utils.findRequiredViewAsType(source, R.id.item_common_tools_gv_img, "field 'img'", ImageView.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.item_common_tools_gv_tv, "field 'tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.img = null;
        target.tv = null;

        this.target = null;
    }
}
