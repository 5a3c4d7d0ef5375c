/*
 * Looks up every view of one product-comment row by resource id in the inflated row and stores it
 * in the matching field of a MoreCommentsAdapter.Holder, so the adapter can fill the row without
 * repeated lookups. The constructor does all lookups at once, and unbind later nulls the same
 * fields in the same order. An instance serves exactly one holder: unbind may run once, and a
 * second call throws because the stored target has already been cleared.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.MyGridview;
import com.sylarix.merchant.widgets.StarLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class MoreCommentsAdapter$Holder_ViewBinding<T extends MoreCommentsAdapter.Holder> implements Unbinder {
  /**
   * The holder whose fields are filled; set in the constructor and cleared by unbind, which uses a
   * null value here to detect a repeated unbind.
   */
  protected T target;

  /**
   * Must run on the UI thread, since it reads the view hierarchy of the row passed as source.
   */
  @UiThread
  public MoreCommentsAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row or the view is of another
    // class; the quoted field name is only used in that error message.
    target.user_icon_civ = Utils.findRequiredViewAsType(source, R.id.user_icon_civ, "field 'user_icon_civ'", CircleImageView.class);
    target.user_name_tv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'user_name_tv'", TextView.class);
    target.goods_sl = Utils.findRequiredViewAsType(source, R.id.goods_sl, "field 'goods_sl'", StarLinearLayout.class);
    target.comments_time_tv = Utils.findRequiredViewAsType(source, R.id.comments_time_tv, "field 'comments_time_tv'", TextView.class);
    target.comments_tv = Utils.findRequiredViewAsType(source, R.id.comments_tv, "field 'comments_tv'", ExpandableTextView.class);
    target.comments_gv = Utils.findRequiredViewAsType(source, R.id.comments_gv, "field 'comments_gv'", MyGridview.class);
    target.add_comments_day_tv = Utils.findRequiredViewAsType(source, R.id.add_comments_day_tv, "field 'add_comments_day_tv'", TextView.class);
    target.add_comments_tv = Utils.findRequiredViewAsType(source, R.id.add_comments_tv, "field 'add_comments_tv'", TextView.class);
    target.add_comments_gv = Utils.findRequiredViewAsType(source, R.id.add_comments_gv, "field 'add_comments_gv'", MyGridview.class);
    target.spec_tv = Utils.findRequiredViewAsType(source, R.id.spec_tv, "field 'spec_tv'", TextView.class);
    target.buy_time_tv = Utils.findRequiredViewAsType(source, R.id.buy_time_tv, "field 'buy_time_tv'", TextView.class);
    target.zan_tv = Utils.findRequiredViewAsType(source, R.id.zan_tv, "field 'zan_tv'", TextView.class);
    target.replay_tv = Utils.findRequiredViewAsType(source, R.id.replay_tv, "field 'replay_tv'", TextView.class);
  }

  /**
   * Releases the row's views from the holder so they are no longer held through it; subclasses
   * overriding this must call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.user_icon_civ = null;
    target.user_name_tv = null;
    target.goods_sl = null;
    target.comments_time_tv = null;
    target.comments_tv = null;
    target.comments_gv = null;
    target.add_comments_day_tv = null;
    target.add_comments_tv = null;
    target.add_comments_gv = null;
    target.spec_tv = null;
    target.buy_time_tv = null;
    target.zan_tv = null;
    target.replay_tv = null;

    // Clearing the target last is what makes a second unbind fail at the null check above.
    this.target = null;
  }
}
