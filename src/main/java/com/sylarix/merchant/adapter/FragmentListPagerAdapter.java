/*
 * Feeds a ViewPager with pages from a fragment list, one page per entry in list order.
 * FragmentStatePagerAdapter may destroy pages that are out of view and save their state, then ask
 * getItem again when a page returns.
 */
package com.sylarix.merchant.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v13.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 通用的FragmentAdapter 控制 ViewPager的Fragment 切换
 */

public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // With no list getCount is zero, so the null branch is not reached through normal paging.
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
