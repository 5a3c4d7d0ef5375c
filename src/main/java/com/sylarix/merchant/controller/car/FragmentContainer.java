/*
 * Shows the shopping cart as two ViewPager pages, each a CarFragment, under one bottom bar. The
 * bar's select-all, checkout and delete controls act on whichever page is current. Each resume, or
 * each time the fragment is shown again, initTab rebuilds both pages and the adapter, then reopens
 * the page recorded in isOur. onPageSelected keeps isOur and currentF in step with the visible
 * page, and widgetClick forwards bar clicks to currentF. Checkout first posts for the user's
 * addresses, then opens either the add-address screen or the order confirmation screen with the
 * cart ids and the goods type.
 */
package com.sylarix.merchant.controller.car;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.FragmentListAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpFragmentV4;
import com.sylarix.merchant.bean.mine.address.AddressSingleBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.order.OrderConfirmActivity;
import com.sylarix.merchant.controller.setting.address.AddAddressActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Bridge;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.MoneyText;
import com.sylarix.merchant.widgets.MyTab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 购物车 主界面
 */

public class FragmentContainer extends BaseHttpFragmentV4 implements ViewPager.OnPageChangeListener {
    /**
     * Type codes for CarFragment.setTYPE; they do not match page indexes, since page 0 gets
     * OUR_GOODS (1) and page 1 gets PUBLIC_GOODS (0).
     */
    public static final int PUBLIC_GOODS = 0;
    public static final int OUR_GOODS = 1;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.self_support_tab)
    MyTab tabLayout;
    @BindView(R.id.car_account_btn)
    Button accountBtn;
    @BindView(R.id.car_delete_btn)
    Button deleteBtn;
    @BindView(R.id.car_all_cb)
    CheckBox checkCb;
    @BindView(R.id.car_all_delete_cb)
    CheckBox deleteCb;
    @BindView(R.id.car_num_money)
    MoneyText moneyText;
    @BindView(R.id.car_discount)
    TextView car_discount;
    @BindView(R.id.fragment_car_account_rl)
    RelativeLayout accountLayout;
    @BindView(R.id.fragment_car_delete_rl)
    RelativeLayout deleteLayout;
    @BindView(R.id.car_bottom)
    RelativeLayout bottomLayout;

    private List<Fragment> fragments;
    private FragmentListAdapter pageAdapter;

    /**
     * True while page 0 (self-operated goods) is selected; initTab reads it to reopen the same
     * page after a rebuild.
     */
    public boolean isOur = true;//是否是自营
    /**
     * The page that bar clicks act on; set to page 0's fragment in initTab and replaced in
     * onPageSelected.
     */
    public CarFragment currentF;//当前被选中fragment

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        View inflate = inflater.inflate(R.layout.fragment_fragment_container, container, false);
        return inflate;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Because initTab runs on every resume, the pages, adapter and listeners are built fresh
        // each time, not once.
        initTab();
    }


    private void initTab() {
        accountBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        checkCb.setOnClickListener(this);
        deleteCb.setOnClickListener(this);
        checkCb.setChecked(true);//默认自营全选

        List<String> tabs = new ArrayList<>();

        fragments = new ArrayList<>();
        tabs.add("自营商品");
        tabs.add("普通商品");
        CarFragment carFragment1 = new CarFragment();
        CarFragment carFragment2 = new CarFragment();
        carFragment1.setContainer(this);
        carFragment2.setContainer(this);
        carFragment1.setTYPE(OUR_GOODS);
        fragments.add(carFragment1);
        carFragment2.setTYPE(PUBLIC_GOODS);
        fragments.add(carFragment2);
        tabLayout.setTabSize(14);
        pageAdapter = new FragmentListAdapter(getChildFragmentManager());
        pageAdapter.setFragments(fragments);
        vp.setAdapter(pageAdapter);
        // setupWithViewPager makes one tab per adapter page, so the label loop needs tabs to have
        // the same entries, in the same order, as fragments.
        tabLayout.setupWithViewPager(vp);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {//获得每个tab
            tabLayout.getTabAt(i).setText(tabs.get(i));
        }
        // Defaults to page 0, because setCurrentItem(0) on a fresh adapter does not change the
        // page and so does not fire onPageSelected.
        currentF = carFragment1;
        // The listener is attached before setCurrentItem, so moving to page 1 fires
        // onPageSelected, which points currentF and isOur at that page.
        vp.setOnPageChangeListener(this);
        if (isOur) {
            vp.setCurrentItem(0);
        } else {
            vp.setCurrentItem(1);
        }
    }

    @Override
    protected void widgetClick(View v) {
        // Ignores every bar click until initTab has set a current page.
        if (currentF == null) return;
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.car_all_cb:
                currentF.notifyAdapter(checkCb.isChecked());
                break;
            case R.id.car_account_btn:
                // Checkout goes ahead only when the current page reports selected goods; the
                // address lookup then picks the screen.
                if (currentF.checkSelectGoodsNum()) {
                    getShippingAddress();
                } else {
                    Toaster.show(BaseApplication.getInstance(), "您还未选择商品!");
                }
                break;
            case R.id.car_all_delete_cb:
                currentF.notifyAdapter(deleteCb.isChecked());
                break;
            case R.id.car_delete_btn:
                if (currentF.checkSelectGoodsNum()) {
                    // updateList runs before the ids are read, and the delete dialog opens only
                    // when getCartIds(true) returns a non-empty string.
                    currentF.updateList();
                    String ids = currentF.getCartIds(true);
                    if (!StringUtil.isEmpty(ids))
                        currentF.showDeleteGoodsDialog(ids);
                } else {
                    Toaster.show(BaseApplication.getInstance(), "您还未选择商品!");
                }
                break;
        }
    }

    /**
     * 获取地址
     */
    public void getShippingAddress() {
        String addressApi = ApiEndpoints.orderAddressUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        show();
        doPost(addressApi, params, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();
                AddressSingleBean addressSingleBean = Gson2Java.getInstance().get(data, AddressSingleBean.class);
                // Ids and the promotion flag are read from currentF when the response arrives, so
                // they follow the page shown at that moment.
                String ids = currentF.getCartIds(false);
                boolean isPromotion = currentF.isPromotionProduct();
                // A null or empty address list leads to the add-address screen with the cart ids
                // and a from_cart flag; the promotion flag is not passed on this route.
                if (addressSingleBean.getData() == null || addressSingleBean.getData().size() == 0) {
                    //无地址 则跳到添加地址页面
                    Intent intent = new Intent(getActivity(), AddAddressActivity.class);
                    intent.putExtra("from_cart", true);
                    intent.putExtra("cart_ids", ids);
                    // Page 1 maps to "nomal_goods" and any other page to "our_goods"; the
                    // confirmation route repeats this mapping.
                    if (vp.getCurrentItem() == 1) {
                        intent.putExtra("goods_type", "nomal_goods");
                    } else {
                        intent.putExtra("goods_type", "our_goods");
                    }
                    startActivity(intent);
                } else {
                    //有地址 则跳到结算页面
                    AddressSingleBean.AddressBean address = addressSingleBean.getData().get(0);
                    // The first address goes to the confirmation screen through Bridge, not the
                    // intent.
                    Bridge.getIt().put("address_single", address);
                    Intent intent = new Intent(getActivity(), OrderConfirmActivity.class);
                    intent.putExtra("cart_ids", ids);
                    intent.putExtra("is_promotion", isPromotion);
                    if (vp.getCurrentItem() == 1) {
                        intent.putExtra("goods_type", "nomal_goods");
                    } else {
                        intent.putExtra("goods_type", "our_goods");
                    }
                    startActivity(intent);
                }
            }

            @Override
            public void successState0(String t) {
                dismiss();
                stateOToast(t);
            }

            @Override
            public void failure(String e) {
                dismiss();
                errorToast(e);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Acts only when shown and only once a page exists; after initTab, currentF is a newly
            // built fragment.
            if (currentF == null) return;
            initTab();
            currentF.needRefresh();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //自营和普通切换
        if (position == 1) {
            isOur = false;
        } else {
            isOur = true;
        }
        // The cast holds because initTab fills the adapter only with CarFragments.
        currentF = (CarFragment) pageAdapter.getItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
