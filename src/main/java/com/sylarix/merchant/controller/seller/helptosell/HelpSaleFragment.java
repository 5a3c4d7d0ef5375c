/*
 * Shows a seller's goods, filtered by the is_setting flag, sorted by the chosen tab and fetched
 * ten rows at a time. onInit builds the list and the tabs, then tries lazyLoad. Selecting or
 * reselecting a tab resets to page 1, turns the selected tab into a type code in initList, and
 * calls getGoodsList; pull-to-refresh calls getGoodsList directly. Each response replaces or
 * extends goodsList, which the adapter shares, and sends the two totals up to the host activity.
 * It then shows one of three views: the list, an empty notice, or a prompt to publish goods.
 */
package com.sylarix.merchant.controller.seller.helptosell;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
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
import com.sylarix.merchant.adapter.HelpSaleAdapter;
import com.sylarix.merchant.base.BaseFragment2;
import com.sylarix.merchant.bean.seller.goodsmanager.HelpSaleBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.seller.SellerPublishGoodsOneActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.Logger;
import com.sylarix.merchant.widgets.pullrecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商店货源
 */
public class HelpSaleFragment extends BaseFragment2 implements HelpSaleAdapter.HelpSaleListener {

    /**
     * Fetches only when the view is prepared, the fragment is visible and it is attached; while
     * any of these is false the call does nothing.
     */
    @Override
    public void lazyLoad() {
        if (!isPrepare || !isVisible || !isAdded()) {
            return;
        }
        initList();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_sale, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @BindView(R.id.goods_tab)
    TabLayout goods_tab;
    @BindView(R.id.lv_list)
    PullLoadMoreRecyclerView lv_list;
    @BindView(R.id.empty_layout)
    View empty_layout;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.rl_unusual_store)
    RelativeLayout rl_unusual_store;//不正常状态
    @BindView(R.id.tv_tips)
    TextView tv_tips;//提示文案
    @BindView(R.id.tv_go)
    TextView tv_go;//提示去操作

    /**
     * One list instance, shared with the adapter. Each response clears it or appends to it in
     * place; it is never replaced.
     */
    private List<HelpSaleBean.DataBean> goodsList;
    private HelpSaleAdapter goodsAdapter;

    private HelpSaleActivity activity;

    /**
     * Matters only for tab 0. Reselecting that tab flips it, and selecting that tab afresh resets
     * it to false.
     */
    private boolean addDateAsc = false;//是否时间升序

    /**
     * The host sets this through setIs_setting before the first fetch. It is sent as is_microshop,
     * passed to the setting screen, and compared with "0" or "1" to pick the empty text.
     */
    private String is_setting;//是否是已设置货源
    /**
     * Both totals come only from handlerData and are compared with "0" to choose the publish-goods
     * prompt.
     */
    private String num_wsz;//未设置总数
    private String num_ysz;//已设置总数

    private String type = "2";//1 上架时间升序 2 上架时间降序 3 销量降序 4 库存量降序
    /**
     * One-based. It resets to 1 on refresh and on any tab event, and drops back by one when a
     * load-more fetch fails.
     */
    private  int mCurrentPage = 1;//当前页数

    public void setIs_setting(String is_setting) {
        this.is_setting = is_setting;
    }

    /**
     * isPrepare is set before lazyLoad so that call can pass its guard, and the list and tabs are
     * built first because initList reads the selected tab and getGoodsList fills goodsList. The
     * cast needs a HelpSaleActivity host.
     */
    @Override
    protected void onInit() {
        super.onInit();
        isPrepare = true;
        activity = (HelpSaleActivity) getActivity();
        initRecycleView();
        initTab();
        lazyLoad();
    }

    /**
     * 初始化RecycleView
     */
    private void initRecycleView() {

        // The list is created before the adapter is built, so the adapter receives this same
        // instance.
        goodsList = new ArrayList<>();

        lv_list.setupLayout();
        goodsAdapter = new HelpSaleAdapter(getActivity());
        goodsAdapter.setListener(this);
        goodsAdapter.setDataList(goodsList);
        lv_list.setAdapter(goodsAdapter);

        // 是否允许加载更多
        lv_list.setIsLoadMore(false);

        // 设置下拉刷新参数
        lv_list.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {

            // 刷新
            @Override
            public void onRefresh() {
                // Ends the spinner at once and reloads page 1, replacing the current rows.
                lv_list.completeLoading();
                mCurrentPage = 1;
                getGoodsList(false);
            }

            @Override
            public void onLoadMore() {
                lv_list.completeLoading();
                if (null == goodsList) {
                    return;
                }
                // 分页加载
                if (goodsList.size() % 10 == 0) {
                    // Reached only when the loaded count is a multiple of the page size 10. With
                    // 20 rows the page goes from 2 to 3; with 15 rows no request is made. An empty
                    // list also passes this test.
                    mCurrentPage++;
                    getGoodsList(true);
                }
            }
        });
    }

    private TextView dateTabTv;
    private ImageView dateTabIv;

    /**
     * Tab 0 uses a custom view with text and an arrow for the listing-date sort, and tabs 1 and 2
     * are plain text for sales and stock. These positions 0 to 2 are what initList maps to type
     * codes.
     */
    private void initTab() {

        // 创建Tab
        TabLayout.Tab tab = goods_tab.newTab();
        tab.setCustomView(R.layout.common_addtime_top_down);
        dateTabTv = (TextView) tab.getCustomView().findViewById(R.id.common_goods_date_tv);
        dateTabIv = (ImageView) tab.getCustomView().findViewById(R.id.common_goods_date_iv);
        goods_tab.addTab(tab);
        dateTabTv.setTextColor(getResources().getColor(R.color.text_green_10961c));
        dateTabIv.setImageResource(R.mipmap.icon_arrow_down);

        TabLayout.Tab tab2 = goods_tab.newTab();
        goods_tab.addTab(tab2);
        goods_tab.getTabAt(1).setText(getString(R.string.sales_volume));
        TabLayout.Tab tab4 = goods_tab.newTab();
        goods_tab.addTab(tab4);
        goods_tab.getTabAt(2).setText(getString(R.string.stock_volume));
        tab.getCustomView().setSelected(true);

        // Casts each direct child of the TabLayout to a LinearLayout and draws a divider between
        // the tabs it holds.
        for (int i = 0; i < goods_tab.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) goods_tab.getChildAt(i);
            linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            linearLayout.setDividerDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_line_f2f2f2));
        }

        // 添加选项监听
        goods_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Moving to another tab starts over at page 1 and replaces the list.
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

            // Tapping the current tab again toggles the date order when it is tab 0; for the other
            // tabs it only reloads page 1.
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
     * 重新设置选中的视图
     */
    private void resetTabSelectedStatus(int position) {
        // Greys the date tab first and restores green with a down arrow only for position 0.
        // Choosing the date tab therefore always starts descending, which gives type "2".
        dateTabTv.setTextColor(getResources().getColor(R.color.color_898989));
        dateTabIv.setImageResource(R.mipmap.icon_arrow_default);
        switch (position) {
            case 0:
                addDateAsc = false;
                dateTabTv.setTextColor(getResources().getColor(R.color.text_green_10961c));
                dateTabIv.setImageResource(R.mipmap.icon_arrow_down);
                break;
        }
    }

    /**
     * 重新设置选中的视图
     */
    private void resetTabReselectedStatus(int position) {
        // Flips the arrow and addDateAsc together. From descending, a reselect shows the up arrow
        // and sets the flag true, so initList sends type "1"; the next reselect returns to type
        // "2".
        switch (position) {
            case 0:// 上架日期
                dateTabTv.setTextColor(getResources().getColor(R.color.text_green_10961c));
                if (addDateAsc) {
                    dateTabIv.setImageResource(R.mipmap.icon_arrow_down);
                    addDateAsc = !addDateAsc;
                } else {
                    dateTabIv.setImageResource(R.mipmap.icon_arrow_up);
                    addDateAsc = !addDateAsc;
                }
                break;
        }
    }

    private void initList() {
        // Uses the tab that is selected now rather than a passed position. A value outside 0 to 2,
        // such as -1 when no tab is selected, leaves type unchanged.
        int position = goods_tab.getSelectedTabPosition();
        Logger.e("tag", "getSelectedTabPosition===" + position);
        switch (position) {
            case 0://上架时间
                if (addDateAsc){
                    type = "1";
                }else {
                    type = "2";
                }
                break;
            case 1:
                type = "3";
                break;
            case 2:
                type = "4";
                break;
        }
        getGoodsList(false);

    }

    /**
     * 获取列表
     *
     * @param isLoadMore 是否加载更多
     */
    private void getGoodsList(final boolean isLoadMore) {
        show();
        String apiUrl = ApiEndpoints.microshopShopListUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("is_microshop", is_setting);
        map.put("type", type);
        map.put("page", "" + mCurrentPage);
        map.put("pagesize", "10");
        doPost(apiUrl, map, new StateCallback() {
            @Override
            public void successState1(String value) {
                dismiss();

                // A null bean leaves the list untouched and rolls back a load-more page, but the
                // view choice below still runs on the totals of earlier responses.
                HelpSaleBean bean = Gson2Java.getInstance().get(value, HelpSaleBean.class);
                if (bean != null) {
                    //处理头部数据
                    handlerData(bean);
                    List<HelpSaleBean.DataBean> result = bean.getData();
                    if (!isLoadMore) {
                        goodsList.clear();
                    }
                    goodsList.addAll(result);
                    // The same instance is handed back to the adapter and the adapter is told to
                    // redraw.
                    goodsAdapter.setDataList(goodsList);
                    goodsAdapter.notifyDataSetChanged();
                } else {
                    if (isLoadMore && mCurrentPage > 1){
                        mCurrentPage --;
                    }
                }

                // The totals are set only by handlerData(); if the first response fails to parse
                // they are still null and do not count as "0". Both totals "0" means the shop has no goods
                // at all, which hides the tab and list and offers goods publishing instead.
                if ("0".equals(num_wsz) && "0".equals(num_ysz)) {
                    //不正常状态
                    setUnusualView();
                } else {
                    // The shop has goods, so the prompt is hidden and either the list or the empty
                    // notice is shown, based on the rows held after this response.
                    rl_unusual_store.setVisibility(View.GONE);
                    if (goodsList.size() == 0) {
                        setEmptyView(true);
                    } else {
                        setEmptyView(false);
                    }
                }

                lv_list.completeLoading();
            }

            @Override
            public void successState0(String value) {
                dismiss();
                // Undoes the page increment so the next load-more asks for the same page again;
                // the list and views stay as they were.
                if (isLoadMore && mCurrentPage > 1){
                    mCurrentPage --;
                }
            }

            @Override
            public void failure(String message) {
                dismiss();
                if (isLoadMore && mCurrentPage > 1){
                    mCurrentPage --;
                }
            }
        });
    }

    /**
     * 空视图
     */
    private void setEmptyView(boolean isVisibility) {
        // The empty text is chosen by is_setting; any value other than "0" or "1" keeps the
        // previous text.
        if (isVisibility) {
            lv_list.setVisibility(View.GONE);
            empty_layout.setVisibility(View.VISIBLE);
            if (is_setting.equals("0")) {//未设置商品
                tv_empty.setText(getString(R.string.help_sale_no_setting_goods));
            } else if (is_setting.equals("1")) {//已设置商品
                tv_empty.setText(getString(R.string.help_sale_no_already_setting_goods));
            }
        } else {
            lv_list.setVisibility(View.VISIBLE);
            empty_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 不正常状态
     */
    private void setUnusualView() {
        // Also hides the tab bar, and no code in this fragment makes it visible again.
        goods_tab.setVisibility(View.GONE);
        lv_list.setVisibility(View.GONE);
        empty_layout.setVisibility(View.GONE);
        rl_unusual_store.setVisibility(View.VISIBLE);
        tv_tips.setText(getString(R.string.help_sale_no_goods));
        tv_go.setText(getString(R.string.publish_goods));//去发布商品
        tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SellerPublishGoodsOneActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Copies the two totals from the response and passes them, with is_setting, to the host
     * activity's setTabNum.
     */
    private void handlerData(HelpSaleBean bean) {
        num_wsz = bean.getTotal().getTotal_0();
        num_ysz = bean.getTotal().getTotal_1();
        activity.setTabNum(num_wsz, num_ysz, is_setting);
    }

    @Override
    public void setHelpSale(String commonId) {
        Intent intent = new Intent(getActivity(), HelpSaleSettingActivity.class);
        intent.putExtra("state", is_setting);
        intent.putExtra("goods_commonid", commonId);//商品公共ID
        startActivity(intent);
    }

    @Override
    public void share(String imgUrl, String title, String id) {
        activity.share(imgUrl, title, id);
    }
}
