/*
 * Shows a paged, sortable list of the seller's own goods for one listing state ("1", "2" or "4"),
 * loaded 10 at a time from the goods index endpoint, and handles putting goods on sale or taking
 * them off. The host must call setState and setStore_state before the view is built, because
 * initTab, the request parameters and the empty or closed-store checks all read those strings.
 * Three sort tabs (date, sales, stock) set the numeric sort code in type; only the tab matching
 * the state shows an arrow and flips direction when tapped again. After each load, doUnusualWork
 * picks one of three views: closed-store notice, empty notice or list. Goods actions come back
 * from the adapter through ProductActionListener, pass through confirmation popups and end in a
 * request followed by a reload of page 1.
 */
package com.sylarix.merchant.controller.seller.goodsmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.adapter.MyGoodsAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseFragment2;
import com.sylarix.merchant.bean.seller.goodsmanager.MyGoodsBean;
import com.sylarix.merchant.bean.shop.ShopCoupnBean;
import com.sylarix.merchant.controller.distribute.DistributeSettleIndexActivity;
import com.sylarix.merchant.controller.seller.SellerPublishGoodsTwoActivity;
import com.sylarix.merchant.controller.seller.helptosell.HelpSaleSettingActivity;
import com.sylarix.merchant.controller.seller.settled.PayServiceChargeActivity;
import com.sylarix.merchant.controller.shop.ShopInfoActicity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.Logger;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.PopupWindowHelper;
import com.sylarix.merchant.widgets.pullrecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the adapter's action listener, so edit, off-shelf and on-shelf taps on a row are routed
 * to the request and navigation methods below.
 */
public class ShopSaleFragment extends BaseFragment2 implements MyGoodsAdapter.ProductActionListener {

    @BindView(R.id.lv_list)
    PullLoadMoreRecyclerView lv_list;
    @BindView(R.id.goods_tab)
    TabLayout goods_tab;
    @BindView(R.id.rl_unusual_store)//非营业状态
            RelativeLayout rl_unusual_store;
    @BindView(R.id.rl_empty_goods)//空状态
            View rl_empty_goods;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.tv_go)
    TextView tv_go;
    @BindView(R.id.tv_empty)
    TextView tv_empty;


    /**
     * Created once in initRecycleView and handed the same list instance that the load callbacks
     * clear and append to in place.
     */
    private MyGoodsAdapter shopSaleAdapter;
    /**
     * Backing list shared with the adapter, holding every page loaded so far for the current sort.
     */
    private List<MyGoodsBean.DataBean> shopSaleList;
    private boolean addDateAsc = false;//降序
    /**
     * False means descending, as for addDateAsc; flipped only on reselect of the sales tab while
     * state is "2".
     */
    private boolean saleVolumeAsc = false;
    /**
     * Stock sort direction, flipped only on reselect of the stock tab while state is "4".
     */
    private boolean storageAsc = false;
    /**
     * Sort code sent to the server: "1"/"2" date asc/desc, "3"/"4" sales, "5"/"6" stock; the
     * default "2" matches the date tab first drawn as selected with a down arrow.
     */
    private String type = "2";
    private ImageView dateTabIv, saleTabIv, storageIv;
    private TextView dateTabTv, saleTabTv, storageTv;
    /**
     * 1-based page index; reset to 1 on refresh, tab change and after a successful on/off action,
     * raised by one on load-more and lowered again when that load fails.
     */
    private int mCurrentPage = 1;
    /**
     * Listing state sent as the "state" parameter; also decides which sort tab is active and which
     * empty text is shown.
     */
    private String state;
    /**
     * Shop status code; doUnusualWork, widgetClick and onProduct compare it against fixed codes,
     * so it must be set before data arrives or the user taps.
     */
    private String store_state;
    private String isBond;
    /**
     * Told whether to show the back-to-top button; must be set through setScrollTopListener before
     * the list is scrolled, since the scroll callback calls it without a null check.
     */
    TopButtonListener mScrollTopListener;
    private String coupon_type;
    /**
     * Host activity, receiving the listed, delisted and third counts after each load.
     */
    private ShopManagerActivity activity;
    /**
     * Kept as a field so setDefaultState can remove the sales tab when state is "4".
     */
    private TabLayout.Tab tab2;

    /**
     * Must be called before onInit; setDefaultState passes this value to Integer.parseInt.
     */
    public void setState(String state) {
        this.state = state;
    }

    public void setStore_state(String store_state) {
        this.store_state = store_state;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_sale, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Marks the views as ready so lazyLoad can proceed once the fragment is also visible.
        isPrepare = true;
        // The host must be a ShopManagerActivity or this cast throws.
        activity = (ShopManagerActivity) getActivity();
        // The adapter and list must exist before initTab and lazyLoad, because both can end in
        // getShopSaleList, which fills shopSaleList and notifies the adapter.
        initRecycleView();
        initListener();
        initTab();
        lazyLoad();
    }

    @Override
    public void lazyLoad() {
        // Loads only when views are ready, the fragment is visible and attached; otherwise it
        // waits for a later lazyLoad call.
        if (!isPrepare || !isVisible || !isAdded()) {
            return;
        }
        initList();
    }

    public void setScrollTopListener(TopButtonListener l) {
        mScrollTopListener = l;
    }

    private void initRecycleView() {
        shopSaleList = new ArrayList<>();
        // Gives the pull-to-refresh list a linear layout manager, which the scroll listener below
        // casts back to LinearLayoutManager.
        lv_list.setLinearLayout();

        shopSaleAdapter = new MyGoodsAdapter(getActivity());
        shopSaleAdapter.setListener(this);
        shopSaleAdapter.setGoodsList(shopSaleList);

        lv_list.setAdapter(shopSaleAdapter);
        lv_list.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Stops the pull indicator at once; the request then replaces the whole list with
                // page 1.
                lv_list.setPullLoadMoreCompleted();
                mCurrentPage = 1;
                getShopSaleList(false);
            }

            @Override
            public void onLoadMore() {
                lv_list.setPullLoadMoreCompleted();
                // Asks for another page only when the count is a whole number of 10-item pages: 20
                // items request page 3, while 23 items mean the last page was short, so nothing
                // more is fetched.
                if (shopSaleList!=null&&shopSaleList.size() % 10 == 0) {
                    mCurrentPage++;
                    getShopSaleList(true);
                }

            }
        });

        lv_list.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Index of the last row fully or partly on screen, counted from 0.
                int lastVisibleItemPosition = llm.findLastVisibleItemPosition();
                // The button appears once a row past index 6 (the eighth row) is visible and hides
                // when scrolled back above it; this is only rechecked when the scroll state
                // changes.
                if (lastVisibleItemPosition > 6) {
                    mScrollTopListener.isShow(true, recyclerView);
                } else {
                    mScrollTopListener.isShow(false, recyclerView);
                }
            }
        });

    }

    private void initListener() {
        tv_go.setOnClickListener(this);
    }


    private void initTab() {
        TabLayout.Tab tab1 = goods_tab.newTab();
        // Each tab uses a custom layout holding a label and an arrow image, looked up here so the
        // status methods can recolor them.
        tab1.setCustomView(R.layout.common_addtime_top_down);
        dateTabTv = (TextView) tab1.getCustomView().findViewById(R.id.common_goods_date_tv);
        dateTabIv = (ImageView) tab1.getCustomView().findViewById(R.id.common_goods_date_iv);
        goods_tab.addTab(tab1);
        // The date tab starts highlighted with a down arrow, matching addDateAsc false and the
        // default type "2".
        dateTabTv.setTextColor(getResources().getColor(R.color.text_green_10961c));
        dateTabIv.setImageResource(R.mipmap.icon_arrow_down);


        tab2 = goods_tab.newTab();
        tab2.setCustomView(R.layout.common_sales_volume_top_down);
        saleTabTv = (TextView) tab2.getCustomView().findViewById(R.id.common_goods_sale_volume_tv);
        saleTabIv = (ImageView) tab2.getCustomView().findViewById(R.id.common_goods_sale_volume_iv);
        goods_tab.addTab(tab2);

        TabLayout.Tab tab3 = goods_tab.newTab();
        tab3.setCustomView(R.layout.common_storage_top_down);
        storageTv = (TextView) tab3.getCustomView().findViewById(R.id.common_goods_storage_tv);
        storageIv = (ImageView) tab3.getCustomView().findViewById(R.id.common_goods_storage_iv);
        goods_tab.addTab(tab3);
        // Marks the first tab's custom view as selected so any selector drawables in it draw the
        // selected look.
        tab1.getCustomView().setSelected(true);

        // Adds a divider drawable between tabs, with each direct child of the TabLayout cast to
        // LinearLayout.
        for (int i = 0; i < goods_tab.getChildCount(); i++) {
            LinearLayout ll_tab_wrapper = (LinearLayout) goods_tab.getChildAt(i);
            ll_tab_wrapper.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            ll_tab_wrapper.setDividerDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_line_f2f2f2));
        }
        // Runs after all three tabs exist, because in state "4" it removes tab2, which moves the
        // stock tab from position 2 to position 1.
        setDefaultState();

        // Attached after the tabs are added, so building the tabs does not start a load; later
        // taps do.
        goods_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any new tab starts from page 1; initList then sends a non-append request that
                // replaces the list.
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
                // Tapping the current tab again also reloads from page 1, after
                // resetTabReselectedStatus may have flipped the sort direction.
                mCurrentPage = 1;
                int position = tab.getPosition();
                resetTabReselectedStatus(position);
                initList();
            }
        });
    }

    /**
     * tab选择时的状态
     *
     * @param position
     */
    private void resetTabSelectedStatus(int position) {
        // Each state first greys its own sort tab and resets its arrow to the neutral icon, then
        // highlights the chosen tab; choosing the state's sort tab returns it to descending with a
        // down arrow, so a fresh tab change always starts descending.
        if (state.equals("1")) {
            dateTabTv.setTextColor(getResources().getColor(R.color.color_898989));
            dateTabIv.setImageResource(R.mipmap.icon_arrow_default);
            switch (position) {
                case 0:
                    // Date sort returns to descending, so initList picks type "2".
                    addDateAsc = false;
                    dateTabTv.setTextColor(getResources().getColor(R.color.text_green_10961c));
                    dateTabIv.setImageResource(R.mipmap.icon_arrow_down);
                    saleTabTv.setTextColor(getResources().getColor(R.color.color_898989));
                    storageTv.setTextColor(getResources().getColor(R.color.color_898989));
                    break;
                case 1:
                    saleTabTv.setTextColor(getResources().getColor(R.color.text_green_10961c));
                    storageTv.setTextColor(getResources().getColor(R.color.color_898989));
                    break;
                case 2:
                    storageTv.setTextColor(getResources().getColor(R.color.text_green_10961c));
                    saleTabTv.setTextColor(getResources().getColor(R.color.color_898989));
                    break;
            }
        } else if (state.equals("2")) {
            saleTabTv.setTextColor(getResources().getColor(R.color.color_898989));
            saleTabIv.setImageResource(R.mipmap.icon_arrow_default);
            switch (position) {
                case 0:
                    dateTabTv.setTextColor(getResources().getColor(R.color.text_green_10961c));
                    storageTv.setTextColor(getResources().getColor(R.color.color_898989));
                    break;
                case 1:
                    // Sales sort returns to descending, so initList picks type "4".
                    saleVolumeAsc = false;
                    saleTabTv.setTextColor(getResources().getColor(R.color.text_green_10961c));
                    saleTabIv.setImageResource(R.mipmap.icon_arrow_down);
                    dateTabTv.setTextColor(getResources().getColor(R.color.color_898989));
                    storageTv.setTextColor(getResources().getColor(R.color.color_898989));
                    break;
                case 2:
                    storageTv.setTextColor(getResources().getColor(R.color.text_green_10961c));
                    dateTabTv.setTextColor(getResources().getColor(R.color.color_898989));
                    break;
            }
        } else if (state.equals("4")) {
            // With tab2 removed in this state only positions 0 and 1 exist, and position 1 is the
            // stock tab.
            storageTv.setTextColor(getResources().getColor(R.color.color_898989));
            storageIv.setImageResource(R.mipmap.icon_arrow_default);
            switch (position) {
                case 0:
                    dateTabTv.setTextColor(getResources().getColor(R.color.text_green_10961c));
                    storageTv.setTextColor(getResources().getColor(R.color.color_898989));
                    break;
                case 1:
                    // Stock sort returns to descending, so initList picks type "6".
                    storageAsc = false;
                    storageTv.setTextColor(getResources().getColor(R.color.text_green_10961c));
                    storageIv.setImageResource(R.mipmap.icon_arrow_down);
                    dateTabTv.setTextColor(getResources().getColor(R.color.color_898989));
                    break;
            }
        }
    }

    /**
     * tab重新选择的状态
     *
     * @param position
     */
    private void resetTabReselectedStatus(int position) {
        // Only the state's own sort tab toggles; reselecting other tabs just reloads. Example in
        // state "1": date is descending, reselect sets the up arrow and addDateAsc true, so
        // initList sends type "1"; reselecting again goes back to "2".
        if (state.equals("1")) {
            switch (position) {
                case 0:
                    dateTabTv.setTextColor(getResources().getColor(R.color.text_green_10961c));
                    if (!addDateAsc) {
                        dateTabIv.setImageResource(R.mipmap.icon_arrow_up);
                        addDateAsc = !addDateAsc;
                    } else {
                        dateTabIv.setImageResource(R.mipmap.icon_arrow_down);
                        addDateAsc = !addDateAsc;
                    }
                    break;
            }
        } else if (state.equals("2")) {
            switch (position) {
                case 1:
                    saleTabTv.setTextColor(getResources().getColor(R.color.text_green_10961c));
                    if (!saleVolumeAsc) {
                        saleTabIv.setImageResource(R.mipmap.icon_arrow_up);
                        saleVolumeAsc = !saleVolumeAsc;
                    } else {
                        saleTabIv.setImageResource(R.mipmap.icon_arrow_down);
                        saleVolumeAsc = !saleVolumeAsc;
                    }
                    break;
            }
        } else if (state.equals("4")) {
            // Position 1 here is the stock tab, because tab2 was removed for state "4".
            switch (position) {
                case 1:
                    storageTv.setTextColor(getResources().getColor(R.color.text_green_10961c));
                    if (!storageAsc) {
                        storageIv.setImageResource(R.mipmap.icon_arrow_up);
                        storageAsc = !storageAsc;
                    } else {
                        storageIv.setImageResource(R.mipmap.icon_arrow_down);
                        storageAsc = !storageAsc;
                    }
                    break;
            }
        }
    }

    /**
     * Turns the selected tab and its direction flag into the type code, then requests page 1 as a
     * replacement, leaving mCurrentPage to the caller.
     */
    private void initList() {
        int selectedTabPosition = goods_tab.getSelectedTabPosition();
        Logger.e("tag", "getSelectedTabPosition===" + selectedTabPosition);
        // Maps the shifted position back so the switch below reads the stock flag for state "4".
        if ("4".equals(state) && selectedTabPosition == 1) {
            //该状态下销量tab已移除，第二个tab为库存
            selectedTabPosition = 2;
        }
        // Example: sales tab (position 1) with saleVolumeAsc false gives type "4"; stock tab with
        // storageAsc true gives "5"; any other position keeps the previous type.
        switch (selectedTabPosition) {
            case 0:
                if (addDateAsc) {
                    type = "1";
                } else {
                    type = "2";
                }
                break;
            case 1:
                if (saleVolumeAsc) {
                    type = "3";
                } else {
                    type = "4";
                }
                break;
            case 2:
                if (storageAsc) {
                    type = "5";
                } else {
                    type = "6";
                }
                break;
            default:
                break;
        }
        getShopSaleList(false);
    }

    /**
     * 设置默认状态
     */
    private void setDefaultState() {
        // State must be a numeric string or parseInt throws; values other than 1, 2 and 4 leave
        // all arrows as the layouts define them.
        switch (Integer.parseInt(state)) {
            case 1:
                dateTabIv.setVisibility(View.VISIBLE);
                saleTabIv.setVisibility(View.GONE);
                storageIv.setVisibility(View.GONE);
                break;
            case 2:
                dateTabIv.setVisibility(View.GONE);
                saleTabIv.setVisibility(View.VISIBLE);
                storageIv.setVisibility(View.GONE);
                break;
            case 4:
                dateTabIv.setVisibility(View.GONE);
                saleTabIv.setVisibility(View.GONE);
                storageIv.setVisibility(View.VISIBLE);
                // In state "4" no sales tab is shown, which is why initList and
                // resetTabSelectedStatus treat position 1 as stock there.
                goods_tab.removeTab(tab2);
                break;
        }
    }

    /**
     * off true means load-more: the new page is appended and, on any failure, mCurrentPage is
     * stepped back so the same page is asked for next time; off false replaces the list.
     */
    private void getShopSaleList(final boolean off) {
        show();
        String url = ApiEndpoints.microshopGoodsIndexUrl;
        Map<String, String> parameters = new HashMap<>();
        // The page size sent here must stay 10 to match the multiple-of-10 check in onLoadMore.
        parameters.put("user_token", UserSession.accessToken);
        parameters.put("state", state);
        parameters.put("type", type);
        parameters.put("page", mCurrentPage + "");
        parameters.put("pagesize", "10");
        parameters.put("goods_type", "1");
        doPost(url, parameters, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                MyGoodsBean myGoodsBean = Gson2Java.getInstance().get(result, MyGoodsBean.class);
                if (myGoodsBean != null) {
                    // Counts reach the host activity before the list is updated, on every
                    // successful parse.
                    handlerData(myGoodsBean);
                    List<MyGoodsBean.DataBean> shopGoodsList = myGoodsBean.getData();
                    // Refresh, tab changes and reloads after actions clear old rows first;
                    // load-more keeps them and appends.
                    if (!off) {
                        shopSaleList.clear();
                    }
                    shopSaleList.addAll(shopGoodsList);
                    shopSaleAdapter.setGoodsList(shopSaleList);
                    shopSaleAdapter.notifyDataSetChanged();
                }else{
                    // An unparseable load-more result rolls the page back; the page never drops
                    // below 1.
                    if (off&&mCurrentPage>1){
                        mCurrentPage--;
                    }
                }
                // Runs for every status-1 reply, parsed or not, so the closed-store or empty view
                // always matches store_state and the current list size.
                doUnusualWork();
                lv_list.setPullLoadMoreCompleted();
            }

            @Override
            public void successState0(String result) {
                dismiss();
                // Same page rollback as for an unparseable reply, so a failed load-more can be
                // retried.
                if (off && mCurrentPage > 1) {
                    mCurrentPage--;
                }
                stateOToast(result);
            }

            @Override
            public void failure(String err) {
                dismiss();
                if (off && mCurrentPage > 1) {
                    mCurrentPage--;
                }
                errorToast(err);
            }


        });
    }

    /**
     * 上架
     */
    public void productSoldOn(String goods_id) {
        // Sends the goods id with the session token and device identifiers; on success it reloads
        // page 1 with the current sort so the goods leaves this list.
        String url = ApiEndpoints.microshopOnUrl;
        Map<String, String> parameters = new HashMap<>();
        parameters.put("user_token", UserSession.accessToken);
        parameters.put("device_sn", UserSession.netDeviceSn);
        parameters.put("uuid", UserSession.netUuid);
        parameters.put("unionid", UserSession.netUnionId);
        parameters.put("goods_id", goods_id);
        parameters.put("type", "1");
        show();
        doPost(url, parameters, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.goods_sold_on_success));
                // Resets paging before initList, since initList itself keeps mCurrentPage.
                mCurrentPage = 1;
                initList();
            }

            @Override
            public void successState0(String result) {
                dismiss();
                stateOToast(result);
            }

            @Override
            public void failure(String err) {
                dismiss();
                errorToast(err);
            }
        });
    }

    /**
     * 下架
     */
    private void productSoldOut(String goods_id) {
        // Mirrors productSoldOn against the off-shelf endpoint, with the same reload of page 1 on
        // success.
        String url = ApiEndpoints.microshopOffUrl;
        Map<String, String> parameters = new HashMap<>();
        parameters.put("user_token", UserSession.accessToken);
        parameters.put("device_sn", UserSession.netDeviceSn);
        parameters.put("uuid", UserSession.netUuid);
        parameters.put("unionid", UserSession.netUnionId);
        parameters.put("goods_id", goods_id);
        parameters.put("type", "1");
        show();
        doPost(url, parameters, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.goods_sold_out_success));
                mCurrentPage = 1;
                initList();

            }

            @Override
            public void successState0(String result) {
                dismiss();
                stateOToast(result);
            }

            @Override
            public void failure(String err) {
                dismiss();
                errorToast(err);

            }
        });
    }

    /**
     * Fetches the shop's coupon data; a parsed reply with data stores coupon_type and opens the
     * service-charge payment screen, otherwise nothing more happens.
     */
    private void getShopCoupon() {
        String url = ApiEndpoints.shopCouponUrl;

        Map<String, String> parameters = new HashMap<>();
        parameters.put("user_token", UserSession.accessToken);
        parameters.put("device_sn", UserSession.netDeviceSn);
        parameters.put("uuid", UserSession.netUuid);
        parameters.put("unionid", UserSession.netUnionId);
        doPost(url, parameters, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                ShopCoupnBean couponBean = Gson2Java.getInstance().get(result, ShopCoupnBean.class);
                if (couponBean != null && couponBean.getData() != null) {
                    // Stored in a field because goPayServiceCharge reads it from there to put into
                    // its intent.
                    coupon_type = couponBean.getData().getCoupon_type();
                    goPayServiceCharge();
                }
            }

            @Override
            public void successState0(String result) {
                dismiss();
                stateOToast(result);
            }

            @Override
            public void failure(String err) {
                dismiss();
                errorToast(err);
            }
        });
    }

    /**
     * Picks which view to show after a load; for each state a set of store_state codes means the
     * shop cannot sell here, giving the closed-store view regardless of the list.
     */
    private void doUnusualWork() {
        //非营业状态
        if (state.equals("1")) {
            // State "1" treats store codes 0, 1, 2, 3 and 6 as closed; state "2" uses 0 to 3;
            // state "4" only 0 and 2. Any other code shows the empty view when the list is empty,
            // else the list.
            if (store_state.equals("0") || store_state.equals("1") || store_state.equals("2")
                    || store_state.equals("3") || store_state.equals("6")) {
                setUnusualView();
            } else {
                if (shopSaleList.size() == 0) {
                    setEmptyView(true);
                } else {
                    setEmptyView(false);
                }
            }
        } else if (state.equals("2")) {
            if (store_state.equals("0") || store_state.equals("1") || store_state.equals("2")
                    || store_state.equals("3")) {
                setUnusualView();
            } else {
                if (shopSaleList.size() == 0) {
                    setEmptyView(true);
                } else {
                    setEmptyView(false);
                }
            }
        } else if (state.equals("4")) {
            if (store_state.equals("0")||store_state.equals("2")) {
                setUnusualView();
            } else {
                if (shopSaleList.size() == 0) {
                    setEmptyView(true);
                } else {
                    setEmptyView(false);
                }
            }
        }
    }

    private void setUnusualView() {
        // Hides both list and empty view; tv_go text becomes a link to store status, handled in
        // widgetClick.
        rl_unusual_store.setVisibility(View.VISIBLE);
        lv_list.setVisibility(View.GONE);
        rl_empty_goods.setVisibility(View.GONE);
        tv_tips.setText(getString(R.string.unusual_store));
        tv_go.setText(getString(R.string.go_store_state));
    }

    private void handlerData(MyGoodsBean myGoodsBean) {
        // Kept from the latest reply; nothing else in this class reads it.
        isBond = myGoodsBean.getIs_bond();
        String num_sj = myGoodsBean.getNum_sj();//上架数量
        String num_xj = myGoodsBean.getNum_xj();//下架数量
        String num_cg = myGoodsBean.getNum_cg();
        // Pushes the three counts from each reply to the host activity, which gets the whole-shop
        // counts, not only this list's page.
        activity.setTabNum(num_sj, num_xj, num_cg);
    }

    private void setEmptyView(boolean visible) {
        // The closed-store view is always hidden here, so the two notices never show together.
        rl_unusual_store.setVisibility(View.GONE);
        if (visible) {
            lv_list.setVisibility(View.GONE);
            rl_empty_goods.setVisibility(View.VISIBLE);
            // Empty text depends on state; a state other than 1, 2 or 4 leaves the previous text.
            if (state.equals("1")) {
                tv_empty.setText(getString(R.string.shop_sale_no_tips));
            } else if (state.equals("2")) {
                tv_empty.setText(getString(R.string.my_goods_no_goods_sold_out));
            } else if (state.equals("4")) {
                tv_empty.setText(getString(R.string.my_goods_no_goods_save));
            }
        } else {
            lv_list.setVisibility(View.VISIBLE);
            rl_empty_goods.setVisibility(View.GONE);
        }
    }


    /**
     * Implemented by the host to show or hide a back-to-top button; the RecyclerView is passed so
     * the button can scroll it.
     */
    public interface TopButtonListener {
        void isShow(boolean visible, RecyclerView recyclerView);
    }

    /**
     * Recreated on each showDistributeWindow call, so it refers to the latest popup only.
     */
    public PopupWindowHelper setDistributorWindow;
    private View distributeWindowLl;

    /**
     * Builds a two-button popup: a tap on the backdrop or cancel closes it, and confirm closes it
     * and opens DistributeSettleIndexActivity.
     */
    private void showDistributeWindow() {
        setDistributorWindow = new PopupWindowHelper(getActivity());
        distributeWindowLl = LayoutInflater.from(getActivity()).inflate(R.layout.window_distribute, null);
        View popupWindowLayout = distributeWindowLl.findViewById(R.id.window_distribute_layout);
        TextView tvContent = (TextView) distributeWindowLl.findViewById(R.id.window_distribute_content_tv);
        TextView tvCancel = (TextView) distributeWindowLl.findViewById(R.id.window_distribute_cancel_tv);
        TextView tvSure = (TextView) distributeWindowLl.findViewById(R.id.window_distribute_sure_tv);
        tvContent.setText(getString(R.string.choose_distribute_describe_text));
        tvCancel.setText(getString(R.string.donot_need));
        tvSure.setText(getString(R.string.go_see));
        // Tapping the outer layout outside the buttons closes the popup.
        popupWindowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDistributorWindow.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDistributorWindow.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDistributorWindow.dismiss();
                startActivity(new Intent(getActivity(), DistributeSettleIndexActivity.class));
            }
        });
        // The freshly inflated view is passed so each call shows a new popup.
        setDistributorWindow.show(distributeWindowLl);
    }

    public PopupWindowHelper proSoldOnWindow;
    private View proSoldOnView;

    /**
     * Asks for confirmation before putting goods on sale; only the confirm button sends the
     * request, and goods_id is final so the listener can capture it.
     */
    private void showProSoldOnWindow(final String goods_id) {
        proSoldOnWindow = new PopupWindowHelper(getActivity());
        proSoldOnView = LayoutInflater.from(getActivity()).inflate(R.layout.window_product_sold_on_layout, null);
        View popView = proSoldOnView.findViewById(R.id.window_distribute_layout);
        TextView tvContent = (TextView) proSoldOnView.findViewById(R.id.window_distribute_content_tv);
        TextView tvCancel = (TextView) proSoldOnView.findViewById(R.id.window_distribute_cancel_tv);
        TextView tvSure = (TextView) proSoldOnView.findViewById(R.id.window_distribute_sure_tv);
        tvContent.setText(getString(R.string.window_pro_sold_on_title));
        tvCancel.setText(getString(R.string.cancel));
        tvSure.setText(getString(R.string.sure));
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proSoldOnWindow.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proSoldOnWindow.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proSoldOnWindow.dismiss();
                // Closes the popup before sending, so a second confirm tap cannot reach this
                // listener on the same popup.
                productSoldOn(goods_id);
            }
        });
        proSoldOnWindow.show(proSoldOnView);
    }


    public PopupWindowHelper noMoneyWindow;
    private View noMoneyView;

    /**
     * Reuses the on-shelf popup layout with the unpaid-service-charge message; confirm fetches the
     * coupon, which then leads to the payment screen.
     */
    private void showNoMoneyWindow() {
        noMoneyWindow = new PopupWindowHelper(getActivity());
        noMoneyView = LayoutInflater.from(getActivity()).inflate(R.layout.window_product_sold_on_layout, null);
        View popView = noMoneyView.findViewById(R.id.window_distribute_layout);
        TextView tvContent = (TextView) noMoneyView.findViewById(R.id.window_distribute_content_tv);
        TextView tvCancel = (TextView) noMoneyView.findViewById(R.id.window_distribute_cancel_tv);
        TextView tvSure = (TextView) noMoneyView.findViewById(R.id.window_distribute_sure_tv);
        tvContent.setText(getString(R.string.platform_service_charge_arrears));
        tvCancel.setText(getString(R.string.cancel));
        tvSure.setText(getString(R.string.sure));
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noMoneyWindow.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noMoneyWindow.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noMoneyWindow.dismiss();
                // The coupon must be fetched first, because goPayServiceCharge needs its
                // coupon_type.
                getShopCoupon();
            }
        });
        noMoneyWindow.show(noMoneyView);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Only tv_go is registered through this class's setOnClickListener(this), via
        // initListener.
        switch (v.getId()) {
            case R.id.tv_go:
                // Same closed-store codes as state "1" in doUnusualWork; for any other code the
                // tap does nothing.
                if (store_state.equals("0") || store_state.equals("1")||store_state.equals("2")
                        || store_state.equals("3") || store_state.equals("6")) {
                    startActivity(new Intent(getActivity(), ShopInfoActicity.class));
                    // Closes the host activity after opening shop info, so going back does not
                    // return to this stale list.
                    getActivity().finish();
                }
                break;
        }
    }


    /**
     * 点击代销
     */
    public void goHelpSaleSettingActivity(String goods_commonid) {
        // Passes the goods common id under "goods_commonid" for the help-sale settings screen.
        Intent intent = new Intent(getActivity(), HelpSaleSettingActivity.class);
        intent.putExtra("goods_commonid", goods_commonid);
        startActivity(intent);
    }


    public void goEditGoodsInfo(String goods_commonid, String goodstype) {
        // Reopens the publishing screen for an existing goods item; the adapter's goods type is
        // passed under the "state" key.
        Intent intent = new Intent(getActivity(), SellerPublishGoodsTwoActivity.class);
        intent.putExtra("goods_commonid", goods_commonid);
        intent.putExtra("state", goodstype);
        startActivity(intent);
    }

    /**
     * 前往支付平台费用
     */
    private void goPayServiceCharge() {
        // Passes coupon_type, which may still be null if the coupon reply had no coupon type.
        Intent intent = new Intent();
        intent.setClass(getActivity(), PayServiceChargeActivity.class);
        intent.putExtra("coupon_type", coupon_type);
        startActivity(intent);
    }

    @Override
    public void editProduct(String goods_commonid, String goodstype) {
        // Edit taps from the adapter go straight to the publishing screen without a confirmation
        // step.
        goEditGoodsInfo(goods_commonid, goodstype);
    }

    @Override
    public void offProduct(String goodsId) {
        // Off-shelf taps send the request at once, with no confirmation popup, unlike on-shelf
        // taps.
        productSoldOut(goodsId);
    }

    @Override
    public void onProduct(String goodsId) {
        //店铺状态7：欠缴平台服务费
        if (store_state.equals("7")) {
            // With store code 7 the goods are not put on sale; the unpaid-fee popup is shown
            // instead, otherwise a confirmation popup guards the request.
            showNoMoneyWindow();
        } else {
            showProSoldOnWindow(goodsId);
        }
    }
}
