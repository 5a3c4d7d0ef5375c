/*
 * Shows a seckill goods detail screen built from two fragments stacked in a paged scroll
 * container, and drives its bottom action bar, buying, sharing and seller chat. initTitle reads
 * the launch extras, then onInit starts a request for the logged-in user's own store id and builds
 * the fragments without waiting for it. The fragments push loaded data back through the public
 * setters, setIMGoodsInfo and initBottomBtn. The user's store id and the goods' store id decide
 * whether chat is allowed. Both back paths open the index screen when this is the only activity on
 * the stack.
 */
package com.sylarix.merchant.controller.goods;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseAuthorityActivity;
import com.sylarix.merchant.bean.navigate.SecKillGoodsInfoBean;
import com.sylarix.merchant.bean.seller.SellerInfoBean;
import com.sylarix.merchant.controller.car.CarActivity;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.im.imbeans.ImGoodsInfoBean;
import com.sylarix.merchant.im.imbeans.ImUserInfoBean;
import com.sylarix.merchant.im.imcontroller.ChatActivity;
import com.sylarix.merchant.im.imutil.ConversationUtil;
import com.sylarix.merchant.im.imutil.LoginBusiness;
import com.sylarix.merchant.share.ShareUtils;
import com.sylarix.merchant.utils.ActivityStackManager;
import com.sylarix.merchant.utils.AuthLoginUtils;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.PictureDisPlay;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.MyScrollContainer;
import com.sylarix.merchant.widgets.PopupWindowHelper;
import com.tencent.imsdk.TIMConversationType;

import org.kymjs.kjframe.ui.BindView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情
 */

public class SecKillGoodsInfoActivity extends BaseAuthorityActivity {
    protected String goods_id;
    protected String commonid;
    /**
     * Launch extra handed to both fragments in their bundle; refreshGoodsInfo replaces it.
     */
    private String status;
    /**
     * Store that owns the shown goods; null until setIMGoodsInfo runs.
     */
    private String shop_id;
    /**
     * The logged-in user's own store; set only when getStoreId succeeds and the reply carries
     * store_info.
     */
    private String store_id;
    private static final String SHARE_URL_HEAD = "http://mall.example/index.php?c=distributor&a=goods_details&id=";
    private static final String SHARE_URL_END = "&tag=fx";
    /**
     * Goods card attached to a chat; null until setIMGoodsInfo, and contactWithService opens no
     * chat while it is null.
     */
    private ImGoodsInfoBean imGoodsInfoBean;
    private PictureDisPlay pictureDisPlay;
    private String profit;
    private String shareUrl;
    protected String fid;
    private ShareUtils shareutils;
    private String storeId = null;
    private String webData;
    /**
     * Codes for the from_activity extra; in this class the value is only stored in fromActivity.
     */
    public static final int FROM_PREVIEW_SHOP = 0;
    public static final int FROM_GOODS_MANAGE_SELF = 1;
    public static final int FROM_GOODS_MANAGE_VDIAN = 2;
    public static final int FROM_GOODS_MANAGE_CENTER = 3;
    public static final int FROM_SHOP_ORDER = 4;
    public static final int FROM_MICROSHOP_ORDER = 5;
    public static final int FROM_PICK_GOODS = 6;
    public static final int SOLD_OUT = 7;
    public static final int SOLD_OUT_MICRO = 8;
    public static final int DRAFT = 9;
    public int fromActivity;
    public boolean isVdian;
    /**
     * Launch extra, default 0; 1 enables pricing and the on-sale bar, 2 and 4 show a single status
     * button, and any other value leaves the bar as laid out.
     */
    private int state;
    /**
     * Reset to 0 by refreshGoodsInfo.
     */
    protected int is_distributor = 0;
    protected boolean isSelffSupportGoods = false;
    public int cartProductSum;
    private String uid;
    private String ShareDescription = "示例商城平台为您开放了专属优惠价，快去看看吧！";
    @BindView(id = R.id.tv_buy_money)
    private TextView tv_buy_money;
    @BindView(id = R.id.tv_share_money)
    private TextView tv_share_money;
    @BindView(id = R.id.ll_share)
    private LinearLayout ll_share;
    @BindView(id = R.id.ll_buy)
    private LinearLayout ll_buy;
    @BindView(id = R.id.ll_sold_off)
    private LinearLayout ll_sold_off;
    @BindView(id = R.id.goods_info_bottom_ll)
    private View bottomLl;
    @BindView(id = R.id.first_title)
    private RelativeLayout firstTitle;
    @BindView(id = R.id.second_title)
    private RelativeLayout secondTitle;
    @BindView(id = R.id.ll_sold_on)
    private LinearLayout ll_sold_on;
    @BindView(id = R.id.goodsinfo_bottom_btn)
    TextView bottomBtn;
    @BindView(id = R.id.goods_first_container)
    ScrollView goodsFirstContainer;
    @BindView(id = R.id.svc_goods)
    MyScrollContainer container;

    /**
     * Recreated on every initLayout, so references held elsewhere go stale after a refresh;
     * setWebData dereferences secondFragment and needs onInit to have run.
     */
    private SecKillGoodsInfoFirstFragment firstFragment;
    private SecKillGoodsInfoSecondFragment secondFragment;
    private PopupWindowHelper popWindow;


    /**
     * 跳转到商品详情界面
     */
    public static void naviToGoodsInfo(Context context, String url, int fromActivity, boolean isVdian) {
        // No state extra is written, so state reads as 0 and initBottomBtn neither prices nor
        // switches the bottom bar.
        Intent intent = new Intent();
        intent.setClass(context, SecKillGoodsInfoActivity.class);
        intent.putExtra("goods_id", url);
        intent.putExtra("from_activity", fromActivity);
        intent.putExtra("is_vdian", isVdian);
        context.startActivity(intent);
    }

    /**
     * 带状态跳转到商品详情页
     */
    public static void naviToGoodsInfo(Context context, String goodsId, int state, String status) {
        // No from_activity or is_vdian extra is written, so fromActivity reads as 0 and isVdian as
        // false.
        Intent intent = new Intent();
        intent.setClass(context, SecKillGoodsInfoActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("state", state);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activtiy_goodsinfo);
    }

    /**
     * Replaces the goods id read from the intent and stores the share link with it.
     */
    public void setGoods_id(String goods_id,String shareUrl) {
        this.goods_id = goods_id;
        this.shareUrl=shareUrl;
    }

    public String getGoods_id(){
        return goods_id;
    }

    public void setCommonid(String commonid) {
        this.commonid = commonid;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * Forwards the detail markup straight to the second fragment.
     */
    public void setWebData(String webData) {
        this.webData = webData;
        secondFragment.init(webData);
    }


    @Override
    public void initTitle() {
        // Missing extras fall back to 0, false or null; neither naviToGoodsInfo overload writes
        // commonid, is_distributor or fids, so launches through them leave these at null or 0.
        Intent intent = getIntent();
        fromActivity = intent.getIntExtra("from_activity", 0);
        goods_id = intent.getStringExtra("goods_id");
        commonid = intent.getStringExtra("commonid");
        isVdian = intent.getBooleanExtra("is_vdian", false);
        state = intent.getIntExtra("state", 0);
        status = intent.getStringExtra("status");
        is_distributor=intent.getIntExtra("is_distributor",0);
        fid=intent.getStringExtra("fids");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onInit() {
        super.onInit();
        // Asynchronous; store_id stays null until the reply arrives, while the fragments are built
        // right away.
        getStoreId();

        initGoodsInfo();
    }

    /**
     * Only state 1 shows savings and sets the buy button. Example: profit "2.5" and limit 3 give
     * 7.5, which is shown through StringUtil.doubleToString as the saving and, unless sellGoods is
     * true, as the share earning. When logged in, profit must parse as a double. An empty minPrice
     * returns before setBottomBtn, so the bar is left unchanged.
     */
    public void initBottomBtn(String minPrice, String sellState, String profit, int groupbuy_xiangouNum, boolean sellGoods) {
        if (state == 1) {
            this.profit = profit;
            if (StringUtil.isEmpty(minPrice)) {
                Toaster.show(BaseApplication.getInstance(), getString(R.string.goods_info_is_not_full));
                return;
            }
            if (UserSession.isLoggedIn()) {
                double tempSaveMoney = Double.parseDouble(profit) * groupbuy_xiangouNum;
                String saveMoney = StringUtil.doubleToString(tempSaveMoney);
                tv_buy_money.setText("省" + saveMoney + "元");
                if (!sellGoods)
                    tv_share_money.setText("赚" + StringUtil.doubleToString(Double.parseDouble(profit) * groupbuy_xiangouNum) + "元");
            }
            // Only sellState "1" makes the buy area tappable; any other value greys it out and
            // disables it.
            if (sellState.equals("1")) {
                ll_buy.setBackgroundColor(getResources().getColor(R.color.color_ff5339));
                ll_buy.setEnabled(true);
            } else {
                ll_buy.setBackgroundColor(getResources().getColor(R.color.color_cccccc));
                ll_buy.setEnabled(false);
            }
        }
        // Runs for every state, so states 2 and 4 switch the bar even though pricing was skipped.
        setBottomBtn(state);

    }

    /**
     * Cases 2 and 4 differ only in the button text; any other value, including the 0 passed by
     * consignmentGoods, falls to default and changes neither bar.
     */
    private void setBottomBtn(int state) {
        switch (state) {
            case 1:
                ll_sold_off.setVisibility(View.GONE);
                ll_sold_on.setVisibility(View.VISIBLE);
                break;
            case 2://已下架
                ll_sold_off.setVisibility(View.VISIBLE);
                ll_sold_on.setVisibility(View.GONE);
                bottomBtn.setText(getString(R.string.goods_has_been_off));
                bottomBtn.setTextColor(getResources().getColor(R.color.color_333));
                bottomBtn.setBackgroundColor(getResources().getColor(R.color.text_black_777777));
                break;
            case 4:
                ll_sold_off.setVisibility(View.VISIBLE);
                ll_sold_on.setVisibility(View.GONE);
                bottomBtn.setText(getString(R.string.goods_has_not_sell));
                bottomBtn.setTextColor(getResources().getColor(R.color.color_333));
                bottomBtn.setBackgroundColor(getResources().getColor(R.color.text_black_777777));
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when logged out, leaving store_id null. The session token and device
     * identifiers are posted, and every callback dismisses the progress dialog it showed.
     */
    private void getStoreId() {
        if (UserSession.isLoggedIn()) {
            String url = ApiEndpoints.userShopUrl;
            Map<String, String> map = new HashMap<>();
            map.put("user_token", UserSession.accessToken);
            map.put("device_sn", UserSession.netDeviceSn);
            map.put("uuid", UserSession.netUuid);
            map.put("unionid", UserSession.netUnionId);
            show();
            doPost(url, map, new StateCallback() {
                @Override
                public void successState1(String data) {
                    dismiss();
                    SellerInfoBean bean = Gson2Java.getInstance().get(data, SellerInfoBean.class);
                    // A reply without store_info leaves store_id null, so the self-chat check in
                    // contactWithService never matches.
                    if (bean.getStore_info() != null) {
                        SellerInfoBean.StoreInfoBean bean1 = bean.getStore_info();
                        store_id = bean1.getStore_id();
                    }
                }

                @Override
                public void successState0(String data) {
                    dismiss();
                    stateOToast(data);
                }

                @Override
                public void failure(String data) {
                    dismiss();
                    errorToast(data);
                }
            });
        }
    }

    /**
     * 获取im商家对应的用户信息
     */
    private void getUserInfo(final String shop_id) {
        // Looks up the IM account behind a store and opens a one-to-one chat with it; shop_id is
        // sent only when non-empty.
        String url = ApiEndpoints.timGetUserInfoUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        if(!StringUtil.isEmpty(shop_id)){
            map.put("shop_id",shop_id);
        }
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();
                ImUserInfoBean bean = Gson2Java.getInstance().get(data, ImUserInfoBean.class);
                ImUserInfoBean.DataBean dataBean = bean.getData();
                // A reply without data only closes the progress dialog and opens no chat.
                if (dataBean != null) {
                    Intent intent = new Intent(SecKillGoodsInfoActivity.this, ChatActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("identify", dataBean.getUid());
                    // The goods card, seller nickname and avatar go into a bundle under the
                    // "bundle" extra, and fromType 1 is set.
                    bundle.putSerializable("type", TIMConversationType.C2C);
                    bundle.putString("faceUrl", dataBean.getFace_url());
                    bundle.putInt("fromType", 1);
                    bundle.putSerializable("goodsInfo", imGoodsInfoBean);
                    bundle.putString("shopName",dataBean.getNickname());
                    bundle.putString("shop_id",shop_id);
                    intent.putExtra("bundle", bundle);
                    // The conversation is saved before the chat screen starts, so it is recorded
                    // even if the user leaves the chat at once.
                    ConversationUtil.saveTimMsg(dataBean.getUid(),dataBean.getNickname(),dataBean.getFace_url(), shop_id);
                    startActivity(intent);
                }
            }

            @Override
            public void successState0(String data) {
                dismiss();
                stateOToast(data);
            }

            @Override
            public void failure(String data) {
                dismiss();
                errorToast(data);
            }
        });
    }

    /**
     * Records the owning store and builds the chat goods card; empty name, image or lowest price
     * become "", so the card never carries null for them.
     */
    public void setIMGoodsInfo(SecKillGoodsInfoBean.GoodsCommonInfoBean goodsCommonInfoBean) {
        shop_id = goodsCommonInfoBean.getStore_id();
        imGoodsInfoBean = new ImGoodsInfoBean();
        imGoodsInfoBean.setGoods_name(StringUtil.isEmpty(goodsCommonInfoBean.getGoods_name()) ? "" : goodsCommonInfoBean.getGoods_name());
        imGoodsInfoBean.setGoods_image(StringUtil.isEmpty(goodsCommonInfoBean.getGoods_img()) ? "" : goodsCommonInfoBean.getGoods_img());
        imGoodsInfoBean.setType("100");
        imGoodsInfoBean.setGoods_price(StringUtil.isEmpty(goodsCommonInfoBean.getPrice_lowest()) ? "" : goodsCommonInfoBean.getPrice_lowest());
        // Description is always empty.
        imGoodsInfoBean.setGoods_descp("");
    }


    /**
     * 代销商品上下架
     *
     * @param goods_id 商品Id
     * @param type     操作类型
     */
    public void consignmentGoods(String goods_id, final String type) {
        // Posts the goods id and operation type with the session identifiers.
        String url = ApiEndpoints.microshopOnUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("device_sn", UserSession.netDeviceSn);
        map.put("uuid", UserSession.netUuid);
        map.put("unionid", UserSession.netUnionId);
        map.put("goods_id", goods_id);
        map.put("type", type);
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();
                // The same on-shelf success toast is shown whatever type was sent.
                Toaster.show(BaseApplication.getInstance(), getString(R.string.pick_goods_sold_on_success));
                setBottomBtn(0);
            }

            @Override
            public void successState0(String data) {
                dismiss();
                stateOToast(data);
            }

            @Override
            public void failure(String data) {
                dismiss();
                errorToast(data);
            }
        });
    }

    /**
     * Fragments are built first, so the listener only drives the two title bars.
     */
    private void initGoodsInfo() {
        initLayout();
        container.setPageChangeListener(new MyScrollContainer.PageChangeListener() {
            @Override
            public void pageChange(int position) {
                // A settled page shows only its own title at full opacity; other positions are
                // ignored.
                switch (position) {
                    case 0:
                        firstTitle.setVisibility(View.VISIBLE);
                        secondTitle.setVisibility(View.GONE);
                        firstTitle.setAlpha(1);
                        break;
                    case 1:
                        firstTitle.setVisibility(View.GONE);
                        secondTitle.setVisibility(View.VISIBLE);
                        secondTitle.setAlpha(1f);
                        break;
                }
            }

            @Override
            public void firstPageScrollChange(double ratio) {
                // Up to ratio 1 the second title stays transparent; past it, alpha is ratio minus
                // 1, e.g. 1.4 gives 0.4. Only the first title's background is cleared, so its
                // content stays visible.
                secondTitle.setVisibility(View.VISIBLE);
                firstTitle.setVisibility(View.VISIBLE);
                secondTitle.setAlpha(0);
                firstTitle.getBackground().setAlpha(0);
                if (ratio > 1) {
                    secondTitle.setAlpha((float) ratio - 1);
                }
            }

            @Override
            public void secondPageScrollChange(double ratio) {
                // The second title fades as ratio grows, e.g. 0.3 gives alpha 0.7; past 1 the
                // first title fades in with alpha ratio minus 1.
                secondTitle.setVisibility(View.VISIBLE);
                firstTitle.setVisibility(View.VISIBLE);
                firstTitle.setAlpha(0);
                secondTitle.setAlpha(1 - (float) ratio);
                if (ratio > 1) {
                    firstTitle.setAlpha((float) ratio - 1);
                }

            }
        });
    }

    /**
     * Both fragments get the same bundle. A refresh replaces the fragments already in the
     * containers and clears isRefresh; otherwise they are added. commit is asynchronous, so the
     * fragments are attached after this method returns.
     */
    private void initLayout() {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        firstFragment = new SecKillGoodsInfoFirstFragment();
        secondFragment = new SecKillGoodsInfoSecondFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goods_id", goods_id);
        bundle.putString("commonid", commonid);
        bundle.putBoolean("is_vdian", isVdian);
        bundle.putString("status", status);
        firstFragment.setArgsNotFirst(bundle);
        secondFragment.setArgsNotFirst(bundle);
        if (isRefresh) {
            isRefresh = false;
            transaction.replace(R.id.goods_info_first_container, firstFragment);
            firstFragment.setRefresh();
            transaction.replace(R.id.goods_info_second_container, secondFragment);
        } else {
            transaction.add(R.id.goods_info_first_container, firstFragment);
            transaction.add(R.id.goods_info_second_container, secondFragment);
        }
        transaction.commit();
    }


    /**
     * True only from refreshGoodsInfo until the next initLayout consumes it.
     */
    private boolean isRefresh = false;

    /**
     * Clears the distributor flag and fid, then rebuilds through initGoodsInfo with replace, so
     * the old fragments are swapped out.
     */
    public void refreshGoodsInfo(String goods_id, String status) {
        this.status = status;
        is_distributor = 0;
        fid = "";
        isRefresh = true;
        initGoodsInfo();
    }

    /**
     * The viewer is created on first use and reused, with its list replaced on each call.
     */
    public void displayImg(List<String> imgList, int position) {
        if (pictureDisPlay == null)
            pictureDisPlay = new PictureDisPlay(this);
        pictureDisPlay.setImgList(imgList);
        pictureDisPlay.display(position);
    }


    /**
     * Logged-out users get no login prompt here, unlike buy and share.
     */
    public void goCarActivity(View view) {
        if (UserSession.isLoggedIn()) {
            Intent intent = new Intent(this, CarActivity.class);
            intent.putExtra("is_our", true);
            startActivity(intent);
        }
    }

    /**
     * Buying is handled by the first fragment; logged-out users get the auth login flow with
     * request code -1.
     */
    public void buy(View view) {
        if (UserSession.isLoggedIn()) {
            firstFragment.buy();
        } else {
            AuthLoginUtils.getInstance().initAuthLogin(this, -1);
        }

    }

    /**
     * Checks run in order: app login, IM login, then self-chat. When IM is not logged in, the IM
     * login starts and no chat opens, so the user must tap again.
     */
    public void contactWithService(View view) {
        if (UserSession.isLoggedIn()) {
            if (UserSession.isImLoggedIn()) {
                // The comparison is skipped while shop_id is still null, which it is until
                // setIMGoodsInfo has been called. It also relies on getStoreId having finished,
                // since store_id stays null until that request succeeds and the comparison then fails.
                if(shop_id != null && shop_id.equals(store_id)){
                    Toaster.show(BaseApplication.getInstance(), "不能与自己聊天");
                }else {
                    // Chat is requested only once setIMGoodsInfo has supplied both the card and a
                    // non-empty store id.
                    if (imGoodsInfoBean != null && !StringUtil.isEmpty(shop_id))
                        getUserInfo(shop_id);
                }
            } else
                LoginBusiness.loginIM();
        } else {
            AuthLoginUtils.getInstance().initAuthLogin(this, -1);
        }
    }


    /**
     * CLEAR_TOP brings an existing index screen forward and closes the activities above it; this
     * screen also finishes itself.
     */
    public void goIndexActivity(View view) {
        Intent mIntent = new Intent();
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.setClass(this, IndexActivity.class);
        startActivity(mIntent);
        finish();
    }

    /**
     * Sharing is built by the first fragment, which holds the loaded goods.
     */
    public void share(View view) {
        if(UserSession.isLoggedIn())
            firstFragment.share();
        else
            AuthLoginUtils.getInstance().initAuthLogin(this,-1);
    }

    /**
     * Letting the scroll view take focus before its children stops a child from claiming focus and
     * scrolling the page, so scrollTo leaves it at the top.
     */
    public void initContainerPosition() {
        goodsFirstContainer.setFocusable(true);
        goodsFirstContainer.setFocusableInTouchMode(true);
        goodsFirstContainer.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
        goodsFirstContainer.scrollTo(0, 0);
    }

    /**
     * When this is the only activity on the stack, the index screen is opened so that back does
     * not leave the app with nothing shown.
     */
    @Override
    public void back(View view) {
        super.back(view);
        if(ActivityStackManager.getInstance().stackSize()==1){
            startActivity(new Intent(this,IndexActivity.class));
        }
        finish();
    }

    /**
     * Same stack rule as back; the key event is still passed to the superclass after finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(ActivityStackManager.getInstance().stackSize()==1){
                startActivity(new Intent(this,IndexActivity.class));
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


}
