/*
 * Hosts two alternative tabbed pagers of order lists, one of micro-shop order fragments and one of
 * fan order fragments, and shows only one of them. onInit reads the intent extras first:
 * is_fans_order picks which pager gets built, selectIndex picks the starting tab, and fans_uid is
 * passed to each fan fragment. Both pagers take their tab titles from the same string array and
 * give each tab an order_type argument derived from its position. refreshTopTab then hides the tab
 * row and pager that were not built.
 */
package com.sylarix.merchant.controller.order;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.FragmentListAdapterV13;
import com.sylarix.merchant.base.BaseHttpActivity;

import java.util.ArrayList;
import java.util.List;

public class SellerOrderActivity extends BaseHttpActivity {
    /**
     * Filled only when isFansOrder is true, otherwise stays null.
     */
    private List<Fragment> fansFrgamentList;
    /**
     * Filled only when isFansOrder is false, otherwise stays null.
     */
    private List<Fragment> microFragmentList;
    /**
     * Tab to open first, from the select_tab_index extra with a default of 0; it must be lower
     * than the number of entries in the tab array.
     */
    private int selectIndex;
    /**
     * Forwarded to every fan order fragment; null when the extra is absent.
     */
    private String fansUid;
    private boolean isFansOrder = false;

    @BindView(R.id.order_micro_tab)
    TabLayout order_micro_tab;
    @BindView(R.id.order_micro_vp)
    ViewPager order_micro_vp;
    @BindView(R.id.order_fans_tab)
    TabLayout order_fans_tab;
    @BindView(R.id.order_fans_vp)
    ViewPager order_fans_vp;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_seller_order);
        // Binding must follow setContentView so the two tab rows and two pagers can be found.
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void onInit() {
        super.onInit();
        initIntent();
        // The flag chooses both the title and which pager is built; the other pager is left
        // without an adapter.
        if (isFansOrder) {
            mCenterTitle.setText(getString(R.string.fans_devote_detail));
            initFansTab(selectIndex);
        } else {
            initMicroTab(selectIndex);
            mCenterTitle.setText(getString(R.string.micro_brokerage_detail));
        }
        initListener();
        // Runs last so the visible pair matches the pager built above.
        refreshTopTab();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without these extras the defaults are tab 0 and the micro order pager.
            selectIndex = intent.getIntExtra("select_tab_index", 0);
            isFansOrder = intent.getBooleanExtra("is_fans_order", false);
            fansUid = intent.getStringExtra("fans_uid");
        }
    }

    private void initListener() {
    }

    private void initMicroTab(int selectIndex) {
        microFragmentList = new ArrayList<>();
        String[] orderTabList = getResources().getStringArray(R.array.seller_micro_and_fans_order_tab);
        for (int i = 0; i < orderTabList.length; i++) {
            SellerMicroOrderFragment frgament = new SellerMicroOrderFragment();
            Bundle mBundle = new Bundle();
            // Position 0 gets order_type "3", and every other position gets its own index as text,
            // so position 2 gets "2". SellerMicroOrderFragment sends this value as its state
            // parameter.
            if (i == 0) {
                mBundle.putString("order_type", "3");
            } else {
                mBundle.putString("order_type", i + "");
            }
            // lazyLoad in the fragment reads this bundle back through getArgsNotFirst.
            frgament.setArgsNotFirst(mBundle);
            microFragmentList.add(frgament);
        }
        FragmentListAdapterV13 adapter = new FragmentListAdapterV13(getFragmentManager());
        adapter.setFragments(microFragmentList);
        adapter.notifyDataSetChanged();

        order_micro_vp.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter, so the loop below sets the titles
        // afterwards.
        order_micro_tab.setupWithViewPager(order_micro_vp);
        for (int i = 0; i < orderTabList.length; i++) {
            order_micro_tab.getTabAt(i).setText(orderTabList[i]);
        }
        // 选择监听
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
        // Selects the start tab in both the tab row and the pager.
        order_micro_tab.getTabAt(selectIndex).select();
        order_micro_vp.setCurrentItem(selectIndex);
    }

    private void initFansTab(int selectIndex) {
        fansFrgamentList = new ArrayList<>();
        String[] orderTabList = getResources().getStringArray(R.array.seller_micro_and_fans_order_tab);
        for (int i = 0; i < orderTabList.length; i++) {
            // Same position-to-order_type rule as initMicroTab, and each bundle also carries
            // fans_uid.
            SellerFansOrderFragment frgament = new SellerFansOrderFragment();
            Bundle mBundle = new Bundle();
            if (i == 0) {
                mBundle.putString("order_type", "3");
            } else {
                mBundle.putString("order_type", i + "");
            }
            mBundle.putString("fans_uid", fansUid);
            frgament.setArgsNotFirst(mBundle);
            fansFrgamentList.add(frgament);
        }
        FragmentListAdapterV13 adapter = new FragmentListAdapterV13(getFragmentManager());
        adapter.setFragments(fansFrgamentList);
        adapter.notifyDataSetChanged();

        order_fans_vp.setAdapter(adapter);
        order_fans_tab.setupWithViewPager(order_fans_vp);
        for (int i = 0; i < orderTabList.length; i++) {
            order_fans_tab.getTabAt(i).setText(orderTabList[i]);
        }
        // 选择监听
        order_fans_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                order_fans_vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        order_fans_tab.getTabAt(selectIndex).select();
        order_fans_vp.setCurrentItem(selectIndex);
    }

    private void refreshTopTab() {
        // Shows exactly one tab row and pager pair, matching the one built in onInit.
        if (isFansOrder) {
            order_fans_tab.setVisibility(View.VISIBLE);
            order_fans_vp.setVisibility(View.VISIBLE);
            order_micro_tab.setVisibility(View.GONE);
            order_micro_vp.setVisibility(View.GONE);
        } else {
            order_fans_tab.setVisibility(View.GONE);
            order_fans_vp.setVisibility(View.GONE);
            order_micro_tab.setVisibility(View.VISIBLE);
            order_micro_vp.setVisibility(View.VISIBLE);
        }
    }

}
