/*
 * Hosts the four coupon-state tabs in a ViewPager, one CouponProvideFragment per tab, with the tab
 * index as that fragment's state. Tabs and fragments are rebuilt on every onResume. currentF
 * tracks the selected page, so showing this container again refreshes only that page.
 */
package com.sylarix.merchant.controller.coupon;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.FragmentListAdapter;
import com.sylarix.merchant.base.BaseHttpFragmentV4;
import com.sylarix.merchant.widgets.MyTab;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券核发分类列表
 */
public class CouponProvideFragmentContainer extends BaseHttpFragmentV4 implements ViewPager.OnPageChangeListener{
    @BindView(R.id.vp)
    ViewPager vp;

    @BindView(R.id.coupon_center_tab)
    MyTab tabLayout;
    /**
     * Kept parallel to fragments: index i holds the title of the tab whose fragment has type i.
     */
    private List<String> tabTitle = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentListAdapter pageAdapter;
    /**
     * 当前选中的页面
     */
    public CouponProvideFragment currentF;

    public CouponProvideFragmentContainer() {
        // Required empty public constructor
    }
    @Override
    protected View inflateView(LayoutInflater inflater, final ViewGroup container) {
        return inflater.inflate(R.layout.activity_coupon_center_container, container, false);
    }
    @Override
    public void onResume() {
        super.onResume();
        setContent();
    }

    /**
     * Clears and refills both lists, so repeated onResume calls give four tabs, not eight. New
     * fragment objects and a new adapter are created each time.
     */
    private void setContent() {
        tabTitle.clear();
        fragments.clear();
        tabTitle.add(getResources().getString(R.string.coupon_can_get));
        tabTitle.add(getResources().getString(R.string.coupon_no_begin));
        tabTitle.add(getResources().getString(R.string.coupon_get_over));
        tabTitle.add(getResources().getString(R.string.coupon_has_expired));

        for (int i=0;i<tabTitle.size();i++){
            CouponProvideFragment couponProvideFragment = new CouponProvideFragment();
            // The state string is the tab index, "0" to "3", and it is set before the fragment is
            // attached.
            couponProvideFragment.setTYPE(i+"");
            fragments.add(couponProvideFragment);
            couponProvideFragment.setContainer(this);
        }
        tabLayout.setTabSize(14);

        pageAdapter = new FragmentListAdapter(getChildFragmentManager());
        pageAdapter.setFragments(fragments);
        vp.setAdapter(pageAdapter);
        tabLayout.setupWithViewPager(vp);
        // Titles are applied after the tabs are linked to the pager, one for each tab index.
        for (int i=0;i<tabLayout.getTabCount();i++)  {
            tabLayout.getTabAt(i).setText(tabTitle.get(i));
        }
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tracks the selected page so onHiddenChanged refreshes the right tab.
                currentF = (CouponProvideFragment) pageAdapter.getItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener fires only on later page changes, so the first tab is recorded as current
        // here.
        currentF = (CouponProvideFragment) fragments.get(0);
        vp.setCurrentItem(0);

    }

    /**
     * These interface methods are empty; page changes are handled by the listener set in
     * setContent.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the container is shown again, only the selected tab reloads, starting from page 1.
        if (!hidden) {
            if (currentF != null) {
                currentF.needRefresh();
            }
        }
    }
}
