/*
 * Hosts two statistics pages for one coupon. The coupon id arrives as the "gc_ids" extra and is
 * placed in one Bundle that is given to both a CouponStatisticsGetFragment and a
 * CouponStatisticsUseFragment. The two fragments are paged by a ViewPager tied to a TabLayout.
 */
package com.sylarix.merchant.controller.marketing.coupon;

import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.FragmentListAdapterV13;
import com.sylarix.merchant.base.BaseHttpActivity;

import org.kymjs.kjframe.ui.BindView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券统计
 */

public class CouponStatisticsActivity extends BaseHttpActivity {

    @BindView(id = R.id.statistics_tablayout)
    private TabLayout tabLayout;

    @BindView(id = R.id.statistics_viewpager)
    private ViewPager viewPager;

    private List<Fragment> fragmentList;
    public FragmentListAdapterV13 pageAdapter;
    public String couponId;


    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_coupon_statistics);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.coupon_statistics));
    }

    @Override
    public void initData() {
        super.initData();

        // May be null when the extra is missing; each fragment checks for an empty id itself.
        couponId = getIntent().getStringExtra("gc_ids");
        fragmentList = new ArrayList<>();
        Bundle bundle = new Bundle();
        // The same Bundle instance is passed to both fragments, which only read the "gc_ids" key
        // from it.
        bundle.putString("gc_ids", couponId);

        CouponStatisticsGetFragment getFragment = new CouponStatisticsGetFragment();
        getFragment.setArgsNotFirst(bundle);
        fragmentList.add(getFragment);
        CouponStatisticsUseFragment useFragment = new CouponStatisticsUseFragment();
        useFragment.setArgsNotFirst(bundle);
        fragmentList.add(useFragment);

        // Tabs are added in the same order as the fragments in fragmentList.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.coupon_get_details)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.coupon_use_details)));

        pageAdapter = new FragmentListAdapterV13(getFragmentManager());
        pageAdapter.setFragments(fragmentList);
        viewPager.setAdapter(pageAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's pages, which can replace the
        // labels added above.
        tabLayout.setupWithViewPager(viewPager);

        // The labels are therefore set again by index after linking: index 0 is the
        // receive-details page and index 1 the use-details page, matching the fragment order.
        tabLayout.getTabAt(0).setText(getString(R.string.coupon_get_details));
        tabLayout.getTabAt(1).setText(getString(R.string.coupon_use_details));

    }
}
