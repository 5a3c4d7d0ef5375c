/*
 * Binds LiveFragment's view fields through ButterKnife: the constructor looks up each view by id
 * under the source view and assigns it to the matching field of target, checked against the
 * expected type. unbind sets every one of those fields back to null and drops the target
 * reference. The constructor must run after the fragment's layout exists, and unbind may be called
 * only once.
 */
package com.sylarix.merchant.controller.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

import de.hdodenhof.circleimageview.CircleImageView;

import master.flame.danmaku.ui.widget.DanmakuView;

public class LiveFragment_ViewBinding<T extends LiveFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a second call.
   */
  protected T target;

  @UiThread
  public LiveFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name is used in that error message.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", TXCloudVideoView.class);
    target.anchorInfoRl = Utils.findRequiredViewAsType(source, R.id.anchor_info_rl, "field 'anchorInfoRl'", RelativeLayout.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", CircleImageView.class);
    target.tvDescrption = Utils.findRequiredViewAsType(source, R.id.tv_descrption, "field 'tvDescrption'", TextView.class);
    target.liveShowingRl = Utils.findRequiredViewAsType(source, R.id.live_showing_rl, "field 'liveShowingRl'", RelativeLayout.class);
    target.liveFinishIv = Utils.findRequiredViewAsType(source, R.id.live_finish_iv, "field 'liveFinishIv'", ImageView.class);
    target.giftAmountTv = Utils.findRequiredViewAsType(source, R.id.live_gift_amount_tv, "field 'giftAmountTv'", TextView.class);
    target.chatListView = Utils.findRequiredViewAsType(source, R.id.chat_list_view, "field 'chatListView'", ListView.class);
    target.actionLl = Utils.findRequiredViewAsType(source, R.id.ll_action, "field 'actionLl'", LinearLayout.class);
    target.switchCameraIv = Utils.findRequiredViewAsType(source, R.id.switch_camera_iv, "field 'switchCameraIv'", ImageView.class);
    target.sendRl = Utils.findRequiredViewAsType(source, R.id.rl_send, "field 'sendRl'", RelativeLayout.class);
    target.messageEt = Utils.findRequiredViewAsType(source, R.id.live_message_et, "field 'messageEt'", EditText.class);
    target.sendBtn = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'sendBtn'", Button.class);
    target.finishRl = Utils.findRequiredViewAsType(source, R.id.live_finish_rl, "field 'finishRl'", RelativeLayout.class);
    target.finishBackIv = Utils.findRequiredViewAsType(source, R.id.live_finish_back_iv, "field 'finishBackIv'", ImageView.class);
    target.finishAvatarIv = Utils.findRequiredViewAsType(source, R.id.finish_avatar_iv, "field 'finishAvatarIv'", ImageView.class);
    target.finishNameTv = Utils.findRequiredViewAsType(source, R.id.finish_name_tv, "field 'finishNameTv'", TextView.class);
    target.finishLiveTimeTv = Utils.findRequiredViewAsType(source, R.id.finish_live_time_tv, "field 'finishLiveTimeTv'", TextView.class);
    target.finishGiftTv = Utils.findRequiredViewAsType(source, R.id.finish_gift_amount_tv, "field 'finishGiftTv'", TextView.class);
    target.finishViewersTv = Utils.findRequiredViewAsType(source, R.id.finish_viewers_amount_tv, "field 'finishViewersTv'", TextView.class);
    target.finishNewFansTv = Utils.findRequiredViewAsType(source, R.id.finish_newfans_amount_tv, "field 'finishNewFansTv'", TextView.class);
    target.danmakuView = Utils.findRequiredViewAsType(source, R.id.live_danmaview, "field 'danmakuView'", DanmakuView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the same 22 fields the constructor set, so the fragment no longer refers to views of
    // a destroyed layout.
    target.videoView = null;
    target.anchorInfoRl = null;
    target.headImg = null;
    target.tvDescrption = null;
    target.liveShowingRl = null;
    target.liveFinishIv = null;
    target.giftAmountTv = null;
    target.chatListView = null;
    target.actionLl = null;
    target.switchCameraIv = null;
    target.sendRl = null;
    target.messageEt = null;
    target.sendBtn = null;
    target.finishRl = null;
    target.finishBackIv = null;
    target.finishAvatarIv = null;
    target.finishNameTv = null;
    target.finishLiveTimeTv = null;
    target.finishGiftTv = null;
    target.finishViewersTv = null;
    target.finishNewFansTv = null;
    target.danmakuView = null;

    // Cleared last; this is the state that the guard above checks on a later call.
    this.target = null;
  }
}
