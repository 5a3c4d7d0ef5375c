/*
 * Binds each view field of a fans list row holder to the view with the matching id in the row
 * layout, and clears those fields again on unbind. The constructor fills every field at once, and
 * unbind releases them and can run only once.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The type bound lets the same binding serve any subclass of the row holder.
 */
public class FansAdapter$Holder_ViewBinding<T extends FansAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public FansAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent from source or its
    // view is not of the requested class, so the layout and the holder must agree.
    target.ll_fans_num = Utils.findRequiredViewAsType(source, R.id.ll_fans_num, "field 'll_fans_num'", LinearLayout.class);
    target.tv_fans_type = Utils.findRequiredViewAsType(source, R.id.tv_fans_type, "field 'tv_fans_type'", TextView.class);
    target.tv_fans_num = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'tv_fans_num'", TextView.class);
    target.rl_view = Utils.findRequiredViewAsType(source, R.id.rl_view, "field 'rl_view'", RelativeLayout.class);
    target.item_fans_img = Utils.findRequiredViewAsType(source, R.id.item_fans_img, "field 'item_fans_img'", CircleImageView.class);
    target.item_fans_name = Utils.findRequiredViewAsType(source, R.id.item_fans_name, "field 'item_fans_name'", TextView.class);
    target.item_fans_money = Utils.findRequiredViewAsType(source, R.id.item_fans_money, "field 'item_fans_money'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ll_fans_num = null;
    target.tv_fans_type = null;
    target.tv_fans_num = null;
    target.rl_view = null;
    target.item_fans_img = null;
    target.item_fans_name = null;
    target.item_fans_money = null;

    // Dropping the target reference is what makes the check above trip on any later call.
    this.target = null;
  }
}
