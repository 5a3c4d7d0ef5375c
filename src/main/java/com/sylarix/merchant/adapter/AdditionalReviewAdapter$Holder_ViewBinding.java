/*
 * Binds each view of a review row to the matching field of AdditionalReviewAdapter.Holder, and
 * clears those fields again when unbound. The constructor looks up every required view in the
 * source view by id and casts it to the field's type. unbind nulls the same seven fields and drops
 * the target, so each binding can be cleared only once.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;
import com.sylarix.merchant.widgets.MyGridview;

public class AdditionalReviewAdapter$Holder_ViewBinding<T extends AdditionalReviewAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public AdditionalReviewAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the inflated row or the view is not of the
    // given class; the quoted string names the field in that error.
    target.img_iv = Utils.findRequiredViewAsType(source, R.id.img_iv, "field 'img_iv'", ImageView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.evaluate_et = Utils.findRequiredViewAsType(source, R.id.evaluate_et, "field 'evaluate_et'", ForbidEmojiEditText.class);
    target.evaluate_img_gv = Utils.findRequiredViewAsType(source, R.id.evaluate_img_gv, "field 'evaluate_img_gv'", MyGridview.class);
    target.choose_image_ll = Utils.findRequiredViewAsType(source, R.id.choose_image_ll, "field 'choose_image_ll'", LinearLayout.class);
    target.addreview_ll = Utils.findRequiredViewAsType(source, R.id.addreview_ll, "field 'addreview_ll'", RelativeLayout.class);
    target.publish_tv = Utils.findRequiredViewAsType(source, R.id.publish_tv, "field 'publish_tv'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second call finds the target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_iv = null;
    target.name_tv = null;
    target.evaluate_et = null;
    target.evaluate_img_gv = null;
    target.choose_image_ll = null;
    target.addreview_ll = null;
    target.publish_tv = null;

    this.target = null;
  }
}
