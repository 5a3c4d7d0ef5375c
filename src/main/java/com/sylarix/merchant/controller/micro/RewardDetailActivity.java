/*
 * Shows reward details as swipeable pages, one per reward category, with a tab strip above a
 * ViewPager. setRootView inflates the layout and binds the views. onInit then wires the back
 * button and builds four category titles, one RewardDetailFragment per title with state "1" to
 * "4", plus the pager adapter. Tab selection moves the pager, and the back button finishes the
 * activity in widgetClick.
 */
package com.sylarix.merchant.controller.micro;

import android.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.FragmentListAdapterV13;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.widgets.MyTab;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖励明细页面
 *
 */

public class RewardDetailActivity extends BaseHttpActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.reward_tab)
    MyTab reward_tab;
    @BindView(R.id.reward_vp)
    ViewPager reward_vp;
    /**
     * The position of a title in this list decides both its tab position and the category number
     * given to its fragment.
     */
    private List<String> rewardTab;//奖励分类
    /**
     * Not assigned anywhere here, so it stays 0 and the first category is the one opened.
     */
    private int selectIndex;
    private List<Fragment> fansFragmentList;
    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_reward_detail);
        // Binding has to follow setContentView, because it looks up the views in the content that
        // was just set.
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void onInit() {
        super.onInit();
        initListener();
        initMicroClass();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initListener(){
        // The activity itself is passed as the listener; the back button's id is matched in
        // widgetClick below.
        iv_back.setOnClickListener(this);
    }

    private void initMicroClass(){//初始化奖励分类
        rewardTab = new ArrayList<>();
        rewardTab.add(getString(R.string.new_reward));
        rewardTab.add(getString(R.string.train_reward));
        rewardTab.add(getString(R.string.manage_reward));
        rewardTab.add(getString(R.string.other));
        initMicroTab(selectIndex);
    }

    private void initMicroTab(int index){
        fansFragmentList = new ArrayList<>();
        for (int i = 0; i < rewardTab.size(); i++) {
            RewardDetailFragment fragment = new RewardDetailFragment();
            // The category is the position plus one: the third tab (i = 2) gets "3", which the
            // fragment sends to the server as its type.
            fragment.setState((i+1)+"");
            fansFragmentList.add(fragment);
        }
        FragmentListAdapterV13 adapterV13 = new FragmentListAdapterV13(getFragmentManager());
        adapterV13.setFragments(fansFragmentList);
        adapterV13.notifyDataSetChanged();
        reward_vp.setAdapter(adapterV13);
        reward_tab.setupWithViewPager(reward_vp);
        for (int i = 0; i < rewardTab.size(); i++) {
            reward_tab.getTabAt(i).setText(rewardTab.get(i));//需要在adapter以及前面这两行代码之后
        }
        // Selecting a tab jumps the pager to the same position; unselect and reselect do nothing.
        reward_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                reward_vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });
        // getTabAt returns a tab only for positions 0 to 3 here, so index must stay in that range;
        // with index 0 the first tab and page are shown.
        reward_tab.getTabAt(index).select();
        reward_vp.setCurrentItem(index);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
