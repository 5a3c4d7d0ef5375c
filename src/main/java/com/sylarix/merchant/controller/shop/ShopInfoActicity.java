/*
 * Shows the mall and microshop store info as two fragments in a ViewPager, with two text views
 * acting as its tab bar. setSelectTab restyles both tabs and moves the pager. The pager's page
 * listener calls setSelectTab back on swipes, so currentPosition follows whichever side changed.
 * The starting page comes from the "type" intent extra.
 */
package com.sylarix.merchant.controller.shop;

import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.FragmentListAdapterV13;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class ShopInfoActicity extends BaseHttpActivity {
    @BindView(id = R.id.shop_info_tab_tv, click = true)
    private TextView tab1;
    @BindView(id = R.id.microshop_info_tab_tv, click = true)
    private TextView tab2;
    @BindView(id = R.id.shop_info_viewpager)
    private ViewPager viewPager;
    /**
     * 0 for the mall info page and 1 for the microshop page, matching the fragment order in
     * initViewPager.
     */
    private int currentPosition = 0;
    private List<Fragment> fragmentList;
    private FragmentListAdapterV13 adapter;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_settled_store_info);
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void onInit() {
        super.onInit();


        initViewPager();

        String type = getIntent().getStringExtra("type");
        // A missing type or "0" opens the mall page and "1" opens the microshop page; any other
        // value skips setSelectTab, so the pager stays on its first page.
        if (StringUtil.isEmpty(type)) {
            setSelectTab(0);
        } else if (type.equals("0")) {
            setSelectTab(0);
        } else if (type.equals("1")) {
            setSelectTab(1);
        }
    }

    private void initViewPager() {
        fragmentList = new ArrayList<>();

        // Index 0 must be the mall fragment and index 1 the microshop one to match the tab
        // positions.
        fragmentList.add(new ShopInfoFragment());
        fragmentList.add(new MicroshopInfoFragment());

        adapter = new FragmentListAdapterV13(getFragmentManager());
        adapter.setFragments(fragmentList);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe restyles the tabs; the setCurrentItem call inside setSelectTab then
                // targets the page already shown.
                currentPosition = position;
                setSelectTab(currentPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.shop_info_tab_tv:
                if (currentPosition != 0) {
                    setSelectTab(0);
                }
                break;
            case R.id.microshop_info_tab_tv:
                if (currentPosition != 1) {
                    setSelectTab(1);
                }
                break;
            default:
                break;
        }
    }


    private void setSelectTab(int position) {
        if (position == 0) {//商城
            tab1.setTextColor(getResources().getColor(R.color.text_white_FFFFFF));
            tab1.setBackgroundResource(R.drawable.shape_recgantle_corner_left_selected);
            tab2.setTextColor(getResources().getColor(R.color.color_1f961b));
            tab2.setBackgroundResource(R.drawable.shape_recgantle_corner_right_unselected);
            currentPosition = 0;
        } else {//微商城
            tab1.setTextColor(getResources().getColor(R.color.color_1f961b));
            tab1.setBackgroundResource(R.drawable.shape_recgantle_corner_left_unselected);
            tab2.setTextColor(getResources().getColor(R.color.text_white_FFFFFF));
            tab2.setBackgroundResource(R.drawable.shape_recgantle_corner_right_selected);
            currentPosition = 1;
        }
        // Moving the pager from here keeps a tab click and the visible fragment in step.
        viewPager.setCurrentItem(currentPosition);
    }


}
