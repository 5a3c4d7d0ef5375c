/*
 * Shows a shop's home screen: a header with name, logo, score and fans, a three-page tab pager of
 * goods lists, a popup of goods classes, a link to shop details, and sharing. onInit reads the
 * store id and shop source from the launching intent, then registers click handlers and builds the
 * pager, whose fragment type depends on the source. The header fields are filled only when
 * getShopInfo is called, and the detail intent and the share helper later reuse those stored
 * values. Tapping the class button posts a request, keeps the parsed classes in list and opens a
 * popup whose rows start GoodsClassActivity.
 */
package com.sylarix.merchant.controller.shop;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.adapter.FragmentListPagerAdapter;
import com.sylarix.merchant.adapter.GoodsClassAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseAuthorityActivity;
import com.sylarix.merchant.bean.shop.GoodsClassBean;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.share.ShareUtils;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.ScreenUtil;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopIndexActivity extends BaseAuthorityActivity {

    @BindView(R.id.shop_tab)
    TabLayout mMyTab;

    @BindView(R.id.shop_vp)
    ViewPager mVp;

    @BindView(R.id.iv_shop_icon)
    ImageView iv_shop_icon;

    @BindView(R.id.tv_shop_name)
    TextView tv_shop_name;

    @BindView(R.id.tv_shop_score)
    TextView tv_shop_score;

    @BindView(R.id.tv_fans)
    TextView tv_fans;

    @BindView(R.id.tv_fans_text)
    TextView tv_fans_text;

    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;

    @BindView(R.id.tv_shop_des)
    TextView tv_shop_des;

    @BindView(R.id.view_shop_des)
    View view_shop_des;

    @BindView(R.id.tv_goods_class)
    TextView tv_goods_class;

    /**
     * Store id read from the intent, passed to every pager fragment and to each activity started
     * from here.
     */
    private String mStoreId;
    /**
     * Compared as a string: "1" picks ShopListFragment pages and makes the detail link require
     * UserSession.hasShop(). Any other value picks SourceShopListFragment, but only "0" opens the
     * detail link.
     */
    private String shop_source;
    private FragmentListPagerAdapter mShopViewPAgeAdapter;
    /**
     * Header values set by getShopInfo. They stay null until that call and are reused by the
     * detail intent and the share helper.
     */
    private String storeName;
    private String storeLogo;
    private String storeScore;
    private String fans;
    /**
     * Goods classes from the last successful class request; a popup row position indexes straight
     * into this list.
     */
    private List<GoodsClassBean.DataBean> list;
    /**
     * Link that is shared and copied; share() stops with a toast while it is empty.
     */
    private String share_url;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_shopindex);
        // Binding must follow setContentView so the annotated fields resolve against the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void onInit() {
        super.onInit();
        // Intent data is read first because initTab uses shop_source and mStoreId.
        getIntentData();
        initListener();
        initTab();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null){
            mStoreId = intent.getStringExtra ("store_id");
            shop_source = intent.getStringExtra ("shop_source");
        }
        // Only warns: the screen still builds its tabs when the user has no shop.
        if (!UserSession.hasShop()){
            Toaster.show (BaseApplication.getInstance ( ),getString (R.string.not_open_store));
        }

    }

    private void initListener() {
        tv_shop_des.setOnClickListener (this);
        tv_goods_class.setOnClickListener (this);
        common_navigation_title_right_share_iv.setOnClickListener (this);
    }

    private void initTab() {
        List<String> titles = new ArrayList<> ( );
        titles.add (getString (R.string.shop_index));
        titles.add (getString (R.string.all_goods));
        titles.add (getString (R.string.new_arrivals));
        mShopViewPAgeAdapter = new FragmentListPagerAdapter (getFragmentManager ( ),this);
        List<Fragment> fragments = new ArrayList<> ( );
        // Both branches build the same three fragments with the same arguments; only the fragment
        // class depends on the source flag.
        if (shop_source.equals ("1")){
            for (int i = 0; i < 3; i++) {
                Fragment fragment = new ShopListFragment ( );
                Bundle bundle = new Bundle ( );
                bundle.putString ("store_id",mStoreId);
                // Positions 0 to 2 follow the title order above: shop index, all goods, new
                // arrivals.
                bundle.putInt ("position",i);
                fragment.setArguments (bundle);
                fragments.add (fragment);
            }
        } else {
            for (int i = 0; i < 3; i++) {
                Fragment fragment = new SourceShopListFragment ( );
                Bundle bundle = new Bundle ( );
                bundle.putString ("store_id",mStoreId);
                bundle.putInt ("position",i);
                fragment.setArguments (bundle);
                fragments.add (fragment);
            }
        }
        mShopViewPAgeAdapter.setFragments (fragments);
        mShopViewPAgeAdapter.notifyDataSetChanged ( );
        mVp.setAdapter (mShopViewPAgeAdapter);
        // A limit of 3 covers every one of the three pages, so no page is destroyed when switching
        // tabs.
        mVp.setOffscreenPageLimit (3);
        mMyTab.setNeedIndicator (true);
        // The tab bar binds after the pager has its adapter, with one title per page.
        mMyTab.setViewPager (mVp).setTitles (titles).build ( );
    }

    /**
     * Fetches the goods classes each time the button is tapped. The popup opens only on a
     * successful, parseable reply. Other outcomes dismiss the progress dialog and show the
     * error message.
     */
    private void getGoodsClass() {
        show ( );
        String url = ApiEndpoints.microshopStoreClassifyUrl;
        Map<String, String> params = new HashMap<> ( );
        params.put ("user_token",UserSession.accessToken);
        doPost (url,params,new StateCallback ( ) {
            @Override
            public void successState1(String message) {
                dismiss ( );
                GoodsClassBean goodsClassBean = Gson2Java.getInstance ( ).get (message,GoodsClassBean.class);
                // When Gson2Java returns null, the previous list is kept and no popup opens.
                if (goodsClassBean != null){
                    list = goodsClassBean.getData ( );
                    showClassWindow ( );
                }
            }

            @Override
            public void successState0(String errorMessage) {
                dismiss ( );
                stateOToast (errorMessage);
            }

            @Override
            public void failure(String errorMessage) {
                dismiss ( );
                errorToast (errorMessage);
            }
        });
    }

    /**
     * Takes the header data from its caller and stores it for later use. It sets the shop name and
     * the screen title, then fills or hides the score, fans and logo.
     */
    public void getShopInfo(String storeName,String storeLogo,String storeScore,String fans,String share_url) {
        this.storeName = storeName;
        this.storeLogo = storeLogo;
        this.storeScore = storeScore;
        this.fans = fans;
        this.share_url = share_url;
        tv_shop_name.setText (this.storeName);
        mCenterTitle.setText (this.storeName);
        showVdianView ( );
    }

    private void showVdianView() {
        // Vdian users get the score and fans views set INVISIBLE, so they keep their layout space,
        // and the logo is not loaded.
        if (UserSession.isVdian ( )){
            tv_shop_score.setVisibility (View.INVISIBLE);
            tv_fans.setVisibility (View.INVISIBLE);
            tv_fans_text.setVisibility (View.INVISIBLE);
        } else {
            LoadImage.load (iv_shop_icon,storeLogo,R.mipmap.icon_login);
            // The score resource is a format string; for example, storeScore "4.8" fills its
            // placeholder.
            tv_shop_score.setText (String.format (getString (R.string.score),storeScore));
            tv_fans.setText (fans);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick (v);
        switch (v.getId ( )) {
            case R.id.tv_shop_des:
                goShopDetail ( );
                break;
            case R.id.tv_goods_class:
                getGoodsClass ( );
                break;
            case R.id.common_navigation_title_right_share_iv:
                share ( );
                break;
            default:
                break;
        }
    }

    private void goShopDetail() {
        // With source "1", the detail screen opens only for a user with a shop. With "0" it always
        // opens, and any other value does nothing.
        if (shop_source.equals ("1")){
            if (UserSession.hasShop ( )){
                goShopDetailActivity ( );
            } else {
                Toaster.show (BaseApplication.getInstance ( ),getString (R.string.shop_des_no_shop));
            }
        } else if (shop_source.equals ("0")){
            goShopDetailActivity ( );
        }
    }

    private void goShopDetailActivity() {
        Intent intent = new Intent (this,ShopDetailActivity.class);
        intent.putExtra ("store_id",mStoreId);
        intent.putExtra ("shop_name",storeName);
        intent.putExtra ("shop_icon",storeLogo);
        intent.putExtra ("shop_score",storeScore);
        intent.putExtra ("fans",fans);
        // Any source other than "0" is passed on as "1".
        intent.putExtra ("shop_source",shop_source.equals ("0") ? "0" : "1");
        startActivity (intent);
    }

    private void goGoodsClassActivity(int position) {
        Intent intent = new Intent (this,GoodsClassActivity.class);
        // The popup row position matches this index because the adapter was given this same list.
        intent.putExtra ("class_id",list.get (position).getGc_id ( ));
        intent.putExtra ("shop_source",shop_source);
        intent.putExtra ("store_id",mStoreId);
        startActivity (intent);
    }


    private void showClassWindow() {
        View view = LayoutInflater.from (ShopIndexActivity.this).inflate (R.layout.window_goods_class,null);
        final PopupWindow popupWindow = new PopupWindow (ShopIndexActivity.this);
        popupWindow.setWidth (ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight (ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fully transparent, non-null background lets the focusable popup close on an outside
        // touch or the back key.
        popupWindow.setBackgroundDrawable (new ColorDrawable (Color.argb (0,0x00,0x00,0x00)));
        popupWindow.setFocusable (true);
        popupWindow.setContentView (view);
        ListView classListView = (ListView) view.findViewById (R.id.window_class_lv);
        GoodsClassAdapter classAdapter = new GoodsClassAdapter (ShopIndexActivity.this);
        classAdapter.setClasses (list);
        classListView.setAdapter (classAdapter);
        // The popup sits at the bottom of the window. Its x offset is a quarter of the display
        // width, for example 270 px on a 1080 px screen, and it is lifted 40 dp as converted by
        // ScreenUtil.
        popupWindow.showAtLocation (rl_bottom,Gravity.BOTTOM,ShopIndexActivity.this.getWindowManager ( ).getDefaultDisplay ( ).getWidth () / 4,ScreenUtil.dip2px (ShopIndexActivity.this,40));
        classListView.setOnItemClickListener (new AdapterView.OnItemClickListener ( ) {
            @Override
            public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
                popupWindow.dismiss ( );
                goGoodsClassActivity(position);
            }
        });
    }

    /**
     * Created on the first logged-in share and reused afterwards, so its title, URL and images
     * stay the values held at creation.
     */
    private ShareUtils shareutils;

    public void share() {
        // Checked before any permission request, so an empty link never reaches the share sheet.
        if (StringUtil.isEmpty (share_url)) {
            Toaster.show (BaseApplication.getInstance ( ),getString (R.string.share_url_with_wrong));
            return;
        }
        // Sharing goes ahead only once READ_PHONE_STATE is granted; a denial does nothing.
        checkpremission (READ_PHONE_STATE,new PermissionCallback ( ) {
            @Override
            public void success() {
                if (UserSession.isLoggedIn ( )) {
                    if (shareutils == null) {
                        shareutils = new ShareUtils (new ShareUtils.Helper ( )
                                .setWxAppId ("YOUR_WECHAT_APP_ID")
                                .setTitle (storeName)
                                .setDescription ("温馨提示：快来进店选购，立即享受新人专属优惠哦～")
                                .setUrl (TextUtils.isEmpty (share_url) ? "https://www.shop.example" : share_url)
                                .setQqAppId ("YOUR_QQ_APP_ID")
                                .setImageUrl (checkURL (storeLogo))
                                .setThumbResId (R.drawable.share_icon)
                                .setWeiboAppKey ("YOUR_WEIBO_APP_KEY")
                                .setImageList ((ArrayList<String>) getListURL ( ))) {
                            @Override
                            public void copLink() {
                                // The copy-link action puts the share URL on the clipboard and
                                // confirms it with a toast.
                                ClipboardManager cmb = (ClipboardManager) getSystemService (Context.CLIPBOARD_SERVICE);
                                cmb.setText (share_url);
                                Toaster.show (BaseApplication.getInstance ( ),"复制成功");
                            }
                        };
                    }
                    shareutils.showShare (ShopIndexActivity.this,0);
                } else {
                    // For a user who is not logged in, a toast asks them to log in and nothing is
                    // shared.
                    Toaster.show (ShopIndexActivity.this,"您还未登录,请先登录");
                }
            }

            @Override
            public void failure() {
            }
        });
    }

    /**
     * Prefixes a relative image path with the image server address.
     *
     * @return an empty string for empty input, otherwise an absolute URL
     */
    public String checkURL(String shareUrl) {
        // A value containing "http" anywhere is kept as is. For example, "/img/a.png" becomes
        // imageServerUrl followed by "/img/a.png".
        return shareUrl = TextUtils.isEmpty (shareUrl)
                ? ""
                : shareUrl.contains ("http") ? shareUrl : BaseApplication.imageServerUrl + shareUrl;
    }

    /**
     * Holds one entry, the logo as stored, without checkURL. It is built as an ArrayList, so the
     * cast in share holds.
     */
    private List<String> getListURL() {
        List<String> listURL = new ArrayList<> ( );
        listURL.add (this.storeLogo);
        return listURL;
    }

}
