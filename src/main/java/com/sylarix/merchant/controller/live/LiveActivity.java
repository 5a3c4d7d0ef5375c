/*
 * Runs a merchant's live broadcast room: it checks the audio permission, asks the server for push
 * details, and then either shows the create-room form or starts pushing camera video with
 * TXLivePusher and joins the IM group through LiveRoom. Room text messages, EventBus join and quit
 * events and the anchor's own sent messages all pass through addMessageItem into one chat list.
 * Once the group is joined, the back key and the finish button stop the pusher and open an exit
 * window; choosing to leave shows the ended panel, while continuing must build a new pusher
 * because stopLive drops the old one. Sharing downloads a poster image to a fixed file, shows it
 * in a popup and sends that file to WeChat as an image, and the file is deleted afterwards.
 */
package com.sylarix.merchant.controller.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.eventbus.EventCode;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.Constants;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseAuthorityActivity;
import com.sylarix.merchant.bean.eventbus.IMGroupMsgEvent;
import com.sylarix.merchant.bean.live.PushUrlBean;
import com.sylarix.merchant.controller.live.liveutils.ChatMessageAdapter;
import com.sylarix.merchant.controller.live.liveutils.ILiveRoomListener;
import com.sylarix.merchant.controller.live.liveutils.LiveRoom;
import com.sylarix.merchant.controller.live.liveutils.TextChatMsg;
import com.sylarix.merchant.controller.seller.myaccount.MyAccountActivity;
import com.sylarix.merchant.http.ApiClient;
import com.sylarix.merchant.http.ResponseCallback;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.share.ShareHelpers;
import com.sylarix.merchant.share.ShareUtils;
import com.sylarix.merchant.utils.AuthLoginUtils;
import com.sylarix.merchant.utils.FileUtil;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.Logger;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;
import com.sylarix.merchant.widgets.PopupWindowHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 创建我的直播间
 */

public class LiveActivity extends BaseAuthorityActivity implements ILiveRoomListener {

    /**
     * Chat input; widgetClick reads it when btn_send is clicked and clears it before sending.
     */
    @BindView(id = R.id.live_message_et)
    private EditText messageEt;

    @BindView(id = R.id.btn_create_room)
    private Button btn_create_room;

    @BindView(id = R.id.rl_create_room)
    private RelativeLayout rl_create_room;

    @BindView(id = R.id.btn_send)
    private Button btn_send;

    @BindView(id = R.id.rl_live)
    private RelativeLayout rl_live;

    @BindView(id = R.id.et_room_name)
    private ForbidEmojiEditText et_room_name;

    @BindView(id = R.id.ll_send)
    private LinearLayout sendLl;

    @BindView(id = R.id.live_showing_rl)
    private RelativeLayout liveShowingRl;

    @BindView(id = R.id.live_over_ll)
    private LinearLayout liveOverLl;

    @BindView(id = R.id.chat_list_view)
    private ListView chat_list_view;
    /**
     * Backing list of chatMessageAdapter, which holds this same list object, so an add followed by
     * notifyDataSetChanged shows the new row; it is only changed inside addMessageItem's UI-thread
     * runnable.
     */
    private List<TextChatMsg> textChatMsgList = new ArrayList<>();
    private ChatMessageAdapter chatMessageAdapter;

    @BindView(id = R.id.video_view)
    private TXCloudVideoView video_view;
    private TXLivePushConfig mLivePushConfig = null;

    /**
     * stopLive sets this to null, so initPusher must run again before startLive can be used, as
     * the continue-waiting button does; doRefreshLive and stopLive check for null first.
     */
    private TXLivePusher mLivePusher = null;
    /**
     * Created only in initRoom, after the push-url response carries a non-empty group id.
     */
    private LiveRoom liveRoom = null;
    /**
     * Set by the join callback; it decides whether the back key and the finish button open the
     * exit window, and while it is false both simply close the activity.
     */
    private boolean joinGroupSuc = false;

    @BindView(id = R.id.head_img)
    private CircleImageView head_img; // 主播头像

    @BindView(id = R.id.tv_descrption)
    private TextView tv_descrption; //  主播昵称

    @BindView(id = R.id.anchor_info_rl)
    private RelativeLayout anchorInfoRl;

    @BindView(id = R.id.live_finish_iv)
    private ImageView liveFinishIv;

    private ShareUtils shareutils;
    /**
     * Read from preferences in initBaseData; room_id is the user's IM identity, which is shown as
     * the room number, not the IM group id returned by the server.
     */
    private String userIcon, user_name, room_id;
    /**
     * shareUrl and shareImg are filled from the push-url response; title and description are set
     * in initBaseData.
     */
    private String shareTitle = "", shareDescription = "", shareUrl = "", shareImg = "";
    /**
     * pushUrl is kept so doRefreshLive and the continue-waiting button can push again without a
     * new request; qr_url is the poster image downloaded by doShareLive.
     */
    private String pushUrl, qr_url = "";

    /**
     * Shown when the audio permission is refused; its only button closes the activity.
     */
    private PopupWindowHelper dialogWindow;
    private View permissionView;

    /**
     * Exit window and its content view, built once in initExitWindow and shown by onKeyDown and
     * doFinishLive.
     */
    private PopupWindowHelper myPopWindow;
    private View convertview;
    /**
     * Becomes true once the anchor chooses to leave, so a later back key skips the window and goes
     * to the default handling; continuing resets it to false.
     */
    private boolean hasShowExitWindow = false;

    // 在手机摄像头之间切换
    private boolean isFront = true;

    private PopupWindowHelper posterWindow;
    /**
     * File the poster is written to by downloadPosterImg, read by share(int) and deleted when the
     * poster window is dismissed.
     */
    private String path = Constants.posterImagePath;
    /**
     * Created lazily on the first WeChat share and reused afterwards.
     */
    private IWXAPI iwxapi;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_live);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText("创建房间");
    }

    @Override
    public void onInit() {
        super.onInit();
        // The permission window has to exist before checkPermissions runs, because its failure
        // callback shows permissionView; the pusher likewise exists before getPushUrl may call
        // startLive.
        initLackPermissionWindow();
        initListener(); // 初始化监听
        initChatList();
        initPusher();

        checkPermissions(); // 检查权限
        initExitWindow();

        initBaseData();
    }

    /**
     * Builds the missing-permission dialog once; confirming it dismisses the dialog and finishes
     * the activity, so there is no way to stay in the room without the permission.
     */
    private void initLackPermissionWindow() {
        dialogWindow = new PopupWindowHelper(this);
        permissionView = LayoutInflater.from(this).inflate(R.layout.dialog_check_form, null);
        ((TextView) permissionView.findViewById(R.id.dialog_content_tv)).setText(getString(R.string.go_set_permissions));
        ((TextView) permissionView.findViewById(R.id.dialog_sure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWindow.dismiss();
                LiveActivity.this.finish();
            }
        });
    }

    private void checkPermissions() {
        // Only the audio recording permission is requested here; on success getPushUrl(false) asks
        // the server whether a broadcast is already running.
        checkpremission(RECORD_AUDIO_PERMISSION, new PermissionCallback() {
            @Override
            public void success() {
                getPushUrl(false); // 第一次默认看看是不是有在直播，如果有的话，就在直播页面
            }

            @Override
            public void failure() {
                dialogWindow.show(permissionView);
            }
        });
    }

    /**
     * Reads the nick name and icon from the "user" preferences and the IM identity from "user_im";
     * with the nick name Ann the share title becomes "Ann正在直播,邀请你参加".
     */
    private void initBaseData() {
        userIcon = PreferenceHelper.readString(this, "user", "user_icon");
        user_name = PreferenceHelper.readString(this, "user", "nick_name");
        room_id = PreferenceHelper.readString(this, "user_im", "user_identify");
        shareTitle = user_name + "正在直播,邀请你参加";
        shareDescription = "青禾三农大直播";
    }

    /**
     * Fills the anchor header with the icon and two lines, the nick name and then "房间号：" followed
     * by room_id.
     */
    private void initView(String groupId) {

        LoadImage.load(head_img, userIcon);

        tv_descrption.setText(user_name + "\n房间号：" + room_id);
    }

    /**
     * Called by EventBus through its onEvent naming convention. The data is "code,nickName"; for
     * example "Join,Ann" adds a system line saying Ann entered and "Quit,Ann" one saying Ann left,
     * while any other code adds nothing.
     */
    public void onEvent(IMGroupMsgEvent event) {
        if (event.getRequestCode() == EventCode.IM_GROUP_MSG) {
            String customeData = event.getData();
            String code = customeData.split(",")[0];
            String nickName = customeData.split(",")[1];
            if ("Join".equals(code)) {
                addMessageItem("[系统消息:]", nickName + "进去了直播间", TextChatMsg.Aligment.LEFT);
            } else if ("Quit".equals(code)) {
                addMessageItem("[系统消息:]", nickName + "退出了直播间", TextChatMsg.Aligment.LEFT);
            }
        }
    }


    /**
     * The adapter and the activity share textChatMsgList, so the list must be set up before any
     * message can arrive.
     */
    private void initChatList() {
        chatMessageAdapter = new ChatMessageAdapter(this, textChatMsgList);
        chat_list_view.setAdapter(chatMessageAdapter);
    }

    /**
     * Both buttons use the activity as their click listener and are told apart by id in
     * widgetClick. The isRegistered check keeps EventBus from registering this activity twice,
     * which it rejects.
     */
    private void initListener() {
        btn_create_room.setOnClickListener(this);
        btn_send.setOnClickListener(this);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * Each call makes a new pusher with a default TXLivePushConfig; this is also how streaming
     * resumes after stopLive set the pusher to null.
     */
    private void initPusher() {
        mLivePusher = new TXLivePusher(this);
        mLivePushConfig = new TXLivePushConfig();
        mLivePusher.setConfig(mLivePushConfig);
    }

    /**
     * The join result arrives asynchronously in joinGroupSuc; setting this activity as listener
     * routes room messages to onRecvRoomTextMsg.
     */
    private void initRoom(String roomId) {
        liveRoom = new LiveRoom(this, roomId);
        liveRoom.jionGroup(roomId, new LiveRoom.JoinGroupCallback() {

            @Override
            public void onError(int errCode, String errInfo) {
                joinGroupSuc = false;
            }

            @Override
            public void onSuccess() {
                joinGroupSuc = true;
            }
        });

        liveRoom.setLiveRoomListener(this);

    }


    /**
     * The caller can be an IM callback thread. The list change and the adapter refresh are both
     * posted to the UI thread.
     */
    private void addMessageItem(final String name, final String chatMessage, final TextChatMsg.Aligment aligment) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextChatMsg tcMessage = new TextChatMsg(name, TIME_FORMAT.format(new Date()), chatMessage, aligment);
                textChatMsgList.add(tcMessage);
                chatMessageAdapter.notifyDataSetChanged();
                // Posted so the selection runs after the list has taken in the new row; with 5
                // messages it selects index 4, the last one.
                chat_list_view.post(new Runnable() {
                    // 保持listview在最后一行
                    @Override
                    public void run() {
                        chat_list_view.setSelection(textChatMsgList.size() - 1);
                    }

                });
            }
        });
    }

    /**
     * Shared "HH:mm" formatter, for example 14:05. SimpleDateFormat is not thread-safe, so
     * addMessageItem uses it only on the UI thread.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");


    // 开始推流
    private void startLive(String rtmpUrl) {
        // Keeps the screen on while pushing; the pusher gets the RTMP address first and then
        // previews the camera into video_view.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mLivePusher.startPusher(rtmpUrl);
        mLivePusher.startCameraPreview(video_view);
    }

    // 切换摄像头
    private void switchCamera() {
        mLivePusher.switchCamera();
    }

    // ***********************************************切换摄像头***************************************************************

    public void switchCamera(View v) {
        // isFront only mirrors the switches made here, so the continue-waiting path knows to
        // switch the new pusher as well.
        isFront = !isFront;
        switchCamera();
    }

    // ******************************************断网重连************************************************************************

    public void doRefreshLive(View v) {
        // Restarts pushing to the stored pushUrl only when a pusher exists and is idle; after
        // stopLive the pusher is null and this does nothing.
        if (mLivePusher != null && !mLivePusher.isPushing()) {
            mLivePusher.startPusher(pushUrl);
        }
    }

    // 停止推流
    private void stopLive() {
        // Clears the listener, stops the preview and the stream, then drops the pusher; a second
        // call finds null and returns, so onDestroy, the back key, the finish button and the leave
        // button can all call it.
        if (mLivePusher != null) {
            mLivePusher.setPushListener(null);
            mLivePusher.stopCameraPreview(true);
            mLivePusher.stopPusher();
            mLivePusher = null;
        }
    }

    /**
     * Both states reset the live background and hide the ended panel. Live shows the video area
     * and the chat input; not live shows the create form with the title "创建房间".
     */
    private void setLiveShow(boolean isLive) {
        anchorInfoRl.setBackgroundResource(R.drawable.shape_spelldeals_tips);
        liveOverLl.setVisibility(View.GONE);
        if (isLive) {
            mCenterTitle.setText("正在直播中");
            rl_live.setVisibility(View.VISIBLE);
            rl_create_room.setVisibility(View.GONE);

            sendLl.setVisibility(View.VISIBLE);
        } else {
            mCenterTitle.setText("创建房间");
            rl_live.setVisibility(View.GONE);
            rl_create_room.setVisibility(View.VISIBLE);
        }
    }

    /**
     * type "0" is sent when the create button is pressed and "1" for the startup check. A loading
     * indicator is shown and dismissed on every outcome; an empty group_id in the reply means no
     * broadcast, while a non-empty one fills the header, joins the IM group and starts pushing.
     */
    private void getPushUrl(final boolean isCreate) {
        String url = ApiEndpoints.liveGetPushUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        if (isCreate) {
            params.put("type", "0");
        } else {
            params.put("type", "1");
        }
        show();
        doPost(url, params, new StateCallback() {

            @Override
            public void successState1(String responseBody) {
                dismiss();
                PushUrlBean pushUrlBean = Gson2Java.getInstance().get(responseBody, PushUrlBean.class);

                // Stored whether or not a broadcast is running, so sharing and later restarts can
                // use these values.
                pushUrl = pushUrlBean.getData().getPush_url();
                shareUrl = pushUrlBean.getData().getShare_url();
                shareImg = pushUrlBean.getData().getShare_img();
                qr_url = pushUrlBean.getData().getQr_url();
                String imRoomId = pushUrlBean.getData().getGroup_id();
                if (TextUtils.isEmpty(imRoomId)) {
                    setLiveShow(false); // 如果为空就代表没有在直播状态
                } else {
                    setLiveShow(true);  // 如果有值，就展示直播状态
                    initView(imRoomId);
                    initRoom(imRoomId);
                    startLive(pushUrl);
                }

            }

            @Override
            public void successState0(String responseBody) {
                dismiss();
                stateOToast(responseBody);
            }

            @Override
            public void failure(String errorMessage) {
                dismiss();
                errorToast(errorMessage);
            }
        });
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_create_room:// 创建房间
                getPushUrl(true);
                break;
            // The text is trimmed, so input made only of spaces counts as empty and only shows a
            // toast. The field is cleared at once, and the message joins the chat list only when
            // the send callback reports success.
            case R.id.btn_send: {

                String message = messageEt.getText().toString().trim();

                if (TextUtils.isEmpty(message)) {
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.input_content_cant_be_empty));
                    return;
                }
                messageEt.setText("");
                sendMessage(user_name, userIcon, message);
                break;
            }

        }
    }

    /**
     * Sends through the IM room; the anchor's own message is added left-aligned like received
     * ones, and nothing is shown when the send fails.
     */
    private void sendMessage(final String userName, final String userIconUrl, final String message) {

        liveRoom.sendRoomTextMsg(userName, userIconUrl, message, new LiveRoom.SendTextMessageCallback() {
            @Override
            public void onSuccess() {
                Logger.e("sendMessage", "sendMessage onSuccess");
                addMessageItem(userName, message, TextChatMsg.Aligment.LEFT);
            }

            @Override
            public void onError(int errCode, String errInfo) {
            }
        });
    }

    /**
     * Sends the leave notice to the room without reacting to the result.
     */
    private void sendLeaveMsg(final String userName, final String userIconUrl, final String message) {

        liveRoom.sendRoomTextMsg(userName, userIconUrl, message, new LiveRoom.SendTextMessageCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errCode, String errInfo) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the pusher and camera preview, and unregisters from EventBus so
        // events are no longer delivered to this activity.
        super.onDestroy();
        stopLive();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRecvRoomTextMsg(String roomid, String userId, String userName, String userIconUrl, String msg) {
        Logger.e("onRecvRoomTextMsg", "onRecvRoomTextMsg suc");

        addMessageItem(userName, msg, TextChatMsg.Aligment.LEFT);
    }

    @Override
    public void onError(int errCode, String errInfo) {

    }

    @Override
    public void onDebugLog(String log) {

    }

    @Override
    public void onRoomClosed(String roomid) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // The back key is taken over only after a successful group join and before the anchor
        // chose to leave; the stream is stopped before the exit window opens, and every other key
        // goes to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (joinGroupSuc && !hasShowExitWindow) { // 必须加入群成功才会弹窗
                stopLive();
                myPopWindow.show(convertview);
                handled = true;
            }
        }
        if (!handled) {
            handled = super.onKeyDown(keyCode, event);

        }
        return handled;
    }

    /**
     * Builds the exit window once. Leaving sends a notice, stops pushing and swaps the live view
     * and chat for the ended panel; continuing builds a new pusher and pushes to the same pushUrl,
     * keeping the existing liveRoom without joining the group again.
     */
    private void initExitWindow() {
        myPopWindow = new PopupWindowHelper(this);
        convertview = LayoutInflater.from(this).inflate(R.layout.window_exit_liveroom, null);
        TextView sureLeaveTv = (TextView) convertview.findViewById(R.id.sure_leave_tv);
        TextView continueWaitingTv = (TextView) convertview.findViewById(R.id.continue_waiting_tv);
        sureLeaveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hasShowExitWindow = true; // 已经点击了
                // The leave notice is sent before stopLive; stopLive already ran when the window
                // opened, so this call only finds a null pusher.
                anchorInfoRl.setBackground(null); // 去掉直播背景
                sendLeaveMsg(user_name, userIcon, "主播等会再来~");
                stopLive();
                liveOverLl.setVisibility(View.VISIBLE);
                liveShowingRl.setVisibility(View.GONE);
                liveFinishIv.setVisibility(View.GONE);
                chat_list_view.setVisibility(View.GONE);

                myPopWindow.dismiss();
            }
        });
        continueWaitingTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 如果点击继续开播  就初始化pusher  开启摄像头 并且继续推流  // 继续直播，就不加入群聊了~
                hasShowExitWindow = false;
                // A new pusher is needed because stopLive set mLivePusher to null before the
                // window was shown.
                initPusher();
                startLive(pushUrl);
                // The new pusher is switched once more when the anchor had moved to the other
                // camera, so the camera in use stays the same.
                if (!isFront) {
                    switchCamera();
                }

                myPopWindow.dismiss();
            }
        });
    }

    /**
     * 在微信中大部分图片如果没有加上网址(比要包含http://在微信中不显示)
     *
     * @param url
     * @return
     */
    public String checkURL(String url) {
        // An empty or null url becomes an empty string.
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else {
            if (!url.contains("http")) {
                url = BaseApplication.imageServerUrl + url;
            }
        }
        return url;
    }

    /**
     * Wraps the single image URL in a list for the share helper's image list.
     */
    private List<String> getListURL(String shareURL) {

        List<String> list = new ArrayList<>();
        list.add(shareURL);
        return list;
    }

    /**
     * 通过微信分享直播信息
     *
     * @param shareUrl
     * @param img
     */
    public void share(final String shareUrl, final String img) {

        // An empty share url only shows a toast; otherwise READ_PHONE_STATE is requested first,
        // and a refusal does nothing.
        if (StringUtil.isEmpty(shareUrl)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.share_url_with_wrong));
        } else {
            checkpremission(READ_PHONE_STATE, new PermissionCallback() {
                @Override
                public void success() {
                    if (UserSession.isLoggedIn()) {
                        // ShareUtils is built only on the first share, so later calls reuse the
                        // url, image and title from that first call.
                        if (shareutils == null) {
                            shareutils = new ShareUtils(new ShareUtils.Helper().setWxAppId("YOUR_WX_APP_ID").setTitle(shareTitle).setDescription(shareDescription).setUrl(TextUtils.isEmpty(shareUrl) ? "https://www.shop.example" : shareUrl).setQqAppId("YOUR_QQ_APP_ID").setImageUrl(checkURL(img)).setThumbResId(R.drawable.share_icon).setWeiboAppKey("YOUR_WEIBO_APP_KEY").setImageList((ArrayList) getListURL(img))) {
                                @Override
                                public void copLink() {
                                    // The clipboard entry is the shareUrl given to this share
                                    // call.
                                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    cmb.setText(shareUrl);
                                    Toaster.show(BaseApplication.getInstance(), "复制成功");
                                }
                            };

                        }
                        // Opens the share panel and then limits it to WeChat.
                        shareutils.showShare(LiveActivity.this, 0);
                        shareutils.setOnlyWXShareShow();
                    } else { // 先登录
                        // A user who is not logged in is sent to the login flow instead of the
                        // share panel.
                        AuthLoginUtils.getInstance().initAuthLogin(LiveActivity.this, -1);
                    }
                }

                @Override
                public void failure() {

                }
            });
        }
    }

    /**
     * 分享
     *
     * @param view
     */
    public void doShareLive(View view) {
        // Downloads the poster from qr_url; an empty qr_url does nothing.
        downloadPosterImg(qr_url);
    }

    private void downloadPosterImg(final String posterUrl) {
        // On success the body is decoded to a bitmap and written as JPEG to path, then the poster
        // window is opened on the UI thread. That window loads the image from the URL, while
        // sharing uses the saved file.
        if (!StringUtil.isEmpty(posterUrl)) {
            ApiClient.getInstance().download(posterUrl, new ResponseCallback() {

                @Override
                public void success(Response response) {
                    if (response != null) {
                        Bitmap bmp = BitmapFactory.decodeStream(response.body().byteStream());
                        FileUtil.bitmapToFile(bmp, path, Bitmap.CompressFormat.JPEG);
                        if (null != bmp) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    showPosterWindow(posterUrl);
                                }
                            });
                        } else {
                            Logger.e(TAG, "分享海报下载失败");
                        }
                    }
                }

                @Override
                public void failure(String errorMessage) {
                    // Download failure only hides the loading indicator.
                    dismiss();
                }
            });
        }
    }


    private void showPosterWindow(String url) {
        // A new window is built on every share. Dismissing it deletes the poster file, and
        // share(int) dismisses it once the request has been sent.
        posterWindow = new PopupWindowHelper(this, R.color.window_color, 2);
        View content = LayoutInflater.from(this).inflate(R.layout.window_poster, null);
        ImageView posterIv = (ImageView) content.findViewById(R.id.window_poster_iv);
        TextView cancelTv = (TextView) content.findViewById(R.id.poster_cancel);
        ImageView shareWxIv = (ImageView) content.findViewById(R.id.poster_share_wx);
        ImageView shareWxZoneIv = (ImageView) content.findViewById(R.id.poster_share_wxzone);
        LoadImage.load(posterIv, url);
        cancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                posterWindow.dismiss();
            }
        });

        shareWxIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 0 shares the poster to a WeChat chat.
                share(0);
            }
        });

        shareWxZoneIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 1 shares the poster to WeChat Moments.
                share(1);
            }
        });

        posterWindow.setOnDismissListener(new PopupWindowHelper.OnWindowDismissListener() {

            @Override
            public void windowDismissed() {
                // Deletes the poster file each time the window closes, whether by cancel or after
                // a share.
                if (FileUtil.deleteFile(path)) {
                    Logger.e("cs", "====LiveActivity====share===海报图片删除成功");
                }
            }
        });
        posterWindow.show(content);
    }

    private void share(int shareMode) {
        // Checks for the WeChat package first and stops with a toast when it is not installed.
        if (!ShareHelpers.isAppInstalled(BaseApplication.getInstance(), "com.tencent.mm")) {
            Toaster.show(BaseApplication.getInstance(), "检测到您手机未安装微信程序");
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            Toast.makeText(BaseApplication.getInstance(), "图片不存在", Toast.LENGTH_LONG).show();

        }
        WXImageObject imageObject = new WXImageObject();
        // The image is passed to WeChat by its file path, so the file must exist when the request
        // is built.
        imageObject.setImagePath(path);
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = imageObject;

        Bitmap bmp = BitmapFactory.decodeFile(path);
        // A file that cannot be decoded stops the share with a toast.
        if (null == bmp) {
            Toaster.show(BaseApplication.getInstance(), "海报生成失败");
            return;
        }
        // The thumbnail is always 150 by 150, whatever the poster's aspect ratio, so a 750 by 1334
        // poster is squeezed into a square; the full bitmap is recycled once the scaled copy
        // exists.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        bmp.recycle();
        message.setThumbImage(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "imageshare";
        req.message = message;

        // Mode 0 sends to a chat; any other value sends to Moments.
        if (shareMode == 0) {
            // 微信好友
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            // 微信朋友圈
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        if (null == iwxapi) {
            iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        }
        iwxapi.sendReq(req);
        // Dismissing the window fires its listener, which deletes the poster file.
        if (posterWindow != null) {
            posterWindow.dismiss();
        }

        // path is initialised from Constants.posterImagePath and never reassigned, so this removes
        // the same file if it is still there.
        if (FileUtil.deleteFile(Constants.posterImagePath)) {
            Logger.e("cs", "====CouponManageFragment====share===海报图片删除成功");
        }
    }

    /**
     * 返回首页
     *
     * @param v
     */
    public void goBackIndex(View v) {
        // Closes this activity only.
        finish();
    }


    public void goMyAccount(View v) {
        // Opens the account page and closes the live room.
        startActivity(new Intent(this, MyAccountActivity.class));
        finish();
    }

    /**
     * 结束推流
     *
     * @param v
     */
    public void doFinishLive(View v) {
        // Same as the back key, except that it does not check hasShowExitWindow; before a
        // successful group join it just closes the activity.
        if (joinGroupSuc) {
            stopLive();
            myPopWindow.show(convertview);
        } else {
            finish();
        }
    }

}
