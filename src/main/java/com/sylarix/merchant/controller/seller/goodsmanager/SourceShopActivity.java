/*
 * Shows one store as two swipeable pages, all goods and store description, with a tab bar linked
 * to the pager. onInit reads the store id and name from the launching intent, then fills the tab
 * titles and builds the pages, so both fragments receive that id in their arguments. The tab title
 * list must be filled before initShopTab runs, because its loop labels the tabs by index.
 */
package com.sylarix.merchant.controller.seller.goodsmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.FragmentListAdapter;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.seller.goodsmanager.SourceGoodsBean;
import com.sylarix.merchant.widgets.MyTab;

import java.util.ArrayList;
import java.util.List;

public class SourceShopActivity extends BaseHttpActivity{
    @BindView(R.id.shop_tab)
    MyTab shop_tab;
    @BindView(R.id.shop_vp)
    ViewPager shop_vp;

    private String store_id;
    private List<String> shopTab = new ArrayList<>();
    /**
     * Index of the tab and page shown first; nothing here changes it, so the first tab opens.
     */
    private int selectIndex;//索引
    private List<Fragment> shopFragemntList;
    private String store_name;
    private List<SourceGoodsBean.DataBean> list;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_source_shop);
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void onInit() {
        super.onInit();
        // Must come before initTab so that store_id is already set when it is copied into the
        // fragment arguments.
        getIntentData();
        initListener();
        initTab();
    }

    private void initListener() {


    }

    /**
     * 获取传值
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            store_id = intent.getStringExtra("store_id");
            store_name=intent.getStringExtra("store_name");
            // The store name becomes the screen title here, because initTitle leaves the title
            // untouched.
            mCenterTitle.setText(store_name);
        }
    }

    /*
     * 顶部tab栏的选项
     */
    private void initTab() {
        shopTab.add(getString(R.string.all_goods));
        shopTab.add(getString(R.string.shop_des));
        initShopTab(selectIndex);
    }

    private void initShopTab(int index) {
        shopFragemntList = new ArrayList<>();
        AllGoodsFragment goodsFragment = new AllGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("store_id", store_id);
        goodsFragment.setArguments(bundle);
        shopFragemntList.add(goodsFragment);
        ShopDesFragment desFragment = new ShopDesFragment();
        // Each fragment gets its own Bundle, so the two argument sets are independent of each
        // other.
        Bundle bundle2 = new Bundle();
        bundle2.putString("store_id", store_id);
        desFragment.setArguments(bundle2);
        shopFragemntList.add(desFragment);
        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager());
        adapter.setFragments(shopFragemntList);
        adapter.notifyDataSetChanged();
        shop_vp.setAdapter(adapter);

        // Linking creates one tab per adapter page, two here, so getTabAt(i) finds a tab for each
        // of the two titles; the loop then replaces the tab labels with those titles.
        shop_tab.setupWithViewPager(shop_vp);
        for (int i = 0; i < shopTab.size(); i++) {
            shop_tab.getTabAt(i).setText(shopTab.get(i));
        }
        shop_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                shop_vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        shop_tab.getTabAt(index).select();
        shop_vp.setCurrentItem(index);
    }
}
