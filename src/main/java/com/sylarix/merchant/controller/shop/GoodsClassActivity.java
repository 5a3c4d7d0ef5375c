/*
 * Shows one class of a store's goods under a header with the store logo, name, score and fans, a
 * three-tab sort bar and sharing. onInit reads class_id, store_id and shop_source from the intent
 * and loads page 1, then sets up paging, clicks and tabs. Every load goes through getAllGoods,
 * which picks the endpoint from shop_source, sends the sort code in type and the page in
 * mCurrentPage, refreshes the header and replaces or extends goodsList. Selecting a tab returns to
 * page 1 and maps the tab, plus the saleVolumeAsc direction for the sales tab, to type before
 * reloading. share builds ShareUtils once from the latest header values after a permission check
 * and a login check.
 */
package com.sylarix.merchant.controller.shop;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.adapter.CommonGoodsAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseAuthorityActivity;
import com.sylarix.merchant.bean.shop.ShopIndexBean;
import com.sylarix.merchant.share.ShareUtils;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.Logger;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.LoadMoreListView;
import com.sylarix.merchant.http.StateCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsClassActivity extends BaseAuthorityActivity{

    @BindView(R.id.btn_shop_concern)//关注
    Button btn_shop_concern;
    @BindView(R.id.iv_shop_icon)
    ImageView iv_shop_icon;
    @BindView(R.id.tv_shop_name)
    TextView tv_shop_name;
    @BindView(R.id.tv_shop_score)
    TextView tv_shop_score;
    @BindView(R.id.tv_fans)
    TextView tv_fans;
    @BindView(R.id.tab)
    TabLayout mMyTab;
    @BindView(R.id.lv_list)
    LoadMoreListView lv_list;
    @BindView(R.id.layout_empty_lv)
    LinearLayout layout_empty_lv;
    @BindView(R.id.ll_all_goods)
    LinearLayout ll_all_goods;
    /**
     * Both are set by handlerData from the latest response and read by the title and share code.
     */
    private String storeName;
    private String storeLogo;

    /**
     * The same list instance backs goodsAdapter, so it must be changed in place.
     */
    private List<ShopIndexBean.DataBeanX.DataBean> goodsList;
    private CommonGoodsAdapter goodsAdapter;


    /**
     * Label and arrow inside the custom sales tab, found in initTab and recoloured by the two
     * reset methods.
     */
    private ImageView saleTabIv;
    private TextView saleTabTv;


    /**
     * Sort code sent to the server. The default "2" matches tab 0; initList sets "3" or "4" for
     * sales ascending or descending and "6" for price.
     */
    private String type = "2";
    /**
     * false pairs with the down arrow and true with the up arrow; only reselecting the sales tab
     * flips it.
     */
    private boolean saleVolumeAsc;
    private String class_id;
    /**
     * 1-based page sent as "page".
     */
    private int mCurrentPage = 1;
    private String store_id;
    /**
     * "1" selects the store index endpoint. "0" selects the other endpoint and also sends
     * store_id. Any other value uses the other endpoint without store_id.
     */
    private String shop_source;
    private String share_url;

    /**
     * Created on the first share and reused, so its title and image come from that first share.
     */
    private ShareUtils shareutils;


    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_goods_class_detail);
        // Binding must follow setContentView so that the annotated views exist when they are
        // looked up.
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {
        common_navigation_title_right_share_iv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Runs first because getAllGoods needs shop_source and class_id from the intent.
        getIntentData();
        initListView();
        initListener();
        initTab();
    }

    /**
     * 传递数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            class_id = intent.getStringExtra("class_id");
            store_id = intent.getStringExtra("store_id");
            shop_source = intent.getStringExtra("shop_source");
            getAllGoods(false);
        }
    }

    private void initListView() {
        goodsList = new ArrayList<>();
         goodsAdapter = new CommonGoodsAdapter(this);
        goodsAdapter.setGoodsList(goodsList);

        lv_list.setAdapter(goodsAdapter);
        //上拉加载，下拉刷新
        lv_list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The indicator is stopped first. The next page is asked for only when the size is
                // a multiple of 5: with 10 goods page 3 is requested, with 7 goods nothing is
                // sent.
                lv_list.finishLoadMore();
                if (goodsList != null && goodsList.size() % 5 == 0) {
                    mCurrentPage++;
                    getAllGoods(true);
                }
            }

            @Override
            public void onRefresh() {
                lv_list.finishLoadMore();
                // Refresh goes back to page 1 and replaces the list.
                mCurrentPage = 1;
                getAllGoods(false);
            }
        });
    }

    private void initListener() {
        // Registers this activity as the listener for both views; the clicks are handled in
        // widgetClick.
        btn_shop_concern.setOnClickListener(this);
        common_navigation_title_right_share_iv.setOnClickListener(this);
    }

    private void initTab() {
        // Tabs are added in the order text tab, sales tab, price tab, so getTabAt(0) and
        // getTabAt(2) refer to the plain text tabs.
        TabLayout.Tab tab = mMyTab.newTab();
        mMyTab.addTab(tab);
        mMyTab.getTabAt(0).setText(getString(R.string.synthesize));

        tab = mMyTab.newTab();
        tab.setCustomView(R.layout.common_sales_volume_top_down);
        saleTabTv = (TextView) tab.getCustomView().findViewById(R.id.common_goods_sale_volume_tv);
        saleTabIv = (ImageView) tab.getCustomView().findViewById(R.id.common_goods_sale_volume_iv);
        mMyTab.addTab(tab);

        tab = mMyTab.newTab();
        mMyTab.addTab(tab);
        mMyTab.getTabAt(2).setText(getString(R.string.price));

        // Each direct child of the TabLayout is cast to LinearLayout and given a middle divider,
        // which draws lines between the tabs.
        for (int i = 0; i < mMyTab.getChildCount(); i++) {
            LinearLayout tabSegment = (LinearLayout) mMyTab.getChildAt(i);
            tabSegment.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            tabSegment.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.divider_line_f2f2f2));
        }
        // Selecting and reselecting both restart at page 1 and reload; only reselecting can flip
        // the sales direction.
        mMyTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mCurrentPage = 1;
                int position = tab.getPosition();
                resetTabSelectedStatus(position);
                initList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                mCurrentPage = 1;
                int position = tab.getPosition();
                resetTabReselectedStatus(position);
                initList();
            }
        });
    }

    /**
     * Resets the sales label and arrow to grey and default. Selecting the sales tab always starts
     * descending, with the down arrow and saleVolumeAsc false.
     */
    private void resetTabSelectedStatus(int position) {
        saleTabTv.setTextColor(getResources().getColor(R.color.color_898989));
        saleTabIv.setImageResource(R.mipmap.icon_arrow_default);
        switch (position) {
            case 1:
                saleVolumeAsc = false;
                saleTabTv.setTextColor(getResources().getColor(R.color.text_green_10961c));
                saleTabIv.setImageResource(R.mipmap.icon_arrow_down);
                break;
            default:
                break;
        }
    }

    /**
     * Reselecting the sales tab flips the direction. The first reselect goes false to true with
     * the up arrow, so initList sends "3". Reselecting the other tabs just reloads.
     */
    private void resetTabReselectedStatus(int position) {
        switch (position) {
            case 1:
                saleTabTv.setTextColor(getResources().getColor(R.color.text_green_10961c));
                if (!saleVolumeAsc) {
                    saleTabIv.setImageResource(R.mipmap.icon_arrow_up);
                    saleVolumeAsc = true;
                } else {
                    saleTabIv.setImageResource(R.mipmap.icon_arrow_down);
                    saleVolumeAsc = false;
                }
                break;
            default:
                break;
        }
    }

    private void initList() {
        // Reads the tab from the TabLayout rather than from a listener argument. A position
        // outside 0–2 leaves type unchanged.
        int position = mMyTab.getSelectedTabPosition();
        Logger.e("tag","getSelectedTabPosition==="+position);
        switch (position) {
            case 0:
                type = "2";
                break;
            case 1:
                if (saleVolumeAsc) {
                    type = "3";
                } else {
                    type = "4";
                }
                break;
            case 2:
                type = "6";
                break;
        }
        getAllGoods(false);
    }
    /**
     * //获取店铺首页数据
     */
    public void getAllGoods(final boolean isLoadMore) {
        show();
        // shop_source must be non-null here, because equals is called on it.
        String url=shop_source.equals("1") ? ApiEndpoints.microshopStoreIndexUrl : ApiEndpoints.microshopShowShopIndexUrl;
        Map param = new HashMap();
        param.put("user_token", UserSession.accessToken);
        if (shop_source.equals("0")) {
            param.put("store_id", store_id);
        }
        param.put("page", "" + mCurrentPage);
        param.put("type", type);
        param.put("nav", "2");
        param.put("class_id", class_id);

        doPost(url, param, new StateCallback() {

            @Override
            public void successState1(String data) {
                dismiss();
                ShopIndexBean shopIndexBean = Gson2Java.getInstance().get(data, ShopIndexBean.class);
                // The header is refreshed on every successful page, not only on the first.
                if (shopIndexBean != null) {
                    handlerData(shopIndexBean);
                    List<ShopIndexBean.DataBeanX.DataBean> shopDataList = shopIndexBean.getData().getData();
                    if (!isLoadMore) {
                        goodsList.clear();
                    }
                    goodsList.addAll(shopDataList);

                    goodsAdapter.setGoodsList(goodsList);
                    goodsAdapter.notifyDataSetChanged();
                } else {
                    // The page is stepped back only for a load-more above page 1, so mCurrentPage
                    // never drops below 1.
                    if (isLoadMore && mCurrentPage > 1) {
                        mCurrentPage--;
                    }
                }
                // Whether the empty layout shows is decided from the whole goodsList after each
                // success.
                if (goodsList.size() == 0) {
                    setEmptyViewVisibility(true);
                } else {
                    setEmptyViewVisibility(false);
                }
            }

            @Override
            public void successState0(String data) {
                dismiss();
                if (isLoadMore && mCurrentPage > 1) {
                    mCurrentPage--;
                }
                stateOToast(data);
            }

            @Override
            public void failure(String error) {
                dismiss();
                if (isLoadMore && mCurrentPage > 1) {
                    mCurrentPage--;
                }
                errorToast(error);
            }
        });
    }

    //设置listview或是emptyview显示
    private void setEmptyViewVisibility(Boolean isShowEmpty){
        // true hides the goods container ll_all_goods and shows layout_empty_lv; false does the
        // reverse.
        if(isShowEmpty){
            ll_all_goods.setVisibility(View.GONE);
            layout_empty_lv.setVisibility(View.VISIBLE);
        }else{
            ll_all_goods.setVisibility(View.VISIBLE);
            layout_empty_lv.setVisibility(View.GONE);
        }
    }

    private void handlerData(ShopIndexBean shopIndexData){
        // The store name fills both the header and the navigation title, and the score is
        // formatted through R.string.score.
        storeLogo  = shopIndexData.getData().getIcon();
        storeName = shopIndexData.getData().getStore_name();
        share_url=shopIndexData.getData().getShare_url();
        LoadImage.load(iv_shop_icon,storeLogo,R.mipmap.ic_placeholder_square);
        tv_shop_name.setText(storeName);
        mCenterTitle.setText(storeName);
        tv_shop_score.setText(String.format(getString(R.string.score), shopIndexData.getData().getScore()));
        tv_fans.setText(shopIndexData.getData().getFans());
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_shop_concern://关注
                // The follow button only shows a fixed toast and sends no request.
                Toaster.show(BaseApplication.getInstance(),getString(R.string.not_concert_self));
                break;
            case R.id.common_navigation_title_right_share_iv:// 分享
                share();
                break;
        }
    }
    public void share() {

        // share_url exists only after a successful load, so sharing before then just shows a
        // toast.
        if (StringUtil.isEmpty(share_url)) {
            Toaster.show(BaseApplication.getInstance(),getString(R.string.share_url_with_wrong));
            return;
        }

        // After the READ_PHONE_STATE check, sharing also requires a logged-in session; otherwise
        // nothing happens, and a denied permission is ignored.
        checkpremission(READ_PHONE_STATE, new BaseAuthorityActivity.PermissionCallback() {

            @Override
            public void success() {
                if (UserSession.isLoggedIn()) {
                    if (shareutils == null) {
                        // The image URL goes through checkURL, while the image list carries the
                        // raw storeLogo. The cast works because getListURL returns an ArrayList.
                        shareutils = new ShareUtils(new ShareUtils.Helper()
                                .setWxAppId("YOUR_WX_APP_ID")
                                .setTitle(storeName)
                                .setDescription("温馨提示：快来进店选购，立即享受新人专属优惠哦～")
                                .setUrl(TextUtils.isEmpty(share_url) ? "https://www.shop.example" : share_url)
                                .setQqAppId("YOUR_QQ_APP_ID")
                                .setImageUrl(checkURL(storeLogo))
                                .setThumbResId(R.drawable.share_icon)
                                .setWeiboAppKey("YOUR_WEIBO_APP_KEY").setImageList((ArrayList<String>) getListURL())) {
                            @Override
                            public void copLink() {
                                // Copies the share_url value current at the time of the copy, not
                                // the value the first share was built with.
                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setText(share_url);
                                Toaster.show(BaseApplication.getInstance(),"复制成功");
                            }
                        };
                    }
                    shareutils.showShare(GoodsClassActivity.this, 0);

                }
            }

            @Override
            public void failure() {

            }
        });

    }
    /**
     * null or empty becomes "". A value without "http" anywhere in it gets
     * BaseApplication.imageServerUrl prefixed, so "a/b.png" becomes that host plus "a/b.png".
     * Anything else is returned unchanged.
     */
    public String checkURL(String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else {
            if (!url.contains("http")) {
                String host = BaseApplication.imageServerUrl;
                url = host + url;
            }
        }
        return url;
    }
    private List<String> getListURL() {
        // One-element list holding storeLogo as received.
        List<String> mList = new ArrayList<>();
        mList.add(storeLogo);
        return mList;
    }
}
