/*
 * Provides a seller's goods search screen that runs in one of two modes, picked once from the
 * boolean "type" intent extra: the seller's own goods list, or the purchase-centre list. The
 * keyword typed in the search box is posted with the session token and the shared page counter to
 * the endpoint for the active mode. A fresh search replaces the results, while a load-more appends
 * them and rolls the page back if it fails. Row actions post listing or delisting requests and
 * then reload page one. Some actions first pass through confirmation popups whose text and outcome
 * depend on store_state, and a share action builds a share sheet from the store name and goods
 * image.
 */
package com.sylarix.merchant.controller.seller.goodsmanager;

import android.content.ClipboardManager;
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
import com.sylarix.merchant.adapter.MyGoodsAdapter;
import com.sylarix.merchant.adapter.PickGoodsAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseAuthorityActivity;
import com.sylarix.merchant.bean.seller.goodsmanager.MyGoodsBean;
import com.sylarix.merchant.bean.seller.goodsmanager.PickGoodsBean;
import com.sylarix.merchant.bean.shop.ShopCoupnBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.distribute.DistributeSettleIndexActivity;
import com.sylarix.merchant.controller.seller.SellerPublishGoodsTwoActivity;
import com.sylarix.merchant.controller.seller.helptosell.HelpSaleSettingActivity;
import com.sylarix.merchant.controller.seller.settled.PayServiceChargeActivity;
import com.sylarix.merchant.controller.shop.ShopInfoActicity;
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
 * Acts as the adapter's ProductActionListener for own-goods rows, and registers an inner listener
 * for purchase-centre rows. Both result lists share one empty-result view and one page counter.
 */
public class GoodsSearchActivity extends BaseAuthorityActivity implements MyGoodsAdapter.ProductActionListener {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.et_navi_search)
    XEditText mXEditText;
    @BindView(R.id.et_delete_img)
    ImageView etdeleteImg;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.ll_no_result)
    LinearLayout ll_no_result;

    //我的商品数据
    @BindView(R.id.lv_list)
    PullLoadMoreRecyclerView lv_list;
    /**
     * The adapter is handed this same list instance, so clearing or adding to searchList and
     * calling notifyDataSetChanged is enough to redraw the rows.
     */
    private MyGoodsAdapter searchAdapter;
    private List<MyGoodsBean.DataBean> searchList;

    //采购数据
    @BindView(R.id.lv_micro_list)
    PullLoadMoreRecyclerView lv_micro_list;
    private PickGoodsAdapter searchMicroAdapter;
    private List<PickGoodsBean.DataBean> searchMicroList;

    /**
     * Holds the is_bond value taken from each successful own-goods search response.
     */
    private String isBond;
    private String store_name = "";
    /**
     * Read from the intent and compared against "6" and "7" to choose popup text and actions. Any
     * other value takes the default path.
     */
    private String store_state;

    /**
     * Filled in by shareGoods just before the share sheet is built. The anonymous share callbacks
     * read them from there.
     */
    private String shareTitle = "";
    private String shareDescription = "";
    private String coupon_type;
    /**
     * Each show method creates a new helper and inflates a new view, so these fields point only at
     * the most recently shown popup.
     */
    public PopupWindowHelper setDistributorWindow, proSoldOnWindow, reOpenWindow;
    private View distributeWindowLl, proSoldOnView, reOpenView;

    /**
     * A 1-based page number shared by both lists. Every fresh search, refresh and post-action
     * reload resets it to 1, and only load-more raises it.
     */
    private int mCurrentPage = 1;

    @Override
    public void initTitle() {

    }

    @Override
    public void setRootView() {
        // ButterKnife.bind must come after setContentView, because the bound views are looked up
        // in the layout that call installs.
        super.setRootView();
        setContentView(R.layout.activity_goods_search);
        ButterKnife.bind(this);
    }

    @Override
    public void onInit() {
        super.onInit();
        // The listeners read isMyGoodsTab only when an event fires, so they can be wired before
        // getIntentData sets the mode and builds the adapter for it.
        initListener();
        getIntentData();
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        initXEditext();
    }

    /*****
     * 普通商品搜索列表
     */
    private void initRecycleView() {
        // Created only when the own-goods mode is chosen. In the purchase-centre mode this list
        // and its adapter stay null.
        searchList = new ArrayList<>();
        lv_list.setLinearLayout();
        searchAdapter = new MyGoodsAdapter(this);
        searchAdapter.setListener(this);
        searchAdapter.setGoodsList(searchList);
        lv_list.setAdapter(searchAdapter);
        //刷新或加载
        lv_list.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // The pull indicator is closed at once, and the request then reloads page 1 and
                // replaces the list.
                lv_list.setPullLoadMoreCompleted();
                mCurrentPage = 1;
                getSearchList(isMyGoodsTab, false);
            }

            @Override
            public void onLoadMore() {
                lv_list.setPullLoadMoreCompleted();
                // The next page is requested only when the loaded count is a multiple of 5. For
                // example, 20 rows raise the page from 2 to 3 and fetch it, while 13 rows fetch
                // nothing. An empty list also passes, since 0 % 5 is 0.
                if (searchList != null && searchList.size() % 5 == 0) {
                    mCurrentPage++;
                    getSearchList(isMyGoodsTab, true);
                }
            }
        });
    }

    /*****
     * 采购中心搜索列表
     */
    private void initMicroRecycleView() {
        // Created only in the purchase-centre mode. The adapter shares this list instance, the
        // same way searchList is shared.
        searchMicroList = new ArrayList<>();
        lv_micro_list.setLinearLayout();
        searchMicroAdapter = new PickGoodsAdapter(this);
        // A row's action in this adapter calls microProductSoldOn directly, with no confirmation
        // popup.
        searchMicroAdapter.setListener(new PickGoodsAdapter.MicroProductListener() {
            @Override
            public void onMicroProduct(String goods_id) {
                microProductSoldOn(goods_id);
            }
        });
        searchMicroAdapter.setData(searchMicroList);
        lv_micro_list.setAdapter(searchMicroAdapter);
        //刷新或加载
        lv_micro_list.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                lv_micro_list.setPullLoadMoreCompleted();
                mCurrentPage = 1;
                getSearchList(isMyGoodsTab, false);
            }

            @Override
            public void onLoadMore() {
                lv_micro_list.setPullLoadMoreCompleted();
                // The purchase-centre list pages in steps of 10. For example, 20 rows raise the
                // page to 3 and fetch it, while 15 rows are taken as the last page and nothing is
                // requested.
                if (searchMicroList != null && searchMicroList.size() % 10 == 0) {
                    mCurrentPage++;
                    getSearchList(isMyGoodsTab, true);
                }
            }
        });
    }

    /*****
     * 获取参数
     */
    private boolean isMyGoodsTab;

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            store_name = intent.getStringExtra("store_name");
            store_state = intent.getStringExtra("store_state");
            // A missing extra defaults to true, the own-goods mode. The chosen list is shown and
            // the other is hidden for the life of the screen.
            isMyGoodsTab = intent.getBooleanExtra("type", true);
            if (isMyGoodsTab) {
                initRecycleView();
                lv_list.setVisibility(View.VISIBLE);
                lv_micro_list.setVisibility(View.GONE);
            } else {
                initMicroRecycleView();
                lv_list.setVisibility(View.GONE);
                lv_micro_list.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // The search button always starts again from page 1, so the results replace
                // whatever was shown before.
                mCurrentPage = 1;

                getSearchList(isMyGoodsTab, false);
                break;
        }
    }

    /******
     * 搜索框
     *****/
    private void initXEditext() {
        //文本变化监听
        mXEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The delete icon is shown, and the search button turns green, only when the text
                // is non-empty and has no emoji. Otherwise the icon is hidden and the button is
                // grey.
                if (editable == null || TextUtils.isEmpty(editable.toString()) || !EmoJiUtils.noContainsEmoji(editable.toString())) {
                    etdeleteImg.setVisibility(View.GONE);
                    tv_search.setTextColor(getResources().getColor(R.color.color_66666));
                } else {
                    etdeleteImg.setVisibility(View.VISIBLE);
                    tv_search.setTextColor(getResources().getColor(R.color.color_1f961b));
                }
            }
        });
        mXEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the IME search action starts a search. Returning false leaves the
                // keyboard's default handling of the action in place.
                switch (i) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        mCurrentPage = 1;
                        getSearchList(isMyGoodsTab, false);
                        break;
                }
                return false;
            }
        });
        etdeleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteEditText();
            }
        });
    }

    /******
     * 删除文本内容
     **/
    private void deleteEditText() {
        // Setting empty text also fires afterTextChanged, which hides the delete icon and greys
        // the search button.
        mXEditText.setText("");
        // When results exist, they are cleared and the adapter is redrawn. When there are none,
        // the no-result view is hidden instead, so clearing the box leaves neither list rows nor a
        // no-result message.
        if (isMyGoodsTab) {
            if (searchList.size() > 0) {
                searchList.clear();
                searchAdapter.setGoodsList(searchList);
                searchAdapter.notifyDataSetChanged();
            } else {
                ll_no_result.setVisibility(View.GONE);
            }
        } else {
            if (searchMicroList.size() > 0) {
                searchMicroList.clear();
                searchMicroAdapter.setData(searchMicroList);
                searchMicroAdapter.notifyDataSetChanged();
            } else {
                ll_no_result.setVisibility(View.GONE);
            }
        }

    }

    /*****
     * 获取搜索结果
     *****/
    private void getSearchList(boolean isMyGoods, boolean isLoadMore) {
        // Routes the request to the endpoint for the mode chosen in getIntentData. The callers
        // always pass isMyGoodsTab here.
        if (isMyGoods) {
            getSearchResultList(isLoadMore);
        } else {
            getSearchMicroResultList(isLoadMore);
        }

    }

    /*******
     * 获取普通商品搜索结果
     ******/

    private void getSearchResultList(final boolean isLoadMore) {
        // An empty keyword shows a toast and sends no request, so there is no callback and no
        // change to the list.
        String keyword = mXEditText.getText().toString();
        if (StringUtil.isEmpty(keyword)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_search_content));
            return;
        }
        show();
        String url = ApiEndpoints.microshopGoodsIndexUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        // Requests 10 rows per page, although onLoadMore for this list checks for a multiple of 5
        // before asking for more.
        params.put("type", "2");
        params.put("page", "" + mCurrentPage);
        params.put("pagesize", "10");
        params.put("name_like", keyword);
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                // If parsing gives null, the list is left as it was. The empty-view check below
                // still runs on its current size.
                MyGoodsBean bean = Gson2Java.getInstance().get(response, MyGoodsBean.class);
                if (bean != null) {
                    isBond = bean.getIs_bond();
                    List<MyGoodsBean.DataBean> list = bean.getData();
                    // A fresh search clears before adding, so page 1 replaces the results. A
                    // load-more appends to what is already shown.
                    if (!isLoadMore) {
                        searchList.clear();
                    }
                    // Nothing is added if the response has no data list.
                    if (list != null) {
                        searchList.addAll(list);
                    }
                    searchAdapter.setGoodsList(searchList);
                    searchAdapter.notifyDataSetChanged();
                }

                // Toggles between the list and the shared no-result view, based on the size after
                // merging.
                if (searchList.size() == 0) {
                    setEmptyView(true);
                } else {
                    setEmptyView(false);
                }
                lv_list.setPullLoadMoreCompleted();

            }

            @Override
            public void successState0(String response) {
                dismiss();
                // Undoes the increment from onLoadMore, so the next load-more asks for the same
                // page again. For example, a failed page 3 sets the counter back to 2, and the
                // next attempt requests 3 once more. A fresh search is already at 1 and is left
                // alone.
                if (isLoadMore && mCurrentPage > 1) {
                    mCurrentPage--;
                }
            }

            @Override
            public void failure(String error) {
                dismiss();
                if (isLoadMore && mCurrentPage > 1) {
                    mCurrentPage--;
                }
            }
        });

    }

    /*******
     * 获取采购中心商品搜索结果
     ******/

    private void getSearchMicroResultList(final boolean isLoadMore) {
        String keyword = mXEditText.getText().toString();
        if (StringUtil.isEmpty(keyword)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_search_content));
            return;
        }
        show();
        // Same request as the own-goods search, but against the purchase-centre endpoint and with
        // no pagesize parameter.
        String url = ApiEndpoints.microshopPurchaseCenterUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("type", "2");
        params.put("page", "" + mCurrentPage);
        params.put("name_like", keyword);
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                PickGoodsBean bean = Gson2Java.getInstance().get(response, PickGoodsBean.class);
                if (bean != null) {
                    List<PickGoodsBean.DataBean> list = bean.getData();
                    // Replace on a fresh search and append on a load-more, exactly as in the
                    // own-goods callback.
                    if (!isLoadMore) {
                        searchMicroList.clear();
                    }
                    if (list != null) {
                        searchMicroList.addAll(list);
                    }
                    searchMicroAdapter.setData(searchMicroList);
                    searchMicroAdapter.notifyDataSetChanged();
                }

                if (searchMicroList.size() == 0) {
                    setMicroEmptyView(true);
                } else {
                    setMicroEmptyView(false);
                }
                lv_micro_list.setPullLoadMoreCompleted();

            }

            @Override
            public void successState0(String response) {
                dismiss();
                // Rolls the page back after a failed load-more, so the same page is retried. The
                // counter never drops below 1.
                if (isLoadMore && mCurrentPage > 1) {
                    mCurrentPage--;
                }
            }

            @Override
            public void failure(String error) {
                dismiss();
                if (isLoadMore && mCurrentPage > 1) {
                    mCurrentPage--;
                }
            }
        });

    }

    @Override
    public void editProduct(String commoditId, String helpSaleWay) {
        // When store_state is "6", the edit screen is not opened and the reopen popup is shown
        // instead.
        if (store_state.equals("6")) {
            showReopenWindow();
        } else {
            goEditGoodsInfo(commoditId, helpSaleWay);
        }
    }

    @Override
    public void offProduct(String goods_id) {//下架
        // Delisting posts straight away with no confirmation, while listing in onProduct goes
        // through a popup first.
        productSoldOut(goods_id);
    }

    @Override
    public void onProduct(String goods_id) {//上架
        showProSoldOnWindow(goods_id);
    }


    /*****
     * 商品下架
     ****/
    private void productSoldOut(String goods_id) {
        // Sends type "1", while the purchase-centre variants send "2". On success, page 1 of the
        // current mode is reloaded so the row shows its new state.
        String url = ApiEndpoints.microshopOffUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("device_sn", UserSession.netDeviceSn);
        params.put("uuid", UserSession.netUuid);
        params.put("unionid", UserSession.netUnionId);
        params.put("goods_id", goods_id);
        params.put("type", "1");
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.goods_sold_out_success));
                mCurrentPage = 1;
                getSearchList(isMyGoodsTab, false);
            }

            @Override
            public void successState0(String response) {
                dismiss();
                // A non-success response shows its message through the base class helper, and the
                // list is left unchanged.
                stateOToast(response);
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }

    public void microProductSoldOut(String goods_id) { //采购中心下架
        // Posts to the same delist endpoint as productSoldOut, differing only in type "2" and the
        // success message.
        String url = ApiEndpoints.microshopOffUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("device_sn", UserSession.netDeviceSn);
        params.put("uuid", UserSession.netUuid);
        params.put("unionid", UserSession.netUnionId);
        params.put("goods_id", goods_id);
        params.put("type", "2");
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.goods_micro_sold_out_success));
                mCurrentPage = 1;
                getSearchList(isMyGoodsTab, false);
            }

            @Override
            public void successState0(String response) {
                dismiss();
                stateOToast(response);
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }


    public void microProductSoldOn(String goods_id) {
        /*****
         * 采购中心上架
         ****/
        String url = ApiEndpoints.microshopOnUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("device_sn", UserSession.netDeviceSn);
        params.put("uuid", UserSession.netUuid);
        params.put("unionid", UserSession.netUnionId);
        params.put("goods_id", goods_id);
        params.put("type", "2");
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.goods_micro_sold_on_success));
                mCurrentPage = 1;
                getSearchList(isMyGoodsTab, false);
            }

            @Override
            public void successState0(String response) {
                dismiss();
                stateOToast(response);
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }

    /*****
     * 商品上架
     ****/
    public void productSoldOn(String goods_id) {
        // Reached only from the confirm button of the listing popup, and only when store_state is
        // neither "6" nor "7".
        String url = ApiEndpoints.microshopOnUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("device_sn", UserSession.netDeviceSn);
        params.put("uuid", UserSession.netUuid);
        params.put("unionid", UserSession.netUnionId);
        params.put("goods_id", goods_id);
        params.put("type", "1");
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.goods_sold_on_success));
                mCurrentPage = 1;
                getSearchList(isMyGoodsTab, false);
            }

            @Override
            public void successState0(String response) {
                dismiss();
                stateOToast(response);
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }

    /**
     * Reached from the listing popup when store_state is "7". It reads coupon_type from the
     * response and then opens the service-charge payment screen.
     */
    private void getShopCoupon() {
        String url = ApiEndpoints.shopCouponUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("device_sn", UserSession.netDeviceSn);
        params.put("uuid", UserSession.netUuid);
        params.put("unionid", UserSession.netUnionId);
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                ShopCoupnBean bean = Gson2Java.getInstance().get(response, ShopCoupnBean.class);
                // The screen opens only when both the bean and its data are present. Otherwise the
                // call ends with nothing shown.
                if (bean != null && bean.getData() != null) {
                    coupon_type = bean.getData().getCoupon_type();
                    goPayServiceCharge();
                }
            }

            @Override
            public void successState0(String response) {
                dismiss();
                stateOToast(response);
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }

    /**
     * Used for the own-goods list, and setMicroEmptyView does the same for the purchase-centre
     * list. Both share ll_no_result.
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


    private void setMicroEmptyView(boolean isEmpty) {
        if (isEmpty) {
            lv_micro_list.setVisibility(View.GONE);
            ll_no_result.setVisibility(View.VISIBLE);
        } else {
            lv_micro_list.setVisibility(View.VISIBLE);
            ll_no_result.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a two-button popup in which confirming opens the distribution settle screen. Tapping
     * outside or cancelling only closes it.
     */
    private void showDistributeWindow() {
        setDistributorWindow = new PopupWindowHelper(this);
        distributeWindowLl = LayoutInflater.from(this).inflate(R.layout.window_distribute, null);
        View layout = distributeWindowLl.findViewById(R.id.window_distribute_layout);
        TextView contentTv = (TextView) distributeWindowLl.findViewById(R.id.window_distribute_content_tv);
        TextView cancelTv = (TextView) distributeWindowLl.findViewById(R.id.window_distribute_cancel_tv);
        TextView sureTv = (TextView) distributeWindowLl.findViewById(R.id.window_distribute_sure_tv);
        contentTv.setText(getString(R.string.choose_distribute_describe_text));
        cancelTv.setText(getString(R.string.donot_need));
        sureTv.setText(getString(R.string.go_see));


        // The outer layout acts as a backdrop, so a tap outside the content closes the popup.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDistributorWindow.dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDistributorWindow.dismiss();
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDistributorWindow.dismiss();
                startActivity(new Intent(GoodsSearchActivity.this, DistributeSettleIndexActivity.class));
            }
        });

        setDistributorWindow.show(distributeWindowLl);
    }

    /**
     * The popup's message and its confirm action both branch on store_state. "6" leads to the shop
     * info screen, "7" to the coupon fetch and payment screen, and any other value to the listing
     * request for goods_id.
     */
    private void showProSoldOnWindow(final String goods_id) {
        proSoldOnWindow = new PopupWindowHelper(this);
        proSoldOnView = LayoutInflater.from(this).inflate(R.layout.window_product_sold_on_layout, null);
        View layout = proSoldOnView.findViewById(R.id.window_distribute_layout);
        TextView contentTv = (TextView) proSoldOnView.findViewById(R.id.window_distribute_content_tv);
        TextView cancelTv = (TextView) proSoldOnView.findViewById(R.id.window_distribute_cancel_tv);
        TextView sureTv = (TextView) proSoldOnView.findViewById(R.id.window_distribute_sure_tv);
        // Picks the message text that matches the branch the confirm button will take below.
        if (store_state.equals("6")) {
            contentTv.setText(getString(R.string.window_pro_reopen));
        } else if (store_state.equals("7")) {
            contentTv.setText(getString(R.string.platform_service_charge_arrears));
        } else {
            contentTv.setText(getString(R.string.window_pro_sold_on_title));
        }
        cancelTv.setText(getString(R.string.cancel));
        sureTv.setText(getString(R.string.sure));

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                proSoldOnWindow.dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                proSoldOnWindow.dismiss();
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed before any branch runs, so it closes even when the
                // request that follows fails.
                proSoldOnWindow.dismiss();
                if (store_state.equals("6")) {
                    startActivity(new Intent(GoodsSearchActivity.this, ShopInfoActicity.class));

                } else if (store_state.equals("7")) {
                    getShopCoupon();
                } else {
                    productSoldOn(goods_id);
                }
            }
        });

        proSoldOnWindow.show(proSoldOnView);
    }

    /**
     * Reuses the listing popup layout with fixed reopen text. Confirming opens the shop info
     * screen, and the goods are not edited.
     */
    private void showReopenWindow() {
        reOpenWindow = new PopupWindowHelper(this);
        reOpenView = LayoutInflater.from(this).inflate(R.layout.window_product_sold_on_layout, null);
        View layout = reOpenView.findViewById(R.id.window_distribute_layout);
        TextView contentTv = (TextView) reOpenView.findViewById(R.id.window_distribute_content_tv);
        TextView cancelTv = (TextView) reOpenView.findViewById(R.id.window_distribute_cancel_tv);
        TextView sureTv = (TextView) reOpenView.findViewById(R.id.window_distribute_sure_tv);
        contentTv.setText(getString(R.string.window_pro_reopen));

        cancelTv.setText(getString(R.string.cancel));
        sureTv.setText(getString(R.string.sure));

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reOpenWindow.dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reOpenWindow.dismiss();
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reOpenWindow.dismiss();
                startActivity(new Intent(GoodsSearchActivity.this, ShopInfoActicity.class));
            }
        });

        reOpenWindow.show(reOpenView);
    }


    /**
     * Opens the help-sale settings screen for a goods common id passed under "goods_commonid".
     */
    public void goHelpSaleSettingActivity(String commonid) {
        Intent intent = new Intent(this, HelpSaleSettingActivity.class);
        intent.putExtra("goods_commonid", commonid);
        startActivity(intent);
    }

    public void goEditGoodsInfo(String commonid, String helpSaleWay) {
        Intent intent = new Intent(this, SellerPublishGoodsTwoActivity.class);
        intent.putExtra("goods_commonid", commonid);
        // The isShowHelpSalePrice flag is added only when helpSaleWay is "1". Otherwise the extra
        // is absent.
        if (helpSaleWay.equals("1")) {//包销价
            intent.putExtra("isShowHelpSalePrice", true);
        }
        startActivity(intent);
    }

    /**
     * Passes along the coupon_type that getShopCoupon stored just before calling this.
     */
    private void goPayServiceCharge() {
        Intent intent = new Intent();
        intent.setClass(this, PayServiceChargeActivity.class);
        intent.putExtra("coupon_type", coupon_type);
        startActivity(intent);
    }

    public void shareGoods(final String url, final String goodsImg, String content) {
        // The description joins fixed text around store_name, which comes from the intent.
        shareTitle = content;
        shareDescription = "来自" + store_name + "——示例平台认证优质商家";
        // The share sheet opens only after the storage permission succeeds and the user is logged
        // in. A denied permission does nothing.
        checkpremission(MSDCARDPERMISSION, new PermissionCallback() {
            @Override
            public void success() {
                if (UserSession.isLoggedIn()) {
                    // An empty url falls back to a fixed site address. The single image goes
                    // through checkURL, but the image list gets goodsImg exactly as passed.
                    new ShareUtils(new ShareUtils.Helper()
                            .setWxAppId("YOUR_WX_APP_ID")
                            .setTitle(shareTitle)
                            .setDescription(shareDescription)
                            .setUrl(TextUtils.isEmpty(url) ? "https://www.shop.example" : url)
                            .setQqAppId("YOUR_QQ_APP_ID")
                            .setImageUrl(checkURL(goodsImg))
                            .setThumbResId(R.drawable.share_icon)
                            .setWeiboAppKey("YOUR_WEIBO_APP_KEY")
                            .setImageList((ArrayList<String>) getListURL(goodsImg))
                    ) {
                        @Override
                        public void copLink() {
                            // Copies the share url as given to the clipboard, not the fallback
                            // address, and then confirms with a toast.
                            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            cmb.setText(url);
                            Toaster.show(BaseApplication.getInstance(), getString(R.string.copy_success));
                        }
                    }.showShare(GoodsSearchActivity.this, 1);
                }
            }

            @Override
            public void failure() {

            }
        });

    }

    /**
     * Wraps one image path in a new mutable list. The value is not checked, so a null or empty
     * path is added as it is.
     */
    private List<String> getListURL(String image) {
        List<String> list = new ArrayList<>();
        list.add(image);
        return list;
    }

    /**
     * An empty or null url becomes "". A url that contains "http" anywhere is kept as is. Any
     * other value gets the image server prefix, so "goods/a.jpg" becomes imageServerUrl +
     * "goods/a.jpg".
     */
    public String checkURL(String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!url.contains("http")) {
            url = BaseApplication.imageServerUrl + url;
        }
        return url;
    }
}
