/*
 * Lists the micro shop's goods for one shelf state, set through setState, with three sort tabs:
 * add time, sales volume and stock. onInit binds the adapter, builds the tabs and starts the first
 * load through lazyLoad. Tab taps, pull to refresh, load more and the on-shelf and off-shelf
 * actions all end in getMicroShopSaleList. That method posts state, sort type and page to the
 * goods endpoint and fills the shared microShopSaleList. setState must be called before onInit,
 * since the tab and empty-view code calls state.equals.
 */
package com.sylarix.merchant.controller.seller.goodsmanager;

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
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.adapter.MyGoodsAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseFragment2;
import com.sylarix.merchant.bean.seller.goodsmanager.MyGoodsBean;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.Logger;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.pullrecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能概述:我的微店上架和仓库中的商品
 */
public class MicroSaleFragment extends BaseFragment2 {

    @BindView(R.id.goods_tab)
    TabLayout goods_tab;
    @BindView(R.id.lv_list)
    PullLoadMoreRecyclerView lv_list;
    @BindView(R.id.rl_empty_goods)
    View rl_empty_goods;
    @BindView(R.id.tv_empty)
    TextView tv_empty;

    //商品列表
    private List<MyGoodsBean.DataBean> microShopSaleList;
    /**
     * Shares microShopSaleList with the adapter; the list is cleared or appended in place before
     * each notify.
     */
    private MyGoodsAdapter microShopSaleAdapter;

    /**
     * Cast from the host activity in onInit, so this fragment must be hosted by a
     * ShopManagerActivity.
     */
    private ShopManagerActivity activity;
    /**
     * Page number sent with each request. Any tab change, refresh or shelf action resets it to 1,
     * and a failed load more moves it back.
     */
    private int mCurrentPage = 1;

    private TextView dateTabTv;
    private ImageView dateTabIv;
    private TextView saleTabTv;
    private ImageView saleTabIv;
    /**
     * Shelf state sent to the server. "1" and "2" each get their own tab styling and empty text;
     * any other value gets neither.
     */
    private String state;
    //type=1（按添加时间升序),type=2(按添加时间降序),type=3(按销量升序),type=4销量降序),type=6(按库存降序)
    private boolean addDateAsc = false;
    /**
     * The two flags flip when the date or sales tab is reselected, and initList turns them into
     * type. The date tab gives "1" when ascending and "2" otherwise, the sales tab gives "3" or
     * "4", and the stock tab always gives "6".
     */
    private boolean saleVolumeAsc = false;
    /**
     * Starts at "2", which matches the date tab selected first with addDateAsc false.
     */
    private String type = "2";
    public void setState(String state){
        this.state = state;
    }
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_micro_shop_sale, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onInit() {
        super.onInit();
        // isPrepare is set before lazyLoad so that the first load can pass its check once the
        // views exist.
        isPrepare = true;
        activity = (ShopManagerActivity) getActivity();
        initRecycleView();
        initTab();
        lazyLoad();
    }

    @Override
    public void lazyLoad() {
        // Loads only when the views are ready, the fragment is marked visible and it is attached;
        // otherwise the first load waits for a later lazyLoad call.
        if (isPrepare && isVisible && isAdded()) {
            initList();
        }
    }
    /**
     * 列表
     */
    private void initRecycleView() {
        microShopSaleList = new ArrayList<>();
        lv_list.setLinearLayout();
        microShopSaleAdapter = new MyGoodsAdapter(getActivity());
        microShopSaleAdapter.setGoodsList(microShopSaleList);
        lv_list.setAdapter(microShopSaleAdapter);
        lv_list.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads page 1 with the current type, without recomputing it from the
                // selected tab.
                lv_list.setPullLoadMoreCompleted();
                mCurrentPage = 1;
                getMicroShopSaleList(false);
            }
            @Override
            public void onLoadMore() {
                lv_list.setPullLoadMoreCompleted();
                // Asks for the next page only when the list size is a multiple of 5. With 10 items
                // the page goes up by one and is fetched, while with 7 nothing is requested. An
                // empty list also passes, because 0 % 5 is 0.
                if (microShopSaleList != null && microShopSaleList.size() % 5 == 0) {
                    mCurrentPage++;
                    getMicroShopSaleList(true);
                }

            }
        });

    }
    /**
     * 初始化Tab
     */
    private void initTab() {

        //添加日期
        TabLayout.Tab tab = goods_tab.newTab();
        // The first two tabs use custom layouts so an arrow can show the sort direction; their
        // text and icon views are kept for later restyling.
        tab.setCustomView(R.layout.common_addtime_top_down);
        dateTabTv = (TextView) tab.getCustomView().findViewById(R.id.common_goods_date_tv);
        dateTabIv = (ImageView) tab.getCustomView().findViewById(R.id.common_goods_date_iv);
        goods_tab.addTab(tab);
        dateTabTv.setTextColor(getResources().getColor(R.color.text_green_10961c));
        dateTabIv.setImageResource(R.mipmap.icon_arrow_down);
        //销量
        TabLayout.Tab tab2 = goods_tab.newTab();
        tab2.setCustomView(R.layout.common_sales_volume_top_down);
        saleTabTv = (TextView) tab2.getCustomView().findViewById(R.id.common_goods_sale_volume_tv);
        saleTabIv = (ImageView) tab2.getCustomView().findViewById(R.id.common_goods_sale_volume_iv);
        goods_tab.addTab(tab2);
        //库存
        TabLayout.Tab tab4 = goods_tab.newTab();
        // The stock tab has no custom view, so only its text is set and it shows no direction.
        goods_tab.addTab(tab4);
        goods_tab.getTabAt(2).setText(getString(R.string.stock_volume));

        tab.getCustomView().setSelected(true);
        //tab之间分水岭
        for (int i = 0; i < goods_tab.getChildCount(); i++) {
            // Each direct child of the TabLayout is cast to LinearLayout and given a middle
            // divider, which draws a line between the tabs.
            LinearLayout linearLayout = (LinearLayout) goods_tab.getChildAt(i);
            linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            linearLayout.setDividerDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_line_f2f2f2));
        }

        //tab默认状态
        setDefaultState();
        goods_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A newly selected tab starts from page 1. resetTabSelectedStatus restyles the
                // tabs, and initList picks the sort type from the selected tab.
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
                // Reselecting a tab flips its direction where that is allowed, then reloads page
                // 1.
                mCurrentPage = 1;
                int position = tab.getPosition();
                resetTabReselectedStatus(position);
                initList();
            }
        });

    }
    /**
     * 设置当前的选择
     */
    private void resetTabSelectedStatus(int position) {
        // In state "1", selecting the date tab resets it to descending. Its text and arrow turn
        // grey when another tab is selected, and the sales tab only changes color.
        if(state.equals("1")){//上架
            dateTabTv.setTextColor(getResources().getColor(R.color.color_898989));
            dateTabIv.setImageResource(R.mipmap.icon_arrow_default);
            switch (position) {
                case 0:
                    addDateAsc = false;
                    dateTabTv.setTextColor(getResources().getColor(R.color.text_green_10961c));
                    dateTabIv.setImageResource(R.mipmap.icon_arrow_down);
                    saleTabTv.setTextColor(getResources().getColor(R.color.color_898989));
                    break;
                case 1:
                    saleTabTv.setTextColor(getResources().getColor(R.color.text_green_10961c));
                    break;
                case 2:
                    saleTabTv.setTextColor(getResources().getColor(R.color.color_898989));
                    break;
                default:
                    break;
            }
        }else if(state.equals("2")){//下架
            saleTabTv.setTextColor(getResources().getColor(R.color.color_898989));
            saleTabIv.setImageResource(R.mipmap.icon_arrow_default);
            switch (position) {
                case 0:
                    dateTabTv.setTextColor(getResources().getColor(R.color.text_green_10961c));
                    break;
                case 1:
                    saleVolumeAsc = false;
                    saleTabTv.setTextColor(getResources().getColor(R.color.text_green_10961c));
                    saleTabIv.setImageResource(R.mipmap.icon_arrow_down);
                    dateTabTv.setTextColor(getResources().getColor(R.color.color_898989));
                    break;
                case 2:
                    dateTabTv.setTextColor(getResources().getColor(R.color.color_898989));
                    break;
                default:
                    break;
            }
        }

    }
    /**
     * 重新选择之后的状态
     *
     * @param position
     */
    private void resetTabReselectedStatus(int position) {
        // Only the date tab in state "1" and the sales tab in state "2" react. Each reselect flips
        // the flag and the arrow, so taps alternate between up (ascending) and down (descending);
        // other tabs reload with their current type.
        if(state.equals("1")){//上架
            switch (position) {
                case 0:
                    dateTabTv.setTextColor(getResources().getColor(R.color.text_green_10961c));
                    if (!addDateAsc) {
                        dateTabIv.setImageResource(R.mipmap.icon_arrow_up);
                        addDateAsc = addDateAsc ? false : true;
                    } else {
                        dateTabIv.setImageResource(R.mipmap.icon_arrow_down);
                        addDateAsc = addDateAsc ? false : true;
                    }
                    break;
                default:
                    break;
            }
        }else if(state.equals("2")){//下架
            switch (position) {
                case 1:
                    saleTabTv.setTextColor(getResources().getColor(R.color.text_green_10961c));
                    if (!saleVolumeAsc) {
                        saleTabIv.setImageResource(R.mipmap.icon_arrow_up);
                        saleVolumeAsc = saleVolumeAsc ? false : true;
                    } else {
                        saleTabIv.setImageResource(R.mipmap.icon_arrow_down);
                        saleVolumeAsc = saleVolumeAsc ? false : true;
                    }
                    break;
                default:
                    break;
            }
        }

    }
    /**
     * 获取微店商品信息
     */
    private void initList() {
        // The sort type comes from the selected tab, not from an argument. A position outside 0 to
        // 2, such as -1 with no tab selected, leaves type as it was.
        int position = goods_tab.getSelectedTabPosition();
        Logger.e("tag","getSelectedTabPosition==="+position);
        switch (position){
            case 0:
                if(addDateAsc){
                    type = "1";
                }else{
                    type = "2";
                }
                break;
            case 1:
                if(saleVolumeAsc){
                    type = "3";
                }else{
                    type = "4";
                }
                break;
            case 2:
                type = "6";
                break;
        }

        getMicroShopSaleList(false);
    }

    /**
     * 获取微店
     */
    private void getMicroShopSaleList(boolean isLoadMore) {
        // isLoadMore decides whether the new page replaces or extends the list, and whether the
        // page counter is rolled back when the request does not succeed.
        show();
        String url = ApiEndpoints.microshopGoodsIndexUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("state",state);
        map.put("type",type);
        map.put("page",""+mCurrentPage);
        map.put("goods_type","2");
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                MyGoodsBean bean = Gson2Java.getInstance().get(json, MyGoodsBean.class);
                // A parsed body replaces the list on a fresh load and is appended to it on load
                // more.
                if (bean != null) {
                    handlerData(bean);
                    List<MyGoodsBean.DataBean> list = bean.getData();
                    if (!isLoadMore) {
                        microShopSaleList.clear();
                    }
                    microShopSaleList.addAll(list);
                    microShopSaleAdapter.setGoodsList(microShopSaleList);
                    microShopSaleAdapter.notifyDataSetChanged();
                }else{
                    // An unparsable body undoes the page increment made by onLoadMore, so the next
                    // attempt asks for the same page again.
                    if (isLoadMore && mCurrentPage > 1) {
                        mCurrentPage--;
                    }
                }
                // The empty view is checked against the whole accumulated list, so an empty later
                // page still leaves the earlier items shown.
                if (microShopSaleList.size() == 0) {
                    setEmptyView(true);
                } else {
                    setEmptyView(false);
                }
                lv_list.setPullLoadMoreCompleted();
            }
            @Override
            public void successState0(String json) {
                dismiss();
                // A non-success state also rolls back a load-more page, in addition to the toast.
                if (isLoadMore && mCurrentPage > 1) {
                    mCurrentPage--;
                }
            }

            @Override
            public void failure(String json) {
                dismiss();
                if (isLoadMore && mCurrentPage > 1) {
                    mCurrentPage--;
                }
            }
        });
    }
    /**
     * 商品下架
     */
    public void microProductSoldOut(String goodsId){
        // Takes a goods id off the shelf, sending the session's device identifiers along with the
        // token. On success it resets to page 1 and reloads with the current tab's sort.
        String url = ApiEndpoints.microshopOffUrl;
        Map<String,String> map = new HashMap<>();
        map.put("user_token",UserSession.accessToken);
        map.put("device_sn",UserSession.netDeviceSn);
        map.put("uuid",UserSession.netUuid);
        map.put("unionid", UserSession.netUnionId);
        map.put("goods_id",goodsId);
        map.put("type","2");
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.goods_micro_sold_out_success));
                mCurrentPage = 1;
                initList();
            }
            @Override
            public void successState0(String json) {
                dismiss();
                stateOToast(json);
            }

            @Override
            public void failure(String json) {
                dismiss();
                errorToast(json);
            }
        });
    }

    /**
     * 商品上架
     */
    public void microProductSoldOn(String goodsId){
        // Same request shape as microProductSoldOut, sent to the on-shelf endpoint, with the same
        // reload from page 1 on success.
        String url = ApiEndpoints.microshopOnUrl;
        Map<String,String> map = new HashMap<>();
        map.put("user_token",UserSession.accessToken);
        map.put("device_sn",UserSession.netDeviceSn);
        map.put("uuid",UserSession.netUuid);
        map.put("unionid", UserSession.netUnionId);
        map.put("goods_id",goodsId);
        map.put("type","2");
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.goods_micro_sold_on_success));
                mCurrentPage = 1;
                initList();
            }
            @Override
            public void successState0(String json) {
                dismiss();
                stateOToast(json);
            }

            @Override
            public void failure(String json) {
                dismiss();
                errorToast(json);
            }
        });
    }

    private void handlerData(MyGoodsBean bean) {
        String saleNumSJ = bean.getNum_sj();
        String saleNumXJ = bean.getNum_xj();

    }
    /**
     * 默认样式
     */
    private void setDefaultState() {
        // Shows only the arrow of the tab whose direction can be reversed in this state: the date
        // arrow for "1" and the sales arrow for "2".
        if(state.equals("1")){
            dateTabIv.setVisibility(View.VISIBLE);
            saleTabIv.setVisibility(View.GONE);
        }else if(state.equals("2")){
            dateTabIv.setVisibility(View.GONE);
            saleTabIv.setVisibility(View.VISIBLE);
        }

    }

    //控制空界面是否显示
    private void setEmptyView(boolean isShow) {
        // Swaps the list for the empty view. The text depends on state, and any other state keeps
        // the previous text.
        if (isShow) {
            lv_list.setVisibility(View.GONE);
            rl_empty_goods.setVisibility(View.VISIBLE);
            if(state.equals("1")){
                tv_empty.setText(getString(R.string.micro_shop_sale_no_tips));
            }else if(state.equals("2")){
                tv_empty.setText(getString(R.string.my_goods_no_goods_sold_out));
            }
        } else {
            lv_list.setVisibility(View.VISIBLE);
            rl_empty_goods.setVisibility(View.GONE);
        }
    }

}
