/*
 * Drives the first page of a flash-sale goods detail screen hosted by SecKillGoodsInfoActivity,
 * which is cast in onInit and receives most of the derived state. Each onResume posts a detail
 * request and parses the reply into goodsinfo. initView then fills the banner, sales, shipping and
 * shop rows and rebuilds the spec grid. On the first load, initSpec applies the spec whose id
 * equals goods_id through initSecKillData, which sets prices, the countdown and progress for the
 * current status, the coupon entry and the host's bottom buttons. A Handler decrements a seconds
 * counter once per second and, at zero, asks the host to refresh with the next status. Buying goes
 * through buy, judgeInfoFull and an address check before the order-confirm screen opens; the popup
 * window's buttons post to the cart endpoint instead.
 */
package com.sylarix.merchant.controller.goods;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.GoodsInfoSpecGvAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseNetFragment;
import com.sylarix.merchant.bean.coupon.CouponCenterBean;
import com.sylarix.merchant.bean.mine.address.AddressSingleBean;
import com.sylarix.merchant.bean.navigate.SecKillGoodsInfoBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.car.CarActivity;
import com.sylarix.merchant.controller.comments.MoreCommentsActivity;
import com.sylarix.merchant.controller.coupon.CouponCanGetActivity;
import com.sylarix.merchant.controller.order.OrderConfirmSecKillActivity;
import com.sylarix.merchant.controller.seller.goodsmanager.SourceShopActivity;
import com.sylarix.merchant.controller.setting.address.AddAddressActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.share.ShareSeckillActivity;
import com.sylarix.merchant.utils.DateUtil;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.Logger;
import com.sylarix.merchant.utils.ScreenUtil;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.BannerView;
import com.sylarix.merchant.widgets.EditAddSubView;
import com.sylarix.merchant.widgets.FilterView;
import com.sylarix.merchant.widgets.PopupWindowHelper;
import com.sylarix.merchant.widgets.ProgressLinearLayout;

import org.kymjs.kjframe.ui.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SecKillGoodsInfoFirstFragment extends BaseNetFragment implements EditAddSubView.OnAddSubChangeListener, FilterView.OnSelectListener {
    /**
     * Tick interval in milliseconds for the countdown loop; WHAT is the only message code the
     * handler acts on.
     */
    private static final int DELAY_TIME = 1000;
    private static final int WHAT = 1;
    @BindView(id = R.id.goods_info_banner)
    private BannerView mBannerView;
    /**
     * Banner image URLs with empty entries dropped; the same list is handed to the host when a
     * banner page is tapped.
     */
    public List<String> urls;
    @BindView(id = R.id.goods_info_title_tv)
    private TextView tvTitle;
    @BindView(id = R.id.shop_icon_img)
    private ImageView shopIconIv;
    @BindView(id = R.id.goods_info_shop_name_tv)
    private TextView shopNameTv;
    @BindView(id = R.id.shop_join_time_tv)
    private TextView shopJoinTimeTv;
    @BindView(id = R.id.goods_info_address)
    private TextView addressTv;
    /**
     * Popup window holding the spec FilterView above the quantity stepper, assembled once in
     * initWindow and opened from the spec row.
     */
    private PopupWindowHelper mRightWindow;
    private ViewGroup rightWindowLayout;
    private ViewGroup rightWindowContent;
    @BindView(id = R.id.tv_count_down)
    private TextView tv_count_down;

    @BindView(id = R.id.hour_tv)
    private TextView tv_hour;
    @BindView(id = R.id.minute_tv)
    private TextView tv_minute;
    @BindView(id = R.id.second_tv)
    private TextView tv_second;
    @BindView(id = R.id.goods_logistics_tv)
    private TextView goodsLogisticsTv;
    @BindView(id = R.id.goods_home_tv)
    private TextView goodsHomeTv;
    @BindView(id = R.id.spec_open_window, click = true)
    ViewGroup specOpenWindowView;
    /**
     * Null until the first successful detail response; initView and the methods it calls
     * dereference it without checks.
     */
    private SecKillGoodsInfoBean goodsinfo;
    private String store_id;
    private String uid;
    /**
     * Replaced by the goods_commonid from each detail response when that value is non-empty.
     */
    private String commonid = "";
    /**
     * Starts as the id passed in the arguments and is overwritten with the applied spec's id, so
     * later detail requests, sharing, ordering and comments use the selected spec.
     */
    private String goods_id = "";
    /**
     * Empty until a spec is applied; once set, initSpec stops selecting, so later reloads keep the
     * views of the last applied spec.
     */
    private String spec = "";

    @BindView(id = R.id.tv_goods_price)
    private TextView tv_goods_price;
    @BindView(id = R.id.tv_goods_market_price)
    private TextView tv_goods_market_price;

    private int priceCount = 0;//当前选中规格价格
    private int selectPosition = 0;//当前选中规格位
    public String title = "";
    /**
     * Store type from the detail response; "1" forces a cart quantity of 1 and the value is passed
     * on to the order-confirm screen.
     */
    private String type = "0";
    public static String SAIL;
    public boolean isVdian;
    private boolean isRefresh = false;
    /**
     * Comes from the arguments and selects the branch in initSecKillData and in the countdown
     * handler; it must be non-null before a spec is applied, because both call equals on it.
     */
    private String status;
    private String goodsState;
    private int currentSpecPosition = 0;//当前被选中的规格位置
    private String profit;
    /**
     * The adapter is given specList itself, so getSpecList refills that list in place and only
     * needs notifyDataSetChanged; grid positions match indexes in goods_info_all.
     */
    private GoodsInfoSpecGvAdapter specAdapter;
    private List<String> specList;
    /**
     * Set in onInit by casting the host activity, so this fragment can only be attached to
     * SecKillGoodsInfoActivity.
     */
    private SecKillGoodsInfoActivity activity;
    @BindView(id = R.id.rl_coupon_get, click = true)
    private RelativeLayout rl_coupon_get;
    /**
     * Both come from the detail response and are sent to the coupon list request and to the coupon
     * screen.
     */
    private String goods_commonid = "";
    private String class_id = "";
    @BindView(id = R.id.tv_sale_num)
    private TextView tv_sale_num;
    @BindView(id = R.id.tv_go)
    private TextView tv_go;

    @BindView(id = R.id.rl_percent)
    RelativeLayout rl_percent;
    @BindView(id = R.id.tv_percent)
    TextView tv_percent;
    @BindView(id = R.id.pl_progress)
    ProgressLinearLayout pl_progress;
    @BindView(id = R.id.pl_percent)
    TextView pl_percent;
    @BindView(id = R.id.tv_begin_time)
    TextView tv_begin_time;
    @BindView(id = R.id.tv_mark1)
    TextView tv_mark1;
    @BindView(id = R.id.tv_mark2)
    TextView tv_mark2;
    @BindView(id = R.id.rl_seckill)
    RelativeLayout rl_seckill;


    @BindView(id = R.id.self_support_spec_gv)
    GridView selfSupportSpecGv;
    @BindView(id = R.id.self_support_spec_ll)
    LinearLayout selfSupportSpecLl;

    @BindView(id = R.id.select_goods_spec_tv)
    TextView selectSpecTv;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_seckill_goodsinfo_first, null);
    }


    @Override
    protected void onInit() {
        super.onInit();
        // The cast must come before initContainerPosition and every later host call.
        activity = (SecKillGoodsInfoActivity) getActivity();
        SAIL = getString(R.string.manage_categorye_colon);
        // When no bundle is returned, goods_id and commonid stay empty and getGoodsInfodata
        // returns without a request.
        Bundle b = getArgsNotFirst();
        if (b != null) {
            goods_id = b.getString("goods_id");
            commonid = b.getString("commonid");
            isVdian = b.getBoolean("is_vdian", false);
            status = b.getString("status");
        }
        // Created before initSelfSpecLl because the adapter keeps this same list instance.
        specList = new ArrayList<>();
        initWindow();
        initSelfSpecLl();
        activity.initContainerPosition();
    }

    /**
     * Binds the spec grid to specList; a tap applies the bean at the same index in goods_info_all.
     */
    private void initSelfSpecLl() {
        specAdapter = new GoodsInfoSpecGvAdapter(getActivity());
        specAdapter.setItems(specList);
        selfSupportSpecGv.setAdapter(specAdapter);
        selfSupportSpecGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped spec string is stored before its bean is applied, and the position is
                // recorded only after it.
                specAdapter.setSelectedPosition(position);
                spec = specList.get(position);
                // Index lookup is valid because getSpecList added one string per bean in
                // goods_info_all order.
                initSecKillData(goodsinfo.getGoods_info_all().get(position));
                currentSpecPosition = position;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getGoodsInfodata();
    }

    /**
     * Builds the popup: a three-column spec grid with a header tab, then the quantity stepper. The
     * reset and sure buttons are relabelled as add to cart and order now, and widgetClick routes
     * both to startAddToCar. The left area dismisses the window.
     */
    private void initWindow() {
        mRightWindow = new PopupWindowHelper(getActivity());
        rightWindowLayout = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.filter_window_right_goods_list, null);
        specificationFilterView = new FilterView(getActivity());
        specificationFilterView.initHeader(R.layout.item_window_tab, R.id.window_tab_select_content, R.id.window_tab_title, getString(R.string.spec), R.id.window_tab_boult, R.mipmap.icon_up_boult, R.mipmap.icon_down_boult);
        specificationFilterView.initGrid(R.layout.filter_spec_gv_item, 3, R.drawable.select_bg_change, R.color.color_333, R.color.text_red_ff5757, R.id.window_cb, ScreenUtil.dip2px(BaseApplication.getInstance(), 12.0F));
        rightWindowLayout.findViewById(R.id.window_left_layout).setOnClickListener(this);
        Button resetButton = (Button) rightWindowLayout.findViewById(R.id.window_right_reset);
        resetButton.setText(getString(R.string.add_to_cart));
        resetButton.setOnClickListener(this);
        Button sureButton = (Button) rightWindowLayout.findViewById(R.id.window_right_sure);
        sureButton.setText(getString(R.string.order_immediately));
        sureButton.setOnClickListener(this);
        rightWindowContent = (ViewGroup) rightWindowLayout.findViewById(R.id.window_content);
        specificationFilterView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        specificationFilterView.setCheckModel(1);
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.buy_num_layout, null);
        // Top padding is in pixels and separates the stepper from the spec grid.
        relativeLayout.setPadding(0, 50, 0, 0);
        numAddSubView = (EditAddSubView) relativeLayout.findViewById(R.id.addSubView);
        // The grid and stepper are added, and the listeners set, only when the stepper view is
        // found; otherwise the window content stays empty and numAddSubView stays null.
        if (numAddSubView != null) {
            numAddSubView.setupViewsDefault(R.id.add_tv, R.id.num_et, R.id.sub_tv);
            numAddSubView.setAddOrSubListener(SecKillGoodsInfoFirstFragment.this);
            specificationFilterView.setOnItemClickListener(SecKillGoodsInfoFirstFragment.this);
            rightWindowContent.addView(specificationFilterView);
            rightWindowContent.addView(relativeLayout);
        }
    }

    private void getGoodsInfodata() {
        // The guard passes when only commonid is set, but the request below carries goods_id alone
        // as the id parameter.
        if (TextUtils.isEmpty(goods_id) && TextUtils.isEmpty(commonid)) {
            return;
        }
        String url = ApiEndpoints.seckillDetailUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("id", goods_id);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                // A reply that fails to parse gives null, and then no view or field is updated.
                goodsinfo = Gson2Java.getInstance().get(result, SecKillGoodsInfoBean.class);
                if (goodsinfo != null) {
                    // uid is normalised to an empty string when the response has none.
                    if (!StringUtil.isEmpty(goodsinfo.getUid())) {
                        uid = goodsinfo.getUid();
                    } else {
                        uid = "";
                    }
                    if (goodsinfo.getGoods_common_info() != null)
                        activity.setIMGoodsInfo(goodsinfo.getGoods_common_info());
                    initView();
                }
            }

            @Override
            public void successState0(String result) {
                dismiss();
                try {
                    JSONObject obj = new JSONObject(result);
                    // A reply without errcode throws JSONException, which is only printed, so no
                    // toast appears.
                    String errmsg = obj.getString("errcode");
                    if (!StringUtil.isEmpty(errmsg)) {
                        // 10401 and 10406 get their own messages; every other non-empty code goes
                        // through stateOToast.
                        if (errmsg.equals("10401")) {
                            Toaster.show(BaseApplication.getInstance(), getString(R.string.goods_is_down), Toast.LENGTH_SHORT);
                        } else if (errmsg.equals("10406")) {
                            Toaster.show(BaseApplication.getInstance(), getString(R.string.goods_info_is_not_full), Toast.LENGTH_SHORT);
                        } else {
                            stateOToast(result);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String result) {
                errorToast(result);
                dismiss();
            }
        });
    }


    /**
     * 获取可领取的优惠券
     */
    private void getCouponsCanGet(final String is_coupon) {
        show();
        String url = ApiEndpoints.couponListUrl;
        Map<String, String> params = new HashMap<>();
        // The token is sent only for a logged-in user, so guests still get the coupon list.
        if (UserSession.isLoggedIn())
            params.put("user_token", UserSession.accessToken);
        params.put("goods_commonid", goods_commonid);
        params.put("class_id", class_id);
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                CouponCenterBean couponCenterBean = Gson2Java.getInstance().get(result, CouponCenterBean.class);
                if (couponCenterBean != null) {
                    if (couponCenterBean.getData() != null) {
                        if (couponCenterBean.getData().size() > 0 && "1".equals(is_coupon)) {
                            rl_coupon_get.setVisibility(View.VISIBLE);
                        } else {
                            rl_coupon_get.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void successState0(String result) {
                dismiss();
                try {
                    JSONObject obj = new JSONObject(result);
                    // Code 10303 is silenced and any other code is shown as a toast.
                    if (!"10303".equals(obj.getString("errcode"))) {
                        stateOToast(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String result) {
                dismiss();
            }
        });
    }


    /**
     * * 详情给页面赋值
     */
    @SuppressWarnings("rawtypes")
    private void initView() {
        List data = null;
        if (goodsinfo.getGoods_common_info() != null && goodsinfo.getGoods_common_info().getGoods_banner() != null) {
            data = goodsinfo.getGoods_common_info().getGoods_banner();
            urls = new ArrayList<String>();
            int count = data == null ? 0 : data.size();
            for (int i = 0; i < count; i++) {
                // Entries are cast to CharSequence and String, so the banner list is expected to
                // hold strings.
                if (!TextUtils.isEmpty((CharSequence) data.get(i))) {
                    urls.add((String) data.get(i));
                }
            }
            mBannerView.setData(urls, true, false, new BannerView.BannerListener() {

                @Override
                public void pageClick(int position, Object data) {
                    activity.displayImg(urls, position);
                }

                @Override
                public void initPicture(ImageView imgView, Object data, int position) {
                    LoadImage.load(imgView, data.toString(), R.mipmap.ic_placeholder_square);
                }
            });
            type = goodsinfo.getGoods_common_info().getStore_type();
            // Only "0" marks the goods as not self-support; any other value, null included, sets
            // the host flag to true.
            if ("0".equals(type)) {
                activity.isSelffSupportGoods = false;
            } else {
                activity.isSelffSupportGoods = true;
            }
        }
        if (goodsinfo.getGoods_common_info() != null) {

            // Both counts are parsed as integers and summed for display; for example, 120 sold
            // plus a base of 30 shows 销量：150. A null or non-integer value throws
            // NumberFormatException.
            int goods_sale = Integer.parseInt(goodsinfo.getGoods_common_info().getGoods_sale());
            int base_goods_sale = Integer.parseInt(goodsinfo.getGoods_common_info().getBase_goods_sale());
            tv_sale_num.setText("销量：" + (goods_sale + base_goods_sale));

            //地址  物流费  销售地区
            addressTv.setText(StringUtil.getString(goodsinfo.getGoods_common_info().getShipping_area_name()));
            // An empty delivery fee is shown as 0.00 rather than left blank.
            if (StringUtil.isEmpty(goodsinfo.getGoods_common_info().getDefault_delivery_fee())) {
                goodsLogisticsTv.setText("0.00");
            } else {
                goodsLogisticsTv.setText(goodsinfo.getGoods_common_info().getDefault_delivery_fee());
            }
            goodsHomeTv.setText(goodsinfo.getGoods_common_info().getArea_name());
            String goods_common_info = goodsinfo.getGoods_common_info().getGoods_description();
            activity.setWebData(goods_common_info);

            // The local copy is used only for the emptiness check, so the commonid field and the
            // host keep their previous value when the response has none.
            String goods_commonid = goodsinfo.getGoods_common_info().getGoods_commonid();
            this.goods_commonid = goodsinfo.getGoods_common_info().getGoods_commonid();
            this.class_id = goodsinfo.getGoods_common_info().getClass_id();
            if (!TextUtils.isEmpty(goods_commonid)) {
                this.commonid = goods_commonid;
                activity.setCommonid(goods_commonid);
            }
        }

        initSpec();
        initShop();
        getSpecList();
    }

    public void setRefresh() {
        isRefresh = true;
    }

    /**
     * Rebuilds the spec strings from goods_info_all; when that list is null or empty, specList
     * keeps its previous contents.
     */
    public void getSpecList() {
        if (goodsinfo.getGoods_info_all() == null) {
            return;
        }

        if (goodsinfo.getGoods_info_all() != null && goodsinfo.getGoods_info_all().size() > 0) {

            int size = goodsinfo.getGoods_info_all().size();

            specList.clear();
            for (int i = 0; i < size; i++) {
                SecKillGoodsInfoBean.GoodsInfoAllBean bean = goodsinfo.getGoods_info_all().get(i);
                specList.add(bean.getGoods_spec());
            }
            specAdapter.notifyDataSetChanged();
        }
    }

    private void initShop() {
        // store_id is kept for the comments screen and is also passed to the host.
        if (goodsinfo.getGoods_store() != null) {
            store_id = goodsinfo.getGoods_store().getStore_id();
            LoadImage.load(shopIconIv, goodsinfo.getGoods_store().getStore_logo());
            shopNameTv.setText(goodsinfo.getGoods_store().getStore_name());
            activity.setStoreId(goodsinfo.getGoods_store().getStore_id());
            setShopJoinTime();
        }
    }

    /**
     * Shows whole years since open_time, read as epoch seconds, with 365-day years. For example, a
     * store opened 800 days ago gives 69120000 s, divided by 31536000 that is 2, shown as 入驻2年. An
     * empty time or less than a year shows the within-one-year text.
     */
    private void setShopJoinTime() {
        String joinTime = goodsinfo.getGoods_store().getOpen_time();
        // A null open_time skips both the text and the shop-button listener.
        if (joinTime != null) {
            long openTime = TextUtils.isEmpty(joinTime) ? 0 : Long.valueOf(joinTime);
            long newTime = System.currentTimeMillis() / 1000;
            if (!TextUtils.isEmpty(joinTime) && (newTime - openTime) >= 60 * 60 * 24 * 365) {

                // The difference is cast to int before the integer division, so partial years are
                // dropped.
                int year = (int) (newTime - openTime) / (60 * 60 * 24 * 365);
                shopJoinTimeTv.setText("入驻" + year + "年");
            } else {
                shopJoinTimeTv.setText(R.string.within_1_years);
            }
            // Captured in a final local for the click listener, separate from the store_id field.
            final String store_id = goodsinfo.getGoods_store().getStore_id();
            tv_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SourceShopActivity.class);
                    intent.putExtra("store_id", store_id);
                    intent.putExtra("store_name", goodsinfo.getGoods_store().getStore_name() + "");
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Applies the spec whose id equals goods_id, but only while spec is still empty, which in
     * practice means on the first load. If no bean matches, nothing is applied, and the price,
     * countdown and buttons keep their previous state.
     */
    public void initSpec() { // 加载后规格选择
        if (goodsinfo.getGoods_info_all() == null) {
            return;
        }

        if (goodsinfo.getGoods_info_all() != null && goodsinfo.getGoods_info_all().size() > 0) {
            int size = goodsinfo.getGoods_info_all().size();
            for (int i = 0; i < size; i++) {

                SecKillGoodsInfoBean.GoodsInfoAllBean bean = goodsinfo.getGoods_info_all().get(i);
                if (!TextUtils.isEmpty(spec) || !goods_id.equals(bean.getId()))
                    continue;

                currentSpecPosition = i;
                specAdapter.setSelectedPosition(i);
                initSecKillData(bean);
                return;
            }
        }
    }

    /**
     * 填充秒杀的信息
     */
    private void initSecKillData(SecKillGoodsInfoBean.GoodsInfoAllBean bean) {
        title = bean.getGoods_name();
        tvTitle.setText(title);
        tv_goods_price.setText("¥" + bean.getSeckill_price());
        // A market price of exactly "0.00" leaves the struck-through view untouched, so it keeps
        // any text set by an earlier spec.
        if (!bean.getMarket_price().equals("0.00")) {
            tv_goods_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中间划线
            tv_goods_market_price.setText("¥" + bean.getMarket_price());
        }
        String maxNumStr = bean.getGoods_storage();
        // An empty stock value keeps the previous maxNum, which starts at 0 and makes buy refuse.
        if (!StringUtil.isEmpty(maxNumStr)) {
            maxNum = Integer.parseInt(maxNumStr);
        }
        String begin_time = bean.getStart_time();
        String end_time = bean.getEnd_time();
        String now_time = bean.getNow_time();

        // For "2" the countdown runs to start_time, for "1" to end_time. The first tick comes one
        // second later and shows the value after one decrement; for example, start 1000 and now
        // 400 give 600, and the first display is 00:09:59.
        if (status.equals("2")) {
            rl_seckill.setBackground(getResources().getDrawable(R.mipmap.icon_seckill_begin_bg));
            tv_count_down.setText(getString(R.string.begin_left));
            time = Long.parseLong(begin_time) - Long.parseLong(now_time);
            // 只保留一个倒计时循环
            handler.removeMessages(WHAT);
            // The literal 1 equals WHAT, so the handler treats it as a countdown tick.
            handler.sendEmptyMessageDelayed(1, 1000);

            tv_begin_time.setVisibility(View.VISIBLE);
            tv_begin_time.setText(DateUtil.formatDateLong("" + begin_time, "HH:mm:ss") + "开抢");
            rl_percent.setVisibility(View.GONE);
        } else if (status.equals("1")) {
            rl_seckill.setBackground(getResources().getDrawable(R.mipmap.icon_seckill_end_bg));
            tv_count_down.setText(getString(R.string.end_left));
            time = Long.parseLong(end_time) - Long.parseLong(now_time);
            // 只保留一个倒计时循环
            handler.removeMessages(WHAT);
            handler.sendEmptyMessageDelayed(1, 1000);

            String seckill_scale = "" + bean.getSeckill_scale();
            // seckill_scale is read as a fraction and truncated to a whole percent; for example,
            // 0.456 becomes 45 and shows 已抢45%.
            int percent = (int) (100.0 * Double.parseDouble(seckill_scale));
            pl_progress.setMaxWidth(ScreenUtil.dip2px(getActivity(), 100.0F))
                    .setBackgroundRes(R.drawable.shape_rect_f6ff00)
                    .setProgress(percent).setMax(100).refresh();
            pl_percent.setText("已抢" + percent + "%");
            tv_percent.setText("已抢" + percent + "%");
            tv_begin_time.setVisibility(View.GONE);
            rl_percent.setVisibility(View.VISIBLE);
        } else if (status.equals("3")) {
            rl_seckill.setBackground(getResources().getDrawable(R.mipmap.icon_seckill_end_bg));
            tv_count_down.setText(getString(R.string.end_already));

            String seckill_scale = "" + bean.getSeckill_scale();
            int percent = (int) (100.0 * Double.parseDouble(seckill_scale));
            pl_progress.setMaxWidth(ScreenUtil.dip2px(getActivity(), 100.0F))
                    .setBackgroundRes(R.drawable.shape_rect_f6ff00)
                    .setProgress(percent).setMax(100).refresh();
            pl_percent.setText("已抢" + percent + "%");
            tv_percent.setText("已抢" + percent + "%");
            tv_begin_time.setVisibility(View.GONE);
            tv_mark1.setVisibility(View.INVISIBLE);
            tv_mark2.setVisibility(View.INVISIBLE);
            rl_percent.setVisibility(View.VISIBLE);
        } else if (status.equals("4")) {
            rl_seckill.setBackground(getResources().getDrawable(R.mipmap.icon_seckill_end_bg));
            tv_count_down.setText(getString(R.string.count_down_no_goods));

            // Progress is fixed at 100 regardless of seckill_scale.
            pl_progress.setMaxWidth(ScreenUtil.dip2px(getActivity(), 100.0F))
                    .setBackgroundRes(R.drawable.shape_rect_f6ff00)
                    .setProgress(100).setMax(100).refresh();
            pl_percent.setText("已抢100%");
            tv_percent.setText("已抢100%");
            tv_begin_time.setVisibility(View.GONE);
            tv_mark1.setVisibility(View.INVISIBLE);
            tv_mark2.setVisibility(View.INVISIBLE);
            rl_percent.setVisibility(View.VISIBLE);
        }
        // 是否有优惠券
        String is_coupon = bean.getIs_coupon() + "";
        getCouponsCanGet(is_coupon);
        goods_id = bean.getId();
        // Passes the spec id and share URL so the host's actions follow the selected spec.
        activity.setGoods_id(goods_id, bean.getShare_url());
        // Resets the quantity to 1 for the new spec; initBottomBtn receives false here and true
        // from the stepper callbacks.
        buyNum = 1;
        goodsState = bean.getGoods_state();
        profit = bean.getProfit();
        activity.initBottomBtn(goodsState, status, profit, buyNum, false);
        // Set last; the non-empty value stops initSpec from reselecting on later reloads.
        spec = bean.getGoods_spec();
    }


    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rl_coupon_get:
                Intent intent = new Intent();
                intent.putExtra("goods_commonid", goods_commonid);
                intent.putExtra("class_id", class_id);
                intent.setClass(getActivity(), CouponCanGetActivity.class);
                startActivity(intent);
                break;
            case R.id.spec_open_window:
                mRightWindow.show(rightWindowLayout);
                break;
            case R.id.window_left_layout:
                mRightWindow.dismiss();
                break;
            case R.id.window_right_reset:
                startAddToCar(false);
                break;
            case R.id.window_right_sure:
                startAddToCar(true);
                break;
        }
    }

    /**
     * Concatenation with "" turns a null id or title into the text "null"; the type extra is
     * always "0" here.
     */
    public void share() {
        Intent i = new Intent(getActivity(), ShareSeckillActivity.class);
        i.putExtra("goods_id", "" + goods_id);
        i.putExtra("goods_name", "" + title);
        i.putExtra("type", "0");
        getActivity().startActivity(i);
    }


    public void buy() {
        // A maxNum of 0 covers both zero stock and no spec applied yet.
        if (maxNum == 0) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.storage_not_enough));
            return;
        }
        judgeInfoFull();
    }

    public void judgeInfoFull() {
        // Requires a loaded detail with at least one spec before the address check runs.
        if (goodsinfo == null || goodsinfo.getGoods_info_all() == null || goodsinfo.getGoods_info_all().size() == 0) {
            Toaster.show(BaseApplication.getInstance(), "商品信息不全");
            return;
        }
        getReceiverAddress();

    }

    @Override
    public void selected(int position) {

    }

    @Override
    public void noSelect(int position) {

    }

    @Override
    public void addCallback(long count) {
        buyNum = (int) count;
        activity.initBottomBtn(goodsState, status, profit, buyNum, true);
        Logger.e("tag", "addCallback");
    }

    @Override
    public void subCallback(long count) {
        buyNum = (int) count;
        activity.initBottomBtn(goodsState, status, profit, buyNum, true);
        Logger.e("tag", "subCallback");
    }


    /**
     * Remaining countdown seconds, set from the bean's times in initSecKillData and decremented by
     * the handler.
     */
    private long time;

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that constructs the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT:
                    // At zero the loop stops without rescheduling and asks the host to reload with
                    // the next status: "1" goes to "3" and "2" goes to "1". Other statuses simply
                    // stop.
                    if (time <= 0) {
                        if (status.equals("1")) {
                            activity.refreshGoodsInfo(goods_id, "3");
                        } else if (status.equals("2")) {
                            activity.refreshGoodsInfo(goods_id, "1");
                        }
                        return;
                    }
                    // The value is decremented before it is displayed, so the view shows the time
                    // left after this tick.
                    time--;
                    setCountDownTime((int) time);
                    handler.sendEmptyMessageDelayed(WHAT, DELAY_TIME);
                    break;
            }

        }
    };
    private EditAddSubView numAddSubView;
    /**
     * Stock of the applied spec; it stays 0 until a spec with a non-empty storage value is
     * applied.
     */
    private int maxNum;
    private int buyNum = 1;
    private FilterView specificationFilterView;

    /**
     * 更新秒杀倒计时时间
     */
    public void setCountDownTime(int time) {
        int hour = time / 3600;
        int minute = (time - hour * 3600) / 60;
        int second = time % 60;
        //格式化字符串
        tv_hour.setText(formatNum(hour));
        tv_minute.setText(formatNum(minute));
        tv_second.setText(formatNum(second));
    }

    /**
     * Pads values from 0 to 9 with a leading zero; negative numbers and values of 10 or more are
     * returned as is.
     */
    public String formatNum(int num) {
        String str = num + "";
        if (num >= 0 && num < 10) {
            str = "0" + num;
        }
        return str;
    }


    /**
     * Opens order confirmation for the currently applied spec id and the store type.
     */
    private void goOrderConfirmActivity() {
        Intent intent = new Intent(getActivity(), OrderConfirmSecKillActivity.class);
        intent.putExtra("goods_id", "" + goods_id);
        intent.putExtra("type", type);
        startActivity(intent);
    }


    /**
     * 获取收货地址
     */
    private void getReceiverAddress() {

        String url = ApiEndpoints.orderAddressUrl;

        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);

        show();

        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                AddressSingleBean bean = Gson2Java.getInstance().get(result, AddressSingleBean.class);
                if (bean.getData() != null && bean.getData().size() != 0) {
                    goOrderConfirmActivity();
                } else {
                    Intent i = new Intent(getActivity(), AddAddressActivity.class);
                    SecKillGoodsInfoFirstFragment.this.startActivityForResult(i, 1);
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

    /**
     * 加入购物车    立即购买
     *
     * @param isConfirmOrder true:立即购买
     */
    private void startAddToCar(final boolean isConfirmOrder) {

        String goodsIds = activity.getGoods_id();
        long goodsNum = "1".equals(type) ? 1L : numAddSubView.getCurrentCount();

        final String url = ApiEndpoints.cartAjaxAddUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("device_sn", UserSession.netDeviceSn);
        params.put("uuid", UserSession.netUuid);
        params.put("unionid", UserSession.netUnionId);
        params.put("product_id", goodsIds);
        params.put("product_num", "" + goodsNum);
        if (1 == activity.is_distributor) {
            params.put("is_distributor", "1");
        }
        show();

        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsonObject1 = null;
                    jsonObject1 = jsonObject.getJSONObject("data");

                    // data.state selects the message: each code from "0" to "8" has its own toast,
                    // and any other value does nothing.
                    String state = jsonObject1.getString("state");
                    switch (state) {
                        case "1"://成功
                            Toaster.show(BaseApplication.getInstance(), getString(R.string.add_success));
                            // Only the order-now button acts on success: it closes the window,
                            // opens the cart, flagging self-support goods with is_our, and
                            // finishes the host activity.
                            if (isConfirmOrder) {
                                mRightWindow.dismiss();
                                Intent intent = new Intent(getActivity(), CarActivity.class);
                                if (activity.isSelffSupportGoods) {
                                    intent.putExtra("is_our", true);
                                }
                                startActivity(intent);
                                getActivity().finish();
                            }

                            break;
                        case "0"://失败
                            Toaster.show(BaseApplication.getInstance(), "加入购物车失败！");
                            break;
                        case "2"://不能购买自己的店铺商品
                            Toaster.show(BaseApplication.getInstance(), "不能购买自己的店铺商品！");
                            break;
                        case "3"://该商品库存不足，不能加入购物车
                            Toaster.show(BaseApplication.getInstance(), "该商品库存不足，不能加入购物车！");
                            break;
                        case "4"://该商品已下架/失效！
                            Toaster.show(BaseApplication.getInstance(), "该商品已下架或失效！");
                            break;
                        case "5"://该店铺已下架/失效！
                            Toaster.show(BaseApplication.getInstance(), "该店铺已下架或失效！");
                            break;
                        case "6"://促销商品只能选购一件，请前往购物车结算！
                            Toaster.show(BaseApplication.getInstance(), "促销商品只能选购一件，请前往购物车结算！");
                            break;
                        case "7"://您已经购买了该促销商品，快去付款吧！
                            Toaster.show(BaseApplication.getInstance(), "您已经购买了该促销商品，快去付款吧！");
                            break;
                        case "8"://您已经购买过该促销商品了，快去选购其他商品吧！
                            Toaster.show(BaseApplication.getInstance(), "您已经购买过该促销商品了，快去选购其他商品吧！");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void successState0(String result) {
                stateOToast(result);
                dismiss();
            }

            @Override
            public void failure(String result) {
                errorToast(result);
                dismiss();
            }

        });
    }

    private void goMoreCommentsActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MoreCommentsActivity.class);
        intent.putExtra("store_id", store_id);
        intent.putExtra("goods_id", goods_id);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler.hasMessages(WHAT)) {
            handler.removeMessages(WHAT);
        }
    }
}
