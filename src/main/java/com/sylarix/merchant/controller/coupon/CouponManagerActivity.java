/*
 * Shows the user's coupons in three swipeable tabs for unused, used and expired coupons, each
 * backed by its own CouponManagerFragment that is told its kind by tab index. onInit first builds
 * the tabs and pager with plain labels, then asks the server for the three counts. The success
 * handler rewrites each label with its count in parentheses, which is why the tabs must already
 * exist when the response arrives. tabTitle is shared by both steps and, once built, holds three
 * labels in tab order.
 */
package com.sylarix.merchant.controller.coupon;

import android.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.FragmentListAdapterV13;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.coupon.CouponCountBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.widgets.MyTab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc:优惠券管理页面
 */
public class CouponManagerActivity extends BaseHttpActivity {

    @BindView(R.id.coupon_center_tab)
    MyTab fans_tab;
    @BindView(R.id.vp)
    ViewPager fans_vp;
    private List<Fragment> fansFragmentList;

    /**
     * Private and never assigned in this class, so it stays 0 and the first tab opens.
     */
    private int selectIndex;

    private List<String> tabTitle = new ArrayList<>();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_coupon_manager);
        // Binding must follow setContentView, since the views are looked up in the layout just
        // set.
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.coupon));
    }

    @Override
    public void onInit() {
        super.onInit();
        initFansClass();

        //获取优惠券数量
        getCouponNum();
    }

    private void initFansClass() {
        tabTitle = new ArrayList<>();
        tabTitle.add(getString(R.string.coupon_nouse_total));
        tabTitle.add(getString(R.string.coupon_use_total));
        tabTitle.add(getString(R.string.coupon_expired_total));
        initFansTab(selectIndex);
    }


    /**
     * 初始化Tab标签
     *
     * @param index 默认选中的Tab
     */
    private void initFansTab(int index) {
        fansFragmentList = new ArrayList<>();
        for (int i = 0; i < tabTitle.size(); i++) {
            CouponManagerFragment couponManagerFragment = new CouponManagerFragment();
            //优惠券种类
            couponManagerFragment.setTYPE(i + "");
            fansFragmentList.add(couponManagerFragment);
        }
        FragmentListAdapterV13 adapter = new FragmentListAdapterV13(getFragmentManager());
        adapter.setFragments(fansFragmentList);
        adapter.notifyDataSetChanged();
        fans_vp.setAdapter(adapter);
        fans_tab.setupWithViewPager(fans_vp);
        // Labels are set after setupWithViewPager because that call rebuilds the tabs from the
        // pager adapter.
        for (int i = 0; i < tabTitle.size(); i++) {
            fans_tab.getTabAt(i).setText(tabTitle.get(i));
        }
        // A tapped tab moves the pager to the same position.
        fans_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                fans_vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Selecting both the tab and the page keeps the two in step at the starting index.
        fans_tab.getTabAt(index).select();
        fans_vp.setCurrentItem(index);
    }


    /**
     * 获取各种优惠券数量
     */
    private void getCouponNum() {
        show();
        String url = ApiEndpoints.couponNumUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("page", String.valueOf(1));
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String s) {
                dismiss();

                CouponCountBean bean = Gson2Java.getInstance().get(
                        s, CouponCountBean.class);
                if (bean != null) {
                    // Each count is turned into text by concatenation, so a label ends up as the
                    // plain label followed by the count, such as "(3)".
                    String str_nouse = "" + bean.getNouse_total();
                    String str_used = "" + bean.getUsed_total();
                    String str_expired = "" + bean.getExpired_total();

                    // Clearing and refilling keeps three entries in the same order as the tabs, so
                    // tabTitle index i still matches tab i.
                    tabTitle.clear();
                    tabTitle.add(getResources().getString(R.string.coupon_nouse_total) + "(" + str_nouse + ")");
                    tabTitle.add(getResources().getString(R.string.coupon_use_total) + "(" + str_used + ")");
                    tabTitle.add(getResources().getString(R.string.coupon_expired_total) + "(" + str_expired + ")");
                    for (int i = 0; i < tabTitle.size(); i++) {
                        fans_tab.getTabAt(i).setText(tabTitle.get(i));
                    }
                }
            }

            @Override
            public void successState0(String s) {
                dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String errcode = jsonObject.getString("errcode");
                    // As in the other requests, every errcode except 10303 is toasted.
                    if (!"10303".equals(errcode)) {
                        stateOToast(s);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                dismiss();
            }
        });
    }

}
