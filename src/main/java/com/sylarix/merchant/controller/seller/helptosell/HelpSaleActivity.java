/*
 * Hosts the help-sale centre: two HelpSaleFragment pages, one per entry of SETTING_STATES, in a
 * ViewPager tied to a tab bar, plus the batch-setting and common-setting shortcuts. The pages
 * report their totals back through setTabNum. If the store state is not valid, the pages and
 * bottom bar are hidden and a banner offers the way to become a merchant instead. share keeps its
 * title and description in fields that the permission callback reads later.
 */
package com.sylarix.merchant.controller.seller.helptosell;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.FragmentListAdapterV13;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseAuthorityActivity;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.seller.settled.SettledMainActivity;
import com.sylarix.merchant.share.ShareUtils;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.MyTab;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮卖中心：未设置 / 已设置帮卖的商品两个分页，底部批量设置与通用设置
 */
public class HelpSaleActivity extends BaseAuthorityActivity {
    @BindView(R.id.rl_content)
    RelativeLayout rl_content;
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    @BindView(R.id.my_goods_tab)
    MyTab my_goods_tab;
    @BindView(R.id.my_goods_vp)
    ViewPager my_goods_vp;
    @BindView(R.id.rl_unusual_store)
    RelativeLayout rl_unusual_store;
    @BindView(R.id.tv_go)
    TextView tv_go;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.tv_batch_setting)
    TextView tv_batch_setting;
    @BindView(R.id.tv_common_setting)
    TextView tv_common_setting;

    /** 分页对应的 is_microshop：0 未设置，1 已设置 */
    private static final String[] SETTING_STATES = {"0", "1"};

    /**
     * Built once in initTab; its order is the page order.
     */
    private List<Fragment> fragmentList;
    private String store_name;

    private String shareTitle = "";
    private String shareDescription = "";

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_help_sale);
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.help_sale_center));
    }

    @Override
    public void onInit() {
        super.onInit();
        if (getIntent() != null) {
            store_name = getIntent().getStringExtra("store_name");
        }
        // Taps on these three land in widgetClick.
        tv_go.setOnClickListener(this);
        tv_batch_setting.setOnClickListener(this);
        tv_common_setting.setOnClickListener(this);
        // The visibility switch runs before the pages are built, and the pages are built even when
        // they end up hidden.
        initView();
        initTab();
    }

    /**
     * Without a valid store there is nothing to help sell, so the banner replaces the pages.
     */
    private void initView() {
        if (UserSession.isStoreStateValid()) {
            rl_content.setVisibility(View.VISIBLE);
            rl_bottom.setVisibility(View.VISIBLE);
            rl_unusual_store.setVisibility(View.GONE);
        } else {
            rl_content.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.GONE);
            rl_unusual_store.setVisibility(View.VISIBLE);
            tv_tips.setText(getString(R.string.not_own_store));
            tv_go.setText(getString(R.string.to_be_merchant));
        }
    }

    private void initTab() {
        fragmentList = new ArrayList<>();
        // Page i gets SETTING_STATES[i], so page 0 lists goods not yet set and page 1 those
        // already set; widgetClick relies on the same indexes.
        for (String state : SETTING_STATES) {
            HelpSaleFragment fragment = new HelpSaleFragment();
            fragment.setIs_setting(state);
            fragmentList.add(fragment);
        }
        FragmentListAdapterV13 adapter = new FragmentListAdapterV13(getFragmentManager());
        adapter.setFragments(fragmentList);
        adapter.notifyDataSetChanged();
        my_goods_vp.setAdapter(adapter);
        // setupWithViewPager recreates the tabs from the adapter, so the titles come after it.
        my_goods_tab.setupWithViewPager(my_goods_vp);
        // The tabs show zero counts until a fragment reports real totals.
        setTabNum("0", "0", SETTING_STATES[0]);
        my_goods_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions line up one-to-one with pages, so the tab index is the page index.
                my_goods_vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Called by each HelpSaleFragment with the totals of both pages; either page reports both, so
     * is_setting (the reporting page) does not change the labels.
     */
    public void setTabNum(String num_wsz, String num_ysz, String is_setting) {
        // getTabAt needs both tabs, which exist only once initTab has tied the pager to the tab
        // bar; e.g. num_wsz "3" and num_ysz "8" fill the two tab titles.
        my_goods_tab.getTabAt(0).setText(String.format(getString(R.string.help_sale_tab_not_set), num_wsz));
        my_goods_tab.getTabAt(1).setText(String.format(getString(R.string.help_sale_tab_set), num_ysz));
    }

    /**
     * 分享商品：url 商品链接，goods_img 商品图片，name 商品名称
     */
    public void share(final String url, final String goods_img, String name) {
        shareTitle = name;
        // Without a store name, the generic share text from resources is used.
        shareDescription = StringUtil.isEmpty(store_name) ? getString(R.string.shop_share_description)
                : "来自" + store_name + "——示例平台认证优质商家";
        // The share sheet opens only after checkpremission reports success for MSDCARDPERMISSION
        // and the user is logged in; a refusal does nothing.
        checkpremission(MSDCARDPERMISSION, new PermissionCallback() {
            @Override
            public void success() {
                if (UserSession.isLoggedIn()) {
                    new ShareUtils(new ShareUtils.Helper()
                            .setWxAppId("YOUR_WECHAT_APP_ID")
                            .setTitle(shareTitle)
                            .setDescription(shareDescription)
                            .setUrl(TextUtils.isEmpty(url) ? "https://www.mall.example" : url)
                            .setQqAppId("YOUR_QQ_APP_ID")
                            .setImageUrl(checkURL(goods_img))
                            .setThumbResId(R.drawable.share_icon)
                            .setWeiboAppKey("YOUR_WEIBO_APP_KEY")
                            .setImageList(getListURL(goods_img))) {
                        // The copy-link action puts the url argument on the clipboard and confirms
                        // with a toast.
                        @SuppressLint("NewApi")
                        @Override
                        public void copLink() {
                            ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            copy.setText(url);
                            Toaster.show(BaseApplication.getInstance(), "复制成功");
                        }
                    }.showShare(HelpSaleActivity.this, 1);
                }
            }

            @Override
            public void failure() {

            }
        });
    }

    /**
     * Wraps one image address in a list for the share helper; a null url still yields a
     * one-element list.
     */
    private ArrayList<String> getListURL(String url) {
        ArrayList<String> list = new ArrayList<>();
        list.add(url);
        return list;
    }

    /**
     * A value without "http" is a path on the image server.
     */
    private String checkURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // e.g. "goods/1.jpg" becomes imageServerUrl followed by "goods/1.jpg", while anything
        // containing http anywhere is used unchanged.
        return url.contains("http") ? url : BaseApplication.imageServerUrl + url;
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_go:
                // Leaves the help-sale centre for merchant sign-up; finish removes it from the
                // back stack.
                startActivity(new Intent(this, SettledMainActivity.class));
                finish();
                break;
            case R.id.tv_batch_setting:
                Intent intent = new Intent(this, PickGoodsActivity.class);
                // The batch picker opens for the page on screen: on the second tab it receives
                // "1".
                intent.putExtra("is_setting", SETTING_STATES[my_goods_vp.getCurrentItem()]);
                startActivity(intent);
                break;
            case R.id.tv_common_setting:
                startActivity(new Intent(this, CommonSettingActivity.class));
                break;
        }
    }
}
