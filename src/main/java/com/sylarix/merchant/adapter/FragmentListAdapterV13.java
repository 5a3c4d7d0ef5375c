/*
 * Pages a ViewPager through a caller-supplied list of framework fragments, using the v13
 * FragmentStatePagerAdapter.
 */
package com.sylarix.merchant.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentListAdapterV13 extends FragmentStatePagerAdapter {
    List<Fragment> fragments;

    public FragmentListAdapterV13(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        // Until setFragments is called, the count is zero and no page is built.
        return fragments==null?null:fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments==null?0:fragments.size();
    }
}
