/*
 * Hosts the coupon tabs: it fetches coupon totals when its data is initialised and, each time it
 * is shown again, asks the list held in currentF to reload. getCouponNum posts the token with page
 * 1, parses the reply into CouponCountBean and handles errors like the list fragment does. When
 * currentF is null, showing the fragment again refreshes nothing. The view pager and tab widget
 * are bound by CouponManagerFragmentContainer_ViewBinding.
 */
package com.sylarix.merchant.controller.coupon;

import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.FragmentListAdapter;
import com.sylarix.merchant.base.BaseHttpFragmentV4;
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

public class CouponManagerFragmentContainer extends BaseHttpFragmentV4 implements ViewPager.OnPageChangeListener  {
    private FragmentListAdapter pageAdapter;
    private List<String> tabTitle = new ArrayList<>();
    /**
     * List fragment that onHiddenChanged refreshes; it is public and may be null.
     */
    public com.sylarix.merchant.controller.coupon.CouponManagerFragment currentF;
    private List<Fragment> fragments = new ArrayList<>();
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.coupon_center_tab)
    MyTab tabLayout;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup appBarLayout) {
        return inflater.inflate(R.layout.activity_coupon_center_container, appBarLayout, false);
    }

    @Override
    protected void widgetClick(View v) {
    }

    @Override
    protected void initData() {
        super.initData();
        // Totals are requested once per initData, after the base class has set up its data.
        getCouponNum();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only on becoming visible, not on being hidden, and needs currentF set; needRefresh
        // then reloads that list from page 1.
        if (hidden == false && currentF != null) {
            currentF.needRefresh();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Shows the loading indicator, which all three callbacks dismiss; errcode 10303 gets no toast,
     * and other errcodes are passed to stateOToast.
     */
    private void getCouponNum() {
        show();
        String couponNumUrl = ApiEndpoints.couponNumUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        params.put("page", String.valueOf(1));
        doPost(couponNumUrl, params, new StateCallback() {

            @Override
            public void successState1(String body) {
                dismiss();
                CouponCountBean bean = Gson2Java.getInstance().get(body, CouponCountBean.class);
                if (null != bean) {
                    String num_0 = bean.getNouse_total() + "";
                    String num_1 = bean.getUsed_total() + "";
                    String num_2 = bean.getExpired_total() + "";
                }
            }

            @Override
            public void successState0(String body) {
                dismiss();
                try {
                    if (!"10303".equals(new JSONObject(body).getString("errcode")))
                        stateOToast(body);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String body) {
                dismiss();
            }
        });
    }
}
