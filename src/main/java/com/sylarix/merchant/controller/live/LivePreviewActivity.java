/*
 * Shows one scheduled live broadcast, fetched by the id passed in the intent, and lets the
 * merchant share it or start streaming. initData reads the id and posts it with the session token.
 * On success the parsed data is kept in dataBean, and initView fills the texts, picks the status
 * icon from the state code and, for state "0", drives the countdown and start button through
 * setCountDownUI. initView also copies the share fields that the title-bar share button reads, so
 * a share tap before the response arrives finds an empty URL and only shows a toast. Tapping the
 * start layout checks the account's live state on the server and opens LiveStartActivity only when
 * that state is "0".
 */
package com.sylarix.merchant.controller.live;

import android.content.Intent;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseAuthorityActivity;
import com.sylarix.merchant.bean.live.LivePreviewBean;
import com.sylarix.merchant.bean.live.LiveStateBean;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.share.ShareUtils;
import com.sylarix.merchant.utils.AuthLoginUtils;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.countDownView.CountdownView;

import org.kymjs.kjframe.ui.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播预告
 */
public class LivePreviewActivity extends BaseAuthorityActivity {

    @BindView(id = R.id.preview_state_iv)
    private ImageView stateIv;

    @BindView(id = R.id.preview_iv)
    private ImageView previewIv;

    @BindView(id = R.id.preview_live_title_tv)
    private TextView liveTitleTv;

    @BindView(id = R.id.preview_live_time_tv)
    private TextView liveTimeTv;

    @BindView(id = R.id.preview_live_content_tv)
    private TextView liveContentTv;

    @BindView(id = R.id.preview_count_down_ll)
    private LinearLayout previewCountLl;

    @BindView(id = R.id.preview_count_view)
    private CountdownView countview;

    @BindView(id = R.id.preview_welcome_desc)
    private TextView welcomeDescTv;

    @BindView(id = R.id.preview_detail_start_rl)
    private RelativeLayout startLiveRl;

    @BindView(id = R.id.count_down_desc_tv)
    private TextView countDescTv;

    /**
     * Window around the scheduled start in which going live is offered: 30 * 60 * 1000 = 1,800,000
     * ms, which is 30 minutes.
     */
    private long BOUND_TIME = 30 * 60 * 1000;

    /**
     * Replaced by each successful detail response and null until then. initView reads it without
     * further null checks on its fields.
     */
    private LivePreviewBean.DataBean dataBean;

    /**
     * Taken from the "id" intent extra and sent as is, so a missing extra posts a null id.
     */
    public String previewId;

    /**
     * The share fields start empty and are overwritten by initView. share() tests only the URL for
     * emptiness.
     */
    private String shareTitle = "";
    private String shareDescription = "";
    private String shareUrl = "";
    private String shareImg = "";
    /**
     * Created on the first share that passes the permission and login checks, then reused. It
     * keeps the title, description and URLs from that first share.
     */
    private ShareUtils shareutils;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_live_preview);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.live_preview_details));
        mRightTitle.setVisibility(View.VISIBLE);
        mRightTitle.setText(getString(R.string.share));

        mRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share(shareUrl, shareImg);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        previewId = getIntent().getStringExtra("id");
        getPreviewInfo();
    }

    /**
     * Posts the session token and preview id to the detail endpoint. The loading indicator is
     * shown first, and each of the three callbacks dismisses it before doing anything else. Only a
     * state-1 response with non-null data reaches initView; state 0 and transport failures end in
     * a toast.
     */
    private void getPreviewInfo() {
        String url = ApiEndpoints.liveAdvanceDetailsUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("id", previewId);
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                LivePreviewBean liveBean = Gson2Java.getInstance().get(result, LivePreviewBean.class);
                // dataBean is replaced even when the new data is null, but the views are only
                // refreshed for non-null data.
                dataBean = liveBean.getData();
                if (dataBean != null) {
                    initView();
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
     * Fills the static texts, then branches on the state string. An empty or unknown state leaves
     * the status icon and visibilities as the layout defines them. The share fields are taken
     * last, whatever the state.
     */
    private void initView() {
        LoadImage.load(previewIv, dataBean.getCover_img(), R.mipmap.bg_seller_index);
        liveTitleTv.setText(dataBean.getTitle());
        liveTimeTv.setText(dataBean.getLive_time());
        liveContentTv.setText(dataBean.getContent());
        welcomeDescTv.setText(dataBean.getPreview_welcome_desc());

        String state = dataBean.getState();
        if (!StringUtil.isEmpty(state)) {
            if (state.equals("0")) {
                stateIv.setImageResource(R.mipmap.icon_live_wait);
                // The lvb_time field is in seconds and is turned into milliseconds to compare with
                // the wall clock. For example, 1700000000 becomes 1700000000000. An empty value
                // skips the countdown; any other non-numeric value throws NumberFormatException.
                if (!StringUtil.isEmpty(dataBean.getLvb_time())) {
                    setCountDownUI(Long.valueOf(Long.valueOf(dataBean.getLvb_time()).longValue() * 1000), System.currentTimeMillis());
                }
            } else if (state.equals("1")) {
                // State "1" only reveals the countdown block. No timer is started, and the start
                // button keeps its layout visibility.
                previewCountLl.setVisibility(View.VISIBLE);
            } else if (state.equals("2")) {
                // States "2" and "3" both hide the countdown block and the share action, and
                // differ only in the icon.
                previewCountLl.setVisibility(View.GONE);
                mRightTitle.setVisibility(View.GONE);
                stateIv.setImageResource(R.mipmap.icon_live_done);
            } else if (state.equals("3")) {
                previewCountLl.setVisibility(View.GONE);
                mRightTitle.setVisibility(View.GONE);
                stateIv.setImageResource(R.mipmap.icon_live_out);
            }

        }

        // Copied after the state handling, so these values are set for every state, including
        // states that hide the share action.
        shareUrl = dataBean.getShare_url();
        shareImg = dataBean.getShare_img();
        shareDescription = dataBean.getShare_desc();
        shareTitle = dataBean.getShare_title();

    }

    private void setCountDownUI() {

    }

    /**
     * Chooses what to show from the scheduled start (timeStamp, in ms) and the current time.
     * Example with a 10:00 start: at 09:20 the 40 minutes left exceed BOUND_TIME, so the timer
     * runs with the countdown text. At 09:45 only 15 minutes remain, so the start button shows at
     * once. At 10:20 the start is 20 minutes past, which is still inside the window, so the button
     * shows and the timer is hidden. At 10:40 both the block and the button are hidden.
     */
    private void setCountDownUI(Long timeStamp, long nowTime) {
        if (timeStamp > nowTime) {
            previewCountLl.setVisibility(View.VISIBLE);
            countview.start(timeStamp - nowTime);
            countview.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    // Only the timer view is hidden when it ends. The surrounding block and its
                    // description stay.
                    countview.setVisibility(View.GONE);
                }
            });

            if (timeStamp - nowTime > BOUND_TIME) {
                countDescTv.setText(getString(R.string.live_count_down));
                // When the start is more than 30 minutes away, only this listener, registered with
                // BOUND_TIME as its interval, can later reveal the start button and change the
                // text while the timer runs.
                countview.setOnCountdownIntervalListener(BOUND_TIME, new CountdownView.OnCountdownIntervalListener() {
                    @Override
                    public void onInterval(CountdownView cv, long remainTime) {
                        startLiveRl.setVisibility(View.VISIBLE);
                        countDescTv.setText(getString(R.string.you_can_start_live));
                    }
                });
            } else {
                startLiveRl.setVisibility(View.VISIBLE);
                countDescTv.setText(getString(R.string.you_can_start_live));
            }
        } else {
            // The start time has passed. Going live is still offered while less than BOUND_TIME
            // has elapsed; a gap of exactly 30 minutes already falls into the hidden branch.
            if (nowTime - timeStamp < BOUND_TIME) {
                previewCountLl.setVisibility(View.VISIBLE);
                countDescTv.setText(getString(R.string.you_can_start_live));
                countview.setVisibility(View.GONE);
                startLiveRl.setVisibility(View.VISIBLE);
            } else {
                previewCountLl.setVisibility(View.GONE);
                startLiveRl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The parameters shadow the fields of the same name. An empty URL only shows a toast.
     * Otherwise the phone-state permission is requested: on grant, a logged-in user gets the share
     * panel and anyone else is sent to the login flow. A denied permission does nothing.
     */
    public void share(final String shareUrl, final String imgUrl) {
        if (StringUtil.isEmpty(shareUrl)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.share_url_with_wrong));
        } else {
            checkpremission(READ_PHONE_STATE, new PermissionCallback(){
                @Override
                public void success() {
                    if (UserSession.isLoggedIn()) {
                        if (shareutils == null){
                            shareutils = new ShareUtils(new ShareUtils.Helper()
                                    .setWxAppId("YOUR_WX_APP_ID")
                                    .setTitle(shareTitle)
                                    .setDescription(shareDescription)
                                    .setUrl(TextUtils.isEmpty(shareUrl) ? "https://www.share-site.example" : shareUrl)
                                    .setQqAppId("YOUR_QQ_APP_ID")
                                    .setImageUrl(checkURL(imgUrl))
                                    .setThumbResId(R.drawable.share_icon)
                                    .setWeiboAppKey("YOUR_WEIBO_APP_KEY")
                                    .setImageList((ArrayList<String>) getListURL(imgUrl))){
                                // The copy-link action puts the share URL on the clipboard and
                                // shows a success toast.
                                @Override
                                public void copLink() {
                                    ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setText(shareUrl);
                                    Toaster.show(BaseApplication.getInstance(), "复制成功");
                                }
                            };
                        }
                        shareutils.showShare(LivePreviewActivity.this, 0);
                        shareutils.setOnlyWXShareShow();
                    } else {
                        AuthLoginUtils.getInstance().initAuthLogin(LivePreviewActivity.this, -1);
                    }
                }

                @Override
                public void failure() {

                }
            });

        }

    }

    /**
     * Returns "" for null or empty input. Otherwise it prefixes the image server address when the
     * string contains "http" nowhere, so "img/a.png" becomes BaseApplication.imageServerUrl +
     * "img/a.png", while any value containing "http" passes through unchanged.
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
     * Wraps the raw image URL in a one-item list, without checkURL's prefixing. A null URL gives a
     * list holding null.
     */
    private List<String> getListURL(String imageUrl) {
        List<String> listUrl = new ArrayList<>();
        listUrl.add(imageUrl);
        return listUrl;
    }

    /**
     * Layout click handler. Once the state check lets the live start, this screen closes so that
     * Back does not return to the preview.
     */
    public void startLive(View view) {
        getLVBState();
    }

    /**
     * Posts only the session token. On state 1 with a parsed bean, an lvb_state of "0" opens
     * LiveStartActivity and finishes this screen so Back skips the preview; any other value shows
     * a toast. A null bean does nothing beyond closing the loading indicator.
     */
    private void getLVBState() {
        String url = ApiEndpoints.liveGetStateUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                LiveStateBean liveStateBean = Gson2Java.getInstance().get(result, LiveStateBean.class);
                if (liveStateBean != null) {
                    if ("0".equals(liveStateBean.getLvb_state())) {
                        startActivity(new Intent(LivePreviewActivity.this, LiveStartActivity.class));
                        finish();
                    } else {
                        Toaster.show(getApplicationContext(), getString(R.string.live_state_1));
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
}
