/*
 * Lets a seller search their goods on sale by name, page through the results in a pull-to-refresh
 * list, and act on each item. A search sends the edit-box text and mCurrentPage to the goods index
 * endpoint. The response either replaces or extends searchList, which the adapter shares and
 * displays, and an empty result swaps in the no-result layout. The adapter calls back through
 * ProductActionListener to edit an item, take it off sale or put it on sale, and each successful
 * shelf change re-runs the search from page 1. onInit must run before any search, because
 * getIntentData is what creates searchList and the adapter.
 */
package com.sylarix.merchant.controller.seller.goodsmanager;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.adapter.MyGoodsAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseAuthorityActivity;
import com.sylarix.merchant.bean.seller.goodsmanager.MyGoodsBean;
import com.sylarix.merchant.bean.shop.ShopCoupnBean;
import com.sylarix.merchant.controller.distribute.DistributeSettleIndexActivity;
import com.sylarix.merchant.controller.seller.SellerPublishGoodsTwoActivity;
import com.sylarix.merchant.controller.seller.helptosell.HelpSaleSettingActivity;
import com.sylarix.merchant.controller.seller.settled.PayServiceChargeActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.share.ShareUtils;
import com.sylarix.merchant.utils.EmoJiUtils;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.PopupWindowHelper;
import com.sylarix.merchant.widgets.XEditText;
import com.sylarix.merchant.widgets.pullrecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在售商品搜索
 */

public class SaleSearchActivity extends BaseAuthorityActivity implements MyGoodsAdapter.ProductActionListener {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.et_navi_search)
    XEditText mXEditText;
    @BindView(R.id.et_delete_img)
    ImageView etdeleteImg;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.lv_list)
    PullLoadMoreRecyclerView lv_list;
    /**
     * This list is set to GONE in getIntentData, and no code here gives it an adapter or data.
     */
    @BindView(R.id.lv_micro_list)
    PullLoadMoreRecyclerView lv_micro_list;
    @BindView(R.id.ll_no_result)
    LinearLayout ll_no_result;
    /**
     * The 1-based page number sent as "page". New searches reset it to 1, load-more raises it by
     * one, and a failed load-more lowers it again.
     */
    private int mCurrentPage = 1;//第1页开始
    private MyGoodsAdapter searchAdapter;
    /**
     * The same list object is handed to the adapter, so clearing or appending to it and then
     * calling notifyDataSetChanged updates the screen. It stays null until initRecycleView runs.
     */
    private List<MyGoodsBean.DataBean> searchList;
    /**
     * Read from the "type" extra, which defaults to true when the extra is absent.
     */
    private boolean isShopTab;
    /**
     * Overwritten from is_bond on every search response that parses.
     */
    private String isBond;//保证金状态
    /**
     * Read from the "store_state" extra. onProduct calls equals on it, so it must be non-null by
     * the time an item is put on sale.
     */
    private String store_state;//店铺状态
    private View distributeWindowLl;
    /**
     * Each show method creates a new helper and a new inflated view, so these fields only hold the
     * most recent popup.
     */
    public PopupWindowHelper setDistributorWindow;
    public PopupWindowHelper proSoldOnWindow;
    private View proSoldOnView;
    private View noMoneyView;
    public PopupWindowHelper noMoneyWindow;
    /**
     * Filled by getShopCoupon and passed on to the payment screen as the "coupon_type" extra.
     */
    private String coupon_type;
    private String store_name = "";//店铺名称
    /**
     * Together with shareTitle, this is rebuilt on every shareGoods call before the permission
     * callback reads it.
     */
    private String shareDescription = "";//分享描述文字
    private String shareTitle = "";//分享标题

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_goods_search);
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void onInit() {
        super.onInit();
        initListener();
        getIntentData();
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        initXEditext();
    }

    private void initRecycleView() {
        // Each call creates a fresh list and adapter and resets the pull view, so any earlier
        // results are dropped.
        searchList = new ArrayList<>();
        lv_list.reset();
        searchAdapter = new MyGoodsAdapter(this);
        searchAdapter.setListener(this);
        searchAdapter.setGoodsList(searchList);
        lv_list.setAdapter(searchAdapter);
        lv_list.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Stops the refresh indicator straight away rather than waiting for the request.
                // The search callback calls completeRefresh again when it succeeds.
                lv_list.completeRefresh();
                //下拉刷新
                mCurrentPage = 1;
                getSearchList(false);
            }

            @Override
            public void onLoadMore() {
                lv_list.completeRefresh();
                //上拉加载更多
                if (searchList != null && searchList.size() % 5 == 0) {
                    mCurrentPage++;
                    getSearchList(true);
                }
            }
        });
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // The list, the adapter and the list visibility are set up only when an intent is present.
        if (intent != null) {
            store_state = intent.getStringExtra("store_state");
            store_name = intent.getStringExtra("store_name");
            isShopTab = intent.getBooleanExtra("type", true);
            initRecycleView();
            lv_list.setVisibility(View.VISIBLE);
            lv_micro_list.setVisibility(View.GONE);
        }
    }

    /**
     * 编辑框文字变化监听
     */
    private void initXEditext() {
        mXEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !TextUtils.isEmpty(s.toString()) && EmoJiUtils.noContainsEmoji(s.toString())) {
                    etdeleteImg.setVisibility(View.VISIBLE);
                    tv_search.setTextColor(getResources().getColor(R.color.color_1f961b));
                } else {
                    etdeleteImg.setVisibility(View.GONE);
                    tv_search.setTextColor(getResources().getColor(R.color.color_66666));
                }
            }
        });
        mXEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // The search key on the keyboard runs a fresh search from page 1.
                        // Returning false lets the default editor
                        // action still run.
                        mCurrentPage = 1;
                        getSearchList(false);
                        break;
                }
                return false;
            }
        });
        etdeleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteEditText();
            }
        });
    }

    /**
     * 清除输入内容
     */
    private void deleteEditText() {
        mXEditText.setText("");
        if (searchList.size() > 0) {
            searchList.clear();
            searchAdapter.setGoodsList(searchList);
            searchAdapter.notifyDataSetChanged();
        } else {
            ll_no_result.setVisibility(View.GONE);
        }
    }

    /**
     * A thin wrapper; every search path goes through getSearchResultList.
     */
    private void getSearchList(boolean isLoadMore) {
        getSearchResultList(isLoadMore);
    }

    /**
     * An empty search box shows a prompt toast and sends no request. Otherwise it posts the token,
     * goods_type "1", the current page and the text as name_like. isLoadMore decides whether the
     * results replace or extend searchList.
     */
    private void getSearchResultList(final boolean isLoadMore) {
        String content = mXEditText.getText().toString();
        if (StringUtil.isEmpty(content)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_search_content));
        } else {
            // Opens the progress indicator; each of the three callbacks closes it with dismiss.
            show();
            String url = ApiEndpoints.microshopGoodsIndexUrl;
            HashMap map = new HashMap();
            map.put("user_token", UserSession.accessToken);
            map.put("goods_type", "1");
            map.put("page", "" + mCurrentPage);
            map.put("name_like", content);//搜索的商品名
            doPost(url, map, new StateCallback() {
                @Override
                public void successState1(String t) {
                    dismiss();
                    MyGoodsBean myGoodsBean = Gson2Java.getInstance().get(t, MyGoodsBean.class);
                    if (myGoodsBean != null) {
                        isBond = myGoodsBean.getIs_bond();
                        List<MyGoodsBean.DataBean> data = myGoodsBean.getData();
                        // A fresh search replaces the list, while load-more appends. For example,
                        // 5 items already shown plus 5 from page 2 gives 10.
                        if (!isLoadMore) {
                            searchList.clear();
                        }
                        searchList.addAll(data);
                        searchAdapter.setGoodsList(searchList);
                        searchAdapter.notifyDataSetChanged();
                    }

                    // This runs even when parsing returned null, so the visibility then follows
                    // whatever searchList already holds.
                    if (searchList.size() == 0) {
                        setEmptyView(true);
                    } else {
                        setEmptyView(false);
                    }
                    lv_list.completeRefresh();
                }

                @Override
                public void successState0(String t) {
                    dismiss();
                    // Undoes the load-more increment so the same page is asked for next time. For
                    // example, if page 3 fails, mCurrentPage goes back to 2 and the next
                    // onLoadMore requests 3 again.
                    if (isLoadMore && mCurrentPage > 1) {
                        mCurrentPage--;
                    }
                }

                @Override
                public void failure(String t) {
                    dismiss();
                    if (isLoadMore && mCurrentPage > 1) {
                        mCurrentPage--;
                    }
                }
            });
        }
    }

    //商品上架
    public void productSoldOn(final String goodsId) {
        String url = ApiEndpoints.microshopOnUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("device_sn", UserSession.netDeviceSn);
        map.put("uuid", UserSession.netUuid);
        map.put("unionid", UserSession.netUnionId);
        map.put("goods_id", goodsId);
        map.put("type", "1");//1普通商品，2微商城
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String t) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.goods_sold_on_success));
                mCurrentPage = 1;
                getSearchList(false);
            }

            @Override
            public void successState0(String t) {
                dismiss();
                stateOToast(t);
            }

            @Override
            public void failure(String t) {
                dismiss();
                errorToast(t);
            }
        });
    }

    //商品下架
    private void productSoldOut(final String goodsId) {
        String url = ApiEndpoints.microshopOffUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("device_sn", UserSession.netDeviceSn);
        map.put("uuid", UserSession.netUuid);
        map.put("unionid", UserSession.netUnionId);
        map.put("goods_id", goodsId);
        map.put("type", "1");//1普通商品，2微商城
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String t) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.goods_sold_out_success));
                mCurrentPage = 1;
                getSearchList(false);
            }

            @Override
            public void successState0(String t) {
                dismiss();
                stateOToast(t);
            }

            @Override
            public void failure(String t) {
                dismiss();
                errorToast(t);
            }
        });
    }

    //1.微商城商品下架
    public void microProductSoldOut(final String goodsId) {
        String url = ApiEndpoints.microshopOffUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("device_sn", UserSession.netDeviceSn);
        map.put("uuid", UserSession.netUuid);
        map.put("unionid", UserSession.netUnionId);
        map.put("goods_id", goodsId);
        map.put("type", "2");//1普通商品，2微商城
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String t) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.goods_micro_sold_out_success));
                mCurrentPage = 1;
                getSearchList(false);
            }

            @Override
            public void successState0(String t) {
                dismiss();
                stateOToast(t);
            }

            @Override
            public void failure(String t) {
                dismiss();
                errorToast(t);
            }
        });
    }

    //2.微商城商品上架
    public void microProductSoldOn(final String goodsId) {
        String url = ApiEndpoints.microshopOnUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("device_sn", UserSession.netDeviceSn);
        map.put("uuid", UserSession.netUuid);
        map.put("unionid", UserSession.netUnionId);
        map.put("goods_id", goodsId);
        map.put("type", "2");//1普通商品，2微商城
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String t) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.goods_micro_sold_on_success));
                mCurrentPage = 1;
                getSearchList(false);
            }

            @Override
            public void successState0(String t) {
                dismiss();
                stateOToast(t);
            }

            @Override
            public void failure(String t) {
                dismiss();
                errorToast(t);
            }
        });
    }


    //获取店铺优惠券类型后去缴纳服务费
    private void getShopCoupon() {
        String url = ApiEndpoints.shopCouponUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("device_sn", UserSession.netDeviceSn);
        map.put("uuid", UserSession.netUuid);
        map.put("unionid", UserSession.netUnionId);
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String t) {
                dismiss();
                ShopCoupnBean shopCoupnBean = Gson2Java.getInstance().get(t, ShopCoupnBean.class);
                if (shopCoupnBean != null && shopCoupnBean.getData() != null) {
                    coupon_type = shopCoupnBean.getData().getCoupon_type();
                    goPayServiceCharge();
                }
            }

            @Override
            public void successState0(String t) {
                dismiss();
                stateOToast(t);
            }

            @Override
            public void failure(String t) {
                dismiss();
                errorToast(t);
            }
        });

    }

    /**
     * Shows either the results list or the no-result layout, never both.
     */
    private void setEmptyView(boolean isEmpty) {
        if (isEmpty) {
            lv_list.setVisibility(View.GONE);
            ll_no_result.setVisibility(View.VISIBLE);
        } else {
            lv_list.setVisibility(View.VISIBLE);
            ll_no_result.setVisibility(View.GONE);
        }
    }

    /**
     * 去设置分销员弹窗
     */
    private void showDistributeWindow() {
        setDistributorWindow = new PopupWindowHelper(this);
        distributeWindowLl = LayoutInflater.from(this).inflate(R.layout.window_distribute, null);
        View layout = distributeWindowLl.findViewById(R.id.window_distribute_layout);
        TextView contentTv = distributeWindowLl.findViewById(R.id.window_distribute_content_tv);
        TextView cancelTv = distributeWindowLl.findViewById(R.id.window_distribute_cancel_tv);
        TextView sureTv = distributeWindowLl.findViewById(R.id.window_distribute_sure_tv);
        contentTv.setText(getString(R.string.choose_distribute_describe_text));
        cancelTv.setText(getString(R.string.donot_need));
        sureTv.setText(getString(R.string.go_see));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDistributorWindow.dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDistributorWindow.dismiss();
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDistributorWindow.dismiss();
                startActivity(new Intent(SaleSearchActivity.this, DistributeSettleIndexActivity.class));
            }
        });
        setDistributorWindow.show(distributeWindowLl);
    }

    /**
     * 上架窗口弹窗
     */
    private void showProSoldOnWindow(final String goods_id) {
        proSoldOnWindow = new PopupWindowHelper(this);
        proSoldOnView = LayoutInflater.from(this).inflate(R.layout.window_product_sold_on_layout, null);
        View layout = proSoldOnView.findViewById(R.id.window_distribute_layout);
        TextView contentTv = proSoldOnView.findViewById(R.id.window_distribute_content_tv);
        TextView cancelTv = proSoldOnView.findViewById(R.id.window_distribute_cancel_tv);
        TextView sureTv = proSoldOnView.findViewById(R.id.window_distribute_sure_tv);
        contentTv.setText(getString(R.string.window_pro_sold_on_title));
        cancelTv.setText(getString(R.string.cancel));
        sureTv.setText(getString(R.string.sure));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proSoldOnWindow.dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proSoldOnWindow.dismiss();
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proSoldOnWindow.dismiss();
                productSoldOn(goods_id);
            }
        });
        proSoldOnWindow.show(proSoldOnView);
    }

    /**
     * 没钱窗口弹窗
     */
    private void showNoMoneyWindow() {
        noMoneyWindow = new PopupWindowHelper(this);
        noMoneyView = LayoutInflater.from(this).inflate(R.layout.window_product_sold_on_layout, null);
        View layout = noMoneyView.findViewById(R.id.window_distribute_layout);
        TextView contentTv = noMoneyView.findViewById(R.id.window_distribute_content_tv);
        TextView cancelTv = noMoneyView.findViewById(R.id.window_distribute_cancel_tv);
        TextView sureTv = noMoneyView.findViewById(R.id.window_distribute_sure_tv);
        contentTv.setText(getString(R.string.platform_service_charge_arrears));
        cancelTv.setText(getString(R.string.cancel));
        sureTv.setText(getString(R.string.sure));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noMoneyWindow.dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noMoneyWindow.dismiss();
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noMoneyWindow.dismiss();
                getShopCoupon();
            }
        });
        noMoneyWindow.show(noMoneyView);
    }

    @Override
    public void widgetClick(View v) {
        // The base handling runs first. tv_search always starts a new search at page 1.
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                mCurrentPage = 1;
                getSearchList(false);
                break;
        }
    }

    /**
     * 去帮卖
     */
    public void goHelpSaleSettingActivity(String goods_commonid) {
        Intent intent = new Intent(SaleSearchActivity.this, HelpSaleSettingActivity.class);
        intent.putExtra("goods_commonid", goods_commonid);
        startActivity(intent);
    }

    /**
     * 编辑商品
     */
    public void goEditGoodsInfo(String goods_commonid,String helpsale_type) {
        Intent intent = new Intent(SaleSearchActivity.this, SellerPublishGoodsTwoActivity.class);
        intent.putExtra("goods_commonid", goods_commonid);
        intent.putExtra("state", helpsale_type);
        if (helpsale_type.equals("1")) {
            intent.putExtra("isShowHelpSalePrice", true);
        }
        startActivity(intent);
    }

    /**
     * 缴纳服务费
     */
    private void goPayServiceCharge() {
        Intent intent = new Intent();
        intent.setClass(this, PayServiceChargeActivity.class);
        intent.putExtra("coupon_type", coupon_type);
        startActivity(intent);
    }

    /**
     * Sets the title to the goods name and builds the description from store_name. Sharing then
     * opens only after the storage permission succeeds and only for a logged-in user; a denied
     * permission does nothing. An empty shareUrl falls back to a default link, and the image goes
     * through checkURL for the single image but not for the one-item image list. The copLink
     * override copies shareUrl to the clipboard.
     */
    public void shareGoods(final String shareUrl, final String shareImage, final String goods_name) {
        shareTitle = goods_name;
        shareDescription = "来自" + store_name + "——青禾平台认证优质商家";
        checkpremission(MSDCARDPERMISSION, new PermissionCallback() {
            @Override
            public void success() {
                if (UserSession.isLoggedIn()) {
                    new ShareUtils(new ShareUtils.Helper()
                            .setWxAppId("YOUR_WECHAT_APP_ID")
                            .setTitle(shareTitle)
                            .setDescription(shareDescription)
                            .setUrl(TextUtils.isEmpty(shareUrl) ? "https://www.shop.example" : shareUrl)
                            .setQqAppId("YOUR_QQ_APP_ID")
                            .setImageUrl(checkURL(shareImage))
                            .setThumbResId(R.drawable.share_icon)
                            .setWeiboAppKey("YOUR_WEIBO_APP_KEY")
                            .setImageList((ArrayList<String>) getListURL(shareImage))
                    ) {
                        @Override
                        public void copLink() {
                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); //获取系统剪贴板
                            cmb.setText(shareUrl); //复制
                            Toaster.show(BaseApplication.getInstance(), "复制成功");
                        }
                    }.showShare(SaleSearchActivity.this, 1);
                }
            }

            @Override
            public void failure() {

            }
        });
    }

    /**
     * Always returns an ArrayList with exactly one entry, which is why the cast at the shareGoods
     * call site holds.
     */
    private List<String> getListURL(String url) {
        List<String> list = new ArrayList<>();
        list.add(url);
        return list;
    }

    public String checkURL(String url) {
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
     * 编辑商品
     */
    @Override
    public void editProduct(String goods_commonid,String helpsale_type) {
        goEditGoodsInfo(goods_commonid,helpsale_type);
    }

    /**
     * 商品下架
     */
    @Override
    public void offProduct(String goods_id) {
        productSoldOut(goods_id);
    }

    /**
     * 商品上架
     */
    @Override
    public void onProduct(String goods_id) {
        if (store_state.equals("7")) {
            showNoMoneyWindow();
        } else {
            showProSoldOnWindow(goods_id);
        }
    }
}
