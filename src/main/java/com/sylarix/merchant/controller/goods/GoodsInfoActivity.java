/*
 * Shows a goods detail screen made of two fragments stacked inside a MyScrollContainer, with two
 * title bars that cross-fade as the user drags between the pages. initTitle copies the launch
 * extras into fields, and initLayout later packs them into one bundle for both fragments, so those
 * fields must be read first. Public setters such as setGoods_id, setWebData, setIMGoodsInfo and
 * initBottomBtn bring loaded goods data back into the activity. At the same time, onInit fetches
 * the signed-in user's own store id, which contactWithService compares with the goods' shop id
 * before opening a chat. The buy, share and chat actions require login and otherwise start the
 * auth login flow.
 */
package com.sylarix.merchant.controller.goods;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseAuthorityActivity;
import com.sylarix.merchant.bean.navigate.GoodsInfoBean;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;

/**
 * 商品详情
 */
public class GoodsInfoActivity extends BaseAuthorityActivity {
    /**
     * Set only through setStoreId; this is a different field from store_id, which getStoreId fills
     * from the server.
     */
    private String storeId = null;
    private ShareUtils shareutils;
    private PopupWindowHelper popWindow;
    /**
     * These values go into the "from_activity" extra; initTitle falls back to FROM_PREVIEW_SHOP
     * when the extra is absent.
     */
    public static final int FROM_PREVIEW_SHOP = 0;//从预览店铺
    public static final int FROM_GOODS_MANAGE_SELF = 1;//从商品管理，自营商品进入
    public static final int FROM_GOODS_MANAGE_VDIAN = 2;//从商品管理微店进入
    public static final int FROM_GOODS_MANAGE_CENTER = 3;//从商品管理，自由精品进入
    public static final int FROM_SHOP_ORDER = 4;//从订单进入
    public static final int FROM_MICROSHOP_ORDER = 5;//从微店订单进入
    public static final int FROM_PICK_GOODS = 6;//从挑好货

    public static final int SOLD_OUT = 7;//已售罄
    public static final int SOLD_OUT_MICRO = 8;//微店铺已售罄
    public static final int DRAFT = 9;//草稿箱



    private static final String SHARE_URL_HEAD = "http://wechat.huigou.example/index.php?c=distributor&a=goods_details&id=";
    private static final String SHARE_URL_END = "&tag=fx";
    public int fromActivity;
    public int cartProductSum;
    protected String goods_id;
    protected String commonid;
    protected String fid;
    public boolean is_microshoper;
    public boolean isVdian;
    protected int is_distributor = 0;
    protected boolean isSelffSupportGoods = false;
    @BindView(id = R.id.ll_buy)
    private LinearLayout ll_buy;
    @BindView(id = R.id.ll_gift_buy)
    private LinearLayout ll_gift_buy;
    @BindView(id = R.id.goods_info_bottom_ll)
    private View bottomLl;
    @BindView(id = R.id.ll_sold_off)
    private LinearLayout ll_sold_off;
    @BindView(id = R.id.ll_sold_on)
    private LinearLayout ll_sold_on;
    @BindView(id = R.id.tv_share_money)
    private TextView tv_share_money;
    @BindView(id = R.id.tv_buy_money)
    private TextView tv_buy_money;
    @BindView(id = R.id.ll_share)
    private LinearLayout ll_share;
    @BindView(id = R.id.svc_goods)
    MyScrollContainer container;
    @BindView(id = R.id.first_title)
    private RelativeLayout firstTitle;
    @BindView(id = R.id.second_title)
    private RelativeLayout secondTitle;
    @BindView(id = R.id.goodsinfo_bottom_btn)
    TextView bottomBtn;
    @BindView(id = R.id.goods_first_container)
    ScrollView goodsFirstContainer;
    private GoodsInfoFirstFragment firstFragment;
    private GoodsInfoSecondFragment secondFragment;
    /**
     * Holds the raw profit string from the last initBottomBtn call with state 1; it is stored even
     * when that call returns early because the lowest price is empty.
     */
    private String profit;
    private String shareUrl;
    /**
     * Goods card attached to a chat; it stays null until setIMGoodsInfo runs, and
     * contactWithService does nothing while it is null.
     */
    private ImGoodsInfoBean imGoodsInfoBean;
    /**
     * The shop that sells the goods, taken from the goods bean; it is compared against store_id to
     * block chatting with yourself.
     */
    private String shop_id;

    private String ShareDescription = "惠购平台为您开放了专属优惠价，快去看看吧！";

    private PictureDisPlay pictureDisPlay;
    /**
     * The current user's own store id from getStoreId; it stays null when logged out or when the
     * response has no store_info.
     */
    private String store_id;
    /**
     * Read from the "state" extra with default 0; setBottomBtn handles 1 normal, 2 sold out, 4
     * draft, 5 micro-shop and 6 pending. initBottomBtn may rewrite 1 to 6 after the fragments have
     * already received the original value.
     */
    private int state;
    private String webData;
    private String uid;
    /**
     * When true, initLayout replaces the existing fragments instead of adding them, then clears
     * the flag so the replace happens once per refresh.
     */
    private boolean isRefresh = false;

    /**
     * No "state" extra is set here, so state stays 0; setBottomBtn has no case for 0 and leaves
     * the bottom bar as the layout defines it.
     */
    public static void naviToGoodsInfo(Context context, String goodsId, int fromActivity, boolean isVdian) {
        Intent intent = new Intent();
        intent.setClass(context, GoodsInfoActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("from_activity", fromActivity);
        intent.putExtra("is_vdian", isVdian);
        context.startActivity(intent);
    }

    /**
     * Here from_activity defaults to FROM_PREVIEW_SHOP and is_vdian to false when initTitle reads
     * them.
     */
    public static void naviToGoodsInfo(Context context, String goodsId, int state) {
        Intent intent = new Intent();
        intent.setClass(context, GoodsInfoActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("state", state);
        context.startActivity(intent);
    }
    /**
     * Only commonid is sent, so goods_id reaches the fragments as null and they must work from
     * commonid.
     */
    public static void couponToGoodsInfo(Context context, String commonid, int state) {
        Intent intent = new Intent();
        intent.setClass(context, GoodsInfoActivity.class);
        intent.putExtra("commonid", commonid);
        intent.putExtra("state", state);
        context.startActivity(intent);
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activtiy_goodsinfo);
    }

    /**
     * Overwrites the goods_id read from the intent and records the share link at the same time.
     */
    public void setGoods_id(String goods_id, String shareUrl) {
        this.goods_id = goods_id;
        this.shareUrl = shareUrl;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setCommonid(String commonid) {
        this.commonid = commonid;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * secondFragment is created in initLayout, so calling this before onInit has run throws a
     * NullPointerException.
     */
    public void setWebData(String webData) {
        this.webData = webData;
        secondFragment.init(webData);
    }

    @Override
    public void initTitle() {
        Intent intent = getIntent();
        fromActivity = intent.getIntExtra("from_activity", FROM_PREVIEW_SHOP);
        goods_id = intent.getStringExtra("goods_id");
        commonid = intent.getStringExtra("commonid");
        isVdian = intent.getBooleanExtra("is_vdian", false);
        state = intent.getIntExtra("state",0);
        is_distributor = intent.getIntExtra("is_distributor", 0);
        // The extra key is "fids" while the field is fid; any caller must use the key string
        // exactly as written here.
        fid = intent.getStringExtra("fids");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onInit() {
        super.onInit();
        // The store id request is asynchronous, so store_id may still be null while the fragments
        // load; only contactWithService reads it.
        getStoreId();
        initGoodsInfo();
    }

    /**
     * 初始化底部按钮
     */
    public void initBottomBtn(String priceLowest, String onSale, String profit, int goodsSale, boolean isMicroShopPreview, boolean hasPriceUnsure) {
        String profitSame;
        if (state == 1) {
            this.profit = profit;
            // An empty lowest price shows a toast and skips setBottomBtn, so the bottom bar keeps
            // its layout defaults.
            if (StringUtil.isEmpty(priceLowest)) {
                Toaster.show(BaseApplication.getInstance(), getString(R.string.goods_info_is_not_full));
                return;
            }
            if (UserSession.isLoggedIn()) {
                profitSame = StringUtil.doubleToString(Double.parseDouble(profit) * goodsSale);
                tv_buy_money.setText("省" + profitSame + "元");
                // In a micro-shop preview the share label keeps its layout text and only the
                // savings label is filled.
                if (!isMicroShopPreview) {
                    tv_share_money.setText("赚" + StringUtil.doubleToString(Double.parseDouble(profit) * goodsSale) + "元");
                }
                if (!hasPriceUnsure){
                    // Callers pass is_microshoper as hasPriceUnsure, so a logged-in user who is
                    // not a seller moves from state 1 to 6, which hides both money labels in
                    // setBottomBtn. Because the field itself is overwritten, any later call also
                    // sees 6.
                    state = 6;
                }
            }
        }

        // This passes the field, so a state rewritten to 6 above is what decides the buttons.
        setBottomBtn(state,onSale);
    }

    /**
     * The parameter shadows the state field. In cases 1 and 6 a null onSale throws a
     * NullPointerException. In case 1, any onSale other than "1" or "2" changes nothing, and
     * states 0 and 3 match no case.
     */
    private void setBottomBtn(int state, String onSale) {
        switch (state){
            case 1://1 正常商品
                if (onSale.equals("1")) {
                    ll_sold_off.setVisibility(View.GONE);
                    ll_sold_on.setVisibility(View.VISIBLE);
                } else if(onSale.equals("2")){//2 下架、遗失、盘亏
                    ll_sold_off.setVisibility(View.VISIBLE);
                    ll_sold_on.setVisibility(View.GONE);
                    bottomBtn.setText(getString(R.string.goods_has_been_off));
                    bottomBtn.setTextColor(getResources().getColor(R.color.color_333));
                    bottomBtn.setBackgroundColor(getResources().getColor(R.color.text_black_777777));
                }
                break;

            case 2://2 已售罄商品
                ll_sold_off.setVisibility(View.VISIBLE);
                ll_sold_on.setVisibility(View.GONE);
                bottomBtn.setText(getString(R.string.goods_has_been_off));
                bottomBtn.setTextColor(getResources().getColor(R.color.color_333));
                bottomBtn.setBackgroundColor(getResources().getColor(R.color.text_black_777777));
                break;


            case 4://4 草稿箱
                ll_sold_off.setVisibility(View.VISIBLE);
                ll_sold_on.setVisibility(View.GONE);
                bottomBtn.setText(getString(R.string.goods_has_not_sell));
                bottomBtn.setTextColor(getResources().getColor(R.color.color_333));
                bottomBtn.setBackgroundColor(getResources().getColor(R.color.text_black_777777));
                break;
            // Micro-shop goods ignore onSale and swap the share and buy buttons for the gift
            // purchase button.
            case 5://5 微店商品
                ll_sold_off.setVisibility(View.GONE);
                ll_sold_on.setVisibility(View.VISIBLE);
                ll_share.setVisibility(View.GONE);
                ll_buy.setVisibility(View.GONE);
                ll_gift_buy.setVisibility(View.VISIBLE);
                break;
            // In this state every onSale value other than "1", including null-free unknown codes,
            // shows the off-shelf button.
            case 6://6 待定商品
                if (onSale.equals("1")) {
                    ll_sold_off.setVisibility(View.GONE);
                    ll_sold_on.setVisibility(View.VISIBLE);
                    tv_share_money.setVisibility(View.GONE);
                    tv_buy_money.setVisibility(View.GONE);
                } else {
                    ll_sold_off.setVisibility(View.VISIBLE);
                    ll_sold_on.setVisibility(View.GONE);
                    bottomBtn.setText(getString(R.string.goods_has_been_off));
                    bottomBtn.setTextColor(getResources().getColor(R.color.color_333));
                    bottomBtn.setBackgroundColor(getResources().getColor(R.color.text_black_777777));
                }
                return;
        }
    }

    //    *****************************IM******************************
    private void getStoreId() {
        // When logged out, nothing is requested and store_id stays null, so the self-chat check in
        // contactWithService cannot match.
        if (UserSession.isLoggedIn()) {
            final String url = ApiEndpoints.userShopUrl;
            final Map<String, String> map = new HashMap<>();
            map.put("user_token", UserSession.accessToken);
            map.put("device_sn", UserSession.netDeviceSn);
            map.put("uuid", UserSession.netUuid);
            map.put("unionid", UserSession.netUnionId);
            // Each of the three callbacks calls dismiss, so the loading indicator shown here is
            // closed whatever the outcome.
            show();
            doPost(url, map, new StateCallback() {
                @Override
                public void successState1(String result) {
                    GoodsInfoActivity.this.dismiss();
                    SellerInfoBean bean = Gson2Java.getInstance().get(result, SellerInfoBean.class);
                    if (bean.getStore_info() != null) {
                        SellerInfoBean.StoreInfoBean storeBean = bean.getStore_info();
                        store_id = storeBean.getStore_id();
                    }
                }

                // A status-0 reply is dropped without a toast, which leaves store_id unchanged.
                @Override
                public void successState0(String result) {
                    GoodsInfoActivity.this.dismiss();
                }

                @Override
                public void failure(String result) {
                    GoodsInfoActivity.this.dismiss();
                    errorToast(result);
                }
            });
        }
    }

    /**
     * shop_id is final so the callback can put it into the chat bundle and the saved conversation.
     */
    private void getUserInfo(final String shop_id) {
        final String url = ApiEndpoints.timGetUserInfoUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        // The shop_id parameter is sent only when it is non-empty; contactWithService calls this
        // only with a non-empty value.
        if (!(StringUtil.isEmpty(shop_id))) {
            map.put("shop_id", shop_id);
        }
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                ImUserInfoBean imUserInfoBean = Gson2Java.getInstance().get(result, ImUserInfoBean.class);
                ImUserInfoBean.DataBean data = imUserInfoBean.getData();
                // With no data object the spinner still closes but no chat opens and no message is
                // shown.
                if (data != null) {
                    Intent intent = new Intent(GoodsInfoActivity.this, ChatActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("identify", data.getUid());
                    // The chat is one-to-one (C2C) with the seller's uid and carries the goods
                    // card built in setIMGoodsInfo.
                    bundle.putSerializable("type", TIMConversationType.C2C);
                    bundle.putString("faceUrl", data.getFace_url());
                    bundle.putInt("fromType", 1);
                    bundle.putSerializable("goodsInfo", imGoodsInfoBean);
                    bundle.putString("shopName", data.getNickname());
                    bundle.putString("shop_id", shop_id);
                    intent.putExtra("bundle", bundle);
                    //存入会话列表
                    ConversationUtil.saveTimMsg(data.getUid(), data.getNickname(), data.getFace_url(), shop_id);
                    startActivity(intent);
                }
            }

            @Override
            public void successState0(String result) {
                dismiss();
                stateOToast(result);
            }

            @Override
            public void failure(String result) {
                dismiss();
                errorToast(result);
            }
        });
    }


    public void setIMGoodsInfo(GoodsInfoBean.GoodsCommonInfoBean bean) {
        // Empty goods fields are stored as "" instead of passing empty values through to the chat
        // card.
        this.shop_id = bean.getStore_id();
        imGoodsInfoBean = new ImGoodsInfoBean();
        imGoodsInfoBean.setGoods_name(StringUtil.isEmpty(bean.getGoods_name()) ? "" : bean.getGoods_name());
        imGoodsInfoBean.setGoods_image(StringUtil.isEmpty(bean.getGoods_img()) ? "" : bean.getGoods_img());
        imGoodsInfoBean.setType("100");
        imGoodsInfoBean.setGoods_price(StringUtil.isEmpty(bean.getPrice_lowest()) ? "" : bean.getPrice_lowest());
        imGoodsInfoBean.setGoods_descp("");
    }

    private void initGoodsInfo() {
        initLayout();
        // Page 0 shows only the first title and page 1 only the second, each at full opacity; the
        // scroll callbacks below blend them while dragging.
        container.setPageChangeListener(new MyScrollContainer.PageChangeListener() {
            @Override
            public void pageChange(int page) {
                switch (page) {
                    case 0:
                        firstTitle.setVisibility(View.VISIBLE);
                        secondTitle.setVisibility(View.GONE);
                        firstTitle.setAlpha(1);
                        break;
                    case 1:
                        firstTitle.setVisibility(View.GONE);
                        secondTitle.setVisibility(View.VISIBLE);
                        secondTitle.setAlpha(1);
                        break;
                }
            }

            @Override
            public void firstPageScrollChange(double percent) {
                secondTitle.setVisibility(View.VISIBLE);
                firstTitle.setVisibility(View.VISIBLE);
                secondTitle.setAlpha(0);
                firstTitle.getBackground().setAlpha(0);
                if (percent > 1) {
                    secondTitle.setAlpha((float) percent - 1);
                }
            }

            @Override
            public void secondPageScrollChange(double percent) {
                secondTitle.setVisibility(View.VISIBLE);
                firstTitle.setVisibility(View.VISIBLE);
                firstTitle.setAlpha(0);
                secondTitle.setAlpha(1 - (float) percent);
                if (percent > 1) {
                    firstTitle.setAlpha((float) percent - 1);
                }
            }
        });
    }


    private void initLayout() {
        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
        firstFragment = new GoodsInfoFirstFragment();
        secondFragment = new GoodsInfoSecondFragment();
        // One bundle object is shared by both fragments, and it holds the fields as they were when
        // initTitle ran.
        Bundle bundle = new Bundle();
        bundle.putString("goods_id", goods_id);
        bundle.putString("commonid", commonid);
        bundle.putInt("state", state);
        bundle.putBoolean("is_vdian", isVdian);
        firstFragment.setArgsNotFirst(bundle);
        secondFragment.setArgsNotFirst(bundle);

        // Adding again on a refresh would put a second fragment into each container, so the old
        // ones are replaced instead.
        if (isRefresh) {
            isRefresh = false;
            beginTransaction.replace(R.id.goods_info_first_container, firstFragment);
            firstFragment.setRefresh();
            beginTransaction.replace(R.id.goods_info_second_container, secondFragment);
        } else {
            beginTransaction.add(R.id.goods_info_first_container, firstFragment);
            beginTransaction.add(R.id.goods_info_second_container, secondFragment);
        }

        // commit only schedules the transaction, so the fragment fields are set at once but their
        // views do not exist yet when this returns.
        beginTransaction.commit();
    }

    //展示图片
    public void displayImg(List<String> imgList, int position) {
        // A single PictureDisPlay is created lazily and reused; every call hands it the new list
        // before showing the chosen position.
        if (pictureDisPlay == null) {
            pictureDisPlay = new PictureDisPlay(this);
        }
        pictureDisPlay.setImgList(imgList);
        pictureDisPlay.display(position);
    }

    public void goCarActivity(View view) {
        // Unlike buy and share, this does nothing at all when the user is logged out.
        if (UserSession.isLoggedIn()) {
            Intent intent = new Intent(this, CarActivity.class);
            intent.putExtra("is_our", true);
            startActivity(intent);
        }
    }

    /**
     * buy and giftBuy behave the same way; both delegate the purchase to firstFragment, which
     * holds the selected goods.
     */
    public void buy(View view) {
        if (UserSession.isLoggedIn()) {
            firstFragment.buy();
        } else {
            AuthLoginUtils.getInstance().initAuthLogin(this,-1);
        }
    }

    public void giftBuy(View view) {
        if (UserSession.isLoggedIn()) {
            firstFragment.buy();
        } else {
            AuthLoginUtils.getInstance().initAuthLogin(this,-1);
        }
    }


    public void contactWithService(View view) {
        if (UserSession.isLoggedIn()) {
            // If IM is not logged in, this only starts the IM login, and the user has to tap again
            // to open the chat.
            if (UserSession.isImLoggedIn()) {
                // The null check keeps a missing shop_id from throwing; a null store_id makes
                // equals return false, so the chat is allowed.
                if (shop_id != null && shop_id.equals(store_id)) {
                    Toaster.show(BaseApplication.getInstance(), "不能与自己聊天");
                } else {
                    // Before setIMGoodsInfo has run, the tap is ignored without any message.
                    if (imGoodsInfoBean != null && !(StringUtil.isEmpty(shop_id))) {
                        getUserInfo(shop_id);
                    }
                }
            } else {
                LoginBusiness.loginIM();
            }
        } else {
            AuthLoginUtils.getInstance().initAuthLogin(this,-1);
        }
    }

    public void goIndexActivity(View view) {
        Intent intent = new Intent();
        // CLEAR_TOP brings back an existing IndexActivity and removes the activities above it
        // instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, IndexActivity.class);
        startActivity(intent);
        finish();
    }

    public void share(View view) {
        if (UserSession.isLoggedIn()) {
            firstFragment.share();
        } else {
            AuthLoginUtils.getInstance().initAuthLogin(this,-1);
        }
    }

    public void initContainerPosition() {
        //清除焦点
        this.goodsFirstContainer.setFocusable(true);
        this.goodsFirstContainer.setFocusableInTouchMode(true);
        this. goodsFirstContainer.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        this.goodsFirstContainer.scrollTo(0, 0);


    }

    @Override
    public void back(View view) {
        super.back(view);
        // When this is the only activity on the stack, IndexActivity is opened first, so going
        // back lands on the home screen instead of leaving the app.
        if (ActivityStackManager.getInstance().stackSize() == 1) {
            Intent intent = new Intent(this, IndexActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key repeats the logic in back, and the event is still passed to super
        // after finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ActivityStackManager.getInstance().stackSize() == 1) {
                Intent intent = new Intent(this, IndexActivity.class);
                startActivity(intent);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
