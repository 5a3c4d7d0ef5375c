/*
 * Shows one store as two swipeable pages, its goods and its description, under tabs, with the
 * store name as the title. onInit first reads store_id and store_name from the launching intent,
 * then builds both fragments with store_id in their arguments. It sets them on the ViewPager and
 * links the tab bar to the pager. Labels from string resources replace the tab titles, and the tab
 * and page at selectIndex are selected.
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
import com.sylarix.merchant.widgets.MyTab;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺
 */
public class CommonShopActivity extends BaseHttpActivity {
    @BindView(R.id.shop_tab)
    MyTab shop_tab;
    @BindView(R.id.shop_vp)
    ViewPager shop_vp;
    private String store_id;
    private String store_name;

    /**
     * Never assigned in this class, so it stays 0 and the goods page opens first.
     */
    private int selectIndex;//默认选中第几个
    private List<String> shopTab = new ArrayList<>();
    private List<Fragment> shopFragemntList;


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
        // Must run before initTab, because the fragments copy store_id into their arguments when
        // they are built.
        getIntentData();
        initListener();
        initTab();
    }

    private void initListener() {
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            store_id = intent.getStringExtra("store_id");
            store_name = intent.getStringExtra("store_name");
            // mCenterTitle comes from the base activity; without the extra, the title is set to
            // null.
            mCenterTitle.setText(store_name);
        }
    }

    private void initTab() {
        // Label order must match the fragment order in initShopTab: index 0 is the goods page and
        // index 1 is the description page.
        shopTab.add(getString(R.string.all_goods));
        shopTab.add(getString(R.string.shop_des));
        initShopTab(selectIndex);
    }

    private void initShopTab(int selectIndex) {
        shopFragemntList = new ArrayList<>();
        CommonGoodsFragment fragment0 = new CommonGoodsFragment();
        Bundle args0 = new Bundle();
        args0.putString("store_id", store_id);
        fragment0.setArguments(args0);
        shopFragemntList.add(fragment0);

        ShopDesFragment fragment1 = new ShopDesFragment();
        Bundle args1 = new Bundle();
        args1.putString("store_id", store_id);
        fragment1.setArguments(args1);
        shopFragemntList.add(fragment1);

        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager());
        adapter.setFragments(shopFragemntList);
        adapter.notifyDataSetChanged();

        shop_vp.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page, two here, so getTabAt(i) below is
        // non-null only while shopTab has no more entries than there are fragments.
        shop_tab.setupWithViewPager(shop_vp);
        for (int i = 0; i < shopTab.size(); i++) {
            shop_tab.getTabAt(i).setText(shopTab.get(i));
        }

        // Selecting a tab moves the pager to the same index.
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
        // Selecting the tab and setting the pager item together keep both on the same starting
        // page.
        shop_tab.getTabAt(selectIndex).select();
        shop_vp.setCurrentItem(selectIndex);
    }
}
