/*
 * Shows a merchant's storefront with a mall tab and a microshop tab, each a two-column goods grid
 * filtered by category tabs. onInit builds the grid and picks the starting tab. setSelectTab uses
 * UserSession flags to choose which panel is visible; for an open store it calls getTabData for
 * the category tabs and store header. Selecting a category sets gcId and reloads page 1 through
 * getGoodsList, and pulling up fetches later pages. currentPosition, gcId, mPage, sortIdsList and
 * list are shared by these steps. share() reuses the store name and link that the tab request
 * stored.
 */
package com.sylarix.merchant.controller.shop;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.adapter.ShopRecvAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseAuthorityActivity;
import com.sylarix.merchant.bean.shop.ShopListBean;
import com.sylarix.merchant.controller.goods.GoodsInfoActivity;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.seller.settled.ReviewFailActicity;
import com.sylarix.merchant.controller.seller.settled.ReviewNewActicity;
import com.sylarix.merchant.controller.seller.settled.ReviewingActicity;
import com.sylarix.merchant.controller.seller.settled.SettledMainActivity;
import com.sylarix.merchant.controller.seller.settled.ShopHasClosedActicity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.share.ShareUtils;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.GridSpacingItemDecoration;
import com.sylarix.merchant.widgets.pullrecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * 商家品店铺首页
 */
public class ShopIndexDetailActivity extends BaseAuthorityActivity {

    @BindView(id = R.id.shop_tab_tv, click = true)
    TextView tab1;
    @BindView(id = R.id.microshop_tab_tv, click = true)
    TextView tab2;
    @BindView(id = R.id.shop_tab)
    private TabLayout tabLayout;
    @BindView(id = R.id.go_see_shop_state_btn, click = true)
    private Button goShopStateBtn;
    @BindView(id = R.id.apply_settled_btn)//     商家入驻
    private Button applySettledBtn;
    @BindView(id = R.id.shopindex_recv) //    商品视图
    private PullLoadMoreRecyclerView recv;
    @BindView(id = R.id.main_ll) //    有商店信息视图
    private LinearLayout mainLl;
    @BindView(id = R.id.shop_state_notpass_rl)//     商家入驻审核不通过提示页
    private View notPassRl;
    @BindView(id = R.id.empty_shop_rl)//     商城空页面
    private View emptyShopRl;
    @BindView(id = R.id.empty_microshop_rl)//     微商城空页面
    private View emptyMicroshopRl;
    @BindView(id = R.id.empty_data_layout)
    private LinearLayout emptyDataLl;
    @BindView(id = R.id.shop_icon_iv)//        店铺图片
    private ImageView shopIcon;
    @BindView(id = R.id.shop_name_tv)//        店铺名称
    private TextView shopName;
    /**
     * Built in initRecv over the same list instance, so clearing or filling list and then calling
     * notifyDataSetChanged is how the grid changes.
     */
    public ShopRecvAdapter recvAdapter;
    @BindView(id = R.id.shopindex_share_iv, click = true) ImageView shareIv;

    private ShareUtils shareutils;//分享工具类
    private String url = "";
    private String store_name = "";
    private String share_url = "";
    private String shareDescription = "";
    private String shareTitle = "";
    private String shop_img = "";
    /**
     * 0 while the mall tab is active, 1 for the microshop tab; it picks the endpoints in
     * getTabData and getGoodsList and lets stale goods responses be dropped.
     */
    private int currentPosition = 0;
    /**
     * Category id sent as gc_id; null or empty makes getGoodsList send nothing, and "0" is the id
     * of the all tab.
     */
    private String gcId;//排序 Id
    /**
     * 1-based page number sent to the goods request; reset to 1 on a store or category change and
     * raised by load-more.
     */
    private int mPage = 1;
    /**
     * Category ids kept index-aligned with tabLayout's tabs, so a selected tab's position looks up
     * its gc_id.
     */
    private List<String> sortIdsList;
    private List<ShopListBean.DataBean> list;
    /**
     * Set only by the open-store branches of setSelectTab and decides whether the tab and goods
     * requests are sent.
     */
    private Boolean isNeedData  = false;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_shopindex_detail);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // The tab clicks compare against currentPosition, so tapping the tab already active does
        // not clear and reload the grid.
        switch (v.getId()) {
            case R.id.shop_tab_tv:
                if (currentPosition != 0) {
                    setSelectTab(0);
                }
                break;
            case R.id.microshop_tab_tv:
                if (currentPosition != 1) {
                    setSelectTab(1);
                }
                break;
            case R.id.shopindex_share_iv://分享
                share();
                break;
            case R.id.go_see_shop_state_btn://去查看店铺状态
                goShopReviewActivity();
                break;
            default:
                break;
        }
    }

    private void goShopReviewActivity() {//审核页面
        Intent intent = new Intent();
        intent.setClass(this, ReviewNewActicity.class);
        startActivity(intent);
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void onInit() {
        super.onInit();
        // initRecv must run first, because setSelectTab clears list and notifies recvAdapter, and
        // both are created there.
        initRecv();
        boolean isVdian = getIntent().getBooleanExtra("is_vdian", false);
        // The microshop tab opens first when the session marks the user as a microshop user or the
        // caller passed is_vdian as true; otherwise the mall tab opens.
        if (UserSession.isVdian() || isVdian) {
            setSelectTab(1);
        } else {
            setSelectTab(0);
        }
        applySettledBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShopIndexDetailActivity.this, SettledMainActivity.class));
                // finish() removes this screen, so going back from the settle flow does not return
                // here.
                finish();
            }
        });
    }


    private void getShopState() {
        String url = ApiEndpoints.userShopStateUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                try {
                    dismiss();
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject object = jsonObject.getJSONObject("data");
                    String shopStatus = object.getString("shop_state");
                    String type = object.getString("type");
                    String microshopState = object.getString("microshop_state");
                    goReviewState(shopStatus, type, microshopState);
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismiss();
                }
            }

            @Override
            public void successState0(String result) {
                stateOToast(result);
                dismiss();
            }

            @Override
            public void failure(String result) {
                errorToast(result);
                dismiss();
            }
        });
    }

    /**
     * 保存店铺状态并跳转到对应页面
     */
    private void goReviewState(String state, String type, String microshopState) {
        PreferenceHelper.write(this, "user", "has_shop", state);
        PreferenceHelper.write(this, "user", "MICROSHOP_STATE", microshopState);
        Intent intent = new Intent();
        if ("0".equals(state)) {//审核中
            intent.putExtra("userType", Integer.valueOf(type));
            intent.setClass(this, ReviewingActicity.class);
        } else if ("1".equals(state)) {//审核未过
            intent.setClass(this, ReviewFailActicity.class);
        } else if ("3".equals(state)  || "1".equals(microshopState) || "2".equals(microshopState)) {//店铺已关闭
            intent.setClass(this, ShopHasClosedActicity.class);
        } else {
            intent.setClass(this, IndexActivity.class);
        }
        startActivity(intent);
        finish();
    }

    private void initRecv() {
        // list and sortIdsList are created once here and later only cleared and refilled, so the
        // adapter and the tab listener keep the same instances.
        list = new ArrayList<>();
        sortIdsList = new ArrayList<>();
        recv.setGridLayout(2);
        recv.addItemDecoration(new GridSpacingItemDecoration(ShopIndexDetailActivity.this, 1, 2, 2, 2, true));
        recvAdapter = new ShopRecvAdapter(ShopIndexDetailActivity.this, list);
        recv.setAdapter(recvAdapter);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A selection before any category ids have arrived is ignored; otherwise the tab
                // position indexes sortIdsList and the grid restarts at page 1, replacing its
                // contents.
                if (sortIdsList.size() > 0) {
                    gcId = sortIdsList.get(tab.getPosition());
                    mPage = 1;
                    getGoodsList(false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //添加加载更多时的监听
        recv.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only ends the spinner; it does not reload any data.
                recv.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                // Treats a full page as 10 items: the next page is asked for only when the list
                // holds exactly mPage*10 items. Example: page 1 returned 10, 10 % 10 == 0, so page
                // 2 is requested; had it returned 7, 7 % 10 != 0 and paging stops. An empty list
                // also gives 0 and asks for the next page.
                if (list != null && (list.size() % (mPage * 10) == 0)) {
                    mPage++;
                    getGoodsList(true);
                } else {
                    recv.setPullLoadMoreCompleted();
                }
            }
        });
    }

    private void setSelectTab(int position) {
        // Cleared on every call, so only the open-store branches below turn loading on.
        isNeedData = false;
        if (position == 0) {//商城
            tab1.setTextColor(getResources().getColor(R.color.text_white_FFFFFF));
            tab1.setBackgroundResource(R.drawable.shape_recgantle_corner_left_selected);
            tab2.setTextColor(getResources().getColor(R.color.color_1f961b));
            tab2.setBackgroundResource(R.drawable.shape_recgantle_corner_right_unselected);
            currentPosition = 0;
            emptyMicroshopRl.setVisibility(GONE);
            // Not settled: the empty mall page is shown and the method returns before the tab and
            // list reset below, so earlier tabs and items stay in the hidden views.
            if (!UserSession.hasShop()) {//未入驻
                emptyShopRl.setVisibility(VISIBLE);
                notPassRl.setVisibility(GONE);
                mainLl.setVisibility(GONE);
                shareIv.setVisibility(GONE);
                return;
            } else {//入驻
                emptyShopRl.setVisibility(GONE);
                // When UserSession.isShopValid() is true, the not-pass panel replaces the goods
                // area and nothing is requested, but the reset below still runs.
                if (UserSession.isShopValid()) {//关店
                    notPassRl.setVisibility(VISIBLE);
                    mainLl.setVisibility(GONE);
                    shareIv.setVisibility(GONE);
                }else {//未关店
                    isNeedData = true;
                    notPassRl.setVisibility(GONE);
                    mainLl.setVisibility(VISIBLE);
                    shareIv.setVisibility(VISIBLE);
                }
            }
        } else {//微商城
            tab1.setTextColor(getResources().getColor(R.color.color_1f961b));
            tab1.setBackgroundResource(R.drawable.shape_recgantle_corner_left_unselected);
            tab2.setTextColor(getResources().getColor(R.color.text_white_FFFFFF));
            tab2.setBackgroundResource(R.drawable.shape_recgantle_corner_right_selected);
            currentPosition = 1;
            emptyShopRl.setVisibility(GONE);
            // Without a microshop, the empty microshop page is shown and the method returns before
            // the reset below, as in the mall branch.
            if (!UserSession.hasMicroshopState()) {//未开通微商城
                notPassRl.setVisibility(GONE);
                emptyMicroshopRl.setVisibility(VISIBLE);
                mainLl.setVisibility(GONE);
                shareIv.setVisibility(GONE);
                return;
            } else {//开通了微商城
                emptyMicroshopRl.setVisibility(GONE);
                // When UserSession.isMicroshopEnabled() is true, the not-pass panel replaces the
                // goods area and no data is loaded.
                if (UserSession.isMicroshopEnabled()) {//微店关店
                    notPassRl.setVisibility(VISIBLE);
                    mainLl.setVisibility(GONE);
                    shareIv.setVisibility(GONE);
                }else {//微店开店
                    isNeedData = true;
                    notPassRl.setVisibility(GONE);
                    mainLl.setVisibility(VISIBLE);
                    shareIv.setVisibility(VISIBLE);
                }
            }
        }
        // Tabs, items, page and category all start over before any new request, so the two stores
        // never mix in the grid.
        tabLayout.removeAllTabs();
        list.clear();
        recvAdapter.notifyDataSetChanged();
        mPage = 1;
        gcId = null;
        // The tab request and the first goods request go out together. gcId is cleared above, so
        // the first goods page is skipped until the new tabs arrive and a tab is selected.
        if(isNeedData){
            //1.获取tab数据
            getTabData();
            //2.获取商品列表数据
            getGoodsList(false);
        }

    }

    /**
     * 获取TAB数据
     */
    private void getTabData() {
        String url = null;
        Map<String, String> params = null;
        // Only the URL differs between the two tabs; both requests send just the user token.
        if (currentPosition == 0) {//商城
            url = ApiEndpoints.microshopThirdClassifyUrl;
        } else {
            url = ApiEndpoints.microshopClassifyUrl;
        }
        params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                // Cleared on success before parsing, so a parse error leaves no ids and the tab
                // strip stays empty.
                sortIdsList.clear();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject object = jsonObject.getJSONObject("data");
                    store_name = object.getString("store_name");
                    String shopImg = object.getString("icon");
                    share_url = object.getString("share_url");
                    // Dropping the helper makes share() rebuild it with the store name and share
                    // link just read.
                    shareutils = null;
                    LoadImage.load(shopIcon, shopImg);
                    shopName.setText(store_name);
                    JSONArray tabArray = object.getJSONArray("goods_class");
                    if (tabArray != null && tabArray.length() > 0) {
                        showEmptyDataView(false);
                        // The all id is pushed before its tab is added. TabLayout selects the
                        // first tab added to an empty layout, which fires onTabSelected; that
                        // reads index 0 here and loads page 1 with gc_id "0".
                        sortIdsList.add("0");//全部的 id为0
                        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.all)));
                        JSONObject tabObject;
                        for (int i = 0; i < tabArray.length(); i++) {
                            tabObject = tabArray.getJSONObject(i);
                            sortIdsList.add(tabObject.getString("gc_id"));
                            tabLayout.addTab(tabLayout.newTab().setText(tabObject.getString("gc_name")));
                        }
                    }else {
                        // With no categories, the tab strip and grid are hidden and the empty-data
                        // view is shown.
                        showEmptyDataView(true);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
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
     * 显示隐藏空数据页面
     */
    private void showEmptyDataView(boolean show) {
        if (show) {
            tabLayout.setVisibility(GONE);
            recv.setVisibility(GONE);
            emptyDataLl.setVisibility(VISIBLE);
        } else {
            tabLayout.setVisibility(VISIBLE);
            recv.setVisibility(VISIBLE);
            emptyDataLl.setVisibility(GONE);
        }
    }

    /**
     * 获取商品列表数据
     */
    private void getGoodsList(final boolean isLoadMore) {
        // With an empty gcId this method is a no-op.
        if (!StringUtil.isEmpty(gcId)) {
            String url = null;
            Map<String, String> params = null;
            if (currentPosition == 0) {//商城
                url = ApiEndpoints.microshopThirdIndexUrl;
            } else {//微店
                url = ApiEndpoints.microshopHomeUrl;
            }
            params = new HashMap<>();
            params.put("user_token", UserSession.accessToken);
            params.put("gc_id", gcId);
            params.put("page", "" + mPage);
            // Captured so that a response arriving after the user switched tabs is dropped instead
            // of filling the other store's grid.
            final int requestPosition = currentPosition;
            show();
            doPost(url, params, new StateCallback() {
                @Override
                public void successState1(String result) {
                    dismiss();
                    if (requestPosition != currentPosition) {
                        return;
                    }
                    if (!isLoadMore) {//别点击排序的时候rv加载前先清空数据
                        list.clear();
                    }
                    if (isLoadMore) {
                        recv.setPullLoadMoreCompleted();
                    }
                    // The response is mapped to ShopListBean, and only its data list is used.
                    ShopListBean shopListBean = Gson2Java.getInstance().get(result, ShopListBean.class);
                    List<ShopListBean.DataBean> data = shopListBean.getData();
                    if (data != null && data.size() > 0) {
                        recv.setVisibility(VISIBLE);
                        emptyDataLl.setVisibility(GONE);
                        list.addAll(data);
                    } else {//数据为空的处理
                        // An empty load-more page only ends paging. An empty first page swaps the
                        // grid for the empty view; a page with items shows the grid again.
                        if (!isLoadMore) {
                            recv.setVisibility(GONE);
                            emptyDataLl.setVisibility(VISIBLE);
                        }
                    }
                    recvAdapter.notifyDataSetChanged();
                }

                @Override
                public void successState0(String result) {
                    dismiss();
                    // A failed load-more undoes the page increment made in onLoadMore, so the next
                    // pull asks for the same page again; page 1 is never lowered.
                    if (isLoadMore && mPage > 1) {
                        mPage--;
                    }
                    stateOToast(result);
                }

                @Override
                public void failure(String result) {
                    dismiss();
                    if (isLoadMore && mPage > 1) {
                        mPage--;
                    }
                    errorToast(result);
                }
            });
        }
    }

    /**
     * 检查 url
     *
     * @return 如果传入的不是http的地址，则补全
     */
    public String checkURL(String url) {
        // Example: "img/a.png" has no "http" and becomes BaseApplication.imageServerUrl +
        // "img/a.png"; any string containing "http" anywhere is returned unchanged; null or empty
        // becomes "".
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!url.contains("http")) {
            url = BaseApplication.imageServerUrl + url;
        }
        return url;
    }

    /**
     * 获取图片地址列表
     */
    private List<String> getListURL() {
        // Single-item list around shop_img, handed to the share helper as its image list.
        List<String> listurl = new ArrayList<>();
        listurl.add(shop_img);
        return listurl;
    }

    public void share() {
        // Without a link from getTabData, sharing stops here with a toast.
        if (StringUtil.isEmpty(share_url)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.share_url_with_wrong));
            return;
        }
        shareTitle = store_name;
        shareDescription = "温馨提示：快来进店选购，立即享受新人专属优惠哦～";
        // The share panel is built or shown only after the permission callback reports success; on
        // failure nothing happens.
        checkpremission(READ_PHONE_STATE, new PermissionCallback() {
            @Override
            public void success() {
                if (UserSession.isLoggedIn()) {
                    // The helper is rebuilt after each tab-data response, so it carries the current
                    // title and link. shop_img is never assigned here and stays "".
                    if (shareutils == null) {
                        shareutils = new ShareUtils(new ShareUtils.Helper()
                                .setWxAppId("YOUR_WECHAT_APP_ID")
                                .setTitle(shareTitle)
                                .setDescription(shareDescription)
                                .setUrl(TextUtils.isEmpty(share_url) ? "https://www.shop.example" : share_url)
                                .setQqAppId("YOUR_QQ_APP_ID")
                                .setImageUrl(checkURL(shop_img))
                                .setThumbResId(R.drawable.share_icon)
                                .setWeiboAppKey("YOUR_WEIBO_APP_KEY")
                                .setImageList((ArrayList<String>) getListURL())) {
                            @Override
                            public void copLink() {//添加复制链接
                                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText(ShopIndexDetailActivity.this.share_url);
                                Toaster.show(BaseApplication.getInstance(), "复制成功");
                            }
                        };
                    }
                    shareutils.showShare(ShopIndexDetailActivity.this, 0);
                } else {
                    Toaster.show(ShopIndexDetailActivity.this, "您还未登录,请先登录");
                }
            }

            @Override
            public void failure() {
            }
        });
    }


    /**
     * Does the same as the settle button's listener: it opens SettledMainActivity and closes this
     * screen.
     */
    public void applySettled(View view) {
        startActivity(new Intent(ShopIndexDetailActivity.this, SettledMainActivity.class));
        finish();
    }

    /**
     * 去商品详情
     */
    public void goGoodsInfoActivity(String gid) {
        // The last argument is true while the microshop tab is active and false on the mall tab.
        GoodsInfoActivity.naviToGoodsInfo(this, gid, 0, currentPosition != 0);
    }
}
