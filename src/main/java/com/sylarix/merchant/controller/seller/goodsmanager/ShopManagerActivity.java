/*
 * Runs the seller's goods management screen: a tab strip over a ViewPager of three
 * ShopSaleFragment pages, a bottom bar of shortcuts, and a notice panel that replaces the content
 * for some store states. onInit reads the start tab from the intent and store_state from
 * preferences, wires up clicks, builds the pages, requests the store name and id, and then chooses
 * the panel. store_state decides search access, the panel, and where tv_go leads. store_name and
 * store_id stay empty until the store request succeeds; after that they are passed into search,
 * preview, comments and share.
 */
package com.sylarix.merchant.controller.seller.goodsmanager;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.FragmentListAdapterV13;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseAuthorityActivity;
import com.sylarix.merchant.bean.seller.SellerInfoBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.comments.CommentsManageActivity;
import com.sylarix.merchant.controller.marketing.MarketingActivity;
import com.sylarix.merchant.controller.seller.SellerPublishGoodsOneActivity;
import com.sylarix.merchant.controller.seller.settled.SettledDetailActivity;
import com.sylarix.merchant.controller.seller.settled.SettledMainActivity;
import com.sylarix.merchant.controller.shop.ShopIndexActivity;
import com.sylarix.merchant.controller.shop.ShopInfoActicity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.share.ShareUtils;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.PreferenceHelper;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.MyTab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementing TopButtonListener lets each page report, through isShow, when the back-to-top
 * button should appear and which list it should scroll.
 */
public class ShopManagerActivity extends BaseAuthorityActivity implements ShopSaleFragment.TopButtonListener {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.rl_unusual_store)
    RelativeLayout rl_unusual_store;
    @BindView(R.id.tv_go)
    TextView tv_go;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.rl_content)
    RelativeLayout rl_content;
    @BindView(R.id.shop_tab)
    MyTab shop_tab;
    @BindView(R.id.shop_vp)
    ViewPager shop_vp;
    @BindView(R.id.line_shop)
    View line_shop;
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    @BindView(R.id.tv_goods_publish)
    TextView tv_goods_publish;
    @BindView(R.id.tv_marketing)
    TextView tv_marketing;
    @BindView(R.id.tv_shop_preview)
    TextView tv_shop_preview;
    @BindView(R.id.tv_comments_manager)
    TextView tv_comments_manager;
    @BindView(R.id.iv_back_top)
    ImageView iv_back_top;
    /**
     * This field has the same name as the AppBarLayout class. In expressions the name means this
     * view, while in type positions such as AppBarLayout.Behavior it still means the class.
     */
    @BindView(R.id.my_goods_appbar)
    AppBarLayout AppBarLayout;
    private List<String> shopTab = new ArrayList<>();
    private List<Fragment> shopFragmentList;
    /**
     * Starts true; while it is true, search is offered only for store states "5" and "7".
     */
    private boolean isShopTab = true;//是否是店铺
    /**
     * Read once from preferences in getStoreState. Every later check compares it with string
     * literals, so it must be set before initShopClass and initView run.
     */
    private String store_state;//店铺的状态
    /**
     * These stay empty until getStoreInfo succeeds and finds store_info, so screens opened before
     * then receive empty strings.
     */
    private String store_id = "";
    private String store_name = "";
    /**
     * Must be 0, 1 or 2, because initShopTab calls getTabAt with it and only those three tabs
     * exist.
     */
    private int selectIndex;//根据传过来的int值选中相应的item
    /**
     * The last list passed to isShow with true, which back-to-top scrolls.
     */
    private RecyclerView mRecyclerView;

    /**
     * Held in fields so the permission callback in share can read them.
     */
    private String shareDescription = "";
    private String shareTitle = "";


    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_goods_sale);
        ButterKnife.bind(this);

    }

    @Override
    public void initTitle() {

    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            selectIndex = intent.getIntExtra("select_tab_index", 0);
        }
    }

    /**
     * Order matters here. selectIndex must be read before the pages are built. store_state must be
     * read before initShopClass, which hands it to each page, and before initView, which picks the
     * panel from it.
     */
    @Override
    public void onInit() {
        super.onInit();
        getIntentData();
        getStoreState();
        initListener();
        initShopClass();
        getStoreInfo();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getStoreState() {
        store_state = PreferenceHelper.readString(BaseApplication.getInstance(), "user", "store_state");
        if (isShopTab) {
            // The search icon stays visible only for states "5" and "7", the same two states that
            // goSearchActivityByTab lets through.
            if (!store_state.equals("5") && !store_state.equals("7")) {
                iv_search.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every target uses this activity as its listener; widgetClick tells them apart by view id.
     */
    private void initListener() {
        iv_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        tv_goods_publish.setOnClickListener(this);
        tv_marketing.setOnClickListener(this);
        tv_shop_preview.setOnClickListener(this);
        tv_comments_manager.setOnClickListener(this);
        tv_go.setOnClickListener(this);
        iv_back_top.setOnClickListener(this);
    }

    /**
     * Title order fixes page order. initShopTab maps that order to page states, and setTabNum
     * relies on it when it rewrites titles by index.
     */
    private void initShopClass() {
        shopTab.add(getString(R.string.my_goods_sale_in));
        shopTab.add(getString(R.string.my_goods_sale_out));
        shopTab.add(getString(R.string.my_goods_draft));
        initShopTab(selectIndex);
    }


    /**
     * Builds one page per title, giving each page this activity as its listener and the current
     * store_state. The position picks the page's state: index 0 lists state "1", index 1 lists
     * "2", and index 2 lists "4".
     */
    private void initShopTab(int tab_index) {
        shopFragmentList = new ArrayList<>();
        for (int i = 0; i < shopTab.size(); i++) {
            ShopSaleFragment shopSaleFragment = new ShopSaleFragment();
            shopSaleFragment.setScrollTopListener(this);
            shopSaleFragment.setStore_state(store_state);
            if (i == 0) {
                shopSaleFragment.setState("1");
            } else if (i == 1) {
                shopSaleFragment.setState("2");
            } else if (i == 2) {
                shopSaleFragment.setState("4");
            }

            shopFragmentList.add(shopSaleFragment);
        }
        FragmentListAdapterV13 adapter = new FragmentListAdapterV13(getFragmentManager());
        adapter.setFragments(shopFragmentList);
        adapter.notifyDataSetChanged();
        shop_vp.setAdapter(adapter);
        shop_tab.setupWithViewPager(shop_vp);

        // Titles are set after setupWithViewPager because that call rebuilds the tabs from the
        // pager's adapter.
        for (int i = 0; i < shopTab.size(); i++) {
            shop_tab.getTabAt(i).setText(shopTab.get(i));
        }
        // Selecting a tab moves the pager to the same index; reselecting a tab or leaving one does
        // nothing.
        shop_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                shop_vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Selects the start tab and also sets the pager directly, so both show the same index.
        shop_tab.getTabAt(tab_index).select();
        shop_vp.setCurrentItem(tab_index);
    }

    private void initView() {
        // INVISIBLE keeps the bottom bar's space. The bar is hidden only when the user is neither
        // a logged-in seller nor has a shop.
        if (!UserSession.isSellerLoggedIn() && !UserSession.hasShop()) {
            rl_bottom.setVisibility(View.INVISIBLE);
        }
        // States "8", "4" and "6" replace the content with the notice panel, each with its own tip
        // and tv_go label, and goActivityByStoreState sends tv_go to a matching screen. Any other
        // state, such as "5", shows the tabs.
        if (store_state.equals("8")) {
            rl_content.setVisibility(View.GONE);
            rl_unusual_store.setVisibility(View.VISIBLE);
            tv_tips.setText(getString(R.string.not_own_store));
            tv_go.setText(getString(R.string.to_be_merchant));
        } else if (store_state.equals("4")) {
            rl_content.setVisibility(View.GONE);
            rl_unusual_store.setVisibility(View.VISIBLE);
            tv_tips.setText(getString(R.string.not_bond_store));
            tv_go.setText(getString(R.string.shop_info_review_pay_service_charge));
        } else if (store_state.equals("6")) {
            rl_content.setVisibility(View.GONE);
            rl_unusual_store.setVisibility(View.VISIBLE);
            tv_tips.setText(getString(R.string.unusual_store));
            tv_go.setText(getString(R.string.go_store_state));
        } else {
            rl_content.setVisibility(View.VISIBLE);
            rl_unusual_store.setVisibility(View.GONE);
        }
    }

    /**
     * 获取店铺信息
     */
    private void getStoreInfo() {
        // Sends the access token and device identifiers. On success it copies the store name and
        // id from store_info when present, and otherwise leaves them unchanged.
        String url = ApiEndpoints.userShopUrl;
        Map<String, String> values = new HashMap<>();
        values.put("user_token", UserSession.accessToken);
        values.put("device_sn", UserSession.netDeviceSn);
        values.put("uuid", UserSession.netUuid);
        values.put("unionid", UserSession.netUnionId);
        show();
        doPost(url, values, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();
                SellerInfoBean sellerInfo = Gson2Java.getInstance().get(data, SellerInfoBean.class);
                if (sellerInfo.getStore_info() != null) {
                    store_name = sellerInfo.getStore_info().getStore_name();
                    store_id = sellerInfo.getStore_info().getStore_id();

                }
            }

            @Override
            public void successState0(String msg) {
                dismiss();
                stateOToast(msg);
            }

            @Override
            public void failure(String e) {
                dismiss();
                errorToast(e);
            }
        });
    }

    /**
     * Rewrites all three titles as the base text plus a count in parentheses; for example, a num1
     * of "12" gives the on-sale title followed by (12). It then re-runs initView so the panel
     * matches store_state.
     */
    public void setTabNum(String num1, String num2, String num3) {
        shop_tab.getTabAt(0).setText(getString(R.string.my_goods_sale_in) + "(" + num1 + ")");
        shop_tab.getTabAt(1).setText(getString(R.string.my_goods_sale_out) + "(" + num2 + ")");
        shop_tab.getTabAt(2).setText(getString(R.string.my_goods_draft) + "(" + num3 + ")");
        initView();
    }

    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                goSearchActivityByTab();
                break;
            case R.id.tv_goods_publish:
                goPublishActivity();
                break;
            case R.id.tv_marketing:
                goMarketingActivity();
                break;
            case R.id.tv_shop_preview:
                goShopIndexActivity();
                break;
            case R.id.tv_comments_manager:
                goCommentsManagerActivity();
                break;
            case R.id.iv_back_top:
                // The remembered list is scrolled to the top and the button hidden only if a list
                // has been reported; the app bar below is expanded either way.
                if (mRecyclerView != null) {
                    mRecyclerView.scrollToPosition(0);
                    iv_back_top.setVisibility(View.GONE);
                }

                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) AppBarLayout.getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                if (behavior instanceof AppBarLayout.Behavior) {
                    AppBarLayout.Behavior appBarBehavior = (AppBarLayout.Behavior) behavior;
                    // Resetting a non-zero offset to 0 puts the app bar back at its fully shown
                    // position.
                    if (appBarBehavior.getTopAndBottomOffset() != 0) {
                        appBarBehavior.setTopAndBottomOffset(0);
                    }
                }
                break;
            case R.id.tv_go:
                goActivityByStoreState();
                break;
        }
    }

    private void goSearchActivityByTab() {
        // While isShopTab is true, search opens only when store_state is "5" or "7"; when it is
        // false, search opens for any state.
        if (isShopTab) {
            if (store_state.equals("5") || store_state.equals("7")) {
                goGoodsSearchActivity();
            }
        } else {
            goGoodsSearchActivity();
        }
    }

    /**
     * 跳转搜索
     */
    private void goGoodsSearchActivity() {
        Intent intent = new Intent(this, SaleSearchActivity.class);
        intent.putExtra("store_name", store_name);
        intent.putExtra("store_state", store_state);
        // The type extra carries isShopTab as a boolean.
        intent.putExtra("type", isShopTab);
        startActivity(intent);
    }

    /**
     * 跳转发布
     */
    private void goPublishActivity() {
        startActivity(new Intent(this, SellerPublishGoodsOneActivity.class));
    }

    /**
     * 跳转营销
     */
    private void goMarketingActivity() {
        startActivity(new Intent(this, MarketingActivity.class));
    }

    /**
     * 跳转评价
     */
    private void goCommentsManagerActivity() {
        Intent intent = new Intent(this, CommentsManageActivity.class);
        intent.putExtra("store_id", store_id);
        startActivity(intent);
    }

    /**
     * 跳转店铺
     */
    private void goShopIndexActivity() {
        Intent intent = new Intent(this, ShopIndexActivity.class);
        intent.putExtra("store_id", store_id);
        // Passes shop_source "1" along with the store id, which is empty if the store info has not
        // loaded yet.
        intent.putExtra("shop_source", "1");
        startActivity(intent);
    }

    /**
     * 跳转店铺入驻信息
     */
    private void goShopInfoEditActivity() {
        Intent intent = new Intent();
        intent.setClass(this, SettledDetailActivity.class);
        intent.putExtra("type", "1");
        startActivity(intent);
    }

    private void goActivityByStoreState() {
        // Each notice state opens its own screen: "8" opens SettledMainActivity, "4" opens
        // ShopInfoActicity, and "6" opens the settled detail with type "1". This activity finishes
        // in every case, including states that have no target.
        if (store_state.equals("8")) {
            startActivity(new Intent(this, SettledMainActivity.class));
        } else if (store_state.equals("4")) {
            startActivity(new Intent(this, ShopInfoActicity.class));
        } else if (store_state.equals("6")) {
            goShopInfoEditActivity();
        }
        finish();
    }

    public void share(final String url, final String goods_img, String name) {
        // Sharing runs only after the storage permission is granted and only for a logged-in user;
        // otherwise nothing is shown. An empty url falls back to a fixed site address, the main
        // image goes through checkURL, and the image list holds goods_img as given.
        shareTitle = name;
        // store_name is empty here if the store request has not succeeded yet, which gives a
        // description with no store name in it.
        shareDescription = "来自" + store_name + "——示例平台认证优质商家";
        checkpremission(MSDCARDPERMISSION, new PermissionCallback() {
            @Override
            public void success() {
                if (UserSession.isLoggedIn()) {
                    new ShareUtils(new ShareUtils.Helper()
                            .setWxAppId("YOUR_WECHAT_APP_ID")
                            .setTitle(shareTitle)
                            .setDescription(shareDescription)
                            .setUrl(TextUtils.isEmpty(url)?"https://www.mall.example":url)
                            .setQqAppId("YOUR_QQ_APP_ID")
                            .setImageUrl(checkURL(goods_img))
                            .setThumbResId(R.drawable.share_icon)
                            .setWeiboAppKey("YOUR_WEIBO_APP_KEY")
                            .setImageList((ArrayList) getListURL(goods_img))) {
                        // The copy-link action puts the url argument itself on the clipboard, not
                        // the fallback address used when that url is empty.
                        @SuppressLint("NewApi")
                        @Override
                        public void copLink() {
                            ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            copy.setText(url);
                            Toaster.show(BaseApplication.getInstance(), "复制成功");
                        }
                    }.showShare(ShopManagerActivity.this, 1);
                }
            }

            @Override
            public void failure() {

            }
        });
    }

    /**
     * Wraps the single value in a one-item list; for example, "a.jpg" becomes a list holding just
     * "a.jpg". No base address is added here.
     */
    private List<String> getListURL(String wholeImageUrls) {
        List<String> shareImageList = new ArrayList<>();
        shareImageList.add(wholeImageUrls);
        return shareImageList;
    }

    /**
     * Null or empty input gives an empty string, and a value containing "http" anywhere is kept as
     * is. Anything else gets imageServerUrl prefixed, so "goods/1.jpg" becomes imageServerUrl
     * followed by "goods/1.jpg".
     */
    public String checkURL(String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!url.contains("http")) {
            url = BaseApplication.imageServerUrl + url;
        }
        return url;
    }

    @Override
    public void isShow(boolean isShow, RecyclerView recyclerView) {
        // Only a show call replaces mRecyclerView; a hide call leaves the last list in place.
        if (isShow) {
            mRecyclerView = recyclerView;
            iv_back_top.setVisibility(View.VISIBLE);
        } else {
            iv_back_top.setVisibility(View.GONE);
        }

    }
}
