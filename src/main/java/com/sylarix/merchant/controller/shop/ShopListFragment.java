/*
 * Shows one section of a store page, chosen by the "position" argument: 0 is the store index with
 * hot and liked grids, 1 is the full goods list with sort tabs, 2 is the newest goods list. onInit
 * reads the arguments, shows the matching container, builds adapters and listeners, then marks the
 * fragment prepared and calls lazyLoad, which requests that section's data once the fragment is
 * visible. Each section posts to the same endpoint with a different "nav" value and refills the
 * lists its adapters hold. mCurrentPage and the sort code in type are shared by the paging and
 * sorting paths of sections 1 and 2.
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
 *
 * 店铺。除商品之外的Fragment。负责初始化数据，根据参数确定加载什么样的数据
 */

public class ShopListFragment extends BaseFragment2 {
    @BindView(R.id.fragment_shop_list_tab)
    TabLayout mMyTab;
    @BindView(R.id.layout_empty_lv)
    LinearLayout emptyLayout;

    @BindView(R.id.gv_hot_list)
    MyGridview gv_hot_list;//热销list
    @BindView(R.id.gv_zan_list)
    MyGridview gv_zan_list;//点赞list
    @BindView(R.id.lv_new_goods)
    MyListView lv_new_goods;
    @BindView(R.id.lv_all_goods)
    LoadMoreListView lv_all_goods;
    @BindView(R.id.ll_new_goods)
    LinearLayout ll_new_goods;
    @BindView(R.id.sv)
    SmartScrollView sv;

    @BindView(R.id.ll_shop_index)
    LinearLayout ll_shop_index;
    @BindView(R.id.ll_hot)
    LinearLayout ll_hot;
    @BindView(R.id.ll_zan)
    LinearLayout ll_zan;
    @BindView(R.id.ll_all_goods)
    LinearLayout ll_all_goods;

    /**
     * Sort code sent as the "type" request parameter; initList sets it from the selected tab ("2",
     * "3", "4" or "9"), and it stays "2" in section 2, where no tabs exist.
     */
    private String type = "2";
    /**
     * Section index taken from the arguments; it picks the visible container in initView and the
     * request in lazyLoad.
     */
    private int mPosition;
    private ShopIndexHotAdapter hotAdapter;//热销list adapter
    private ShopIndexZanAdapter zanAdapter;//点赞adapter
    private List<ShopIndexBean.DataBeanX.DataBean> hotGoodsList;//热销商品list
    private List<ShopIndexBean.DataBeanX.SpecialBean> zanGoodsList;//优惠商品list
    /**
     * Stays false until onInit has bound views and built adapters, so a lazyLoad call that comes
     * earlier does nothing.
     */
    private boolean isPrepare = false;
    private CommonGoodsAdapter allGoodsAdapter;
    private List<ShopIndexBean.DataBeanX.DataBean> allGoodsList;
    private ShopIndexActivity activity;

    private ImageView saleTabIv;
    private TextView saleTabTv;
    /**
     * Sales sort direction: true means ascending (type "3"), false means descending (type "4").
     */
    private boolean saleVolumeAsc;

    private NewGoodsAdapter newGoodsAdapter;
    private List<NewGoodsBean.DataBeanXX.DataBeanX> newGoodsList;
    /**
     * True only in section 2; the scroll view listener ignores top and bottom events while it is
     * false.
     */
    private boolean isNewGoods = false;

    /**
     * One-based page number shared by the all-goods and new-goods requests; every fresh load
     * resets it to 1 and a failed load-more steps it back.
     */
    private int mCurrentPage = 1;


    private String store_id;



    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shoplist, null);
        // Fills every @BindView field from the inflated view; initView and initListView use those
        // fields, so this must run before onInit.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void lazyLoad() {

        // Loads only when both prepared and visible; a refresh always starts from page 1.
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
                default:
                    break;
            }
        }
    }

    @Override
    public void onInVisible() {

    }


    @Override
    protected void onInit() {
        super.onInit();
        // getInt returns 0 when "position" is absent, so a missing key shows the store index
        // section.
        mPosition = getArguments().getInt("position");
        store_id = getArguments().getString("store_id");
        // The host must be a ShopIndexActivity; handlerData calls it to fill the store header.
        activity = (ShopIndexActivity) getActivity();
        initView();
        initListView();
        // Set just before lazyLoad so this first call can load if the fragment is already visible.
        isPrepare = true;
        lazyLoad();
    }


    private void initView() {
        // Any position other than 0 or 1 shows the new goods container, while lazyLoad loads data
        // only for 0, 1 and 2.
        if (mPosition == 0) {
            ll_shop_index.setVisibility(View.VISIBLE);
            ll_all_goods.setVisibility(View.GONE);
            ll_new_goods.setVisibility(View.GONE);
        } else if (mPosition == 1) {
            ll_shop_index.setVisibility(View.GONE);
            ll_all_goods.setVisibility(View.VISIBLE);
            ll_new_goods.setVisibility(View.GONE);
            // Tabs are built only in section 1, so saleTabTv and saleTabIv stay null in the other
            // sections.
            initTab();
        } else {
            ll_shop_index.setVisibility(View.GONE);
            ll_all_goods.setVisibility(View.GONE);
            ll_new_goods.setVisibility(View.VISIBLE);
        }
    }

    private void initListView() {
        //热销list
        hotGoodsList = new ArrayList<>();
        hotAdapter = new ShopIndexHotAdapter(getActivity());
        hotAdapter.setGoodsList(hotGoodsList);
        gv_hot_list.setAdapter(hotAdapter);
        //点赞list
        zanGoodsList = new ArrayList<>();
        zanAdapter = new ShopIndexZanAdapter(getActivity());
        zanAdapter.setSpecials(zanGoodsList);
        gv_zan_list.setAdapter(zanAdapter);
        //所有商品
        allGoodsList = new ArrayList<>();
        allGoodsAdapter = new CommonGoodsAdapter(getActivity());
        allGoodsAdapter.setGoodsList(allGoodsList);
        lv_all_goods.setAdapter(allGoodsAdapter);

        lv_all_goods.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Marks the list as done loading before checking whether another page should be
                // requested.
                lv_all_goods.onLoadComplete();
                // A full page is assumed when the count is a multiple of 5: with 10 items, page 2
                // is requested; with 7 items, none is. An empty list also passes this check.
                if (allGoodsList != null && allGoodsList.size() % 5 == 0) {
                    mCurrentPage++;
                    getAllGoods(true);
                }
            }

            @Override
            public void onRefresh() {
                lv_all_goods.onLoadComplete();
                mCurrentPage = 1;
                // Pull-to-refresh restarts from page 1 and replaces the list.
                getAllGoods(false);
            }
        });


        //最新商品
        newGoodsList = new ArrayList<>();
        newGoodsAdapter = new NewGoodsAdapter(getActivity());
        newGoodsAdapter.setDataList(newGoodsList);
        lv_new_goods.setAdapter(newGoodsAdapter);

        sv.setScanScrollChangedListener(new SmartScrollView.ScanScrollListener() {

            @Override
            public void onScrolledToBottom() {
                // Reaching the bottom asks for the next page and appends it; the other sections
                // never page here.
                if (isNewGoods && newGoodsList != null) {
                    mCurrentPage++;
                    getNewGoods(true);
                }
            }

            @Override
            public void onScrolledToTop() {
                // Reaching the top reloads page 1 and replaces the new goods list.
                if (isNewGoods) {
                    mCurrentPage = 1;
                    getNewGoods(false);
                }
            }

            @Override
            public void onScroll(int l, int t, int oldl, int oldt, boolean isFiling) {
            }
        });

    }

    private void initTab() {
        // 第一个标签：综合
        TabLayout.Tab tab1 = mMyTab.newTab();
        mMyTab.addTab(tab1);
        // Tabs are found by index, so the order in which they are added fixes the mapping used by
        // initList and the status methods: 0 combined, 1 sales, 2 price.
        mMyTab.getTabAt(0).setText(getString(R.string.synthesize));

        // 第二个标签：销量
        TabLayout.Tab tab2 = mMyTab.newTab();
        // The sales tab uses a custom view so its text color and arrow icon can change; the
        // references to both are kept for the status methods.
        tab2.setCustomView(R.layout.common_sales_volume_top_down);
        saleTabTv = (TextView) tab2.getCustomView().findViewById(R.id.common_goods_sale_volume_tv);
        saleTabIv = (ImageView) tab2.getCustomView().findViewById(R.id.common_goods_sale_volume_iv);
        mMyTab.addTab(tab2);

        // 第三个标签：价格
        TabLayout.Tab tab3 = mMyTab.newTab();
        mMyTab.addTab(tab3);
        mMyTab.getTabAt(2).setText(getString(R.string.price));

        // Adds a divider between tab views; the cast assumes every direct child of the TabLayout
        // is a LinearLayout.
        for (int i = 0; i < mMyTab.getChildCount(); i++) {
            LinearLayout tabLayout = (LinearLayout) mMyTab.getChildAt(i);
            tabLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            tabLayout.setDividerDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_line_f2f2f2));
        }

        // Selecting any tab, or tapping the selected one again, resets to page 1 and reloads
        // through initList.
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
     * 重置Tab选中状态
     */
    private void resetTabSelectedStatus(int position) {
        // Sets the sales tab back to gray with the default arrow first, so leaving it also clears
        // its highlight.
        saleTabTv.setTextColor(getResources().getColor(R.color.color_898989));
        saleTabIv.setImageResource(R.mipmap.icon_arrow_default);
        switch (position) {
            case 1:
                // Selecting the sales tab anew always starts descending, which initList turns into
                // type "4".
                saleVolumeAsc = false;
                saleTabTv.setTextColor(getResources().getColor(R.color.text_green_10961c));
                saleTabIv.setImageResource(R.mipmap.icon_arrow_down);
                break;
            default:
                break;
        }
    }

    /**
     * Tab再次选中时切换销量排序状态
     */
    private void resetTabReselectedStatus(int position) {
        switch (position) {
            case 1:
                saleTabTv.setTextColor(getResources().getColor(R.color.text_green_10961c));
                // Each repeat tap flips the direction: descending becomes ascending with an up
                // arrow (type "3"), and the next tap goes back to descending.
                if (!saleVolumeAsc) {
                    saleTabIv.setImageResource(R.mipmap.icon_arrow_up);
                    saleVolumeAsc = !saleVolumeAsc;
                } else {
                    saleTabIv.setImageResource(R.mipmap.icon_arrow_down);
                    saleVolumeAsc = !saleVolumeAsc;
                }
                break;
            default:
                break;
        }
    }

    private void initList() {
        // Reads the selected tab from the TabLayout, so it must run after the status methods have
        // updated saleVolumeAsc.
        int position = mMyTab.getSelectedTabPosition();
        Logger.e("tag", "getSelectedTabPosition===" + position);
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
                type = "9";
                break;
            default:
                break;
        }
        // A tab change always replaces the list rather than appending.
        getAllGoods(false);

    }

    /**
     * Takes a boxed Boolean; passing null would throw on unboxing.
     */
    private void setEmptyViewVisibility(Boolean isVisibility) {
        if (isVisibility) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }


    public void getShopIndex() {
        String url = ApiEndpoints.microshopStoreIndexUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        // The index request uses nav "1" with a fixed type "4" and no paging parameters.
        params.put("type", "4");
        params.put("nav", "1");
        // Every callback branch calls dismiss to match this show.
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                ShopIndexBean bean = Gson2Java.getInstance().get(result, ShopIndexBean.class);
                // Sends the store header data to the activity before filling the grids; getData()
                // is used without a null check.
                handlerData(bean.getData());
                if (bean.getData().getData() != null && bean.getData().getData().size() > 0) {
                    hotAdapter.setGoodsList(bean.getData().getData());
                    hotAdapter.notifyDataSetChanged();
                } else {
                    // An empty or missing hot list hides its whole block; this method never shows
                    // it again.
                    ll_hot.setVisibility(View.GONE);
                }

                if (bean.getData().getSpecial() != null && bean.getData().getSpecial().size() > 0) {
                    zanAdapter.setSpecials(bean.getData().getSpecial());
                    zanAdapter.notifyDataSetChanged();
                } else {
                    ll_zan.setVisibility(View.GONE);
                }

                // The empty view appears only when both lists are null; two empty but non-null
                // lists hide it.
                if (bean.getData().getSpecial() == null && bean.getData().getData() == null) {
                    setEmptyViewVisibility(true);
                } else {
                    setEmptyViewVisibility(false);
                }

            }

            @Override
            public void successState0(String message) {
                stateOToast(message);
                dismiss();
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }

    private void handlerData(ShopIndexBean.DataBeanX bean) {
        // Passes store name, icon, score, fans and share URL to the host activity for its header.
        activity.getShopInfo(bean.getStore_name(), bean.getIcon(), bean.getScore(), bean.getFans(), bean.getShare_url());
    }

    public void getAllGoods(boolean isLoadMore) {
        show();
        String url = ApiEndpoints.microshopStoreIndexUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        // Section 1 request: nav "2", ten items per page, sorted by the current type.
        params.put("page", "" + mCurrentPage);
        params.put("pagesize", "10");
        params.put("type", type);
        params.put("nav", "2");
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                ShopIndexBean allGoodsBean = Gson2Java.getInstance().get(result, ShopIndexBean.class);
                if (allGoodsBean != null) {
                    List<ShopIndexBean.DataBeanX.DataBean> dataBeans = allGoodsBean.getData().getData();
                    // A refresh clears the list first; a load-more appends to it, so page 2 adds
                    // to the ten items from page 1.
                    if (!isLoadMore) {
                        allGoodsList.clear();
                    }
                    allGoodsList.addAll(dataBeans);
                    // Hands back the same list object the adapter already holds, then tells the
                    // list view to redraw.
                    allGoodsAdapter.setGoodsList(allGoodsList);
                    allGoodsAdapter.notifyDataSetChanged();
                } else {
                    // A null parse result on load-more undoes the page increment made by
                    // onLoadMore, so the next attempt asks for the same page again; the check
                    // keeps the page at 1 or above.
                    if (isLoadMore && mCurrentPage > 1) {
                        mCurrentPage--;
                    }
                }
                // Shown when the list is still empty after the refresh or append.
                if (allGoodsList.size() == 0) {
                    setEmptyViewVisibility(true);
                } else {
                    setEmptyViewVisibility(false);
                }
                lv_all_goods.onLoadComplete();
            }

            @Override
            public void successState0(String message) {
                dismiss();
                if (isLoadMore && mCurrentPage > 1) {
                    mCurrentPage--;
                }
                stateOToast(message);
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

    /**
     * Section 2 request: nav "3", ten items per page, using the shared type field.
     */
    public void getNewGoods(boolean isLoadMore) {
        show();
        String url = ApiEndpoints.microshopStoreIndexUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("page", "" + mCurrentPage);
        params.put("pagesize", "10");
        params.put("type", type);
        params.put("nav", "3");
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                NewGoodsBean newGoodsBean = Gson2Java.getInstance().get(result, NewGoodsBean.class);
                if (newGoodsBean != null) {
                    List<NewGoodsBean.DataBeanXX.DataBeanX> dataBeans = newGoodsBean.getData().getData();
                    // Same refresh-or-append rule as getAllGoods, applied to the new goods list.
                    if (!isLoadMore) {
                        newGoodsList.clear();
                    }
                    newGoodsList.addAll(dataBeans);
                    newGoodsAdapter.setDataList(newGoodsList);
                    newGoodsAdapter.notifyDataSetChanged();
                } else {
                    // Undoes the increment made by onScrolledToBottom when the parse result is
                    // null, so the same page is tried again.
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
            public void successState0(String message) {
                dismiss();
                // A server status 0 or a request failure also rolls the page back during a
                // load-more.
                if (isLoadMore && mCurrentPage > 1) {
                    mCurrentPage--;
                }
                stateOToast(message);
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
}
