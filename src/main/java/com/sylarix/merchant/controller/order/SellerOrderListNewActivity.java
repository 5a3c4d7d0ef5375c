/*
 * Shows a seller's orders in two groups, ordinary shop orders and micro-shop orders, each a
 * TabLayout bound to its own ViewPager of per-status fragments. onInit reads the starting tab
 * index and the group flag from the Intent and builds both tab/pager pairs up front with that same
 * index. It then registers the two group buttons and calls refreshTopTab to show one pair and hide
 * the other. A later button click only flips isMicroShopOrder and re-runs refreshTopTab, so
 * switching groups never rebuilds the fragments.
 */
package com.sylarix.merchant.controller.order;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.FragmentListAdapterV13;
import com.sylarix.merchant.base.BaseHttpActivity;

import org.kymjs.kjframe.ui.BindView;

import java.util.ArrayList;
import java.util.List;

public class SellerOrderListNewActivity extends BaseHttpActivity {

    @BindView(id = R.id.order_tab)
    private TabLayout myTab;

    private List<Fragment> fragmentList;

    @BindView(id = R.id.order_vp)
    private ViewPager orderVp;
    /**
     * Starting tab position from the "select_tab_index" extra, defaulting to 0; both pagers open
     * on it.
     */
    private int selectIndex;

    @BindView(id = R.id.order_micro_tab)
    private TabLayout order_micro_tab;

    @BindView(id = R.id.order_micro_vp)
    private ViewPager order_micro_vp;

    @BindView(id = R.id.btn_micro_shop)
    private Button btn_micro_shop;

    @BindView(id = R.id.btn_ordinary_shop)
    private Button btn_ordinary_shop;

    /**
     * Decides which group refreshTopTab shows; set from the "is_vdian" extra and then by the two
     * group buttons.
     */
    private boolean isMicroShopOrder = false;

    /**
     * Micro-shop fragments, kept separate from fragmentList so each pager owns its own page list.
     */
    private List<Fragment> microShopOrderList;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_seller_order_list_new);
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void onInit() {
        super.onInit();
        // initIntent must run first because both tab builders read selectIndex, and refreshTopTab
        // runs last so visibility follows the flag read from the Intent.
        initIntent();
        initShopOrderTab(selectIndex);
        initMyOrderTab(selectIndex);
        initListener();
        refreshTopTab();
    }

    /**
     * 初始化 Intent
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            selectIndex = intent.getIntExtra("select_tab_index", 0);
            isMicroShopOrder = intent.getBooleanExtra("is_vdian", false);
        }
    }

    /**
     * 初始化 监听
     */
    private void initListener() {
        btn_ordinary_shop.setOnClickListener(this);
        btn_micro_shop.setOnClickListener(this);
    }

    /**
     * 初始化 普通店铺订单 的 标签切换
     */
    private void initShopOrderTab(int index) {
        // One ShopOrderFragment per entry of seller_order_tab; the entry's position is passed as
        // "order_type", which the fragment maps to a status filter, so array order and filter
        // order must match.
        fragmentList = new ArrayList<>();
        String[] types = getResources().getStringArray(R.array.seller_order_tab);
        for (int i = 0; i < types.length; i++) {
            ShopOrderFragment fragment = new ShopOrderFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("order_type", i);
            fragment.setArgsNotFirst(bundle);
            fragmentList.add(fragment);
        }

        // Each pager gets its own adapter, but both are built on the same fragment manager.
        FragmentListAdapterV13 adapter = new FragmentListAdapterV13(getFragmentManager());
        adapter.setFragments(fragmentList);
        adapter.notifyDataSetChanged();
        orderVp.setAdapter(adapter);

        // 绑定到ViewPager
        myTab.setupWithViewPager(orderVp);
        // 设置标签的文字
        for (int i = 0; i < types.length; i++) {
            // setupWithViewPager creates the tabs from the adapter, so the labels are applied
            // afterwards, position by position from the same array.
            myTab.getTabAt(i).setText(types[i]);
        }

        // Keeps the pager in step when the user taps a tab; unselect and reselect need no action.
        myTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                orderVp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Selects the starting tab and moves the pager to the same page so both show index
        // selectIndex.
        myTab.getTabAt(index).select();
        orderVp.setCurrentItem(index);
    }

    /**
     * 初始化 微店订单 的 标签切换
     */
    private void initMyOrderTab(int index) {
        // Same construction as initShopOrderTab, but with MyOrderFragment pages and the
        // my_order_tab labels.
        microShopOrderList = new ArrayList<>();
        String[] types = getResources().getStringArray(R.array.my_order_tab);
        for (int i = 0; i < types.length; i++) {
            MyOrderFragment fragment = new MyOrderFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("order_type", i);
            fragment.setArgsNotFirst(bundle);
            microShopOrderList.add(fragment);
        }

        FragmentListAdapterV13 adapter = new FragmentListAdapterV13(getFragmentManager());
        adapter.setFragments(microShopOrderList);
        adapter.notifyDataSetChanged();
        order_micro_vp.setAdapter(adapter);

        // 绑定到ViewPager
        order_micro_tab.setupWithViewPager(order_micro_vp);
        // 设置标签的文字
        for (int i = 0; i < types.length; i++) {
            order_micro_tab.getTabAt(i).setText(types[i]);
        }

        order_micro_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                order_micro_vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        order_micro_tab.getTabAt(index).select();
        order_micro_vp.setCurrentItem(index);
    }

    /**
     * 刷新 顶部切换
     */
    private void refreshTopTab() {
        // The chosen group's button gets the selected shape and bg_white text, and the other gets
        // the unselected shape and color_1f961b text; then only the chosen tab/pager pair stays
        // visible.
        if (isMicroShopOrder) {
            btn_ordinary_shop.setBackgroundResource(R.drawable.shape_recgantle_corner_left_unselected);
            btn_ordinary_shop.setTextColor(getResources().getColor(R.color.color_1f961b));
            btn_micro_shop.setBackgroundResource(R.drawable.shape_recgantle_corner_right_selected);
            btn_micro_shop.setTextColor(getResources().getColor(R.color.bg_white));

            myTab.setVisibility(View.GONE);
            orderVp.setVisibility(View.GONE);
            order_micro_tab.setVisibility(View.VISIBLE);
            order_micro_vp.setVisibility(View.VISIBLE);

        } else {
            btn_ordinary_shop.setBackgroundResource(R.drawable.shape_recgantle_corner_left_selected);
            btn_ordinary_shop.setTextColor(getResources().getColor(R.color.bg_white));
            btn_micro_shop.setBackgroundResource(R.drawable.shape_recgantle_corner_right_unselected);
            btn_micro_shop.setTextColor(getResources().getColor(R.color.color_1f961b));

            orderVp.setVisibility(View.VISIBLE);
            myTab.setVisibility(View.VISIBLE);
            order_micro_tab.setVisibility(View.GONE);
            order_micro_vp.setVisibility(View.GONE);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // A group button only flips the flag and redraws; both pagers keep their fragments and
        // current pages.
        switch (v.getId()) {
            case R.id.btn_ordinary_shop:
                isMicroShopOrder = false;
                refreshTopTab();
                break;
            case R.id.btn_micro_shop:
                isMicroShopOrder = true;
                refreshTopTab();
                break;
        }
    }

}
