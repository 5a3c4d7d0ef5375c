/*
 * Looks up each of the fifteen views of a live-preview row by resource id and stores it, cast to
 * its declared widget type, straight into the matching holder field. The binding keeps the holder
 * so that unbind can later set every one of those fields back to null. Binding and unbinding are
 * paired one to one. A second unbind finds target already cleared and throws.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.countDownView.CountdownView;

public class MyPreviewsRecvAdapter$Holder_ViewBinding<T extends MyPreviewsRecvAdapter.Holder>
    implements Unbinder {
  /**
   * Holds the bound holder until unbind. A null value marks this binding as already cleared.
   */
  protected T target;

  @UiThread
  public MyPreviewsRecvAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required. The quoted field name appears in the error raised when the row has
    // no view with this id, or when the view is of another type.
    target.previewHeaderRl = Utils.findRequiredViewAsType(source, R.id.item_preview_recv_rl, "field 'previewHeaderRl'", RelativeLayout.class);
    target.bgPreviewIv = Utils.findRequiredViewAsType(source, R.id.bg_preview_iv, "field 'bgPreviewIv'", ImageView.class);
    target.liveStateIv = Utils.findRequiredViewAsType(source, R.id.preview_live_state, "field 'liveStateIv'", ImageView.class);
    target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.preview_start_time_tv, "field 'startTimeTv'", TextView.class);
    target.comingSoonTv = Utils.findRequiredViewAsType(source, R.id.coming_soon_tv, "field 'comingSoonTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.preview_title_tv, "field 'titleTv'", TextView.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.preview_user_icon_iv, "field 'iconIv'", ImageView.class);
    target.usernameTv = Utils.findRequiredViewAsType(source, R.id.preview_user_name_tv, "field 'usernameTv'", TextView.class);
    target.serviceFieldsLl = Utils.findRequiredViewAsType(source, R.id.service_fields_ll, "field 'serviceFieldsLl'", LinearLayout.class);
    target.serviceFieldsTv = Utils.findRequiredViewAsType(source, R.id.service_fields_tv, "field 'serviceFieldsTv'", TextView.class);
    target.bottomRl = Utils.findRequiredViewAsType(source, R.id.preview_bottom_rl, "field 'bottomRl'", RelativeLayout.class);
    target.countDescTv = Utils.findRequiredViewAsType(source, R.id.count_down_desc_tv, "field 'countDescTv'", TextView.class);
    // The countdown is a custom widget type, so the row layout must declare a CountdownView at
    // this id for the typed lookup to succeed.
    target.countView = Utils.findRequiredViewAsType(source, R.id.preview_count_view, "field 'countView'", CountdownView.class);
    target.startLiveBtn = Utils.findRequiredViewAsType(source, R.id.preview_start_live_btn, "field 'startLiveBtn'", Button.class);
    target.showDetailsRl = Utils.findRequiredViewAsType(source, R.id.show_details_rl, "field 'showDetailsRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Guards against a double unbind, which would otherwise null the fields of a holder that is no
    // longer bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.previewHeaderRl = null;
    target.bgPreviewIv = null;
    target.liveStateIv = null;
    target.startTimeTv = null;
    target.comingSoonTv = null;
    target.titleTv = null;
    target.iconIv = null;
    target.usernameTv = null;
    target.serviceFieldsLl = null;
    target.serviceFieldsTv = null;
    target.bottomRl = null;
    target.countDescTv = null;
    target.countView = null;
    target.startLiveBtn = null;
    target.showDetailsRl = null;

    // Dropping the holder reference both lets it be collected and arms the guard above for any
    // later call.
    this.target = null;
  }
}
