/*
 * Connects a MyLivesRecvAdapter row's image and title views to the holder's liveImgIv and titleTv
 * fields, and fails at once if either id is missing or has the wrong type. unbind clears both
 * fields before the target, so a second call throws IllegalStateException.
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

public class MyLivesRecvAdapter$Holder_ViewBinding<T extends MyLivesRecvAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public MyLivesRecvAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    target.liveImgIv = Utils.findRequiredViewAsType(source, R.id.item_mylives_iv, "field 'liveImgIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.item_mylives_title_tv, "field 'titleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.liveImgIv = null;
    target.titleTv = null;

    // Dropping the target last is what lets the check above catch a repeated unbind.
    this.target = null;
  }
}
