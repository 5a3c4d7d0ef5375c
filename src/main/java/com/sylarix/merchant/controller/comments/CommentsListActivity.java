/*
 * Hosts the search bar and one CommentsFragment page per entry of the seller_comments_manage_tab
 * string array. Each page gets the store id and its tab index as arguments. The search type and
 * text from the intent stay here, and the fragments read them through the two getters on every
 * request. Tapping the search bar opens CommentsSearchActivity and closes this screen.
 */
package com.sylarix.merchant.controller.comments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.FragmentListAdapterV13;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.widgets.MyTab;

import java.util.ArrayList;
import java.util.List;

public class CommentsListActivity extends BaseHttpActivity {

    @BindView(R.id.comment_status_tab)
    MyTab commentStatusTab;
    @BindView(R.id.order_vp)
    ViewPager orderVp;
    @BindView(R.id.tv_cancal)
    TextView tv_cancal;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.serch_words)
    TextView serch_words;

    private List<Fragment> fragmentList;

    private int selectIndex = 0;

    private String storeId;

    /**
     * -1 when the intent has no search_type, which the fragments treat as no filter.
     */
    private int searchType;
    private String searchContent;

    public int getSearchType() {
        return searchType;
    }

    public String getSearchContent() {
        return searchContent;
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_comments_list);
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void onInit() {
        super.onInit();
        // Intent data is read before initTab so each fragment's bundle carries the store id.
        getIntentData();
        initListener();
        initTab(selectIndex);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            storeId = intent.getStringExtra("store_id");
            searchContent = intent.getStringExtra("searchContent");
            searchType = intent.getIntExtra("search_type", -1);
            serch_words.setText("" + searchContent);//查询赋值
        }
    }

    private void initListener() {
        tv_cancal.setOnClickListener(this);
        ll_search.setOnClickListener(this);
    }

    private void initTab(int selectIndex) {
        fragmentList = new ArrayList<>();
        String[] commentType = getResources().getStringArray(R.array.seller_comments_manage_tab);
        // The tab index i becomes comments_type, which CommentsFragment.initList maps to a
        // comments_grade value.
        for (int i = 0; i < commentType.length; i++) {
            CommentsFragment commentsFragment = new CommentsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("store_id", storeId);
            bundle.putInt("comments_type", i);
            commentsFragment.setArgsNotFirst(bundle);
            fragmentList.add(commentsFragment);
        }
        FragmentListAdapterV13 adapter = new FragmentListAdapterV13(getFragmentManager());
        adapter.setFragments(fragmentList);
        adapter.notifyDataSetChanged();
        orderVp.setAdapter(adapter);
        // Titles are set after setupWithViewPager, which builds the tabs from the pager adapter.
        commentStatusTab.setupWithViewPager(orderVp);
        for (int i = 0; i < commentType.length; i++) {
            commentStatusTab.getTabAt(i).setText(commentType[i]);
        }
        commentStatusTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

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

        // selectIndex is 0, so the first tab is shown initially.
        commentStatusTab.getTabAt(selectIndex).select();//默认配置
        orderVp.setCurrentItem(selectIndex);

    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_cancal:
                finish();
                break;
            case R.id.ll_search:
                Intent intent = new Intent(this, CommentsSearchActivity.class);
                intent.putExtra("store_id", storeId);
                startActivity(intent);
                // This screen finishes so the search screen replaces it instead of stacking on
                // top.
                finish();
                break;
        }
    }


}
