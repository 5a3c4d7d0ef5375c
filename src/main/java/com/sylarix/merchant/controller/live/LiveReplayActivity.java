/*
 * Plays back a recorded live broadcast, chosen by the "id" intent extra, next to the current
 * user's profile. onInit fires two independent requests. One fetches the profile, which is written
 * into both the portrait and landscape text views. The other fetches the replay detail: its
 * response stores the share fields, then uses screen_direction to pick the layout, the title view
 * and the video view before creating a TXVodPlayer for the play URL. A value of "1" selects
 * landscape; any other value, or null, selects portrait. The landscape layout has its own back,
 * share and profile-toggle controls, routed through widgetClick, and the player is stopped in
 * onDestroy if it is still playing.
 */
package com.sylarix.merchant.controller.live;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseAuthorityActivity;
import com.sylarix.merchant.bean.live.LiveIndexBean;
import com.sylarix.merchant.bean.live.LiveReplayBean;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.share.ShareUtils;
import com.sylarix.merchant.utils.AuthLoginUtils;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.kymjs.kjframe.ui.BindView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播回看   页面
 */

public class LiveReplayActivity extends BaseAuthorityActivity {
    /**
     * Only one of the two root layouts is visible at a time; setScreenOrientation switches between
     * them.
     */
    @BindView(id = R.id.rl_landscape)
    private RelativeLayout rl_landscape;
    @BindView(id = R.id.rl_portrait)
    private RelativeLayout rl_portrait;

    @BindView(id = R.id.rl_expert_info)
    private RelativeLayout rl_expert_info;
    /**
     * Landscape profile panel, toggled by tv_expert_info. Whether it is shown is tracked in
     * landDialogShow.
     */
    @BindView(id = R.id.rl_land_expert_dialog)
    private RelativeLayout rl_land_expert_dialog;
    @BindView(id = R.id.vv_replay_landscape)
    private TXCloudVideoView vv_replay_landscape;
    @BindView(id = R.id.iv_back)
    private ImageView iv_back;
    @BindView(id = R.id.tv_title)
    private TextView tv_title;
    @BindView(id = R.id.tv_share)
    private TextView tv_share;
    @BindView(id = R.id.tv_expert_info)
    private TextView tv_expert_info;
    @BindView(id = R.id.vv_replay)
    private TXCloudVideoView vv_replay;
    @BindView(id = R.id.cv_head)
    private CircleImageView cv_head;
    @BindView(id = R.id.tv_expert_name)
    private TextView tv_expert_name;
    @BindView(id = R.id.tv_expert_fans)
    private TextView tv_expert_fans;
    @BindView(id = R.id.tv_department_detail)
    private TextView tv_department_detail;
    @BindView(id = R.id.tv_expertise_detail)
    private TextView tv_expertise_detail;
    @BindView(id = R.id.tv_service_area_detail)
    private TextView tv_service_area_detail;
    @BindView(id = R.id.tv_service_scope_detail)
    private TextView tv_service_scope_detail;
    @BindView(id = R.id.tv_service_object_detail)
    private TextView tv_service_object_detail;

    @BindView(id = R.id.tv_expert_name_land)
    private TextView tv_expert_name_land;
    @BindView(id = R.id.tv_expert_fans_land)
    private TextView tv_expert_fans_land;
    @BindView(id = R.id.tv_department_detail_land)
    private TextView tv_department_detail_land;
    @BindView(id = R.id.tv_expertise_detail_land)
    private TextView tv_expertise_detail_land;
    @BindView(id = R.id.tv_service_area_detail_land)
    private TextView tv_service_area_detail_land;
    @BindView(id = R.id.tv_service_scope_detail_land)
    private TextView tv_service_scope_detail_land;
    @BindView(id = R.id.tv_service_object_detail_land)
    private TextView tv_service_object_detail_land;


    /**
     * Replay id from the intent extra, sent with the detail request.
     */
    public String id;

    /**
     * Empty until the replay detail arrives. share() treats an empty URL as not shareable.
     */
    private String shareTitle = "";
    private String shareDescription = "";
    private String shareUrl = "";
    private String shareImg = "";

    /**
     * Tracks whether the landscape profile panel is shown. It starts false, so the first tap opens
     * the panel.
     */
    private boolean landDialogShow = false;


    /**
     * Null until a detail response with data arrives, then assigned a new player in liveReplay.
     * onDestroy checks it for null.
     */
    TXVodPlayer mVodPlayer = null;
    /**
     * Profile data from the user request. It is stored in this field but read only inside that
     * request's callback.
     */
    private LiveIndexBean.DataBean dataBean;


    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_live_replay);
    }

    /**
     * The title-bar share action calls the same share() as the landscape tv_share button.
     */
    @Override
    public void initTitle() {
        mRightTitle.setText(R.string.share);
        mRightTitle.setVisibility(View.VISIBLE);
        mRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
    }

    /**
     * Both requests start together, and each one shows and dismisses the loading indicator on its
     * own. Their callbacks can therefore arrive in either order; neither depends on the other's
     * result.
     */
    @Override
    public void onInit() {
        super.onInit();
        id = getIntent().getStringExtra("id");
        getExpertInfo();
        getReplayInfo();

    }

    /**
     * Registers this activity as the click listener for the landscape-only controls, whose clicks
     * arrive in widgetClick. It is called only when landscape is selected.
     */
    private void initListener() {
        iv_back.setOnClickListener(this);
        tv_expert_info.setOnClickListener(this);
        tv_share.setOnClickListener(this);
    }
    /**
     * Returns "" for null or empty input. A value with no "http" anywhere gets the image server
     * address prefixed; any value containing "http" is returned unchanged.
     */
    public String checkURL(String imageUrl) {
        String checkUrl = "";
        if (TextUtils.isEmpty(imageUrl)) {
        } else {
            if (!imageUrl.contains("http")) {
                imageUrl = BaseApplication.imageServerUrl + imageUrl;
            }
            checkUrl = imageUrl;
        }
        return checkUrl;
    }

    /**
     * One-item list holding the raw, unprefixed image URL, which may be null.
     */
    private List<String> getListURL(String imageUrl) {
        List<String> listUrl = new ArrayList<>();
        listUrl.add(imageUrl);
        return listUrl;
    }
    /**
     * Follows the same flow as the preview screen's share, except that a new share helper is built
     * on every call from the current share fields. The copy-link action puts shareUrl on the
     * clipboard.
     */
    public void share() {
        if(StringUtil.isEmpty(shareUrl)){
            Toaster.show(BaseApplication.getInstance(), getString(R.string.share_url_with_wrong));
        }else {
            checkpremission(READ_PHONE_STATE, new PermissionCallback(){
                @Override
                public void success() {
                    if (UserSession.isLoggedIn()) {
                        ShareUtils shareUtils = new ShareUtils(new ShareUtils.Helper()
                                .setWxAppId("YOUR_WX_APP_ID")
                                .setTitle(shareTitle)
                                .setDescription(shareDescription)
                                .setUrl(TextUtils.isEmpty(shareUrl) ? "https://www.share-site.example" : shareUrl)
                                .setQqAppId("YOUR_QQ_APP_ID")
                                .setImageUrl(checkURL(shareImg))
                                .setThumbResId(R.drawable.share_icon)
                                .setWeiboAppKey("YOUR_WEIBO_APP_KEY")
                                .setImageList((ArrayList<String>) getListURL(shareImg))){
                            @Override
                            public void copLink() {
                                ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setText(shareUrl);
                                Toaster.show(BaseApplication.getInstance(), "复制成功");
                            }
                        };
                        shareUtils.showShare(LiveReplayActivity.this, 0);
                        shareUtils.setOnlyWXShareShow();
                    } else {
                        AuthLoginUtils.getInstance().initAuthLogin(LiveReplayActivity.this, -1);
                    }
                }

                @Override
                public void failure() {

                }
            });
        }

    }

    /**
     * Writes the profile into both layouts so either orientation shows it. Avatar, nickname and
     * fan count are always set, the fan count after a fixed label. The expert fields are set only
     * when an expert object exists. The expertise names, joined by StringUtil.splice, are set only
     * when the list is non-empty; otherwise those views keep their previous text.
     */
    private void setExpertInfoData(LiveIndexBean.DataBean dataBean) {
        LoadImage.load(cv_head, dataBean.getAvatar(), R.mipmap.icon_login);
        tv_expert_name.setText(dataBean.getNickname());
        tv_expert_fans.setText("粉丝："+dataBean.getFans());
        LiveIndexBean.DataBean.ExpertBean expertBean = dataBean.getExpert();
        if (expertBean != null) {
            tv_department_detail.setText(expertBean.getEducation());
            List<String> expertiseList = expertBean.getEc_names();
            if (expertiseList != null && expertiseList.size() > 0) {
                tv_expertise_detail.setText(StringUtil.splice(expertiseList));
            }
            tv_service_area_detail.setText(expertBean.getService_area());
            tv_service_scope_detail.setText(expertBean.getIntroduce());
            tv_service_object_detail.setText(expertBean.getService_to());
        }


        // The landscape nickname carries its own label prefix, unlike the portrait one.
        tv_expert_name_land.setText("昵称:"+dataBean.getNickname());
        tv_expert_fans_land.setText("粉丝："+dataBean.getFans());
        if (expertBean != null) {
            tv_department_detail_land.setText(expertBean.getEducation());
            List<String> expertiseList = expertBean.getEc_names();
            if (expertiseList != null && expertiseList.size() > 0) {
                tv_expertise_detail_land.setText(StringUtil.splice(expertiseList));
            }
            tv_service_area_detail_land.setText(expertBean.getService_area());
            tv_service_scope_detail_land.setText(expertBean.getIntroduce());
            tv_service_object_detail_land.setText(expertBean.getService_to());
        }
    }

    private void setShareData(LiveReplayBean.DataBean dataBean) {
        shareTitle = dataBean.getShare_title();
        shareDescription = dataBean.getShare_desc();
        shareUrl = dataBean.getShare_url();
        shareImg = dataBean.getShare_img();
    }

    /**
     * Posts only the session token. When data is present the profile is always filled in, but the
     * portrait expert block and the landscape toggle button become visible only when type is "1".
     * State 0 and failures end in a toast.
     */
    private void getExpertInfo() {
        String url = ApiEndpoints.liveUserUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                LiveIndexBean liveIndexBean = Gson2Java.getInstance().get(result, LiveIndexBean.class);
                dataBean = liveIndexBean.getData();
                if (dataBean != null) {
                    setExpertInfoData(dataBean);
                    if ("1".equals(dataBean.getType())) {
                        rl_expert_info.setVisibility(View.VISIBLE);
                        tv_expert_info.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void successState0(String result) {
                dismiss();
                stateOToast(result);
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }

    /**
     * Binds a new player to the portrait or landscape video view using the same "1" test as the
     * layout switch. It then enables hardware decoding and starts the play URL. The play and
     * network listener is attached after startPlay and ignores every event.
     */
    private void liveReplay(LiveReplayBean.DataBean dataBean, String screenDirection) {
        String playUrl = dataBean.getPlay_url();
        mVodPlayer = new TXVodPlayer(this);
        if (!"1".equals(screenDirection)) {
            mVodPlayer.setPlayerView(vv_replay);
        } else {
            mVodPlayer.setPlayerView(vv_replay_landscape);
        }
        mVodPlayer.stopPlay(true);
        mVodPlayer.enableHardwareDecode(true);
        mVodPlayer.startPlay(playUrl); // 播放地址
        mVodPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {

            }

            @Override
            public void onNetStatus(TXVodPlayer player, Bundle status) {

            }
        });
    }

    /**
     * Portrait shows the title in the base title bar; landscape shows it in its own tv_title.
     */
    private void setTitle(LiveReplayBean.DataBean dataBean, String screenDirection) {
        String title = dataBean.getTitle();
        if (!"1".equals(screenDirection)) {
            mCenterTitle.setText(title);
        } else {
            tv_title.setText(title);
        }
    }

    /**
     * Shows one root layout, hides the other and locks the orientation to match. Only the
     * landscape branch wires the click listeners.
     */
    private void setScreenOrientation(String screenDirection) {
        if (!"1".equals(screenDirection)) {
            rl_landscape.setVisibility(View.GONE);
            rl_portrait.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            rl_landscape.setVisibility(View.VISIBLE);
            rl_portrait.setVisibility(View.GONE);
            initListener();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Posts the token and replay id. On state 1 with data, the share fields are stored first. Then
     * the layout, the title and the player all follow the same screen_direction value.
     */
    private void getReplayInfo() {
        String url = ApiEndpoints.liveListDetailsUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("id", id);
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                LiveReplayBean liveIndexBean = Gson2Java.getInstance().get(result, LiveReplayBean.class);
                LiveReplayBean.DataBean dataBean = liveIndexBean.getData();
                if (dataBean != null) {
                    String screenDirection = dataBean.getScreen_direction();
                    setShareData(dataBean);
                    setScreenOrientation(screenDirection);
                    setTitle(dataBean, screenDirection);
                    liveReplay(dataBean, screenDirection);
                }
            }

            @Override
            public void successState0(String result) {
                dismiss();
                stateOToast(result);
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The player is stopped only when it exists and isPlaying reports true.
        super.onDestroy();
        if (mVodPlayer != null && mVodPlayer.isPlaying()) {
            mVodPlayer.stopPlay(true);
        }
    }

    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_share:
                share();
                break;
            case R.id.tv_expert_info:
                if (!landDialogShow) {
                    rl_land_expert_dialog.setVisibility(View.VISIBLE);
                } else {
                    rl_land_expert_dialog.setVisibility(View.GONE);
                }
                // Flips the flag after the visibility change, so the next tap does the opposite.
                landDialogShow = !landDialogShow ? true : false;
                break;
        }
    }
}
