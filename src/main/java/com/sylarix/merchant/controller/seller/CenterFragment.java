/*
 * Builds the personal centre screen and refreshes it each time the fragment resumes or is
 * unhidden. initUI picks the logged-in or logged-out layout. When logged in, it issues POST
 * requests whose callbacks fill the header, balance, notice banner, buyer list and fee panel, and
 * write profile and store values to preferences. The click handlers then route to other screens
 * using fields those callbacks set, such as has_shop, coupon_type, cash_deposit_state,
 * isPayService and store_id. The fee request runs only after the shop-state response, and the cash
 * deposit request only after the fee response.
 */
package com.sylarix.merchant.controller.seller;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.Constants;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.adapter.FriendBuyAdapter;
import com.sylarix.merchant.adapter.MineGvAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpFragmentV4;
import com.sylarix.merchant.bean.order.buyer.FriendBuyBean;
import com.sylarix.merchant.bean.seller.DepositBean;
import com.sylarix.merchant.bean.seller.FeeBean;
import com.sylarix.merchant.bean.seller.SellerInfoBean;
import com.sylarix.merchant.bean.seller.goodsmanager.StoreStateBean;
import com.sylarix.merchant.bean.shop.ShopCoupnBean;
import com.sylarix.merchant.bean.userInfo.UserBean;
import com.sylarix.merchant.bean.userInfo.UserInfoBean;
import com.sylarix.merchant.controller.coupon.CouponManagerActivity;
import com.sylarix.merchant.controller.distribute.DistributeSettleIndexActivity;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.live.liveindex.LiveIndexActivity;
import com.sylarix.merchant.controller.order.SellerOrderListNewActivity;
import com.sylarix.merchant.controller.seller.deposit.DepositDetailActivity;
import com.sylarix.merchant.controller.seller.deposit.ReturnResultIndexActivity;
import com.sylarix.merchant.controller.seller.goodsmanager.ShopManagerActivity;
import com.sylarix.merchant.controller.seller.myaccount.MyAccountActivity;
import com.sylarix.merchant.controller.seller.settled.PayServiceChargeActivity;
import com.sylarix.merchant.controller.seller.settled.ReviewNewActicity;
import com.sylarix.merchant.controller.seller.settled.SettledMainActivity;
import com.sylarix.merchant.controller.setting.SettingActivity;
import com.sylarix.merchant.controller.setting.address.AddressListActivity;
import com.sylarix.merchant.controller.setting.feedback.WannaFeedBackActivity;
import com.sylarix.merchant.controller.shop.ShopInfoActicity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.share.ShareUtils;
import com.sylarix.merchant.utils.AuthLoginUtils;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.widgets.MyGridview;
import com.sylarix.merchant.widgets.MyListView;
import com.sylarix.merchant.widgets.PopupWindowHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class CenterFragment extends BaseHttpFragmentV4 {

    @BindView(R.id.tv_notice)
    TextView tv_notice;
    @BindView(R.id.rl_notice)
    RelativeLayout rl_notice;
    @BindView(R.id.iv_close)
    ImageView iv_close;

    @BindView(R.id.rl_no_login)
    RelativeLayout rl_no_login;
    @BindView(R.id.rl_login)
    RelativeLayout rl_login;
    @BindView(R.id.ll_center_bg)
    RelativeLayout ll_center_bg;
    @BindView(R.id.no_login_tv)
    TextView no_login_tv;
    @BindView(R.id.view_line)
    View view_line;
    @BindView(R.id.iv_setting)
    ImageView iv_setting;
    @BindView(R.id.iv_tobe_seller)
    ImageView iv_tobe_seller;
    @BindView(R.id.seller_icon)
    CircleImageView sellerIcon;
    @BindView(R.id.shop_nick_tv)
    TextView shopNickTv;
    @BindView(R.id.seller_balance_tv)
    TextView balanceTv;
    @BindView(R.id.seller_center_gg)
    MyGridview seller_center_gg;
    @BindView(R.id.ll_friend_buy)
    LinearLayout ll_friend_buy;
    @BindView(R.id.ll_friend_text)
    LinearLayout ll_friend_text;

    @BindView(R.id.ll_friend_buy_text)
    LinearLayout ll_friend_buy_text;
    @BindView(R.id.ll_friend_buy_empty)
    View ll_friend_buy_empty;

    @BindView(R.id.lv_list)
    MyListView lv_list;
    @BindView(R.id.ll_service_and_deposit)
    LinearLayout ll_service_and_deposit;
    @BindView(R.id.ll_deposit)
    LinearLayout ll_deposit;
    @BindView(R.id.ll_service)
    LinearLayout ll_service;
    @BindView(R.id.common_tools_gv)
    MyGridview commontoolsGv;

    /**
     * Set by getStoreId or getSellerInfo, and passed as an extra when the settings screen opens.
     * It stays null until one of those responses has a store_info block.
     */
    private String store_id;
    /**
     * The shop_mul value of the store. setCompanyType checks it for "1" to remove the type flag,
     * and initView derives the is_vdian preference from it.
     */
    private String storeMul;
    private String shareUrl;
    private ShareUtils shareutils;
    private String path = Constants.posterImagePath;
    private SellerInfoBean.StoreInfoBean storeInfoBean;

    @BindView(R.id.tv_deposit)
    TextView tv_deposit;
    @BindView(R.id.tv_service)
    TextView tv_service;
    FeeBean.DataBean.BailBean bail;
    FeeBean.DataBean.ServiceBean service;
    private IWXAPI iwxapi;
    private FriendBuyAdapter friendAdapter;
    private List<FriendBuyBean.DataBean> friendList;
    private String inviteUrl;
    private PopupWindowHelper posterWindow;
    /**
     * Status code for the notice banner. It starts at "0", which setMarqueeDisplay treats as
     * hidden, so the banner stays hidden until getShopCoupon replaces it.
     */
    private String shop_coupon = "0";
    private String coupon_type = "";
    private String discount = "";
    private String discount_amount = "";
    private String expire_time = "";
    private String topMsg = "";
    /**
     * Filled from the coupon response. A tap on the banner checks it: "0" opens the settle flow,
     * "1" opens the service-charge payment screen, and any other value does nothing.
     */
    private String has_shop = "";
    private String posterUrl = "";
    private String store_state;
    private String store_name;
    /**
     * Passed as the "state" extra to ReviewNewActicity. getDepositInfo sets it to true only when
     * the service fee is paid and its total is not "0.00".
     */
    private boolean isPayService = false;
    private String cash_deposit_num;
    private String cash_deposit_amount;
    /**
     * Drives the deposit panel tap (0, 1 or 2). It defaults to 0 until cashDepositDetail answers,
     * so an early tap opens the distribute-settle screen.
     */
    private int cash_deposit_state;
    /**
     * The grid cell index, as doClick expects it. The common tools grid writes 0–3 and the seller
     * grid writes 4–7.
     */
    private int currentPosition;
    private boolean isMsgPush = false;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_index, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        initUI();
    }

    @Override
    public void onInit() {
        super.onInit();
        initListener();
        initListView();
        initGg();
        initCommonToolsGg();
    }

    /**
     * Registers the fragment for these views. widgetClick switches on the same ids, and it first
     * sends a logged-out user to the login flow.
     */
    private void initListener() {
        no_login_tv.setOnClickListener(this);
        balanceTv.setOnClickListener(this);
        rl_notice.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        iv_tobe_seller.setOnClickListener(this);
        sellerIcon.setOnClickListener(this);
        ll_deposit.setOnClickListener(this);
        ll_service.setOnClickListener(this);
    }

    /**
     * The adapter starts with an empty list. getFriendBuyer later swaps in the server list, and
     * friendList keeps pointing at whatever the adapter was last given.
     */
    private void initListView() {
        friendList = new ArrayList<>();
        friendAdapter = new FriendBuyAdapter(getActivity());
        friendAdapter.setData(friendList);
        lv_list.setAdapter(friendAdapter);
    }

    /**
     * Titles come from the seller_center_model string array and are paired by index with the four
     * icons. The array therefore needs at least four entries to line up with them.
     */
    private void initGg() {
        String[] ggs = getResources().getStringArray(R.array.seller_center_model);
        int[] ggImages = new int[]{R.mipmap.icon_goods_manage, R.mipmap.icon_goods_order,
                R.mipmap.icon_goods_coupon, R.mipmap.icon_account};

        MineGvAdapter gvAdapter = new MineGvAdapter(getActivity());
        gvAdapter.setIcons(ggImages);
        gvAdapter.setTitles(ggs);
        seller_center_gg.setAdapter(gvAdapter);
        seller_center_gg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adding 4 moves this grid into the upper half of doClick's switch. For example,
                // tapping the second cell (position 1) gives 5, which opens the order list on tab
                // 0.
                currentPosition = position + 4;
                doClick();
            }
        });
    }

    private void initCommonToolsGg() {
        String[] ggs = new String[]{getString(R.string.live),
                getString(R.string.address), getString(R.string.settled), getString(R.string.suggest)};
        int[] ggImages = new int[]{R.mipmap.icon_live, R.mipmap.icon_address, R.mipmap.icon_settled, R.mipmap.icon_suggest};

        MineGvAdapter gvAdapter = new MineGvAdapter(getActivity());
        gvAdapter.setIcons(ggImages);
        gvAdapter.setTitles(ggs);
        commontoolsGv.setAdapter(gvAdapter);
        commontoolsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The common tools grid uses the raw position. Cells 0–3 map to live, address,
                // settle or shop manager, and feedback in doClick.
                currentPosition = position;
                doClick();
            }
        });
    }

    /**
     * Codes "0" and "2" hide the banner and skip styling. Any other code, including unknown ones,
     * shows it, styles it and starts the scroll.
     */
    private void setMarqueeDisplay() {
        if ("0".equals(shop_coupon) || "2".equals(shop_coupon)) {
            rl_notice.setVisibility(View.GONE);
            return;
        } else {
            rl_notice.setVisibility(View.VISIBLE);
        }
        setMarqueeBgText();
        setMarqueeRepeat();
    }

    /**
     * 设置滚动条的背景和文字
     */
    private void setMarqueeBgText() {
        // Codes "1", "3" and "4" get red text on a white background at 0.6 alpha. Because setAlpha
        // applies to the whole view, the text and close icon inside it are faded too. All other
        // codes fall to the orange-on-light-yellow branch below.
        if ("1".equals(shop_coupon) || "3".equals(shop_coupon) || "4".equals(shop_coupon)) {
            tv_notice.setTextColor(getResources().getColor(R.color.color_e84c3d));
            rl_notice.setBackgroundColor(getResources().getColor(R.color.bg_white));
            rl_notice.setAlpha((float) 0.6);
            if ("1".equals(shop_coupon)) {
                if ("1".equals(coupon_type)) {
                    String strTop = "您有一张入驻" + discount + "折券,入驻服务费可减免" + discount_amount + "元";
                } else if ("2".equals(coupon_type)) {
                    String strTop = "您有一张入驻免单券,入驻服务费可减免" + discount_amount + "元";
                }
            }
            if ("3".equals(shop_coupon)) {
                if ("1".equals(coupon_type)) {
                    String strTop = "您有一张入驻" + discount + "折券,入驻服务费可减免" + discount_amount + "元    您的服务即将在"
                            + expire_time + "到期,为不影响正常的商品销售等服务，请赶紧进行续费";
                } else if ("2".equals(coupon_type)) {
                    String strTop = "您有一张入驻免单券,入驻服务费可减免" + discount_amount + "元    您的服务即将在"
                            + expire_time + "到期,为不影响正常的商品销售等服务，请赶紧进行续费";
                }
            }
            if ("4".equals(shop_coupon)) {
                if ("1".equals(coupon_type)) {
                    String strTop = "您有一张入驻" + discount + "折券,入驻服务费可减免" + discount_amount + "元    您的服务已在"
                            + expire_time + "到期,为不影响正常的商品销售等服务，请赶紧进行续费";
                } else if ("2".equals(coupon_type)) {
                    String strTop = "您有一张入驻免单券,入驻服务费可减免" + discount_amount + "元    您的服务已在"
                            + expire_time + "到期,为不影响正常的商品销售等服务，请赶紧进行续费";
                }
            }
        } else {
            // This branch covers "5", "6" and any code not matched above. Only the colours change
            // here.
            tv_notice.setTextColor(getResources().getColor(R.color.color_ff6900));
            rl_notice.setBackgroundColor(getResources().getColor(R.color.color_fffee3));
            if ("5".equals(shop_coupon)) {//即将到期
                String strTop = "您的服务即将在" + expire_time + "到期,为不影响正常的商品销售等服务，请赶紧进行续费";
            }
            if ("6".equals(shop_coupon)) {//已到期
                String strTop = "您的服务已在" + expire_time + "到期,为不影响正常的商品销售等服务，请赶紧进行续费";
            }
        }
        // The text shown is topMsg, the msg field copied from the coupon response. It is set the
        // same way whatever the code.
        tv_notice.setText(topMsg);
    }

    /**
     * 设置滚动
     */
    private void setMarqueeRepeat() {
        if (tv_notice != null) {
            tv_notice.setSelected(true);
        }
    }

    /**
     * Chooses between the two header layouts. When logged in, it starts the requests for user
     * data, store data, shop state, store state, buyers and coupon. Sellers get the full store
     * info, while other users get the store id plus basic user info.
     */
    private void initUI() {
        if (UserSession.isLoggedIn()) {
            requestUserInfo();
            if (UserSession.isSellerLoggedIn()) {
                getSellerInfo();
            } else {
                getStoreId();
                getCommonUserInfo();
            }
            getShopState();
            getStoreState();
            getFriendBuyer();
            getShopCoupon();
            lv_list.setFocusable(false);
            rl_login.setVisibility(View.VISIBLE);
            rl_no_login.setVisibility(View.GONE);
        } else {
            // The logged-out state resets the header, hides the buyer and fee sections, and shows
            // a zero balance. This means no stale data from an earlier session stays visible.
            sellerIcon.setImageResource(R.mipmap.icon_login);
            rl_login.setVisibility(View.GONE);
            rl_no_login.setVisibility(View.VISIBLE);
            ll_friend_buy.setVisibility(View.GONE);
            ll_service_and_deposit.setVisibility(View.GONE);
            balanceTv.setText("余额：¥0.00");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initUI();
        }

    }

    /**
     * Called only from getShopState when the user has a shop. On success it fills the deposit and
     * service labels, then chains cashDepositDetail, so the deposit state is always fetched after
     * the fee data.
     */
    private void getDeposit() {
        show();
        String url = ApiEndpoints.shopFeeUrl;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                FeeBean feeBean = Gson2Java.getInstance().get(result, FeeBean.class);
                getDepositInfo(feeBean);
                cashDepositDetail();//获取现金保证金状态
            }

            @Override
            public void successState0(String msg) {
                dismiss();
                stateOToast(msg);
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }

    /**
     * Replaces the buyer list only when the response holds at least one entry. An empty or missing
     * list keeps the previous one. For example, if one refresh returned 3 buyers and a later one
     * returns none, the 3 stay on screen.
     */
    private void getFriendBuyer() {
        show();
        String url = ApiEndpoints.microshopBuyersUrl;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                FriendBuyBean friendBuyBean = Gson2Java.getInstance().get(result, FriendBuyBean.class);
                if (friendBuyBean != null
                        && friendBuyBean.getData() != null
                        && friendBuyBean.getData().size() > 0) {
                    friendList = friendBuyBean.getData();
                    friendAdapter.setData(friendList);
                    friendAdapter.notifyDataSetChanged();
                }
                // Checks whichever list is current, old or new. Both branches hide the empty
                // placeholder, so with no buyers the whole section is simply hidden.
                if (friendList.size() > 0) {
                    ll_friend_buy.setVisibility(View.VISIBLE);
                    ll_friend_text.setVisibility(View.VISIBLE);
                    ll_friend_buy_empty.setVisibility(View.GONE);
                } else {
                    ll_friend_buy.setVisibility(View.GONE);
                    ll_friend_buy_empty.setVisibility(View.GONE);
                }
            }

            @Override
            public void successState0(String msg) {
                dismiss();
                stateOToast(msg);
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }

    /**
     * Stores the cash deposit state, count and amount used when the deposit panel is tapped. It
     * changes no view itself.
     */
    private void cashDepositDetail() {//获取现金保证金状态
        show();

        String url = ApiEndpoints.cashDepositDetailUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String Result) {
                dismiss();
                DepositBean depositBean = Gson2Java.getInstance().get(Result, DepositBean.class);
                // The state code is taken from the response as given. Values other than 0, 1 or 2
                // make a tap on the deposit panel do nothing.
                if (depositBean != null) {
                    cash_deposit_state = depositBean.getData().getCash_deposit_state();
                    cash_deposit_num = depositBean.getData().getCash_deposit_num();
                    cash_deposit_amount = depositBean.getData().getCash_deposit_amount();
                }
            }

            @Override
            public void successState0(String msg) {
                dismiss();
                stateOToast(msg);
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }

    /**
     * Expects feeBean and its data to be non-null, since both are dereferenced at once. For each
     * of the deposit and service fee, a pay_state of "1" shows the total with its unit, and any
     * other value shows 0.00.
     */
    private void getDepositInfo(FeeBean feeBean) {//保证金  服务费
        if (feeBean.getData().getBail() != null) {
            bail = feeBean.getData().getBail();
            if (bail.getPay_state().equals("1")) {
                tv_deposit.setText(bail.getTotal_amount() + "元");
            } else {
                tv_deposit.setText("0.00元");
            }
        } else {
            tv_deposit.setText("0.00元");
        }

        if (feeBean.getData().getService() != null) {
            service = feeBean.getData().getService();
            // The service fee also decides isPayService. With pay_state "1" and total "300.00" it
            // becomes true, while with total "0.00" or an unpaid fee it becomes false. When the
            // service block is absent, isPayService keeps its earlier value.
            if (service.getPay_state().equals("1")) {
                tv_service.setText(service.getTotal_amount() + "元");
                if (service.getTotal_amount().equals("0.00")) {
                    isPayService = false;
                } else {
                    isPayService = true;
                }
            } else {
                isPayService = false;
                tv_service.setText("0.00元");
            }
        } else {
            tv_service.setText("0.00元");
        }
    }

    /**
     * A logged-out user goes to the login flow with request code 4 whatever cell was tapped.
     * Otherwise currentPosition, set by one of the two grids, picks the screen.
     */
    private void doClick() {
        if (!UserSession.isLoggedIn()) {
            AuthLoginUtils.getInstance().initAuthLogin(getActivity(), 4);
        } else {
            switch (currentPosition) {
                case 0:
                    startActivity(new Intent(getActivity(), LiveIndexActivity.class));
                    break;
                case 1:
                    startActivity(new Intent(getActivity(), AddressListActivity.class));
                    break;
                // The settle cell opens the shop manager when the session reports a valid store
                // state, and the settle flow otherwise.
                case 2:
                    if (UserSession.isStoreStateValid()) {
                        startActivity(new Intent(getActivity(), ShopManagerActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), SettledMainActivity.class));
                    }
                    break;
                case 3:
                    startActivity(new Intent(getActivity(), WannaFeedBackActivity.class));
                    break;
                case 4:
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ShopManagerActivity.class);
                    startActivity(intent);
                    break;
                // The order list opens on tab 0 with the micro shop flag attached by
                // goOrderActivity.
                case 5:
                    Intent orderIntent1 = new Intent();
                    orderIntent1.setClass(getActivity(), SellerOrderListNewActivity.class);
                    goOrderActivity(orderIntent1, 0);
                    break;
                case 6:
                    startActivity(new Intent(getActivity(), CouponManagerActivity.class));
                    break;
                case 7:
                    startActivity(new Intent(getActivity(), MyAccountActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        if (!UserSession.isLoggedIn()) {
            AuthLoginUtils.getInstance().initAuthLogin(getActivity(), 4);
        } else {
            switch (v.getId()) {
                // Hiding the banner here lasts only until the next coupon response calls
                // setMarqueeDisplay, which can show it again.
                case R.id.iv_close:
                    rl_notice.setVisibility(View.GONE);
                    break;
                case R.id.rl_notice:
                    if ("0".equals(has_shop)) {
                        startActivity(new Intent(getActivity(), SettledMainActivity.class));
                    } else if ("1".equals(has_shop)) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), PayServiceChargeActivity.class);
                        intent.putExtra("coupon_type", coupon_type);
                        startActivity(intent);
                    }
                    break;
                case R.id.seller_icon:
                    startActivity(new Intent(getActivity(), ShopInfoActicity.class).putExtra("type", "0"));
                    break;
                case R.id.seller_balance_tv:
                    startActivity(new Intent(getActivity(), MyAccountActivity.class));
                    break;
                case R.id.iv_setting:
                    startActivity(new Intent(getActivity(), SettingActivity.class).putExtra("store_id", store_id));
                    break;
                case R.id.iv_tobe_seller:
                    startActivity(new Intent(getActivity(), SettledMainActivity.class));
                    break;
                case R.id.ll_service:
                    goReviewNewActivity();
                    break;
                case R.id.ll_deposit:
                    // State 0 opens the distribute-settle screen and 1 opens the return-result
                    // screen. State 2 opens the deposit detail with the count and amount saved by
                    // cashDepositDetail.
                    if (cash_deposit_state == 0) {
                        startActivity(new Intent(getActivity(), DistributeSettleIndexActivity.class));
                    } else if (cash_deposit_state == 1) {
                        startActivity(new Intent(getActivity(), ReturnResultIndexActivity.class));
                    } else if (cash_deposit_state == 2) {
                        startActivity(new Intent(getActivity(), DepositDetailActivity.class)
                                .putExtra("total_num", cash_deposit_num)
                                .putExtra("total_amount", cash_deposit_amount));
                    }
                    break;
            }
        }
    }

    /**
     * Tells the review screen whether a non-zero service fee has been paid, using the flag
     * computed in getDepositInfo.
     */
    private void goReviewNewActivity() {
        Intent intent = new Intent(getActivity(), ReviewNewActicity.class);
        intent.putExtra("state", isPayService);
        startActivity(intent);
    }

    /**
     * Attaches the starting tab and the current micro shop flag from the session before launching.
     */
    private void goOrderActivity(Intent intent, int selectTabIndex) {
        intent.putExtra("select_tab_index", selectTabIndex);
        intent.putExtra("is_vdian", UserSession.isVdian());
        startActivity(intent);
    }


    /**
     * Sends the token and device identifiers, then copies every banner-related field from the
     * response. The banner is restyled only for a settled shop, or for an unsettled user whose
     * has_coupon is "1". In any other case the banner keeps whatever visibility it already had.
     */
    private void getShopCoupon() {//shop_coupon
        String url = ApiEndpoints.shopCouponUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        params.put("device_sn", UserSession.netDeviceSn);
        params.put("uuid", UserSession.netUuid);
        params.put("unionid", UserSession.netUnionId);
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String Result) {
                dismiss();
                ShopCoupnBean shopCoupnBean = Gson2Java.getInstance().get(Result, ShopCoupnBean.class);
                if (shopCoupnBean != null && shopCoupnBean.getData() != null) {
                    shop_coupon = shopCoupnBean.getData().getShop_coupon();
                    expire_time = shopCoupnBean.getData().getExpire_time();
                    discount_amount = shopCoupnBean.getData().getDiscount_amount();
                    discount = shopCoupnBean.getData().getDiscount();
                    coupon_type = shopCoupnBean.getData().getCoupon_type();
                    topMsg = shopCoupnBean.getData().getMsg();
                    has_shop = shopCoupnBean.getData().getHas_shop();
                    if ("0".equals(has_shop)) {//未入驻
                        if ("1".equals(shopCoupnBean.getData().getHas_coupon())) {
                            setMarqueeDisplay();
                        }
                    } else if ("1".equals(has_shop)) {//已入驻
                        setMarqueeDisplay();
                    }
                }
            }

            @Override
            public void successState0(String msg) {
                dismiss();
                stateOToast(msg);
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }

    /**
     * Used for users who are not logged in as sellers. It keeps the store id and shop_mul, marks
     * the store type on the name, and saves the id to the store_info preferences. storeInfoBean
     * must be assigned before setCompanyType runs, since that method reads it.
     */
    private void getStoreId() {
        String url = ApiEndpoints.userShopUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        params.put("device_sn", UserSession.netDeviceSn);
        params.put("uuid", UserSession.netUuid);
        params.put("unionid", UserSession.netUnionId);
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String Result) {
                dismiss();
                SellerInfoBean sellerInfoBean = Gson2Java.getInstance().get(Result, SellerInfoBean.class);
                if (sellerInfoBean.getStore_info() != null) {
                    storeInfoBean = sellerInfoBean.getStore_info();
                    store_id = storeInfoBean.getStore_id();
                    storeMul = storeInfoBean.getShop_mul();
                    setCompanyType();
                    PreferenceHelper.write(BaseApplication.getInstance(), "store_info", "store_id", store_id);

                }
            }

            // A state-0 reply only closes the progress dialog, with no toast, so a user without a
            // store sees no message.
            @Override
            public void successState0(String msg) {
                dismiss();
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }

    /**
     * Calls the same endpoint as getStoreId but also fills the whole header through initView. It
     * passes the store id and name to the host screen, so the cast needs this fragment to be
     * hosted by IndexActivity.
     */
    private void getSellerInfo() {
        String url = ApiEndpoints.userShopUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        params.put("device_sn", UserSession.netDeviceSn);
        params.put("uuid", UserSession.netUuid);
        params.put("unionid", UserSession.netUnionId);
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String Result) {
                dismiss();
                SellerInfoBean sellerInfoBean = Gson2Java.getInstance().get(Result, SellerInfoBean.class);
                if (sellerInfoBean.getStore_info() != null) {
                    storeInfoBean = sellerInfoBean.getStore_info();
                    store_id = storeInfoBean.getStore_id();
                    store_name = storeInfoBean.getStore_name();
                    ((IndexActivity) getActivity()).setStoreId(store_id, store_name);
                    PreferenceHelper.write(BaseApplication.getInstance(), "store_info", "store_id", store_id);

                    initView();

                }
            }

            @Override
            public void successState0(String msg) {
                dismiss();
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }

    /**
     * Fills the header for a user who is not a seller. When the response has store info, it shows
     * the store image, name and available balance. Otherwise it shows the user's own image and
     * nickname with a zero balance.
     */
    private void getCommonUserInfo() {
        String url = ApiEndpoints.commonUserInfoUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String Result) {
                dismiss();
                UserBean userBean = Gson2Java.getInstance().get(Result, UserBean.class);
                if (userBean.getStore_info() != null) {

                    LoadImage.load(sellerIcon, userBean.getStore_info().getImage(), R.mipmap.icon_login);
                    shopNickTv.setText(userBean.getStore_info().getStore_name() + "");
                    balanceTv.setText("余额：¥" + userBean.getStore_info().getAvailable_amount());
                } else {
                    LoadImage.load(sellerIcon, userBean.getData().getImage(), R.mipmap.icon_login);
                    shopNickTv.setText(userBean.getData().getNickname() + "");
                    balanceTv.setText("余额：¥0.00");

                }

            }

            @Override
            public void successState0(String Result) {
                dismiss();
                stateOToast(Result);
            }

            @Override
            public void failure(String Result) {
                dismiss();
                errorToast(Result);
            }
        });

    }

    /**
     * Caches the profile fields under the user preferences. The parsed response and its data must
     * be non-null, since both are dereferenced before any write.
     */
    private void requestUserInfo() {
        //根据token获取用户信息
        String url = ApiEndpoints.userInfoUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        params.put("device_sn", UserSession.netDeviceSn);
        params.put("uuid", UserSession.netUuid);
        params.put("unionid", UserSession.netUnionId);
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                UserInfoBean.UserBean user = Gson2Java.getInstance().get(result, UserInfoBean.class).getData();
                PreferenceHelper.write(BaseApplication.getInstance(), "user", "phone", user.getMobile());
                PreferenceHelper.write(BaseApplication.getInstance(), "user", "email", user.getMail());
                PreferenceHelper.write(BaseApplication.getInstance(), "user", "user_icon", user.getImage());
                PreferenceHelper.write(BaseApplication.getInstance(), "user", "nick_name", user.getNickname());
                PreferenceHelper.write(BaseApplication.getInstance(), "user", "mobile_bind", user.getMobile_bind());
                PreferenceHelper.write(BaseApplication.getInstance(), "user", "mail_bind", user.getMail_bind());
            }

            @Override
            public void successState0(String msg) {
                dismiss();
                stateOToast(msg);
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }

    /**
     * Reads shop_state and microshop_state from data and writes them to preferences before
     * UserSession.hasShop() is checked. The local has_shop shadows the field, so the field used by
     * banner taps is not changed here.
     */
    private void getShopState() {

        String url = ApiEndpoints.userShopStateUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);

        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    jsonObject = jsonObject.getJSONObject("data");
                    String has_shop = jsonObject.getString("shop_state");
                    String microShopState = jsonObject.getString("microshop_state");

                    PreferenceHelper.write(getActivity(), "user", "has_shop", has_shop);
                    PreferenceHelper.write(getActivity(), "user", "MICROSHOP_STATE", microShopState);
                    // With a shop, the fee panel is shown, the become-seller icon is hidden and
                    // the fee request starts. Without one, the reverse happens and no fee request
                    // is made.
                    if(UserSession.hasShop()){
                        setServiceAndDepositVisibile(true);
                        iv_tobe_seller.setVisibility(View.GONE);
                        getDeposit();
                    }else {
                        iv_tobe_seller.setVisibility(View.VISIBLE);
                        setServiceAndDepositVisibile(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void successState0(String msg) {
                stateOToast(msg);
            }

            @Override
            public void failure(String error) {
                errorToast(error);
            }
        });
    }


    /**
     * Only updates preferences, storing store_state and store_division. It changes no view, and
     * later reads of the session or preferences pick these values up.
     */
    private void getStoreState() {

        String url = ApiEndpoints.microshopStoreStateUrl;

        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        params.put("device_sn", UserSession.netDeviceSn);
        params.put("uuid", UserSession.netUuid);
        params.put("unionid", UserSession.netUnionId);
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                final StoreStateBean storeStateBean = Gson2Java.getInstance().get(result, StoreStateBean.class);
                if (storeStateBean != null) {
                    store_state = storeStateBean.getShop_state();
                    String store_division = storeStateBean.getStore_division();
                    PreferenceHelper.write(getActivity(), "user", "store_state", store_state);
                    PreferenceHelper.write(getActivity(), "user", "store_division", store_division);
                }

            }

            @Override
            public void successState0(String msg) {
                stateOToast(msg);
            }

            @Override
            public void failure(String error) {
                errorToast(error);
            }
        });
    }


    /**
     * The is_vdian preference is true only when shop_mul is exactly "1". "0", "2", null and any
     * other value all write false.
     */
    private void initView() {
        storeMul = storeInfoBean.getShop_mul();//1 微店
        if (!StringUtil.isEmpty(storeMul) && "1".equals(storeMul)) {
            PreferenceHelper.write(getContext(), "user", "is_vdian", true);
        } else if ("0".equals(storeMul)) {
            PreferenceHelper.write(getContext(), "user", "is_vdian", false);
        } else if ("2".equals(storeMul)) {
            PreferenceHelper.write(getContext(), "user", "is_vdian", false);
        } else {
            PreferenceHelper.write(getContext(), "user", "is_vdian", false);
        }

        // Fills the seller header from storeInfoBean. The balance text is replaced only when the
        // amount is non-empty, so an empty amount keeps the previous text.
        LoadImage.load(sellerIcon, storeInfoBean.getStore_logo(), R.mipmap.icon_login);
        shopNickTv.setText(storeInfoBean.getStore_name());
        setCompanyType();
        String account = storeInfoBean.getAvailable_amount();
        if (!StringUtil.isEmpty(account)) {
            balanceTv.setText("余额：¥" + account);
        }
        // The store share link is kept in shareUrl for later use.
        shareUrl = storeInfoBean.getShare_url();
    }

    /**
     * Puts a store-type icon to the right of the store name. Types "0" and "4" share the person
     * icon, "1" uses the company icon, "2" the league icon and "3" the self-run icon. Any other
     * type leaves the current drawable in place.
     */
    private void setCompanyType() {
        if (!StringUtil.isEmpty(storeInfoBean.getStore_type())) {

            switch (storeInfoBean.getStore_type()) {
                case "0" :
                    shopNickTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                        .getDrawable(R.mipmap.ic_shop_flag_person), null);
                    break;
                case "1" :
                    shopNickTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                            .getDrawable(R.mipmap.ic_shop_flag_company), null);

                    break;
                case "2" :
                    shopNickTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                            .getDrawable(R.mipmap.ic_shop_flag_league), null);
                    break;
                case "3"://自营店铺
                    shopNickTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                            .getDrawable(R.mipmap.icon_shop_self), null);
                    break;
                case "4":
                    shopNickTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                            .getDrawable(R.mipmap.ic_shop_flag_person), null);
                    break;
            }
        }
        // A vdian store clears the type flag set above. A null storeMul is treated as not a
        // vdian.
        if ("1".equals(storeMul)) {//微店
            shopNickTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * The divider and the fee panel are always toggled together, so the line never shows without
     * the panel.
     */
    private void setServiceAndDepositVisibile(boolean visibile) {
        if (visibile) {
            view_line.setVisibility(View.VISIBLE);
            ll_service_and_deposit.setVisibility(View.VISIBLE);
        } else {
            view_line.setVisibility(View.GONE);
            ll_service_and_deposit.setVisibility(View.GONE);
        }
    }

}
