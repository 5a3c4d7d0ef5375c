/*
 * Shows one of three sections of a shop page, chosen by the "position" argument: 0 is the shop
 * index with the hot and zan grids, 1 is all goods with a sort tab bar and a load-more list, and 2
 * is the newest goods list, paged by scrolling the outer scroll view. onInit reads the arguments,
 * shows the matching section, wires adapters and listeners, then calls lazyLoad, which fetches
 * only once isPrepare is set and the fragment is visible. All three fetches post to the same
 * endpoint and differ by the "nav" parameter. They share mCurrentPage, which is reset to 1 for
 * each fresh load and rolled back when a load-more request fails.
 */
package com.sylarix.merchant.controller.shop;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.CommonGoodsAdapter;
import com.sylarix.merchant.adapter.NewGoodsAdapter;
import com.sylarix.merchant.adapter.ShopIndexHotAdapter;
import com.sylarix.merchant.adapter.ShopIndexZanAdapter;
import com.sylarix.merchant.base.BaseFragment2;
import com.sylarix.merchant.bean.shop.NewGoodsBean;
import com.sylarix.merchant.bean.shop.ShopIndexBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.Logger;
import com.sylarix.merchant.widgets.LoadMoreListView;
import com.sylarix.merchant.widgets.MyGridview;
import com.sylarix.merchant.widgets.MyListView;
import com.sylarix.merchant.widgets.SmartScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Expects the arguments "position" and "store_id" and a host of type ShopIndexActivity, because
 * onInit casts getActivity() and any other host throws ClassCastException.
 */
public class SourceShopListFragment extends BaseFragment2 {
    @BindView(R.id.sv)
    SmartScrollView sv;//外层大滑动布局
    @BindView(R.id.layout_empty_lv)
    LinearLayout emptyLayout;//空数据界面
    @BindView(R.id.ll_shop_index)
    LinearLayout ll_shop_index;//店铺首页
    @BindView(R.id.ll_hot)
    LinearLayout ll_hot;//热卖
    @BindView(R.id.ll_zan)
    LinearLayout ll_zan;//赞＋1
    @BindView(R.id.gv_hot_list)
    MyGridview gv_hot_list;
    @BindView(R.id.gv_zan_list)
    MyGridview gv_zan_list;

    @BindView(R.id.ll_all_goods)
    LinearLayout ll_all_goods;//全部商品
    @BindView(R.id.fragment_shop_list_tab)
    TabLayout mMyTab;//分类

    @BindView(R.id.lv_all_goods)
    LoadMoreListView lv_all_goods;//分类商品listview

    @BindView(R.id.ll_new_goods)
    LinearLayout ll_new_goods;//最新商品

    @BindView(R.id.lv_new_goods)
    MyListView lv_new_goods;//最新商品listview

    private ShopIndexHotAdapter hotAdapter;
    private List<ShopIndexBean.DataBeanX.DataBean> hotGoodsList;
    private ShopIndexZanAdapter zanAdapter;
    private List<ShopIndexBean.DataBeanX.SpecialBean> zanGoodsList;

    private CommonGoodsAdapter allGoodsAdapter;
    private List<ShopIndexBean.DataBeanX.DataBean> allGoodsList;

    private NewGoodsAdapter newGoodsAdapter;
    private List<NewGoodsBean.DataBeanXX.DataBeanX> newGoodsList;

    /**
     * Sort code sent as "type" with the all-goods request; it starts at "2", the value tab 0 maps
     * to, and initList rewrites it on every tab selection.
     */
    private String type = "2";
    /**
     * Decides both which section initView shows and which request lazyLoad makes; any value other
     * than 0 or 1 shows the new goods section, but lazyLoad fetches only for 0, 1 and 2.
     */
    private int mPosition;
    private String store_id;

    private ShopIndexActivity activity;

    /**
     * Set only after the views and adapters exist, so a lazyLoad call that arrives earlier does
     * nothing.
     */
    private boolean isPrepare = false;
    /**
     * Gates the scroll view callbacks so that reaching the top or bottom pages only the new goods
     * list, in position 2.
     */
    private boolean isNewGoods = false;
    /**
     * One-based page number shared by the all-goods and new-goods requests.
     */
    private int mCurrentPage = 1;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shoplist, null);
        // Fills the @BindView fields; this must happen before onInit touches any of them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void onInit() {
        super.onInit();
        // getInt returns 0 when the key is missing, so a bundle without "position" shows the shop
        // index; a missing "store_id" leaves null in the request map.
        mPosition = getArguments().getInt("position");
        store_id = getArguments().getString("store_id");
        activity = (ShopIndexActivity) getActivity();

        // initView and initListView must run before lazyLoad, because the fetch callbacks write
        // into the lists and adapters created here.
        initView();
        initListView();
        isPrepare = true;
        lazyLoad();
    }

    @Override
    public void lazyLoad() {
        // Runs only when both flags hold; each call resets the page to 1, so becoming visible
        // again refetches the first page, and a successful response replaces the list contents.
        if (isPrepare && isVisible) {
            mCurrentPage = 1;
            switch (mPosition) {
                case 0:
                    isNewGoods = false;
                    getShopIndex();
                    break;
                case 1:
                    isNewGoods = false;
                    getAllGoods(false);
                    break;
                case 2:
                    isNewGoods = true;
                    getNewGoods(false);
                    break;
            }
        }
    }

    @Override
    public void onInVisible() {

    }

    /**
     * Exactly one section is made visible; the tab bar is built only for position 1, so saleTabTv
     * and saleTabIv stay null in the other positions.
     */
    private void initView() {
        if (mPosition == 0) {
            ll_shop_index.setVisibility(View.VISIBLE);
            ll_all_goods.setVisibility(View.GONE);
            ll_new_goods.setVisibility(View.GONE);
        } else if (mPosition == 1) {
            ll_shop_index.setVisibility(View.GONE);
            ll_all_goods.setVisibility(View.VISIBLE);
            ll_new_goods.setVisibility(View.GONE);
            initTab();
        } else {
            ll_shop_index.setVisibility(View.GONE);
            ll_all_goods.setVisibility(View.GONE);
            ll_new_goods.setVisibility(View.VISIBLE);
        }
    }

    private void initListView() {
        hotGoodsList = new ArrayList<>();
        hotAdapter = new ShopIndexHotAdapter(getActivity());
        hotAdapter.setGoodsList(hotGoodsList);
        gv_hot_list.setAdapter(hotAdapter);

        zanGoodsList = new ArrayList<>();
        zanAdapter = new ShopIndexZanAdapter(getActivity());
        zanAdapter.setSpecials(zanGoodsList);
        gv_zan_list.setAdapter(zanAdapter);

        allGoodsList = new ArrayList<>();
        allGoodsAdapter = new CommonGoodsAdapter(getActivity());
        allGoodsAdapter.setGoodsList(allGoodsList);
        lv_all_goods.setAdapter(allGoodsAdapter);
        // Drives paging for the all-goods list: load-more appends the next page, and refresh
        // restarts from page 1.
        lv_all_goods.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                lv_all_goods.onLoadComplete();
                // The next page is requested only when the list size is a multiple of 5: with 20
                // items, 20 % 5 == 0 and the page goes from 2 to 3; with 23 items no request is
                // made; an empty list also passes.
                if (allGoodsList != null && allGoodsList.size() % 5 == 0) {
                    mCurrentPage++;
                    getAllGoods(true);
                }

            }

            @Override
            public void onRefresh() {
                lv_all_goods.onLoadComplete();
                // getAllGoods(false) clears the list on success, so a refresh replaces rather than
                // appends.
                mCurrentPage = 1;
                getAllGoods(false);
            }
        });

        newGoodsList = new ArrayList<>();
        newGoodsAdapter = new NewGoodsAdapter(getActivity());
        newGoodsAdapter.setDataList(newGoodsList);
        lv_new_goods.setAdapter(newGoodsAdapter);

        // The outer scroll view does the paging for lv_new_goods, which is a MyListView inside it
        // rather than a load-more list.
        sv.setScanScrollChangedListener(new SmartScrollView.ScanScrollListener() {
            @Override
            public void onScrolledToBottom() {
                // Every scroll to the bottom on the new goods tab requests the next page;
                // getNewGoods steps the page back when that request fails.
                if (isNewGoods && newGoodsList != null) {
                    mCurrentPage++;
                    getNewGoods(true);
                }
            }

            @Override
            public void onScrolledToTop() {
                if (isNewGoods) {
                    mCurrentPage = 1;
                    getNewGoods(false);
                }
            }

            @Override
            public void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY, boolean onScrollChanged) {

            }
        });
    }

    private void initTab() {
        // Builds three tabs in a fixed order: 0 with the synthesize text, 1 with a custom
        // sales-volume view made of a text and an arrow, and 2 with the price text. initList and
        // the reset methods rely on these indexes.
        TabLayout.Tab tab = mMyTab.newTab();
        mMyTab.addTab(tab);
        mMyTab.getTabAt(0).setText(getString(R.string.synthesize));
        tab = mMyTab.newTab();
        tab.setCustomView(R.layout.common_sales_volume_top_down);
        // References to tab 1's custom views are kept so that its colour and arrow can be changed
        // on selection.
        saleTabTv = (TextView) tab.getCustomView().findViewById(R.id.common_goods_sale_volume_tv);
        saleTabIv = (ImageView) tab.getCustomView().findViewById(R.id.common_goods_sale_volume_iv);
        mMyTab.addTab(tab);
        tab = mMyTab.newTab();
        mMyTab.addTab(tab);
        mMyTab.getTabAt(2).setText(getString(R.string.price));
        // Adds middle dividers to each direct child of the TabLayout, casting each one to
        // LinearLayout.
        for (int i = 0; i < mMyTab.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) mMyTab.getChildAt(i);
            linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            linearLayout.setDividerDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_line_f2f2f2));
        }
        // The listener is attached after the tabs are added, so the tab selected while they are
        // being added does not trigger a request.
        mMyTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab resets paging and updates the sales arrow; initList then picks
                // the sort type and reloads page 1.
                mCurrentPage = 1;
                int i = tab.getPosition();
                resetTabSelectedStatus(i);
                initList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting tab 1 flips the sales order; reselecting tab 0 or 2 just reloads
                // page 1 with the same type.
                mCurrentPage = 1;
                int i = tab.getPosition();
                resetTabReselectedStatus(i);
                initList();
            }
        });
    }

    /**
     * Sales sort direction for tab 1: set to false on each fresh selection of that tab and flipped
     * on each reselect.
     */
    private boolean saleVolumeAsc;
    private TextView saleTabTv;
    private ImageView saleTabIv;

    /**
     * First resets the sales tab to grey with the default arrow; only when tab 1 is the new
     * selection does it highlight the tab, show the down arrow and set the order to descending.
     */
    private void resetTabSelectedStatus(int i) {
        saleTabTv.setTextColor(getResources().getColor(R.color.color_898989));
        saleTabIv.setImageResource(R.mipmap.icon_arrow_default);
        switch (i) {
            case 1:
                saleVolumeAsc = false;
                saleTabTv.setTextColor(getResources().getColor(R.color.text_green_10961c));
                saleTabIv.setImageResource(R.mipmap.icon_arrow_down);
                break;
        }
    }

    /**
     * Example: selecting tab 1 gives false and a down arrow; a reselect gives true and an up
     * arrow; another reselect gives false and a down arrow again.
     */
    private void resetTabReselectedStatus(int i) {
        switch (i) {
            case 1:
                saleTabTv.setTextColor(getResources().getColor(R.color.text_green_10961c));
                if (saleVolumeAsc) {
                    saleTabIv.setImageResource(R.mipmap.icon_arrow_down);
                    saleVolumeAsc = !saleVolumeAsc;
                } else {
                    saleTabIv.setImageResource(R.mipmap.icon_arrow_up);
                    saleVolumeAsc = !saleVolumeAsc;
                }
                break;
        }
    }

    private void initList() {
        // Reads the position back from the TabLayout instead of taking it from the callback, so
        // the type always follows the tab currently selected.
        int i = mMyTab.getSelectedTabPosition();
        Logger.e("tag", "getSelectedTabPosition===" + i);
        switch (i) {
            case 0:
                type = "2";
                break;
            case 1:
                // Tab 1 maps ascending to "3" and descending to "4"; tab 0 sends "2" and tab 2
                // sends "9".
                if (saleVolumeAsc) {
                    type = "3";
                } else {
                    type = "4";
                }
                break;
            case 2:
                type = "9";
                break;
        }
        getAllGoods(false);
    }

    private void setEmptyViewVisibility(Boolean empty) {
        if (empty) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 首页
     */
    public void getShopIndex() {
        // nav "1" asks for the shop index; this request carries no page parameters.
        String url = ApiEndpoints.microshopShowShopIndexUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("store_id", store_id);
        map.put("nav", "1");
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                ShopIndexBean shopIndexBean = Gson2Java.getInstance().get(json, ShopIndexBean.class);
                // Store details go up to the host activity before the grids are filled.
                handlerData(shopIndexBean.getData());
                // A section is hidden when its list is null or empty; nothing in this class makes
                // ll_hot or ll_zan visible again.
                if (shopIndexBean.getData().getData() != null && shopIndexBean.getData().getData().size() > 0) {
                    hotAdapter.setGoodsList(shopIndexBean.getData().getData());
                    hotAdapter.notifyDataSetChanged();
                } else {
                    ll_hot.setVisibility(View.GONE);
                }
                if (shopIndexBean.getData().getSpecial() != null && shopIndexBean.getData().getSpecial().size() > 0) {
                    zanAdapter.setSpecials(shopIndexBean.getData().getSpecial());
                    zanAdapter.notifyDataSetChanged();
                } else {
                    ll_zan.setVisibility(View.GONE);
                }
                //所有数据都为空
                if (shopIndexBean.getData().getSpecial() == null && shopIndexBean.getData().getData() == null) {
                    setEmptyViewVisibility(true);
                } else {
                    setEmptyViewVisibility(false);
                }
            }

            @Override
            public void successState0(String json) {
                stateOToast(json);
                dismiss();
            }

            @Override
            public void failure(String errorMsg) {
                dismiss();
                errorToast(errorMsg);
            }
        });
    }

    /**
     * Forwards five store fields, in a fixed order, to ShopIndexActivity.getShopInfo.
     */
    private void handlerData(ShopIndexBean.DataBeanX b) {
        activity.getShopInfo(b.getStore_name(), b.getIcon(), b.getScore(), b.getFans(), b.getShare_url());
    }


    /**
     * 所有商品
     */
    public void getAllGoods(final boolean isLoadMore) {
        // The progress indicator is shown before the request, and each of the three callbacks
        // calls dismiss.
        show();
        String url = ApiEndpoints.microshopShowShopIndexUrl;
        Map map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("store_id", store_id);
        // Sends the current page with a page size of "10", the sort type from initList, and nav
        // "2".
        map.put("page", mCurrentPage + "");
        map.put("pagesize", "10");
        map.put("type", type);
        map.put("nav", "2");//全部商品
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                ShopIndexBean shopIndexBean = Gson2Java.getInstance().get(json, ShopIndexBean.class);
                if (shopIndexBean != null) {
                    List<ShopIndexBean.DataBeanX.DataBean> data = shopIndexBean.getData().getData();
                    // A fresh load replaces the list contents, while load-more appends to them.
                    if (!isLoadMore) {
                        allGoodsList.clear();
                    }
                    allGoodsList.addAll(data);
                    allGoodsAdapter.setGoodsList(allGoodsList);
                    allGoodsAdapter.notifyDataSetChanged();
                } else {
                    // When parsing yields null, a load-more undoes its page increment so that the
                    // next attempt asks for the same page: page 3 fails, the page goes back to 2,
                    // and the next load-more asks for 3 again. The > 1 guard keeps the page at or
                    // above 1.
                    if (isLoadMore && mCurrentPage > 1) {
                        mCurrentPage--;
                    }
                }
                // The empty view follows the merged list, so a load-more that adds nothing keeps
                // the existing items shown.
                if (allGoodsList.size() == 0) {
                    setEmptyViewVisibility(true);
                } else {
                    setEmptyViewVisibility(false);
                }
                // Ends the list's loading state after the response has been applied.
                lv_all_goods.onLoadComplete();
            }

            @Override
            public void successState0(String json) {
                dismiss();
                if (isLoadMore && mCurrentPage > 1) {
                    mCurrentPage--;
                }
                stateOToast(json);
            }

            @Override
            public void failure(String errorMsg) {
                dismiss();
                if (isLoadMore && mCurrentPage > 1) {
                    mCurrentPage--;
                }
                errorToast(errorMsg);
            }
        });
    }

    /**
     * 最新商品
     */
    public void getNewGoods(final boolean isLoadMore) {
        // Same flow as getAllGoods, but with nav "3" and no sort type; paging is driven by the
        // scroll view, so there is no load-complete call.
        show();
        String url = ApiEndpoints.microshopShowShopIndexUrl;
        Map map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("store_id", store_id);
        map.put("page", mCurrentPage + "");
        map.put("pagesize", "10");
        map.put("nav", "3");
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                NewGoodsBean newGoodsBean = Gson2Java.getInstance().get(json, NewGoodsBean.class);
                if (newGoodsBean != null) {
                    List<NewGoodsBean.DataBeanXX.DataBeanX> data = newGoodsBean.getData().getData();
                    if (!isLoadMore) {
                        newGoodsList.clear();
                    }
                    newGoodsList.addAll(data);
                    newGoodsAdapter.setDataList(newGoodsList);
                    newGoodsAdapter.notifyDataSetChanged();
                } else {
                    if (isLoadMore && mCurrentPage > 1) {
                        mCurrentPage--;
                    }
                }
                if (newGoodsList.size() == 0) {
                    setEmptyViewVisibility(true);
                } else {
                    setEmptyViewVisibility(false);
                }
            }

            @Override
            public void successState0(String json) {
                dismiss();
                if (isLoadMore && mCurrentPage > 1) {
                    mCurrentPage--;
                }
                stateOToast(json);
            }

            @Override
            public void failure(String errorMsg) {
                dismiss();
                if (isLoadMore && mCurrentPage > 1) {
                    mCurrentPage--;
                }
                errorToast(errorMsg);
            }
        });
    }
}
