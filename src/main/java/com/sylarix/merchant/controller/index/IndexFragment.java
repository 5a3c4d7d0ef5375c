/*
 * Home screen fragment that shows a top image carousel, a two-page tabbed pager of product lists,
 * and a flash-sale banner with an hour/minute/second countdown. onInit starts the carousel and
 * flash-sale requests, wires clicks, builds the pager and configures the carousel; each request
 * shows a progress indicator and dismisses it in every callback. The flash-sale path chains two
 * requests: the ad request hides the area on an empty result, and only a non-empty session list
 * from the second request makes it visible. That second response also starts a one-second Handler
 * loop that counts down the field time and refetches when it reaches zero. Child list pages report
 * scroll state back through isShow, which drives the back-to-top button.
 */
package com.sylarix.merchant.controller.index;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.FragmentListAdapter;
import com.sylarix.merchant.base.BaseHttpFragmentV4;
import com.sylarix.merchant.bean.index.BannerBean;
import com.sylarix.merchant.bean.index.IndexBannerBean;
import com.sylarix.merchant.bean.navigate.SecKillTimeBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.goods.GoodsInfoActivity;
import com.sylarix.merchant.controller.sort.SearchActivity;
import com.sylarix.merchant.http.ApiClient;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.parser.BannerParser;
import com.sylarix.merchant.utils.AuthLoginUtils;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.widgets.BannerView;
import com.sylarix.merchant.widgets.MyTab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IndexFragment extends BaseHttpFragmentV4 implements MainFragment.TopButtonListener {
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.banner)
    BannerView<IndexBannerBean.ListBean> bannerView;
    @BindView(R.id.rl_main)
    RelativeLayout rl_main;
    @BindView(R.id.main_tab)
    MyTab main_tab;
    @BindView(R.id.main_vp)
    ViewPager main_vp;
    @BindView(R.id.iv_back_top)
    ImageView iv_back_top;
    @BindView(R.id.my_goods_appbar)
    AppBarLayout AppBarLayout;
    @BindView(R.id.iv_sec_kill)
    ImageView iv_sec_kill;
    @BindView(R.id.rl_count_down)
    RelativeLayout rl_count_down;
    @BindView(R.id.rl_seckill)
    RelativeLayout rl_seckill;
    @BindView(R.id.hour_tv)
    TextView tv_hour;
    @BindView(R.id.minute_tv)
    TextView tv_minute;
    @BindView(R.id.second_tv)
    TextView tv_second;

    /**
     * Seconds left until the chosen flash-sale session starts; set by setIndexCountDownTime and
     * lowered by one on each handler tick.
     */
    private long time;
    /**
     * Message code of the countdown tick; DELAY_TIME is the gap between ticks in milliseconds.
     */
    private final static int WHAT = 1;
    private final static int DELAY_TIME = 1000;
    private IndexActivity activity;
    /**
     * Current-time string from the flash-sale time response, parsed as a long and subtracted from
     * a session start time.
     */
    private String nowTime;
    /**
     * Never assigned in this class, so it keeps its default 0 and the first tab is the one
     * selected at start.
     */
    private int selectIndex;
    private List<String> mainTab = new ArrayList<>();
    private List<Fragment> mainFragemntList;
    private List<IndexBannerBean.ListBean> listBanner;
    /**
     * RecyclerView most recently reported by a child page through isShow(true); the back-to-top
     * button scrolls it.
     */
    private RecyclerView mRecyclerView;
    private List<SecKillTimeBean.DataBean> timeList = new ArrayList<>();

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onInit() {
        super.onInit();
        // The cast requires the host to be an IndexActivity, otherwise it throws
        // ClassCastException; the reference is later used to flag that a flash sale exists.
        activity = (IndexActivity) getActivity();
        getBanner();
        getSecKillAd();
        initListener();
        initMainTab();
        initTopBanner();
    }

    /**
     * The flash-sale image first routes taps to widgetClick, but a non-empty ad response in
     * getSecKillAd replaces this listener with one that checks the ad's url type.
     */
    private void initListener(){
        ll_search.setOnClickListener(this);
        iv_back_top.setOnClickListener(this);
        iv_sec_kill.setOnClickListener(this);
    }
    /**
     * 隐藏与显示
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //重新显示到最前
            getSecKillAd();
        }
    }
    /**
     * 父类执行onResume，子类复写
     */
    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a moment when the bound field has been cleared, so the lifecycle
        // call then skips the carousel.
        if(bannerView != null){
            bannerView.startAutoPlay();
        }
    }

    /**
     * 停止轮播
     */
    @Override
    public void onStop() {
        super.onStop();
        if(bannerView != null) {
            bannerView.stopAutoPlay();
        }
    }
    private void initMainTab(){
        mainTab.add(getString(R.string.today_new));
        mainTab.add(getString(R.string.hot_sale_goods));
        initShopTab(selectIndex);
    }
    /**
     * Builds one MainFragment per title in mainTab, giving each its index as a string type ("0",
     * then "1") and registering this fragment as its scroll listener so isShow is called back.
     */
    private void initShopTab(int selectedTab) {
        mainFragemntList = new ArrayList<>();
        for (int i = 0; i < mainTab.size(); i++) {
            MainFragment mainFragment = new MainFragment();
            mainFragment.setType(String.valueOf(i));
            mainFragment.setScrollTopListener(this);
            mainFragemntList.add(mainFragment);
        }
        FragmentListAdapter stationPagerAdapter = new FragmentListAdapter(getFragmentManager());
        stationPagerAdapter.setFragments(mainFragemntList);
        stationPagerAdapter.notifyDataSetChanged();
        main_vp.setAdapter(stationPagerAdapter);
        // 绑定
        main_tab.setupWithViewPager(main_vp);
        // setupWithViewPager creates the tabs from the adapter, so the titles are set only after
        // it; the loop relies on one page per title, because getTabAt returns null for an index
        // the tab bar does not have.
        for (int i = 0; i < mainTab.size(); i++) {
            main_tab.getTabAt(i).setText(mainTab.get(i));
        }
        // Selecting a tab moves the pager to the same position; unselect and reselect do nothing.
        main_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                main_vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The tab and the page are both set to the starting index so they agree from the first
        // frame.
        main_tab.getTabAt(selectedTab).select();
        main_vp.setCurrentItem(selectedTab);
    }

    /**
     * 初始化顶部轮播
     */
    private void initTopBanner(){
        bannerView.setUp(null, true, true, new BannerView.BannerListener<IndexBannerBean.ListBean>(){
            @Override
            public void initPicture(ImageView imageView, IndexBannerBean.ListBean listBean, int position) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LoadImage.load(imageView, listBean.getImage()
                        , R.mipmap.ic_place_banner_0_6);
            }

            @Override
            public void pageClick(int position, IndexBannerBean.ListBean listBean) {
                // listBanner is assigned only when the banner response holds at least one item, so
                // a tap before that does nothing.
                if (listBanner != null && listBanner.get(position) != null){
                    if (UserSession.isLoggedIn()) {
                        String content_id = listBanner.get(position).getContent_id();
                        String type = listBanner.get(position).getType();
                        // Type "1" opens goods detail by goods_id and type "2" opens a goods list
                        // by content_id; any other type does nothing, and a logged-out user gets
                        // the login prompt instead.
                        if (type.equals("1")){
                            String goods_id = listBanner.get(position).getGoods_id();
                            goGoodsInfoActivity(""+goods_id);
                        }else if (type.equals("2")){
                            goIndexGoodsListActivity(content_id);
                        }
                    } else {
                        AuthLoginUtils.getInstance().initAuthLogin(getActivity(), -1);
                    }
                }
            }
        });
    }

    /**
     * 获取顶部轮播图
     */
    private void getBanner(){
        show();
        String url = ApiEndpoints.microshopIndexBannerUrl;
        HashMap<String, String> params = new HashMap<>();
        ApiClient.getInstance().get2(url, params, new StateCallback() {
            @Override
            public void successState1(String state1) {
                dismiss();
                IndexBannerBean bannerBean = Gson2Java.getInstance().get(state1, IndexBannerBean.class);
                // A null bean or an empty list leaves both the carousel data and listBanner as
                // they were.
                if (bannerBean != null && bannerBean.getList() != null && bannerBean.getList().size() > 0) {
                    listBanner = bannerBean.getList();
                    bannerView.setData(listBanner);
                }
            }

            @Override
            public void successState0(String state0) {
                dismiss();
                stateOToast(state0);
            }

            @Override
            public void failure(String network) {
                dismiss();
                errorToast(network);
            }
        });
    }

    /**
     * 获取秒杀广告数据
     */
    private void getSecKillAd() {
        // Runs only for a logged-in seller; otherwise no request is made and the area keeps its
        // current visibility.
        if (UserSession.isSellerLoggedIn()) {
            show();
            String url = ApiEndpoints.bannerWithCodeUrl;
            HashMap<String, String> params = new HashMap<>();
            params.put("banner_code", "seckill_banner");
            doPost(url, params, new StateCallback() {
                @Override
                public void successState1(String state1) {
                    dismiss();
                    // The list is final so the click listener below can still read the first ad
                    // when it is tapped.
                    final List<BannerBean> bean = BannerParser.parseBanners(state1);
                    // A null or empty result hides the area.
                    if (bean == null || bean.isEmpty()) {
                        rl_seckill.setVisibility(View.GONE);
                    } else {
                        // 请求秒杀时间
                        getSecKillTime();
                        // Only the first ad is shown and used, with icon_seckill_bg as the
                        // placeholder image.
                        LoadImage.load(iv_sec_kill, bean.get(0).getImage(), R.mipmap.icon_seckill_bg);
                        iv_sec_kill.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url_type = bean.get(0).getUrl_type();
                                if (!StringUtil.isEmpty(url_type)) {
                                    // Only url type "6" opens the flash-sale screen; an empty or
                                    // any other type makes the tap do nothing.
                                    if ("6".equals(url_type)) {
                                        if (UserSession.isLoggedIn()) {
                                            startActivity(new Intent(getActivity(), SecKillActivity.class));
                                        } else {
                                            AuthLoginUtils.getInstance().initAuthLogin(getActivity(), -1);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }

                @Override
                public void successState0(String state0) {
                    dismiss();
                    rl_seckill.setVisibility(View.GONE);
                }

                @Override
                public void failure(String network) {
                    // A network failure only dismisses the progress indicator; the area keeps
                    // whatever visibility it had.
                    dismiss();
                }
            });
        }
    }

    /**
     * 获取秒杀倒计时
     */
    private void getSecKillTime(){
        show();
        String url = ApiEndpoints.seckillTimeUrl;
        HashMap<String, String> params = new HashMap<>();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String state1) {
                dismiss();
                SecKillTimeBean bean = Gson2Java.getInstance().get(state1, SecKillTimeBean.class);
                if (bean != null && bean.getData() != null && bean.getData().size() > 0){
                    // This is the only place the area is made visible. The host activity is told a
                    // flash sale exists, and this class never sets that flag back to false.
                    rl_seckill.setVisibility(View.VISIBLE);
                    activity.setIsHasSecKill(true);
                    // nowTime has to be stored before setIndexCountDownTime runs, because that
                    // method subtracts it from the chosen start time.
                    nowTime = bean.getTime();
                    timeList = bean.getData();
                    setIndexCountDownTime(timeList);
                }else{
                    rl_seckill.setVisibility(View.GONE);
                }
            }

            @Override
            public void successState0(String state0) {
                dismiss();
                stateOToast(state0);
            }

            @Override
            public void failure(String network) {
                dismiss();
                errorToast(network);
            }
        });
    }

    /**
     * 去商品详情
     * @param goods_id goodsId
     */
    private void goGoodsInfoActivity(String goods_id){
        GoodsInfoActivity.naviToGoodsInfo(getActivity(), goods_id, 1);
    }

    /**
     * 去商品分类列表
     */
    private void goIndexGoodsListActivity(String contentId){
        Intent intent = new Intent(getActivity(), IndexGoodsListActivity.class);
        intent.putExtra("content_id", contentId);
        startActivity(intent);
    }

    /**
     * 点击事件
     */
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.ll_search:
                if (UserSession.isLoggedIn()) {
                    startActivity(new Intent(getActivity(), SearchActivity.class));
                } else {
                    AuthLoginUtils.getInstance().initAuthLogin(getActivity(), -1);
                }
                break;
            case R.id.iv_back_top:
                // With no reported list there is nothing to scroll, but the header is still reset
                // below.
                if (mRecyclerView != null){
                    mRecyclerView.scrollToPosition(0);
                    iv_back_top.setVisibility(View.GONE);
                }
                //将头部偏移复位
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) AppBarLayout.getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                if (behavior instanceof AppBarLayout.Behavior) {
                    AppBarLayout.Behavior AppBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                    int topAndBottomOffset = AppBarLayoutBehavior.getTopAndBottomOffset();
                    if (topAndBottomOffset != 0) {
                        AppBarLayoutBehavior.setTopAndBottomOffset(0);
                    }
                }
                break;
            case R.id.iv_sec_kill:
                if (UserSession.isLoggedIn()) {
                    startActivity(new Intent(getActivity(), SecKillActivity.class));
                } else {
                    AuthLoginUtils.getInstance().initAuthLogin(getActivity(), -1);
                }
                break;
        }
    }

    /**
     * 只取第一场秒杀场次的时间
     */
    private long setIndexCountDownTime(List<SecKillTimeBean.DataBean> timeList) {
        // Scans the sessions in list order and keeps only the first one with status 2.
        int currentIndex = -1;
        for (int i = 0; i < timeList.size(); i++) {
            if (timeList.get(i).getStatus() == 2) {//即将开始
                currentIndex = i;
                break;
            }
        }
        if (currentIndex != -1) {//秒杀时间未开始
            // Example: start_time "1000" and nowTime "940" give time 60, and one second later the
            // first tick shows 00:00:59. If either string is not a valid long, parsing throws
            // NumberFormatException.
            time = Long.parseLong(timeList.get(currentIndex).getStart_time()) - Long.parseLong(nowTime);
            // The pending-tick check keeps a refetch from starting a second loop while one is
            // already running, which would make the countdown drop two seconds per second.
            if (!handler.hasMessages(WHAT)) {
                handler.sendEmptyMessageDelayed(WHAT, DELAY_TIME);
            }
        } else {
            // With no upcoming session the display is zeroed and any pending tick is removed,
            // which ends the loop until the next fetch finds a session.
            setZeroTime();
            if (handler.hasMessages(WHAT)){
                handler.removeMessages(WHAT);
            }
        }
        // Returns the remaining seconds; in the no-session branch this is whatever time already
        // held.
        return time;
    }

    // 进行倒计时的计算
    public void setCountDownTime(int seconds) {
        // Example: 3725 seconds gives hour 1, minute (3725 - 3600) / 60 = 2 and second 5, shown as
        // 01:02:05. Hours are not capped, so 100 or more show as three digits.
        int hour = seconds / 3600;
        int minute = (seconds - hour * (60 * 60)) / 60;
        int second = (seconds % 60);
        // 设置倒计时
        tv_hour.setText(formatNum(hour));
        tv_minute.setText(formatNum(minute));
        tv_second.setText(formatNum(second));
    }

    private void setZeroTime() {
        tv_hour.setText("00");
        tv_minute.setText("00");
        tv_second.setText("00");
    }

    public String formatNum(int time) {
        String s = time + "";
        // Only 0 to 9 gain a leading zero; negatives and values of 10 or more are returned as they
        // are, e.g. -5 stays "-5".
        if (time >= 0 && time < 10) {
            s = "0" + time;
        }
        return s;
    }

    /**
     * A Handler built with no arguments posts to the Looper of the thread that creates the
     * fragment, so every tick and refetch runs on that thread's message queue.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT:
                    // When time reaches zero the fetch is repeated instead of rescheduling, and
                    // the chain restarts only if an upcoming session is found. A negative start
                    // is treated as zero.
                    if (time <= 0){
                        //重新请求
                        getSecKillTime();
                    }else{
                        // Each tick lowers time by one and redraws it before scheduling the next
                        // tick one DELAY_TIME later, so the loop lasts as long as time stays above
                        // zero.
                        time -= 1;
                        setCountDownTime((int) time);
                        handler.sendEmptyMessageDelayed(WHAT, DELAY_TIME);
                    }
                    break;
            }
        }

    };

    @Override
    public void isShow(boolean isShow, RecyclerView recyclerView) {
        // Each child MainFragment calls this; true stores that page's RecyclerView for back-to-top
        // and shows the button, while false only hides it and keeps the last stored list.
        if (isShow) {
            mRecyclerView = recyclerView;
            iv_back_top.setVisibility(View.VISIBLE);
        } else {
            iv_back_top.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //移除倒计时
        if (handler.hasMessages(WHAT)){
            handler.removeMessages(WHAT);
        }
    }
}
