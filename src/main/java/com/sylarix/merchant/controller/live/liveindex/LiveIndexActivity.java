/*
 * Shows the signed-in user's live-streaming home: a three-page tabbed pager for lives, previews
 * and messages, under a profile header. initData builds the pager, attaches the tabs, selects the
 * tab given by the "tag" extra, then posts the session token to fetch the profile. On success,
 * initView fills the header and stores the share title, description, link and image. The Share
 * title button passes the stored link and image to share, which asks for storage permission, then
 * requires login before showing a share panel built once and reused. goLiveActivity asks the
 * server for the live state first and opens LiveStartActivity only when that state is "0".
 */
package com.sylarix.merchant.controller.live.liveindex;

import android.app.Fragment;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.FragmentListAdapterV13;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseAuthorityActivity;
import com.sylarix.merchant.bean.live.LiveIndexBean;
import com.sylarix.merchant.bean.live.LiveStateBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.live.LiveStartActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.share.ShareUtils;
import com.sylarix.merchant.utils.AuthLoginUtils;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;

import de.hdodenhof.circleimageview.CircleImageView;

import org.kymjs.kjframe.ui.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on the base class for show, dismiss, doPost, checkpremission, stateOToast, errorToast and
 * the title views mCenterTitle and mRightTitle.
 */
public class LiveIndexActivity extends BaseAuthorityActivity {

    /**
     * Views are injected by the BindView annotation using the given layout id; they are only usable
     * after setContentView in setRootView.
     */
    @BindView(id = R.id.live_index_tablayout)
    private TabLayout tabLayout;
    @BindView(id = R.id.live_index_viewpager)
    private ViewPager viewPager;
    @BindView(id = R.id.expert_icon)
    private CircleImageView expertIconIv;
    @BindView(id = R.id.expert_name_tv)
    private TextView expertNameTv;
    @BindView(id = R.id.expert_fans_num_tv)
    private TextView fansNumTv;
    @BindView(id = R.id.organization_ll)
    private LinearLayout organizationLl;
    @BindView(id = R.id.organization_tv)
    private TextView organizationTv;
    @BindView(id = R.id.expertise_fields_ll)
    private LinearLayout fieldsLl;
    @BindView(id = R.id.expertise_fields_tv)
    private TextView fieldsTv;
    @BindView(id = R.id.service_areas_ll)
    private LinearLayout serviceAreasLl;
    @BindView(id = R.id.service_areas_tv)
    private TextView serviceAreasTv;
    @BindView(id = R.id.service_range_ll)
    private LinearLayout serviceRangeLl;
    @BindView(id = R.id.service_range_tv)
    private TextView serviceRangeTv;
    @BindView(id = R.id.service_object_ll)
    private LinearLayout serviceObjectLl;
    @BindView(id = R.id.service_object_tv)
    private TextView serviceObjectTv;

    /**
     * Null until getExpertInfo succeeds; initView reads it without a null check, so it must only
     * run from that success callback.
     */
    private LiveIndexBean.DataBean dataBean;
    private List<Fragment> fragmentList;
    private FragmentListAdapterV13 pagerAdapter;
    private ShareUtils shareutils;
    /**
     * The four share values start empty, so pressing Share before the profile arrives hits the
     * empty-link toast in share.
     */
    private String shareTitle = "";
    private String shareDescription = "";
    private String shareUrl = "";
    private String shareImg = "";
    /**
     * Index of the selected tab, taken from the "tag" extra with default 0; it must be 0, 1 or 2,
     * because getTabAt returns a tab only for those three pages.
     */
    private int currentPosition;

    @Override
    public void setRootView() {
        super.setRootView();
        // Views marked with BindView can be used only after this layout is set.
        setContentView(R.layout.activity_live_index);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.live));
        // The click reads shareUrl and shareImg when it happens, not when the listener is set, so
        // it picks up the values that initView stores later.
        mRightTitle.setVisibility(View.VISIBLE);
        mRightTitle.setText(getString(R.string.share));
        mRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(shareUrl, shareImg);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        currentPosition = getIntent().getIntExtra("tag",0);
        // Order matters: the pager needs its adapter before initTablayout, because
        // setupWithViewPager makes one tab per adapter page, and getTabAt(0..2) finds nothing
        // without them.
        initViewPager();
        initTablayout();
        getExpertInfo();
    }

    //初始化Viewpager
    private void initViewPager() {
        // The order of this list sets the page order, which must match the tab labels set at
        // indexes 0, 1 and 2 in initTablayout.
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new MyLivesFragment());
        fragmentList.add(new MyPreviewsFragment());
        fragmentList.add(new MyMessagesFragment());
        pagerAdapter = new FragmentListAdapterV13(getFragmentManager());
        pagerAdapter.setFragments(fragmentList);
        viewPager.setAdapter(pagerAdapter);
    }

    //初始化Tablayout
    private void initTablayout() {
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText(getResources().getString(R.string.my_lives));
        tabLayout.getTabAt(1).setText(getResources().getString(R.string.my_previews));
        tabLayout.getTabAt(2).setText(getResources().getString(R.string.my_messages));

        // The initial tab is selected before the listener is added, so the listener only sees
        // later changes.
        tabLayout.getTabAt(currentPosition).select();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Keeps currentPosition equal to the tab on screen; nothing else is done on a tab
                // change.
                if (position != currentPosition){
                    currentPosition = position;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Shows a progress dialog and posts the session token; every callback dismisses the dialog
     * first, and only successState1 parses the reply and renders it.
     */
    private void getExpertInfo() {
        String url = ApiEndpoints.liveUserUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                // Assumes the parsed reply and its data are present; the data is stored before
                // initView uses it.
                dataBean = Gson2Java.getInstance().get(json, LiveIndexBean.class).getData();
                initView();
            }

            @Override
            public void successState0(String statusMsg) {
                dismiss();
                stateOToast(statusMsg);
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }

    private void initView() {
        // The expert rows appear only for type "1" with a non-null expert. Each row becomes
        // visible only when its value is non-empty; otherwise it keeps the visibility set in the
        // layout.
        if (dataBean.getType().equals("1")) {
            LiveIndexBean.DataBean.ExpertBean expertBean = dataBean.getExpert();
            if (expertBean != null) {
                String school = expertBean.getEducation();
                if (!StringUtil.isEmpty(school)) {
                    organizationLl.setVisibility(View.VISIBLE);
                    organizationTv.setText(school);
                }
                List<String> ec_names = expertBean.getEc_names();
                if (ec_names != null && ec_names.size() > 0) {
                    fieldsLl.setVisibility(View.VISIBLE);
                    // StringUtil.splice turns the list of names into one string for a single text
                    // view.
                    fieldsTv.setText(StringUtil.splice(ec_names));
                }
                String area = expertBean.getService_area();
                if (!StringUtil.isEmpty(area)) {
                    serviceAreasLl.setVisibility(View.VISIBLE);
                    serviceAreasTv.setText(area);
                }
                // The introduce text fills the service range row.
                String scope = expertBean.getIntroduce();
                if (!StringUtil.isEmpty(scope)) {
                    serviceRangeLl.setVisibility(View.VISIBLE);
                    serviceRangeTv.setText(scope);
                }
                String to = expertBean.getService_to();
                if (!StringUtil.isEmpty(to)) {
                    serviceObjectLl.setVisibility(View.VISIBLE);
                    serviceObjectTv.setText(to);
                }
            }

        }

        // Avatar, nickname and fans are filled for every type, not only type "1".
        LoadImage.load(expertIconIv, dataBean.getAvatar());
        expertNameTv.setText(dataBean.getNickname());
        // An empty fans value hides the row; a value such as "12" is shown as the label followed
        // by 12.
        if (StringUtil.isEmpty(dataBean.getFans())) {
            fansNumTv.setVisibility(View.GONE);
        } else {
            fansNumTv.setVisibility(View.VISIBLE);
            fansNumTv.setText("粉丝：" + dataBean.getFans());
        }
        // These values are what the Share title button passes to share on its next click.
        shareUrl = dataBean.getShare_url();
        shareImg = dataBean.getShare_img();
        shareDescription = dataBean.getShare_desc();
        shareTitle = dataBean.getShare_title();
    }

    public void goLiveActivity(View view) {
        getLVBState();
    }

    /**
     * Posts the session token for the live state. Only a state equal to "0" opens
     * LiveStartActivity; any other value, including null, shows the live_state_1 toast. If parsing
     * gives null, only the dialog is dismissed.
     */
    private void getLVBState(){
        String url = ApiEndpoints.liveGetStateUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                LiveStateBean liveStateBean = Gson2Java.getInstance().get(json,LiveStateBean.class);
                if (liveStateBean != null){
                    if("0".equals(liveStateBean.getLvb_state())){
                        startActivity(new Intent(LiveIndexActivity.this,LiveStartActivity.class));
                    }else {
                        Toaster.show(getApplicationContext(),getString(R.string.live_state_1));
                    }
                }
            }

            @Override
            public void successState0(String statusMsg) {
                dismiss();
                stateOToast(statusMsg);
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }

    /**
     * 分享
     *
     * @param shareUrl 分享链接
     */
    public void share(final String shareUrl, final String imgUrl) {
        // An empty link stops here with a toast, before any permission request.
        if (StringUtil.isEmpty(shareUrl)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.share_url_with_wrong));
            return;
        }
        // If permission is refused, the failure callback does nothing.
        checkpremission(MSDCARDPERMISSION, new PermissionCallback() {
            @Override
            public void success() {
                if (UserSession.isLoggedIn()) {
                    // Built only on the first share after permission and login; later clicks reuse
                    // it with the title, description, link and image captured then.
                    if (shareutils == null) {
                        shareutils = new ShareUtils(new ShareUtils.Helper().setWxAppId("YOUR_WECHAT_APP_ID")
                                .setTitle(shareTitle)
                                .setDescription(shareDescription)
                                .setUrl(TextUtils.isEmpty(shareUrl) ? "https://www.share-home.example" : shareUrl)
                                .setQqAppId("YOUR_QQ_APP_ID")
                                .setImageUrl(checkURL(imgUrl))
                                .setThumbResId(R.drawable.share_icon)
                                .setWeiboAppKey("YOUR_WEIBO_APP_KEY")
                                .setImageList((ArrayList<String>) getListURL(imgUrl))) {
                            @Override
                            public void copLink() {
                                ClipboardManager cm = (ClipboardManager) getSystemService(LiveIndexActivity.this.CLIPBOARD_SERVICE);
                                cm.setText(shareUrl);
                                Toaster.show(BaseApplication.getInstance(), "复制成功");
                            }
                        };
                    }
                    shareutils.showShare(LiveIndexActivity.this, 0);
                    shareutils.setOnlyWXShareShow();
                } else {
                    // A user who is not logged in gets the login flow instead of the share panel.
                    AuthLoginUtils.getInstance().initAuthLogin(LiveIndexActivity.this, -1);
                }
            }

            @Override
            public void failure() {

            }
        });
    }

    /**
     * Null or empty gives "". A value without "http" gets imageServerUrl in front, so "a/b.jpg"
     * becomes imageServerUrl + "a/b.jpg". A value that contains "http" is returned unchanged.
     */
    public String checkURL(String img) {
        if (TextUtils.isEmpty(img)) {
            img = "";
        } else if (!img.contains("http")) {
            img = BaseApplication.imageServerUrl + img;
        }
        return img;
    }

    /**
     * Wraps the raw image value, without checkURL, in a one-item list. It returns an ArrayList, so
     * the cast to ArrayList in share succeeds.
     */
    private List<String> getListURL(String img) {
        List<String> list = new ArrayList<>();
        list.add(img);
        return list;
    }

}
