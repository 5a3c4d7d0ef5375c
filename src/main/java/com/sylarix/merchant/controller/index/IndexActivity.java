/*
 * Runs the app's main screen: five bottom tabs, each backed by a fragment held in fragmentList and
 * switched by hide/show transactions, with currentposition recording which one is visible. onInit
 * drives start-up. It builds the tabs, fires several independent POST requests (store state,
 * version check, area list, category list) whose callbacks later update fields, preferences or
 * files, installs the IM listeners before logging in, and finally jumps to any tab the launching
 * intent asks for. Each onResume fetches IM credentials again and repeats the IM login. Two
 * Handlers defer work on the main thread: one routes shop-identity results to the settle or
 * shop-state flows, and the other retries the JPush alias registration.
 */
package com.sylarix.merchant.controller.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mobstat.StatService;
import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.eventbus.EventCode;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseAuthorityActivity;
import com.sylarix.merchant.base.BaseFragmentActivity;
import com.sylarix.merchant.base.BaseFragmentAuthorActivity;
import com.sylarix.merchant.bean.eventbus.IMGroupMsgEvent;
import com.sylarix.merchant.bean.navigate.GoodsFirstClassifyBean;
import com.sylarix.merchant.bean.seller.SellerInfoBean;
import com.sylarix.merchant.http.ApiClient;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.controller.live.liveutils.IMMessageMgr;
import com.sylarix.merchant.controller.login.WxBindPhoneActivity;
import com.sylarix.merchant.controller.micro.GeneralFragment;
import com.sylarix.merchant.controller.micro.MicroFragment;
import com.sylarix.merchant.controller.seller.CenterFragment;
import com.sylarix.merchant.controller.seller.settled.ReviewFailActicity;
import com.sylarix.merchant.controller.seller.settled.ReviewingActicity;
import com.sylarix.merchant.controller.seller.settled.SettledMainActivity;
import com.sylarix.merchant.controller.seller.settled.ShopHasClosedActicity;
import com.sylarix.merchant.controller.sort.SortFragment;
import com.sylarix.merchant.im.event.FriendshipEvent;
import com.sylarix.merchant.im.event.RefreshEvent;
import com.sylarix.merchant.im.imbeans.ImUserInfoBean;
import com.sylarix.merchant.im.imcontroller.ChatSettingActivity;
import com.sylarix.merchant.im.imcontroller.MessageFragment;
import com.sylarix.merchant.im.imutil.ConversationUtil;
import com.sylarix.merchant.im.imutil.LoginBusiness;
import com.sylarix.merchant.share.ShareUtils;
import com.sylarix.merchant.utils.ActivityStackManager;
import com.sylarix.merchant.utils.AuthLoginUtils;
import com.sylarix.merchant.utils.DialogSureOrCancel;
import com.sylarix.merchant.utils.DialogUpdateVersion;
import com.sylarix.merchant.utils.DownloadUtils;
import com.sylarix.merchant.utils.FileUtil;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.Logger;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.SuperBadgeHelper;
import com.sylarix.merchant.utils.SystemUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.TopBottomView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 微店首页
 */
public class IndexActivity extends BaseFragmentActivity {

    private static final int MESSAGE_BACK = 1;
    /**
     * The what code of the retry message that mTagCallback posts to hPushHandler; it only has to
     * be distinct within that handler.
     */
    private final static int MSG_SET_TAG = 1001;
    /**
     * Static handle to a root layout, assigned from rl_main in onInit so that code holding no
     * activity reference can reach it; it points at the layout of the most recently initialized
     * instance.
     */
    public static RelativeLayout rl;
    /**
     * Position (0 to 4) of the tab whose fragment is showing. Every switch hides the fragment at
     * this position, shows the new one and then overwrites it, so it must always match the visible
     * fragment and the highlighted tab.
     */
    private int currentposition = 0;
    @BindView(R.id.tab_1)
    TopBottomView tab_1;
    @BindView(R.id.tab_2)
    TopBottomView tab_2;
    @BindView(R.id.tab_3)
    TopBottomView tab_3;
    @BindView(R.id.tab_4)
    TopBottomView tab_4;
    @BindView(R.id.tab_5)
    TopBottomView tab_5;
    @BindView(R.id.fl_fragment_container)
    RelativeLayout fl_fragment_container;
    @BindView(R.id.head)
    LinearLayout statusLayout;
    @BindView(R.id.index_head_nomal)
    RelativeLayout nomalHead;
    @BindView(R.id.rl_main)
    RelativeLayout rl_main;
    @BindView(R.id.guide_index)
    View guide_index;
    @BindView(R.id.guide_index_sec_kill)
    View guide_index_sec_kill;
    @BindView(R.id.guide_center_no_store)
    View guide_center_no_store;
    @BindView(R.id.guide_center_has_store)
    View guide_center_has_store;
    @BindView(R.id.index_tab)
    LinearLayout hostTab;
    /**
     * Badge on a bottom tab. initBottom attaches it to tab_4 (position 3, the message tab);
     * setMessageBadgeNum creates one on tab_3 only when it runs before initBottom has set this
     * field.
     */
    private SuperBadgeHelper messageBadge;
    private DialogSureOrCancel forceOfflineDialog;
    /**
     * When true, checkVersion ignores a recent cancel and shows a toast if the app is already
     * current; it starts false.
     */
    private boolean isToUpdateVersion = false;
    private String storeId;
    public GoodsFirstClassifyBean mGoodsFirstClassifyBean;
    private String storeName;
    /**
     * Runs the steps that shopIdentity posts 500 ms after its reply: what 0 opens the settle flow
     * and what 1 re-reads the shop state. Each case first removes any other queued message with
     * the same code, so two posts in quick succession run the step once.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    handler.removeMessages(0);
                    goSettle();
                    break;
                case 1:
                    handler.removeMessages(1);
                    getShopState();
                    break;
            }
        }
    };
    /**
     * Time in milliseconds of the last back press that only showed the exit hint; 0 means there
     * has been none yet.
     */
    private long backTime = 0;
    /**
     * Tab fragments in tab order, filled once by initBottom; list index 0 to 4 corresponds to
     * tab_1 to tab_5.
     */
    private List<Fragment> fragmentList;
    private String micro_shop_state = "";
    private String user_state = "0";
    private boolean isFirst = true;
    private boolean isCenterFirst = true;
    /**
     * Set only by getStoreState, and only when the store state is "5"; otherwise it keeps its last
     * value.
     */
    private boolean isHasStore = false;
    /**
     * Chooses which first-run overlay showGuide displays: the seckill one when true, the plain one
     * when false.
     */
    private boolean isHasSecKill = false;
    private ShareUtils shareutils;
    /**
     * Read from the application instance while the activity is being constructed, so
     * BaseApplication must already be initialized at that point.
     */
    private String ShareDescription = BaseApplication.getInstance().getString(R.string.shop_share_description);
    private ImageView mImageView;
    public LocationClient mLocationClient = null;
    /**
     * One listener instance, so that onDestroy unregisters the same object that initBaiduLocation
     * registered.
     */
    private BaiduLocationListener baiduLocationListener = new BaiduLocationListener();
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_index);
        StatService.start(this);

    }

    @Override
    public void initTitle() {
        // Hides the back button, since this screen sits at the root of the task.
        mLeftBack.setVisibility(View.GONE);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Clears the first-open flag once the main screen has been reached.
        PreferenceHelper.write(BaseApplication.getInstance(), "first_open_file",
                "FirstUser", false);
        if (UserSession.isSellerLoggedIn()) {
            getStoreState();
        }
        initBottom();
        if (UserSession.isSellerLoggedIn()) {
            initFloatButton();
        }
        checkVersion();
        getAllAdress();
        initIMuserConfig();
        getFirstClassify();
        msgPush();
        // Publishes this instance's root layout through the static rl.
        rl = rl_main;
        // Finishes every other tracked activity, so this screen ends up at the bottom of the
        // stack.
        finishLoginNewActivity();
        setMessageBadgeNum(0);
        goTabByLogin();
    }

    private void goTabByLogin() {
        // Reads the goTabType extra. Values 0 to 4 select that tab; -1 (extra absent) or any other
        // value keeps the default tab 0. Example: goTabType 3 calls initCurrentFragment(3), which
        // shows MessageFragment without the login check that a tap on that tab performs.
        Intent intent = getIntent();
        int type = intent.getIntExtra("goTabType", -1);
        if (type != -1) {
            if (type == 0) {
                initCurrentFragment(0);
            } else if (type == 1) {
                initCurrentFragment(1);
            } else if (type == 2) {
                initCurrentFragment(2);
            } else if (type == 3) {
                initCurrentFragment(3);
            } else if (type == 4) {
                initCurrentFragment(4);
            }
        }
    }

    private void finishLoginNewActivity() {
        // Walks the shared activity stack and finishes each live activity whose class name differs
        // from IndexActivity. Cleared weak references are skipped, and every IndexActivity
        // instance, older ones included, is left running.
        Stack<WeakReference<Activity>> activityMap = ActivityStackManager.getInstance().getActivityStack();
        Iterator<WeakReference<Activity>> its = activityMap.iterator();
        Activity activity = null;
        while (its.hasNext()) {
            WeakReference<Activity> reference = its.next();
            activity = reference.get();
            if (activity != null && !TextUtils.equals(activity.getClass().getName(), IndexActivity.class.getName())) {
                activity.finish();
            }
        }
    }

    /*******
     * 定位
     */
    private void initBaiduLocation() {
        // Creates the client with the application context rather than the activity, registers the
        // shared listener, applies the options and starts it.
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(baiduLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // Requests a fix every 1000 ms, with GPS on and simulated GPS rejected.
        int span = 1000;
        option.setScanSpan(span);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        // Wi-Fi cache timeout of 5 * 60 * 1000 = 300000 ms, i.e. five minutes.
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        mLocationClient.start();

    }
    private void initIMuserConfig() {
        // Builds the IM user configuration. Status, connection and group listeners are attached,
        // and the config is installed with setUserConfig, before the login attempt at the end of
        // this method.
        TIMUserConfig userConfig = new TIMUserConfig();
        userConfig.setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                // Below version code 9 the user chooses between logging in again and exiting. From
                // 9 upward the IM session is logged out silently, and both outcomes of that logout
                // are ignored.
                if (SystemUtil.getVersionCode(IndexActivity.this) < 9) {
                    // One dialog instance is created lazily and reused for both the force-offline
                    // prompt and the expired-signature prompt.
                    if (forceOfflineDialog == null) {
                        forceOfflineDialog = new DialogSureOrCancel(IndexActivity.this);
                    }
                    forceOfflineDialog.init(getString(R.string.prompt),
                            getString(R.string.force_offline_need_login_again1),
                            getString(R.string.force_offline_need_login_again2),
                            new DialogSureOrCancel.OnSureClickListener() {
                                @Override
                                public void click(View v) {
                                    LoginBusiness.loginIM();
                                }
                            },
                            new DialogSureOrCancel.OnCancleClockListener() {
                                @Override
                                public void click() {
                                    exitLogin();
                                }
                            });
                } else {
                    LoginBusiness.logout(new TIMCallBack() {
                        @Override
                        public void onError(int code, String msg) {
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
                }
            }

            @Override
            public void onUserSigExpired() {
                // Always prompts, whatever the version code, with the same choice between retrying
                // the IM login and logging out of the app.
                if (forceOfflineDialog == null) {
                    forceOfflineDialog = new DialogSureOrCancel(IndexActivity.this);
                }
                forceOfflineDialog.init(getString(R.string.prompt),
                        getString(R.string.tls_expire1),
                        getString(R.string.tls_expire2),
                        new DialogSureOrCancel.OnSureClickListener() {
                            @Override
                            public void click(View v) {
                                LoginBusiness.loginIM();
                            }
                        },
                        new DialogSureOrCancel.OnCancleClockListener() {
                            @Override
                            public void click() {
                                exitLogin();
                            }
                        });
            }
        }).setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
                Logger.e("onConnected:", "onConnected suc");
                // Shared flag in IMMessageMgr: set when the connection comes up and cleared on
                // disconnect.
                IMMessageMgr.mConnectSuccess = true;
            }

            @Override
            public void onDisconnected(int i, String s) {
                IMMessageMgr.mConnectSuccess = false;
            }

            @Override
            public void onWifiNeedAuth(String s) {

            }
        });
        userConfig.setGroupEventListener(new TIMGroupEventListener() {
            @Override
            public void onGroupTipsEvent(TIMGroupTipsElem tipsElem) {
                // Forwards each group tips event on the event bus as one string: the tips type's
                // string form and the operating user, joined by a comma.
                EventBus.getDefault().post(new IMGroupMsgEvent(EventCode.IM_GROUP_MSG,tipsElem.getTipsType()+","+ tipsElem.getOpUser()));
            }
        });

        // RefreshEvent adds its listeners to the same config. FriendshipEvent's init returns the
        // config to use, so its result replaces userConfig before it is installed.
        RefreshEvent.getInstance().init(userConfig);
        userConfig = FriendshipEvent.getInstance().init(userConfig);
        TIMManager.getInstance().setUserConfig(userConfig);
        // Only when both the app session and the IM session are marked logged in. It logs into IM
        // with stored credentials, then binds the JPush alias to the IM identifier that loginIM
        // saved under user_im/user_identify. If no identifier has been saved yet, the login flow
        // opens instead.
        if (UserSession.isLoggedIn() && UserSession.isImLoggedIn()) {
            LoginBusiness.loginIM();
            String alias = PreferenceHelper.readString(BaseApplication.getInstance(), "user_im",
                    "user_identify", null);
            if (!StringUtil.isEmpty(alias)) {
                JPushInterface.setAliasAndTags(this, alias, null, mTagCallback);
            } else {
                AuthLoginUtils.getInstance().initAuthLogin(this, -1);
            }
        }
    }

    /**
     * Switches to position 2, which holds either MicroFragment or GeneralFragment depending on the
     * role at build time.
     */
    public void goMicroFragment() {
        initCurrentFragment(2);
    }

    /**
     * Clears the session, returns to the home tab and clears the message badge count.
     */
    private void exitLogin() {
        UserSession.logout();
        initCurrentFragment(0);
        messageBadge.read();
    }


    public void setStoreId(String storeId, String storeName) {
        this.storeId = storeId;
        this.storeName = storeName;
    }

    /**
     * Stores the flag and immediately re-evaluates the first-run guide with it.
     */
    public void setIsHasSecKill(boolean isHasSecKill) {
        this.isHasSecKill = isHasSecKill;
        showGuide();
    }

    private void goReviewState(String state, String type, String microshopState) {
        // Both states are saved to the "user" preferences before any decision, so they persist
        // even when this screen stays open.
        PreferenceHelper.write(this, "user", "has_shop", state);
        PreferenceHelper.write(this, "user", "MICROSHOP_STATE", microshopState);
        // Shop state "2" or micro-shop state "0" keeps the user here. Any other pair leads to one
        // of the status screens below, each of which finishes this activity.
        if ("2".equals(state) || "0".equals(microshopState)) {
            return;
        }
        Intent intent = new Intent();

        if ("0".equals(state)) {
            // The type string must be a decimal integer, because Integer.valueOf parses it here.
            intent.putExtra("userType", Integer.valueOf(type));
            intent.setClass(this, ReviewingActicity.class);
            startActivity(intent);
            finish();
        }
        if ("1".equals(state)) {
            intent.setClass(this, ReviewFailActicity.class);
            startActivity(intent);
            finish();
        }
        // Shop state "3", or a micro-shop state of "1" or "2", opens the shop-closed screen.
        if ("3".equals(state) || "1".equals(microshopState) || "2".equals(microshopState)) {
            intent.setClass(this, ShopHasClosedActicity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loginIM();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    private void showGuide() {
        // First-run flag, true until one of the overlays has been shown.
        isFirst = PreferenceHelper.readBoolean(BaseApplication.getInstance(),
                "first_show_file", "is_first_index", true);
        // The flag is written false as soon as an overlay appears, so neither overlay ever
        // returns, even if the user leaves without tapping it. A tap hides the overlay. Once the
        // flag is false, both overlays are forced hidden.
        if (isFirst) {
            if (isHasSecKill) {
                guide_index_sec_kill.setVisibility(View.VISIBLE);
                PreferenceHelper.write(BaseApplication.getInstance(),
                        "first_show_file", "is_first_index", false);
                guide_index_sec_kill.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guide_index_sec_kill.setVisibility(View.GONE);
                    }
                });
            } else {
                guide_index.setVisibility(View.VISIBLE);
                PreferenceHelper.write(BaseApplication.getInstance(),
                        "first_show_file", "is_first_index", false);
                guide_index.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guide_index.setVisibility(View.GONE);
                    }
                });
            }

        } else {
            guide_index_sec_kill.setVisibility(View.GONE);
            guide_index.setVisibility(View.GONE);
        }
    }


    /**
     * Fetches the IM identifier and signature for the current token. It stores them in the private
     * user_im preferences, which initIMuserConfig later reads for the JPush alias, caches the
     * nickname and avatar through ConversationUtil, and then logs into IM. It does nothing when
     * logged out, and a reply without a data block ends silently.
     */
    public void loginIM() {
        if (UserSession.isLoggedIn()) {
            show();
            String url = ApiEndpoints.timGetUserInfoUrl;
            Map<String, String> params = new HashMap<>();
            params.put("user_token", UserSession.accessToken);
            doPost(url, params, new StateCallback() {
                @Override
                public void successState1(String json) {
                    dismiss();
                    final ImUserInfoBean info = Gson2Java.getInstance().get(json, ImUserInfoBean.class);
                    if (info == null || info.getData() == null) {
                        return;
                    }
                    SharedPreferences.Editor sp = BaseApplication.getInstance().getSharedPreferences(
                            "user_im", BaseApplication.getInstance().MODE_PRIVATE).edit();
                    sp.putString("user_identify", info.getData().getUid());
                    sp.putString("im_usersig", info.getData().getSig());
                    // commit writes synchronously, so the identifier and signature are already
                    // stored when the login call below runs.
                    sp.commit();
                    ConversationUtil.saveTimMsg(info.getData().getUid(), info.getData().getNickname(), info.getData().getFace_url());
                    LoginBusiness.loginIM(info.getData().getUid(), info.getData().getSig());
                }

                @Override
                public void successState0(String info) {
                    dismiss();
                    stateOToast(info);
                }

                @Override
                public void failure(String info) {
                    dismiss();
                    errorToast(info);
                }
            });
        }
    }


    /**
     * Posts the mobile number to open a micro shop. On success it marks the user as a seller in
     * the user_file preferences; other outcomes only show a toast.
     */
    private void openMicroShop(String mobile) {
        String url = ApiEndpoints.microshopSaveUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("mobile", mobile);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                PreferenceHelper.write(BaseApplication.getInstance(), "user_file", "is_seller", true);
            }

            @Override
            public void successState0(String info) {
                stateOToast(info);
                dismiss();
            }

            @Override
            public void failure(String info) {
                errorToast(info);
                dismiss();
            }
        });
    }

    /**
     * Reads shop_state, type and microshop_state from the reply. A micro-shop state of "-1" sends
     * the user to phone binding or restarts this screen. Any other state may mark the user as a
     * seller before goReviewState decides whether to leave.
     */
    private void getShopState() {
        String url = ApiEndpoints.userShopStateUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String json) {
                try {
                    dismiss();
                    JSONObject obj = new JSONObject(json);
                    JSONObject data = obj.getJSONObject("data");
                    String state = data.getString("shop_state");
                    String type = data.getString("type");
                    String microshopState = data.getString("microshop_state");
                    String mobile = "";
                    // has_mobile is optional. When it is absent, mobile stays empty and the "-1"
                    // branch routes to phone binding.
                    if (data.has("has_mobile")) {
                        mobile = data.getString("has_mobile");
                    }
                    if ("-1".equals(microshopState)) {
                        if (StringUtil.isEmpty(mobile)) {
                            Intent intent = new Intent();
                            intent.setClass(IndexActivity.this, WxBindPhoneActivity.class);
                            intent.putExtra("token", UserSession.accessToken);
                            startActivity(intent);
                        } else {
                            // When a mobile is present, logs into IM and relaunches this screen.
                            // CLEAR_TOP drops activities above an existing instance, and this one
                            // finishes right after, so the new instance takes over.
                            loginIM();
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setClass(IndexActivity.this,
                                    IndexActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // Shop state "2" or micro-shop state "0" marks the user as a seller. These
                        // are the same pair for which goReviewState stays on this screen.
                        if (!StringUtil.isEmpty(state) && state.equals("2")) {
                            PreferenceHelper.write(BaseApplication.getInstance(), "user_file", "is_seller",
                                    true);
                        } else if (!StringUtil.isEmpty(microshopState)
                                && "0".equals(microshopState)) {
                            PreferenceHelper.write(BaseApplication.getInstance(), "user_file", "is_seller",
                                    true);
                        }
                        goReviewState(state, type, microshopState);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismiss();
                }
            }

            @Override
            public void successState0(String info) {
                stateOToast(info);
                dismiss();
            }

            @Override
            public void failure(String info) {
                errorToast(info);
                dismiss();
            }
        });
    }

    private void goSettle() {
        // Opens the settle flow and finishes this screen.
        Intent intent = new Intent();
        intent.setClass(this, SettledMainActivity.class);
        startActivity(intent);
        finish();
    }

    private void shopIdentity() {
        // Asks the server for the shop identity. State "0" schedules goSettle and "1" schedules
        // getShopState, each 500 ms later through handler; any other value, including empty, does
        // nothing.
        String url = ApiEndpoints.shopIdentityUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String json) {
                try {
                    dismiss();
                    JSONObject obj = new JSONObject(json);
                    JSONObject data = obj.getJSONObject("data");
                    String state = data.getString("state");
                    if (!TextUtils.isEmpty(state)) {
                        if ("0".equals(state)) {
                            handler.sendEmptyMessageDelayed(0, 500);
                        } else if ("1".equals(state)) {
                            handler.sendEmptyMessageDelayed(1, 500);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismiss();
                }
            }

            @Override
            public void successState0(String info) {
                stateOToast(info);
                dismiss();
            }

            @Override
            public void failure(String info) {
                errorToast(info);
                dismiss();
            }
        });
    }

    //app版本检测
    public void checkVersion() {
        // Asks whether a newer build exists, with version_from "1". A state-1 reply that carries a
        // version_url shows the update dialog, unless the user cancelled within the last day.
        show();
        String url = ApiEndpoints.checkSellerVersionUrl;
        Map<String, String> params = new HashMap<>();
        params.put("version_from", "1");
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();

                boolean isCanceled = PreferenceHelper.readBoolean(BaseApplication.getInstance(), "check_ersion", "is_canceled", false);
                String cancleTime = PreferenceHelper.readString(BaseApplication.getInstance(), "check_ersion", "canceled_time", null);
                // canceled_time is stored in seconds, and elapsed seconds divided by 86400 uses
                // integer division. Cancelled 90000 s ago gives 1, so the prompt returns; 80000 s
                // ago gives 0, and the cancel still holds. The value is written only by
                // showUpdateDialog, as a decimal string.
                if (!StringUtil.isEmpty(cancleTime) && (System.currentTimeMillis() / 1000 - Long.valueOf(cancleTime)) / (24 * 3600) >= 1) {
                    isCanceled = false;
                }
                // A still-valid cancel skips the dialog unless isToUpdateVersion forces the check.
                if (isCanceled && !isToUpdateVersion) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A reply without version_url, or with an empty one, shows no dialog.
                    if (!jsonObject.has("version_url")) {
                        return;
                    }
                    String url = jsonObject.getString("version_url");/*新APK的下载地址*/
                    if (!StringUtil.isEmpty(url)) {
                        showUpdateDialog(url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void successState0(String info) {
                Logger.e("tag", "当前是最新版本。。。");
                // The up-to-date toast appears only when isToUpdateVersion is set; otherwise this
                // outcome is only logged.
                if (isToUpdateVersion) {
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.this_is_the_newest_version));
                }
                dismiss();
            }

            @Override
            public void failure(String info) {
                dismiss();
                errorToast(info);
            }
        });
    }

    private void showUpdateDialog(final String url) {
        // Confirm requests storage permission and downloads only if it is granted. Cancel records
        // the current time in seconds and sets is_canceled, which checkVersion honours for one
        // day.
        DialogUpdateVersion dialog = new DialogUpdateVersion(IndexActivity.this);
        dialog.init(getString(R.string.update_version_title_new), getString(R.string.update_version_content2),
                getString(R.string.update_version_content3), new DialogUpdateVersion.OnSureClickListener() {
                    @Override
                    public void click(View v) {
                        checkpremission(BaseAuthorityActivity.MSDCARDPERMISSION, new BaseFragmentAuthorActivity.PermissionCallback() {
                            @Override
                            public void success() {
                                downLoadApk(IndexActivity.this, url);
                            }

                            @Override
                            public void failure() {
                            }
                        });
                    }
                },
                new DialogUpdateVersion.OnCancleClockListener() {
                    @Override
                    public void click() {
                        Logger.e("tag", "用户取消更新");
                        // Saved as a decimal string of epoch seconds, the format that checkVersion
                        // parses with Long.valueOf.
                        PreferenceHelper.write(BaseApplication.getInstance(), "check_ersion", "canceled_time", System.currentTimeMillis() / 1000 + "");
                        PreferenceHelper.write(BaseApplication.getInstance(), "check_ersion", "is_canceled", true);
                    }
                });

    }

    public static void downLoadApk(Context context, String downUrl) {
        Toaster.show(BaseApplication.getInstance(), context.getString(R.string.downloading_the_latest_version));
        if (!StringUtil.isEmpty(downUrl) && !downUrl.contains("http://") && !downUrl.contains("https://")) {
            downUrl = "http://" + downUrl;
        }
        DownloadUtils downloadUtils = new DownloadUtils(context);
        downloadUtils.downloadAPK(downUrl);
    }

    private void getAllAdress() {
        // Downloads the full area list. Once storage permission is granted, it deletes the old
        // allarea.txt and writes the new JSON. If permission is denied, the previous file is left
        // as it was.
        String url = ApiEndpoints.allAreaUrl;
        HashMap<String, String> params = new HashMap<String, String>();
        show();
        doPost(url, params, new StateCallback() {

            @Override
            public void successState1(final String json) {
                dismiss();
                checkpremission(BaseAuthorityActivity.MSDCARDPERMISSION, new BaseFragmentAuthorActivity.PermissionCallback() {
                    @Override
                    public void success() {
                        FileUtil.deleteFilesByDirectory(FileUtil
                                .getAddressFile("allarea.txt"));
                        FileUtil.address2SD(json, "allarea.txt");
                    }

                    @Override
                    public void failure() {
                    }
                });
            }

            @Override
            public void successState0(String json) {
                dismiss();
                stateOToast(json);
            }

            @Override
            public void failure(String strMsg) {
                dismiss();
                errorToast(strMsg);
            }
        });
    }

    /**
     * 获取一级分类
     */
    private void getFirstClassify() {
        // Posts through postRaw with no parameters. On success the parsed categories are kept in
        // the public mGoodsFirstClassifyBean, which stays null until then and on any other
        // outcome.
        String url = ApiEndpoints.childCategoryUrl;
        show();
        ApiClient.getInstance().postRaw(url, null, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                mGoodsFirstClassifyBean = Gson2Java.getInstance().get(json, GoodsFirstClassifyBean.class);
            }
            @Override
            public void successState0(String json) {
                dismiss();
            }

            @Override
            public void failure(String strMsg) {
                dismiss();
            }
        });
    }

    private void getStoreState() {
        // Sends the token together with the device serial, uuid and union id held in UserSession.
        String url = ApiEndpoints.userShopUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        params.put("device_sn", UserSession.netDeviceSn);
        params.put("uuid", UserSession.netUuid);
        params.put("unionid", UserSession.netUnionId);
        show();
        doPost(url, params, new StateCallback() {

            @Override
            public void successState1(String json) {
                dismiss();
                SellerInfoBean mSellerInfoBean = Gson2Java.getInstance().get(json, SellerInfoBean.class);
                if (mSellerInfoBean.getStore_info() != null) {
                    SellerInfoBean.StoreInfoBean store_info = mSellerInfoBean.getStore_info();
                    // Only store state "5" changes isHasStore: it becomes false when shop_mul is
                    // "1" and true otherwise.
                    if (!StringUtil.isEmpty(mSellerInfoBean.getStore_info().getState()) && mSellerInfoBean.getStore_info().getState().equals("5")) {
                        if ("1".equals(store_info.getShop_mul())) {
                            isHasStore = false;
                        } else {
                            isHasStore = true;
                        }

                    }
                }
            }

            @Override
            public void successState0(String info) {
                dismiss();
                stateOToast(info);
            }

            @Override
            public void failure(String info) {
                dismiss();
                errorToast(info);
            }
        });
    }

    public void initBottom() {
        // Builds the five fragments in tab order and adds only the first to the container. The
        // others are added the first time they are shown and after that are only hidden and shown,
        // so each keeps its state while hidden.
        fragmentList = new ArrayList<>();
        fragmentList.add(new IndexFragment());
        fragmentList.add(new SortFragment());
        addMicroTab();
        fragmentList.add(new MessageFragment());
        fragmentList.add(new CenterFragment());

        this.getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_fragment_container, fragmentList.get(0))
                .commit();
        currentposition = 0;
        statusLayout.setVisibility(View.VISIBLE);
        TopBottomView view = getBottomView(currentposition);
        view.setTextColor(getResources().getColor(R.color.color_1f961b));
        view.check();
        // Iterates over hostTab's children, so their count must not exceed the five tabs;
        // getBottomView maps any index of 4 or more to tab_5.
        for (int i = 0; i < hostTab.getChildCount(); i++) {
            final TopBottomView tab = getBottomView(i);
            final int finalI = i;
            tab.setListener(new TopBottomView.ClickCallback() {
                @Override
                public void click() {
                    // Tapping the tab that is already current does nothing.
                    if (currentposition != finalI) {
                        switch (finalI) {
                            case 0:
                                getBottomView(finalI).check();
                                statusLayout.setVisibility(View.VISIBLE);
                                nomalHead.setVisibility(View.GONE);
                                mRightTitle.setVisibility(View.GONE);
                                break;
                            case 1:
                                getBottomView(finalI).check();
                                statusLayout.setVisibility(View.VISIBLE);
                                nomalHead.setVisibility(View.VISIBLE);
                                mCenterTitle.setText(getString(R.string.goods_sort));
                                mRightTitle.setVisibility(View.GONE);
                                break;
                            case 2:
                                getBottomView(finalI).check();
                                statusLayout.setVisibility(View.GONE);
                                nomalHead.setVisibility(View.GONE);
                                mRightTitle.setVisibility(View.GONE);
                                break;
                            case 3:
                                // The message tab needs a login. When logged out it opens the
                                // login flow, and the check after the switch returns before any
                                // fragment change, so currentposition and the highlight stay where
                                // they were.
                                if (UserSession.isLoggedIn()) {
                                    getBottomView(finalI).check();
                                    statusLayout.setVisibility(View.VISIBLE);
                                    mCenterTitle.setText(getString(R.string.message));
                                    nomalHead.setVisibility(View.VISIBLE);
                                    // The settings button in the header shows only for a seller or
                                    // a valid store state, and it opens chat settings.
                                    if (UserSession.isSellerLoggedIn() || UserSession.isStoreStateValid()) {
                                        mRightTitle.setVisibility(View.VISIBLE);
                                    } else {
                                        mRightTitle.setVisibility(View.GONE);
                                    }
                                    mRightTitle.setText(R.string.home_setting_tab);
                                    mRightTitle.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            goChatSetting();
                                        }
                                    });
                                } else {
                                    AuthLoginUtils.getInstance().initAuthLogin(IndexActivity.this, -1);
                                    break;
                                }
                                break;
                            case 4:
                                getBottomView(finalI).check();
                                statusLayout.setVisibility(View.GONE);
                                nomalHead.setVisibility(View.GONE);
                                mRightTitle.setVisibility(View.GONE);
                                break;
                        }
                        if (!UserSession.isLoggedIn() && finalI == 3) {
                            return;
                        }
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                                .beginTransaction();
                        Fragment to = getCurrentFragment(finalI);
                        Fragment from = getCurrentFragment(currentposition);
                        fragmentTransaction.hide(from);
                        TopBottomView bottom = getBottomView(currentposition);
                        bottom.setTextColor(getResources().getColor(R.color.color_434343));
                        bottom.uncheck();
                        tab.setTextColor(getResources().getColor(R.color.color_1f961b));
                        // First visit adds the fragment to the container; later visits only show
                        // it.
                        if (!to.isAdded()) {
                            fragmentTransaction.add(R.id.fl_fragment_container,
                                    to);
                            fragmentTransaction.show(to);
                        } else {
                            fragmentTransaction.show(to);
                        }
                        currentposition = finalI;
                        fragmentTransaction.commit();
                    }
                }
            });
        }
        // The message badge is attached to tab_4, position 3, with a right margin of 15.
        messageBadge = SuperBadgeHelper.init(this, tab_4, "R.id.tab_4", 0);
        messageBadge.setBadgeMargin(0, 0, 15, 0);
    }

    private void addMicroTab() {
        // Position 2 depends on the role when the list is built: MicroFragment for a seller,
        // otherwise GeneralFragment. In the second case the guide is also evaluated with no
        // seckill. The list is not rebuilt if the role changes later.
        if (UserSession.isSellerLoggedIn()) {
            fragmentList.add(new MicroFragment());
        } else {
            setIsHasSecKill(false);
            fragmentList.add(new GeneralFragment());
        }
    }

    private void initFloatButton() {
    }


    private void goChatSetting() {
        // Opens the chat settings screen from the message tab's header button.
        startActivity(new Intent(this, ChatSettingActivity.class));
    }

    private TopBottomView getBottomView(int position) {
        // Maps 0 to tab_1, 1 to tab_2, 2 to tab_3 and 3 to tab_4; every other value, negatives
        // included, yields tab_5.
        return (position == 0) ? tab_1 : (position == 1) ? tab_2 : (position == 2) ? tab_3
                : (position == 3) ? tab_4 : tab_5;
    }

    public void setMessageBadgeNum(int num) {
        // Creates a badge on tab_3 only when none exists yet; after initBottom the tab_4 badge is
        // used.
        if (messageBadge == null) {
            messageBadge = SuperBadgeHelper.init(this, tab_3, "R.id.tab_3", 0);
        }
        // read() clears the current count before addNum adds num, so the badge ends up showing
        // exactly num; 0 clears it.
        messageBadge.read();
        messageBadge.addNum(num);
    }

    private Fragment getCurrentFragment(int position) {
        // Returns the fragmentList entry for positions 0 to 4 and null for any other position.
        Fragment fragment = null;
        fragment = (position == 0) ? fragmentList.get(position) : fragment;
        fragment = (position == 1) ? fragmentList.get(position) : fragment;
        fragment = (position == 2) ? fragmentList.get(position) : fragment;
        fragment = (position == 3) ? fragmentList.get(position) : fragment;
        fragment = (position == 4) ? fragmentList.get(position) : fragment;
        return fragment;
    }

    public void initCurrentFragment(int position) {
        // Switches tabs from code, without the login check that a tap performs. Only positions 0,
        // 2 and 4 set the header; 1 and 3 keep whatever header was showing. It commits with
        // commitAllowingStateLoss, so it does not throw if it runs after the activity's state has
        // been saved.
        getBottomView(position).check();
        switch (position) {
            case 0:
                statusLayout.setVisibility(View.VISIBLE);
                nomalHead.setVisibility(View.GONE);
                mRightTitle.setVisibility(View.GONE);
                break;
            case 2:
                statusLayout.setVisibility(View.GONE);
                nomalHead.setVisibility(View.GONE);
                mRightTitle.setVisibility(View.GONE);
                break;
            case 4:
                statusLayout.setVisibility(View.GONE);
                nomalHead.setVisibility(View.GONE);
                mRightTitle.setVisibility(View.GONE);
                break;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        Fragment to = getCurrentFragment(position);
        Fragment from = getCurrentFragment(currentposition);
        fragmentTransaction.hide(from);
        TopBottomView bottom = getBottomView(currentposition);
        bottom.setTextColor(getResources().getColor(R.color.color_434343));
        bottom.uncheck();
        TopBottomView tab = getBottomView(position);
        tab.setTextColor(getResources().getColor(R.color.color_1f961b));

        if (!to.isAdded()) {
            fragmentTransaction.add(R.id.fl_fragment_container, to);
            fragmentTransaction.show(to);
        } else {
            fragmentTransaction.show(to);
        }
        currentposition = position;
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 点击两次退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press, or one more than 2000 ms after the last hint, shows the hint, stores
        // the time and returns false without calling super, so the screen stays. A press within
        // 2000 ms falls through to the default handling. Example: hint at t=0 and a press at 1500
        // ms leave the screen; a press at 2500 ms only shows the hint again and resets the timer.
        // Other keys go straight to super.
        boolean isExit = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backTime == 0) {
                Toaster.show(BaseApplication.getInstance(), getString(R.string.press_once_more), 0);
                backTime = System.currentTimeMillis();
                return isExit;
            }
            if ((System.currentTimeMillis() - backTime) > 2000) {
                Toaster.show(BaseApplication.getInstance(), getString(R.string.press_once_more), 0);
                backTime = System.currentTimeMillis();
                return isExit;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public void right(String position) {
        // Replaces the text of the header's right-hand title.
        mRightTitle.setText(position);
    }

    public String checkURL(String url) {
        // Empty or null gives "". A URL containing "http" anywhere is returned unchanged. Anything
        // else is treated as a relative path and prefixed, so "a.jpg" becomes imageServerUrl +
        // "a.jpg".
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (url.contains("http")) {

        } else {
            url = BaseApplication.imageServerUrl + url;
        }
        return url;
    }

    public List<String> getListURL(List<String> url) {
        // Null or empty input returns null, not an empty list. Otherwise each entry goes through
        // checkURL, and the loop returns as soon as the list holds more than 3, so six inputs give
        // four URLs.
        List<String> urls = new ArrayList<String>();
        try {
            if (url != null && url.size() > 0) {
                for (String s : url) {
                    s = checkURL(s);
                    urls.add(s);
                    if (urls.size() > 3) {
                        return urls;
                    }
                }
            } else {
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return urls;
    }

    /**
     * 返回首页
     */
    private void backToIndex() {
        // Always hides the fragment at position 3, whatever currentposition is. It then shows the
        // home fragment, adding it if needed, and recolours tabs 0 and 3.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.hide(getCurrentFragment(3));
        Fragment to = getCurrentFragment(0);
        if (!to.isAdded()) {
            fragmentTransaction.add(R.id.fl_fragment_container, to);
            fragmentTransaction.show(to);
        } else {
            fragmentTransaction.show(to);
        }
        getBottomView(0).check();
        getBottomView(0).setTextColor(getResources().getColor(R.color.color_1f961b));
        getBottomView(3).setTextColor(getResources().getColor(R.color.color_434343));
        currentposition = 0;
        fragmentTransaction.commit();
    }

    private void msgPush() {

        // When the is_dialog_show preference is true and a seller is logged in, start-up opens tab
        // 2.
        boolean isDialogPush = PreferenceHelper.readBoolean(BaseApplication.getInstance(), "is_dialog_file",
                "is_dialog_show", false);

        if (isDialogPush && UserSession.isSellerLoggedIn()) {
            goMicroFragment();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the location listener only if initBaiduLocation created the client.
        if(mLocationClient!=null){
            mLocationClient.unRegisterLocationListener(baiduLocationListener);
        }
    }


    public static void removeView() {
    }

    /**
     * Receives location fixes and logs each one's latitude and longitude.
     */
    public class BaiduLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            Logger.e("onReceiveLocation","latitude:"+bdLocation.getLatitude()+"------longitude:"+bdLocation.getLongitude());
            bdLocation.getCountry();
            bdLocation.getProvince();
            bdLocation.getCity();

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK returns to the home tab; other results are ignored
        // here.
        if (resultCode == RESULT_OK && requestCode == 1) {
            backToIndex();
        }
    }

    /**
     * On return code 6002, schedules another alias registration 1000 * 60 = 60000 ms later through
     * hPushHandler, carrying the alias as the message object. Any other code ends the attempt, so
     * retries continue only while 6002 keeps coming back.
     */
    private final TagAliasCallback mTagCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int returnCode, String alias, Set<String> tags) {
            if (returnCode == 6002) {
                hPushHandler.sendMessageDelayed(hPushHandler.obtainMessage(MSG_SET_TAG, alias), 1000 * 60);
            }
        }
    };

    /**
     * Handles the deferred JPush retry. It calls setAliasAndTags again with the alias from msg.obj
     * and the same mTagCallback, so a further 6002 schedules the next retry.
     */
    private Handler hPushHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_TAG:
                    JPushInterface.setAliasAndTags(IndexActivity.this, (String) msg.obj, null, mTagCallback);
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
