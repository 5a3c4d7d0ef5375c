/*
 * Shows the micro shop picking screen as one swipeable page per product category, headed by an
 * "all" page. On init it reads the store name from the launching intent and posts the user token
 * to the category endpoint. A success response is turned into tab titles and PickGoodsFragment
 * pages, and the ViewPager and tab strip are linked over those pages. The search icon in the title
 * bar opens GoodsSearchActivity and passes that store name on.
 */
package com.sylarix.merchant.controller.seller.goodsmanager;

import android.app.Fragment;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.adapter.FragmentListAdapterV13;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.seller.goodsmanager.ProductCategoryBean;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.widgets.MyTab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能概述:微店拣货
 */
public class MicroGoodsActivity extends BaseHttpActivity {


    @BindView(R.id.micro_goods_tab)
    MyTab micro_goods_tab;
    @BindView(R.id.micro_goods_vp)
    ViewPager micro_goods_vp;

    /**
     * After a successful load, index 0 holds the "all" title, so title i belongs to category i-1
     * in microGoodsList.
     */
    private List<String> microGoodsTab = new ArrayList<>();
    private List<ProductCategoryBean.DataBean> microGoodsList = new ArrayList<>();
    private List<Fragment> fragmentList;
    /**
     * Tab to select after the pages are built; it is never reassigned in this class, so the first
     * tab is shown.
     */
    private int selectIndex = 0;
    /**
     * Read from the launching intent and forwarded to the search screen; it stays null if the
     * extra is absent.
     */
    private String store_name;



    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_micro_goods);
        // Binding must follow setContentView so that the ids in the layout can be found.
        ButterKnife.bind(this);

    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.goods_manager_micro_shop_pick));
        common_navigation_title_right_search_iv.setVisibility(View.VISIBLE);
        common_navigation_title_right_search_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MicroGoodsActivity.this,GoodsSearchActivity.class);
                intent.putExtra("store_name",store_name);
                intent.putExtra("type",false);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onInit() {
        super.onInit();
        // The intent is read before the request is sent, so store_name is already set for the
        // search button.
        getIntentData();
        initMicroGoodsClass();
    }

    private void getIntentData(){
        Intent intent = getIntent();
        if (intent != null){
            store_name = intent.getStringExtra("store_name");
        }
    }
    /**
     * 分类列表
     */
    private void initMicroGoodsClass() {
        show();
        String url = ApiEndpoints.microshopProductCategoryUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                ProductCategoryBean bean = Gson2Java.getInstance().get(json, ProductCategoryBean.class);
                // On an empty or unparseable body no tabs are built.
                if (bean != null && bean.getData() != null) {
                    microGoodsList = bean.getData();
                    microGoodsTab.clear();
                    microGoodsTab.add(getString(R.string.all));
                    for(int i = 0;i < microGoodsList.size();i ++){
                        microGoodsTab.add(microGoodsList.get(i).getGc_name());
                    }
                    initMicroGoodsTab(selectIndex);
                }
            }
            @Override
            public void successState0(String json) {
                dismiss();
                stateOToast(json);
            }
            @Override
            public void failure(String json) {
                dismiss();
                errorToast(json);
            }
        });
    }

    /**
     * Builds one page per title. With categories A and B the titles are all, A, B; page 0 gets
     * gc_id "0" and page 2 gets B's gc_id from microGoodsList.get(1).
     */
    private void initMicroGoodsTab(int index){
        fragmentList = new ArrayList<>();
        for (int i = 0; i < microGoodsTab.size(); i++) {
            PickGoodsFragment fragment = new PickGoodsFragment();
            if(i == 0){
                fragment.setGc_id("0");
            }else{
                fragment.setGc_id(microGoodsList.get(i - 1).getGc_id());
            }
            fragmentList.add(fragment);
        }
        // Uses the framework fragment manager because the pages are held as android.app.Fragment
        // instances.
        FragmentListAdapterV13 adapter = new FragmentListAdapterV13(getFragmentManager());
        adapter.setFragments(fragmentList);
        adapter.notifyDataSetChanged();
        micro_goods_vp.setAdapter(adapter);
        micro_goods_tab.setupWithViewPager(micro_goods_vp);
        // Titles are set after setupWithViewPager because that call rebuilds the tabs from the
        // adapter, which would replace any text set earlier.
        for (int i = 0; i < microGoodsTab.size(); i++) {
            micro_goods_tab.getTabAt(i).setText(microGoodsTab.get(i));
        }
        // More than four titles switch the strip to scrolling. Four categories plus "all" give
        // five tabs and scroll, while three categories give four fixed tabs.
        if (microGoodsTab.size() > 4) {
            micro_goods_tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            micro_goods_tab.setTabMode(TabLayout.MODE_FIXED);
        }
        micro_goods_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the tapped tab's position.
                micro_goods_vp.setCurrentItem(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // index must be below the tab count. Even with no categories the "all" tab exists, so 0 is
        // valid.
        micro_goods_tab.getTabAt(index).select();
        micro_goods_vp.setCurrentItem(index);
    }

}
