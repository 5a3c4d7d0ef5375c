/*
 * Runs the anchor side of a live broadcast: it reads the launch arguments, sets up a TXLivePusher
 * that streams the camera to the push URL, and joins an IM group through LiveRoom so chat can be
 * sent and received. Chat appears as a scrolling list in portrait or as danmaku over the video in
 * landscape, and isLandScape picks the path for every message. Room text arrives through the
 * ILiveRoomListener callbacks, while join and quit notices arrive over EventBus and trigger server
 * lookups for counts and nicknames. Ending goes pause, exit popup, then either a rebuilt pusher or
 * a finish panel filled from the server; onDestroyView releases all of it.
 */
package com.sylarix.merchant.controller.live;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseNetFragment;
import com.sylarix.merchant.bean.eventbus.EventCode;
import com.sylarix.merchant.bean.eventbus.IMGroupMsgEvent;
import com.sylarix.merchant.bean.live.LiveFinishBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.live.liveutils.ChatMessageAdapter;
import com.sylarix.merchant.controller.live.liveutils.ILiveRoomListener;
import com.sylarix.merchant.controller.live.liveutils.LiveRoom;
import com.sylarix.merchant.controller.live.liveutils.TextChatMsg;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.im.imutil.LoginBusiness;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.Logger;
import com.sylarix.merchant.utils.ScreenUtil;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.PopupWindowHelper;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class LiveFragment extends BaseNetFragment implements ILiveRoomListener {

    /**
     * Sent as the "id" parameter of the finish request that fills the summary panel.
     */
    public String sessionId;
    /**
     * Read once in initData; decides danmaku versus chat list, the pusher orientation, and where
     * every later message is shown.
     */
    public boolean isLandScape;
    @BindView(R.id.chat_list_view)
    ListView chatListView;
    @BindView(R.id.live_message_et)
    EditText messageEt;
    @BindView(R.id.btn_send)
    Button sendBtn;
    @BindView(R.id.rl_send)
    RelativeLayout sendRl;
    @BindView(R.id.live_showing_rl)
    RelativeLayout liveShowingRl;
    @BindView(R.id.live_finish_rl)
    RelativeLayout finishRl;

    @BindView(R.id.video_view)
    TXCloudVideoView videoView;

    @BindView(R.id.live_danmaview)
    DanmakuView danmakuView;
    @BindView(R.id.anchor_info_rl)
    RelativeLayout anchorInfoRl;

    @BindView(R.id.head_img)
    CircleImageView headImg;
    @BindView(R.id.tv_descrption)
    TextView tvDescrption;
    @BindView(R.id.live_gift_amount_tv)
    TextView giftAmountTv;
    @BindView(R.id.live_finish_iv)
    ImageView liveFinishIv;
    @BindView(R.id.switch_camera_iv)
    ImageView switchCameraIv;
    @BindView(R.id.ll_action)
    LinearLayout actionLl;

    @BindView(R.id.finish_avatar_iv)
    ImageView finishAvatarIv;
    @BindView(R.id.finish_name_tv)
    TextView finishNameTv;
    @BindView(R.id.finish_live_time_tv)
    TextView finishLiveTimeTv;
    @BindView(R.id.finish_gift_amount_tv)
    TextView finishGiftTv;
    @BindView(R.id.finish_viewers_amount_tv)
    TextView finishViewersTv;
    @BindView(R.id.finish_newfans_amount_tv)
    TextView finishNewFansTv;
    @BindView(R.id.live_finish_back_iv)
    ImageView finishBackIv;
    /**
     * Popup shown from onError; its confirm button sends the leave message and closes the
     * activity.
     */
    private PopupWindowHelper errorWindow;
    private View errorView;

    /**
     * Content view of the exit popup, reused each time doFinishLive or finishLive shows it.
     */
    private View convertview;

    private String userIcon;
    private String user_name;
    /**
     * Filled from the same "user_identify" preference that retryJoinGroup uses as the IM login
     * identifier.
     */
    private String room_id;
    /**
     * Backing list of chatMessageAdapter; only addMessageItem appends to it, and always on the UI
     * thread.
     */
    private List<TextChatMsg> textChatMsgList = new ArrayList<>();

    private TXLivePushConfig mLivePushConfig = null;
    private TXLivePusher mLivePusher = null;
    private String pushUrl;
    private LiveRoom liveRoom = null;
    private ChatMessageAdapter chatMessageAdapter;
    private String groupId;
    private PopupWindowHelper myPopWindow;
    /**
     * True only after a join callback succeeds; finishLive checks it to choose between the exit
     * popup and closing outright.
     */
    private boolean joinGroupSuc = false;
    /**
     * Set when the finish panel is shown and cleared when the anchor continues, so finishLive
     * won't offer the exit popup again after the broadcast has ended.
     */
    private boolean hasShowExitWindow = false;
    /**
     * Tracks the camera facing so that a rebuilt pusher can be switched back to the camera the
     * anchor was using.
     */
    private boolean isFront = true;
    public Animation leftInAnim;
    public Animation rightInAnim;
    public Animation bottomInAnim;
    public Animation leftOutAnim;
    public Animation rightOutAnim;
    public Animation bottomOutAnim;

    /**
     * Shared static formatter; it is only used inside the UI-thread runnable in addMessageItem, so
     * calls never overlap.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
    private boolean showDanmaku;
    private DanmakuContext danmakuContext;

    /**
     * Yields an empty collection, so the danmaku view starts blank and every item comes from
     * addDanmaku.
     */
    private BaseDanmakuParser parser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };
    /**
     * True while the overlay controls are visible; widgetClick uses it to toggle, and it only
     * turns false once the delayed hide message runs.
     */
    private boolean isShowSendUi = false;
    /**
     * Set when the exit popup's continue button rebuilds the pusher.
     */
    private boolean isNeedRestart = false;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frament_live, null);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The order matters: the list or danmaku view must exist before messages can arrive;
     * initPusher must run before initRoom, which passes mLivePusher to the room; and initBaseData
     * must run before initView reads the name, icon and room id. initErrorWindow runs last, so an
     * onError that arrives earlier finds errorWindow null and shows nothing.
     */
    @Override
    protected void initData() {
        super.initData();
        Bundle arguments = getArgsNotFirst();
        isLandScape = arguments.getBoolean("screen_direction", false);
        pushUrl = arguments.getString("push_url");
        groupId = arguments.getString("group_id");
        sessionId = arguments.getString("session_id");


        // Landscape hides the list and draws chat as danmaku; portrait hides the danmaku view and
        // builds the list adapter, which only exists in this branch.
        if (isLandScape) {
            chatListView.setVisibility(View.GONE);
            //弹幕初始化
            initDanmuku();
        } else {
            danmakuView.setVisibility(View.GONE);
            chatListView.setVisibility(View.VISIBLE);
            initChatList();
        }

        initPusher();
        initAnim();
        initListener();
        initExitWindow();
        initBaseData();
        initView(groupId);

        initRoom(groupId);
        startLive(pushUrl);
        initErrorWindow();

    }

    /**
     * Builds the popup once and keeps it; the confirm button tells the room the anchor is leaving,
     * then closes the whole activity.
     */
    private void initErrorWindow() {
        errorWindow = new PopupWindowHelper(getActivity());
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.window_live_error, null);
        TextView tv_sure = (TextView) errorView.findViewById(R.id.dialog_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLeaveMsg(user_name, userIcon, "主播等会再来~");
                errorWindow.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * A failed join does not surface an error; it falls into retryJoinGroup, which logs in to IM
     * again and tries once more.
     */
    private void initRoom(final String group_id) {
        liveRoom = new LiveRoom(getActivity(), group_id);
        liveRoom.jionGroup(group_id, new LiveRoom.JoinGroupCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                joinGroupSuc = false;
                retryJoinGroup(group_id);
            }

            @Override
            public void onSuccess() {
                joinGroupSuc = true;
            }
        });
        liveRoom.setLiveRoomListener(this);
        liveRoom.setMPushListener(mLivePusher);
    }

    /**
     * Logs in to IM again with the identifier and signature stored in the "user_im" preferences,
     * then retries the join once. If that second attempt fails, or the login itself fails,
     * joinGroupSuc stays false and nothing retries again, so finishLive will just close the
     * activity.
     */
    private void retryJoinGroup(final String group_id) {
        LoginBusiness.loginIM(PreferenceHelper.readString(BaseApplication.getInstance(), "user_im", "user_identify", null), PreferenceHelper.readString(BaseApplication.getInstance(), "user_im", "im_usersig", null), new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Logger.e("cs", "onError: ====join Group login faill====");
            }

            @Override
            public void onSuccess() {
                liveRoom.jionGroup(group_id, new LiveRoom.JoinGroupCallback() {
                    @Override
                    public void onError(int i, String s) {
                        Logger.e("jionGroup", "jionGroup onError");
                        joinGroupSuc = false;

                    }

                    @Override
                    public void onSuccess() {

                        Logger.e("jionGroup", "jionGroup onSuccess");
                        joinGroupSuc = true;

                    }
                });

            }
        });

    }

    /**
     * Creates a new pusher and config each call, which lets the exit popup's continue button
     * rebuild streaming from scratch. Both orientations use a portrait render rotation and differ
     * only in the home orientation.
     */
    private void initPusher() {
        mLivePusher = new TXLivePusher(getActivity());
        mLivePushConfig = new TXLivePushConfig();

        if (isLandScape) {
            mLivePushConfig.setHomeOrientation(TXLiveConstants.VIDEO_ANGLE_HOME_RIGHT);
            mLivePusher.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        } else {
            mLivePushConfig.setHomeOrientation(TXLiveConstants.VIDEO_ANGLE_HOME_DOWN);
            mLivePusher.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        }
        mLivePusher.setConfig(mLivePushConfig);
    }

    private void initAnim() {
        isShowSendUi = true;
        leftInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_left);
        leftOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_left);
        rightInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right);
        rightOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_right);
        bottomInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom);
        bottomOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_bottom);
    }

    private void initView(String group_id) {
        LoadImage.load(headImg, userIcon);
        tvDescrption.setText(user_name + "\n房间号：" + room_id);
    }

    /**
     * Keeps the screen on for the broadcast, starts pushing to the URL, then starts the camera
     * preview into videoView.
     */
    private void startLive(String pushUrl) {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mLivePusher.startPusher(pushUrl);
        mLivePusher.startCameraPreview(videoView);
    }

    private void switchCamera() {
        mLivePusher.switchCamera();
    }

    /**
     * Clears the listener before stopping so no push events fire during teardown, then nulls the
     * field; the null check makes repeat calls harmless, which matters because both
     * showLiveFinishUi and onDestroyView call it, and onPause, onResume and doFinishLive all skip
     * a null pusher.
     */
    private void stopLive() {
        if (mLivePusher != null) {
            mLivePusher.setPushListener(null);
            mLivePusher.stopCameraPreview(true);
            mLivePusher.stopPusher();
            mLivePusher = null;
        }
    }

    /**
     * Confirm ends the broadcast and shows the summary. Continue does not resume the pusher that
     * doFinishLive paused; it stops it and builds and starts a new one.
     */
    private void initExitWindow() {

        myPopWindow = new PopupWindowHelper(getActivity());
        convertview = LayoutInflater.from(getActivity()).inflate(R.layout.window_exit_liveroom, null);

        TextView sureTv = (TextView) convertview.findViewById(R.id.sure_leave_tv);
        TextView cancelTv = (TextView) convertview.findViewById(R.id.continue_waiting_tv);
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLiveFinishUi();
                myPopWindow.dismiss();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasShowExitWindow = false;
                isNeedRestart = true;
                stopLive();
                initPusher();
                startLive(pushUrl);
                // isFront is false only when the anchor switched cameras an odd number of times,
                // and one switch on the new pusher brings that camera back.
                if (!isFront) {
                    switchCamera();
                }
                myPopWindow.dismiss();

            }
        });

    }

    /**
     * Stops streaming after the leave message goes out, then swaps the live overlay for the finish
     * panel while the summary request runs.
     */
    private void showLiveFinishUi() {
        hasShowExitWindow = true;
        anchorInfoRl.setBackground(null);
        sendLeaveMsg(user_name, userIcon, "主播等会再来~");
        stopLive();
        finishRl.setVisibility(View.VISIBLE);
        getLiveOverData();
        liveShowingRl.setVisibility(View.GONE);

    }

    /**
     * Shows a progress indicator that is dismissed on all three outcomes; only the success branch
     * parses the body and fills the finish panel.
     */
    private void getLiveOverData() {
        String url = ApiEndpoints.liveFinishUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("id", sessionId);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                LiveFinishBean liveFinishBean = Gson2Java.getInstance().get(result, LiveFinishBean.class);
                LiveFinishBean.DataBean dataBean = liveFinishBean.getData();
                initFinishUi(dataBean);

            }

            @Override
            public void successState0(String result) {
                dismiss();
                stateOToast(result);
            }

            @Override
            public void failure(String result) {
                dismiss();
                errorToast(result);
            }
        });
    }


    /**
     * The avatar falls back to the login icon resource, and the live time is shown after a label
     * from the string resources.
     */
    private void initFinishUi(LiveFinishBean.DataBean dataBean) {

        LoadImage.load(finishAvatarIv,dataBean.getAvatar(),R.mipmap.icon_login);
        finishNameTv.setText(dataBean.getNickname());
        finishLiveTimeTv.setText(getString(R.string.the_live_time)+dataBean.getDuration());
        finishGiftTv.setText(dataBean.getGift_amount());
        finishViewersTv.setText(dataBean.getViewer_amount());
        finishNewFansTv.setText(dataBean.getNew_fans_amount());
    }


    /**
     * The sender's own message is added locally only after the room confirms the send; a failed
     * send is dropped without notice, even though widgetClick has already cleared the input.
     */
    private void sendMessage(final String userName, final String userIcon, final String message) {
        liveRoom.sendRoomTextMsg(userName, userIcon, message, new LiveRoom.SendTextMessageCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                return;
            }

            @Override
            public void onSuccess() {
                if (isLandScape) {
                    addDanmaku(userName + ":" + message, false);
                } else {
                    addMessageItem(userName, message, TextChatMsg.Aligment.LEFT);
                }
            }
        });
    }

    /**
     * It runs on any thread because callers include IM and network callbacks. The scroll is posted
     * to the list so it runs after the adapter change is laid out; for example, with 3 messages it
     * selects index 2. chatMessageAdapter is only built in portrait, and every caller reaches this
     * only when isLandScape is false.
     */
    public void addMessageItem(final String userName, final String message, final TextChatMsg.Aligment aligment) {
        // The list change, the refresh and the scroll all run on the UI thread, and are skipped
        // while the fragment is detached.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TextChatMsg textChatMsg = new TextChatMsg(userName, TIME_FORMAT.format(new Date()), message, aligment);
                    textChatMsgList.add(textChatMsg);
                    chatMessageAdapter.notifyDataSetChanged();
                    chatListView.post(new Runnable() {
                        @Override
                        public void run() {
                            chatListView.setSelection(textChatMsgList.size() - 1);
                        }
                    });
                }
            });
        }
    }

    /**
     * Sends the leave notice used by both the finish flow and the error popup; success is only
     * logged.
     */
    private void sendLeaveMsg(String userName, String userIcon, String message) {
        liveRoom.sendRoomTextMsg(userName, userIcon, message, new LiveRoom.SendTextMessageCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                return;
            }

            @Override
            public void onSuccess() {
                Logger.e("sendLeaveMsg", "sendLeaveMsg onSuccess");
            }
        });
    }

    /**
     * Drawing starts only in prepared(), which sets showDanmaku and starts the view; items added
     * before that are still handed to the view.
     */
    private void initDanmuku() {
        danmakuView.enableDanmakuDrawingCache(true);
        danmakuView.setCallback(new DrawHandler.Callback() {
                                    @Override
                                    public void updateTimer(DanmakuTimer timer) {

                                    }

                                    @Override
                                    public void drawingFinished() {

                                    }

                                    @Override
                                    public void danmakuShown(BaseDanmaku danmaku) {

                                    }

                                    @Override
                                    public void prepared() {
                                        showDanmaku = true;
                                        danmakuView.start();
                                    }
                                }
        );


        // Caps the number of lines and turns on overlap prevention for the listed danmaku types
        // before the view is prepared with the empty parser.
        danmakuContext = DanmakuContext.create();
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(1, 4);
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(6, true);
        overlappingEnablePair.put(4, true);
        danmakuContext
                .setDanmakuStyle(2, 3.0F)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f)
                .setMaximumLines(maxLinesPair) // 设置最大显示行数
                .preventOverlapping(overlappingEnablePair); // 设置防弹幕重叠

        danmakuView.prepare(parser, danmakuContext);

    }

    //初始化消息列表
    private void initChatList() {
        chatMessageAdapter = new ChatMessageAdapter(getActivity(), textChatMsgList);
        chatListView.setAdapter(chatMessageAdapter);
    }

    /**
     * Registers the fragment as the click listener for the five controls that widgetClick handles.
     * The isRegistered check avoids registering twice, which greenrobot EventBus rejects with an
     * exception.
     */
    private void initListener() {
        liveShowingRl.setOnClickListener(this);
        liveFinishIv.setOnClickListener(this);
        switchCameraIv.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        finishBackIv.setOnClickListener(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Reads the display name and icon from the "user" preferences and the room number from the IM
     * identifier.
     */
    private void initBaseData() {
        userIcon = PreferenceHelper.readString(getActivity(), "user", "user_icon");
        user_name = PreferenceHelper.readString(getActivity(), "user", "nick_name");
        room_id = PreferenceHelper.readString(getActivity(), "user_im", "user_identify");

    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.live_finish_iv:
                doFinishLive();
                break;
            case R.id.live_showing_rl:
                // Tapping the video area toggles the overlay. A second tap during the hide delay
                // still sees isShowSendUi as true and queues another hide, which the handler
                // drops.
                if (!isShowSendUi) {
                    showAnimView();
                } else {
                    hideAnimView();
                }
                break;
            case R.id.btn_send:
                // The text is trimmed, so input made only of spaces counts as empty and triggers
                // the toast.
                String editText = messageEt.getText().toString().trim();
                if (StringUtil.isEmpty(editText)) {
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_content));
                    return;
                }
                sendMessage(user_name, userIcon, editText);
                messageEt.setText("");
                break;
            case R.id.switch_camera_iv:
                // The flag is flipped before switching so it always names the camera in use after
                // the call.
                isFront = !isFront;
                switchCamera();
                break;
            case R.id.live_finish_back_iv:
                getActivity().finish();
                break;
        }
    }

    /**
     * Refreshes the description with the online count and the gift total from the server. With
     * online_num "15", the description gets an online line showing 15 between the name and the
     * room number. An empty field falls back to the short form, or clears the gift text. A missing
     * key throws JSONException, which is printed, and the views stay as they were.
     */
    public void getCurrentInfo() {
        String url = ApiEndpoints.liveCurrentInfoUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    if (dataObject != null) {
                        String onlineNumStr = dataObject.getString("online_num");
                        String giftFeeStr = dataObject.getString("tip_amount");
                        if (!StringUtil.isEmpty(onlineNumStr)) {
                            tvDescrption.setText(user_name + "\n在线:" + onlineNumStr + "\n房间号：" + room_id);
                        } else {
                            tvDescrption.setText(user_name + "\n房间号：" + room_id);
                        }
                        if (!StringUtil.isEmpty(giftFeeStr)) {
                            giftAmountTv.setText(getString(R.string.live_gift_amount) + giftFeeStr);
                        } else {
                            giftAmountTv.setText("");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void successState0(String result) {

            }

            @Override
            public void failure(String result) {

            }
        });

    }


    /**
     * greenrobot EventBus finds this handler by its onEvent name. The payload is "<action>,<uid>";
     * for "Join,42" the action is "Join" and the uid is "42". Each event triggers both a count
     * refresh and a nickname lookup.
     */
    public void onEvent(IMGroupMsgEvent event) {
        if (event.getRequestCode() == EventCode.IM_GROUP_MSG) {
            String resultMsg = event.getData();
            String logisicsDetail = resultMsg.split(",")[0];
            String uid = resultMsg.split(",")[1];
            getCurrentInfo();
            getViewerName(uid, logisicsDetail);


        }
    }

    /**
     * Turns the uid into a nickname and posts a system line when the action is exactly "Join" or
     * "Quit"; any other action, or a reply without a nickname, adds nothing.
     */
    private void getViewerName(String uid, final String logisicsDetail) {
        String url = ApiEndpoints.liveGetNicknameUrl;
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject dataObject = jsonObject.getJSONObject("data");

                    if (dataObject.has("nickname")) {
                        String nickname = dataObject.getString("nickname");
                        String msg;
                        if ("Join".equals(logisicsDetail)) {
                            //进入
                            msg = nickname + "进入了直播间";
                            if (isLandScape) {
                                addDanmaku("[系统消息]:" + msg, false);
                            } else {
                                addMessageItem("[系统消息:]", msg, TextChatMsg.Aligment.LEFT);
                            }
                        } else if ("Quit".equals(logisicsDetail)) {
                            //离开
                            msg = nickname + "退出了直播间";
                            if (isLandScape) {
                                addDanmaku("[系统消息]:" + msg, false);
                            } else {
                                addMessageItem("[系统消息:]", msg, TextChatMsg.Aligment.LEFT);
                            }
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void successState0(String result) {

            }

            @Override
            public void failure(String result) {

            }
        });
    }

    /**
     * The out animations play while the views are still visible, and the delayed handler message
     * hides them 500 ms later. The gift text has no out animation and disappears at once.
     */
    private void hideAnimView() {
        handler.sendEmptyMessageDelayed(0, 500);
        anchorInfoRl.startAnimation(leftOutAnim);
        liveFinishIv.startAnimation(rightOutAnim);
        actionLl.startAnimation(rightOutAnim);
        sendRl.startAnimation(bottomOutAnim);
        giftAmountTv.setVisibility(View.GONE);
    }

    /**
     * Makes the views visible before starting the in animations so the slide is drawn; the flag
     * flips right away, unlike the delayed hide.
     */
    private void showAnimView() {
        isShowSendUi = true;
        anchorInfoRl.setVisibility(View.VISIBLE);
        liveFinishIv.setVisibility(View.VISIBLE);
        actionLl.setVisibility(View.VISIBLE);
        sendRl.setVisibility(View.VISIBLE);
        giftAmountTv.setVisibility(View.VISIBLE);

        anchorInfoRl.startAnimation(leftInAnim);
        liveFinishIv.startAnimation(rightInAnim);
        actionLl.startAnimation(rightInAnim);
        sendRl.startAnimation(bottomInAnim);
    }

    /**
     * Finishes the hide started by hideAnimView. Removing any other queued message 0 means that if
     * hides are requested at 0 ms and 200 ms, the one due at 500 ms runs and cancels the one due
     * at 700 ms.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (hasMessages(0)) {
                        handler.removeMessages(0);
                    }
                    anchorInfoRl.setVisibility(View.GONE);
                    liveFinishIv.setVisibility(View.GONE);
                    actionLl.setVisibility(View.GONE);
                    sendRl.setVisibility(View.GONE);
                    isShowSendUi = false;
                    break;
            }

        }
    };

    /**
     * Each item is stamped with the view's current time so it appears at once; the text is 16sp
     * converted to pixels. self adds a green border, though every current caller passes false. The
     * null check covers messages that arrive after onDestroyView released the view.
     */
    private void addDanmaku(String content, boolean self) {
        if (danmakuView != null) {
            BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
            danmaku.text = content;
            danmaku.padding = 5;
            danmaku.textSize = ScreenUtil.sp2px(BaseApplication.getInstance(), 16.0F);
            danmaku.textColor = 0xffffffff;
            danmaku.setTime(danmakuView.getCurrentTime());
            if (self) {
                danmaku.borderColor = Color.GREEN;
            }
            danmakuView.addDanmaku(danmaku);
        }
    }


    @Override
    public void onRoomClosed(String roomId) {

    }

    @Override
    public void onDebugLog(String msg) {
        Logger.e("cs", "onDebugLog: ====live===" + msg);
    }

    @Override
    public void onRecvRoomTextMsg(String roomId, String userid, String userName, String userAvatar, String message) {
        Log.e("cs", "onRecvRoomTextMsg:suc====isLand====" + isLandScape + " =====message====" + message);
        if (isLandScape) {
            addDanmaku(userName + ":" + message, false);
        } else {
            addMessageItem(userName, message, TextChatMsg.Aligment.LEFT);
        }
    }

    /**
     * Only error code -1 shows the error popup; other codes are ignored, as is any error that
     * arrives before initErrorWindow has run.
     */
    @Override
    public void onError(int errorCode, String errorMessage) {
        if (errorCode == -1) {
            if (errorWindow != null && errorView != null) {
                errorWindow.show(errorView);
            }
        }
    }

    /**
     * Pauses streaming while the anchor decides; continue rebuilds the pusher, and confirm stops
     * it.
     */
    public void doFinishLive() {
        if (mLivePusher != null) {
            mLivePusher.pausePusher();
        }
        myPopWindow.show(convertview);
    }


    @Override
    public void onPause() {
        super.onPause();
        Logger.e("cs", "onPause: ===livefragment====");
        if (mLivePusher != null) {
            mLivePusher.pausePusher();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e("cs", "onResume: ===livefragment====");

        if (mLivePusher != null) {
            mLivePusher.resumePusher();
        }


    }

    /**
     * The danmaku view is released and nulled so late messages skip addDanmaku. The room listener
     * is cleared before unInit so no callbacks reach the fragment after teardown. Unregistering
     * from EventBus stops further join and quit events.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
        stopLive();
        if (liveRoom != null) {
            liveRoom.setLiveRoomListener(null);
            liveRoom.unInit();
        }
        if (videoView != null) {
            videoView.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(LiveFragment.this)) {
            EventBus.getDefault().unregister(LiveFragment.this);
        }

    }


    /**
     * Closes outright if the group was never joined or the finish panel is already showing;
     * otherwise it offers the exit popup. Streaming is stopped first either way, so choosing
     * continue there relies on the pusher being rebuilt.
     */
    public void finishLive() {
        stopLive();
        if (joinGroupSuc && !hasShowExitWindow) {
            myPopWindow.show(convertview);
        } else {
            getActivity().finish();
        }


    }

}
