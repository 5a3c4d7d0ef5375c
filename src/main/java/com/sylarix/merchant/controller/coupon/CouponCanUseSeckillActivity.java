/*
 * Shows the coupons a flash-sale order can use, lets the user pick one, asks the server what that
 * coupon would take off, and hands the pick back to the calling screen as an activity result.
 * onInit reads area_id, goods_id and goods_num from the launch intent, attaches the list adapter
 * and loads the list. A tap on "use" starts the amount request, and its success stores the fee,
 * the user coupon id, the coupon id and its is_ccb, writes slot 0 of the static choiceList and
 * re-marks every row. Because choiceList is static, a pick made in an earlier instance is applied
 * again when the list loads.
 */
package com.sylarix.merchant.controller.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.BindView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.CouponManagerAdapter2;
import com.sylarix.merchant.base.BaseFragmentActivity;
import com.sylarix.merchant.bean.coupon.CouponAmountBean;
import com.sylarix.merchant.bean.coupon.CouponManagerBean;
import com.sylarix.merchant.bean.coupon.CouponShopAndIdBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.widgets.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc:秒杀优惠券页面（可使用的优惠券）
 */

public class CouponCanUseSeckillActivity extends BaseFragmentActivity {

    @BindView(R.id.iv_common_navigation_title_right)
    ImageView iv_common_navigation_title_right;
    @BindView(R.id.cb_unuse)
    CheckBox cb_unuse;
    @BindView(R.id.coupon_lv)
    LoadMoreListView loadMoreListView;
    private CouponManagerAdapter2 adapter;

    /**
     * Static, so it outlives this activity and carries the last pick into the next instance;
     * refreshChoiceLit keeps it at one entry at most, and clickUnUse is the only place that
     * empties it.
     */
    public static List<CouponShopAndIdBean> choiceList = new ArrayList<>();//已选择的优惠券

    /**
     * Replaced wholesale by each successful list response rather than appended to; the load-more
     * listener reads its size to decide whether to ask again.
     */
    private List<CouponManagerBean.DataBean> dataList = new ArrayList<>();

    private int currentPage = 1;

    //是否参加优惠
    private String is_ccb = "";

    //使用的优惠券id
    private String coupon_id = "";

    //优惠券优惠的金额
    private String couponFee = "";

    //用户优惠券id
    private String user_coupon_id = "0";

    //详情id
    private String goods_id;

    //商品数量
    private String goods_num;

    //地区ids
    private String area_id;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_coupon_can_use);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.coupon));
        mCenterTitle.setTextColor(getResources().getColor(R.color.text_black_777777));
        // The back arrow is hidden, leaving the right-hand close icon wired in setRightIconClick
        // as the title bar's way out.
        mLeftBack.setVisibility(View.GONE);
        iv_common_navigation_title_right.setVisibility(View.VISIBLE);
        iv_common_navigation_title_right.setImageResource(R.mipmap.icon_coupon_close);
    }

    @Override
    public void onInit() {
        // Order matters: initIntent must fill goods_id before getCanUseCoupons sends it, and
        // initList must create the adapter before a response or a stored pick reaches
        // adapter.getData().
        super.onInit();
        //获取秒杀办理列页面传过来的数据
        initIntent();
        initList();
        getCanUseCoupons();
        setRightIconClick();
    }

    private void setRightIconClick() {
        iv_common_navigation_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 100 is neither RESULT_OK (-1) nor RESULT_CANCELED (0), so the caller
                // can tell a plain close from choosing or declining a coupon; choiceList is left
                // as it was.
                setResult(100);
                finish();
            }
        });
    }

    private void initIntent() {
        // Any missing extra leaves its field null, and that null is what the later requests put
        // into their maps.
        if (getIntent() != null) {
            area_id = getIntent().getStringExtra("area_id");
            goods_id = getIntent().getStringExtra("goods_id");
            goods_num = getIntent().getStringExtra("goods_num");
        }
    }

    /**
     * 初始化列表数据
     */
    private void initList() {

        dataList.clear();
        // The adapter starts with this list, but each list response swaps in a new one through
        // adapter.setData, so the lookups below read rows back through adapter.getData().
        adapter = new CouponManagerAdapter2(this, dataList, false);
        loadMoreListView.setAdapter(adapter);

        // 点击"使用"
        adapter.setOnUseListener(new CouponManagerAdapter2.CouponUseListener() {
            @Override
            public void use(String id) {
                // A coupon tap takes the place of the don't-use box, so the box is cleared first.
                if (cb_unuse.isChecked()) {
                    cb_unuse.setChecked(false);
                }
                // The pick, its is_ccb, the list highlight and choiceList only change after the
                // amount request succeeds.
                //根据优惠券id,计算改用户此笔订单可以享有的优惠额度
                getOrderAmountByUseCoupon(id);
            }
        });
        loadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A size that is a multiple of 10 is taken to mean more may follow: 10 or 20 rows
                // ask again, 7 rows just stop the spinner, and an empty list (0 % 10 == 0) also
                // asks again.
                if (dataList != null && dataList.size() % 10 == 0) {
                    currentPage += 1;
                    getCanUseCoupons();
                } else {
                    loadMoreListView.finishLoadMore();
                }
            }

            @Override
            public void onRefresh() {
                currentPage = 1;
                getCanUseCoupons();
            }
        });
    }

    /**
     * Desc: 跳转回秒杀办理列页面
     *
     * @param id     优惠券id
     * @param isCCB2 是否参加优惠
     */
    private void goBack(String id, String isCCB2) {
        // id is the comma-joined string from getCouponIds; since choiceList holds one entry at
        // most, it is a single coupon id, which getCurrentCoupon uses to put the whole row into
        // the result. user_coupon_id keeps its starting "0" unless an amount request has succeeded
        // in this instance.
        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        // When no loaded row has this id, null goes in under "coupon".
        bundle.putSerializable("coupon", getCurrentCoupon(id));

        intent.putExtras(bundle);
        intent.putExtra("coupon_id", id);
        intent.putExtra("Is_ccb", isCCB2);
        intent.putExtra("user_coupon_id", user_coupon_id);

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 根据点击的id,找出对应的Is_ccb
     */
    private String findCurrentCouponById(String id) {
        // Linear scan over the loaded rows, stopping at the first match; the value stays at its
        // starting empty string when no row matches, and id must be non-null since equals is
        // called on it.
        String is_ccb = "";
        //优惠券是否参加优惠
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (id.equals(adapter.getData().get(i).getId())) {
                is_ccb = adapter.getData().get(i).getIs_ccb();
                break;
            }
        }
        return is_ccb;
    }

    private CouponManagerBean.DataBean getCurrentCoupon(String id) {
        // Same scan as findCurrentCouponById but returns the row itself, or null when the loaded
        // list lacks the id.
        CouponManagerBean.DataBean coupon = null;
        //根据id查找优惠券
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (id.equals(adapter.getData().get(i).getId())) {
                coupon = adapter.getData().get(i);
                break;
            }
        }
        return coupon;
    }

    /**
     * 获取订单可使用的优惠券列表
     */
    private void getCanUseCoupons() {
        // show() and dismiss() bracket the request; each of the three callbacks dismisses and also
        // stops the list's loading indicator, so neither pull-to-refresh nor load-more stays
        // stuck.
        show();
        String url = ApiEndpoints.couponSeckillOrderUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("id", goods_id);
        map.put("type", "1");
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String s) {
                dismiss();
                CouponManagerBean bean = Gson2Java.getInstance().get(
                        s, CouponManagerBean.class);
                if (bean != null) {
                    if (bean.getData() != null) {
                        dataList = bean.getData();
                        adapter.setData(dataList);
                        adapter.notifyDataSetChanged();
                        // A pick held over in the static choiceList is re-marked so its row shows
                        // the stored fee.
                        if (choiceList.size() > 0) {
                            //对上次选择的优惠券进行优惠金额的更新
                            againSetBtnStatus(choiceList.get(0));
                            // coupon_id is still at its starting value only if no amount request
                            // has succeeded in this instance, so the remembered coupon is priced
                            // once for the current goods and area; that success sets coupon_id,
                            // and later reloads skip this call.
                            if ("".equals(coupon_id)) {
                                getOrderAmountByUseCoupon(choiceList.get(0).getCoupon_id());
                            }
                        }

                    }
                }
                loadMoreListView.finishLoadMore();
            }

            @Override
            public void successState0(String s) {
                dismiss();
                loadMoreListView.finishLoadMore();

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String errcode = jsonObject.getString("errcode");
                    // Any errcode other than 10303 is shown as a toast, while 10303 passes
                    // silently; a body without errcode throws and is only printed.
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
                loadMoreListView.finishLoadMore();
            }
        });
    }

    /**
     * 刷新已选择的优惠券
     *
     * @param couponId  优惠券id
     * @param couponFee 优惠的金额
     */
    private void refreshChoiceLit(String couponId, String couponFee) {
        // Keeps the list at a single entry: the first pick is added and every later one overwrites
        // slot 0, so the newest pick wins.
        CouponShopAndIdBean bean = new CouponShopAndIdBean();
        bean.setCoupon_id(couponId);
        bean.setCouponFee(couponFee);
        if (choiceList.size() == 0) {
            choiceList.add(bean);
        } else {
            choiceList.set(0, bean);
        }
    }


    /**
     * 再次设置优惠券的使用按钮状态
     *
     * @param couponShopAndIdBean 已选择的优惠券
     */
    private void againSetBtnStatus(CouponShopAndIdBean couponShopAndIdBean) {
        //将所有的Btn置回原样
        //如果被选择的优惠券已经显示过,那么显示优惠券优惠金额 和 设置使用按钮为已使用状态
        for (int i = 0; i < adapter.getData().size(); i++) {
            // Each row gets exactly one marking: the row whose id matches takes the used state and
            // the stored fee, all others are reset to no discount and "0". For example, a pick of
            // 5 with fee 3.00 shows 3.00 on row 5 and 0 on the rest. The chosen coupon id must be
            // non-null.
            if (couponShopAndIdBean.getCoupon_id().equals(adapter.getData().get(i).getId())) {
                //设置为已使用
                adapter.getData().get(i).setHasDiscount(true);
                adapter.getData().get(i).setDisCountCost(couponShopAndIdBean.getCouponFee());
            } else {
                //设置为未使用
                adapter.getData().get(i).setHasDiscount(false);
                adapter.getData().get(i).setDisCountCost("0");
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Desc: 当使用优惠券时,获取此笔订单可享受的优惠售价
     *
     * @param id 当前选择优惠券的id
     */
    private void getOrderAmountByUseCoupon(String id) {
        show();
        String url = ApiEndpoints.seckillCouponAmountUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("id", goods_id);
        // Unlike the list request, this one also sends area_id, so the amount depends on the area
        // as well as the goods.
        map.put("area_id", area_id);
        map.put("coupon_id", id);
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String s) {
                dismiss();
                CouponAmountBean bean = Gson2Java.getInstance().get(s, CouponAmountBean.class);
                if (bean != null) {
                    if (bean.getData() != null) {
                        // Order matters: refreshChoiceLit must run before againSetBtnStatus so the
                        // rows show this response's fee rather than the one stored by an earlier
                        // pick.
                        CouponAmountBean.DataBean data = bean.getData();
                        //优惠的金额
                        couponFee = data.getDiscount_amount();
                        //用户优惠券id
                        user_coupon_id = data.getUser_coupon_id();
                        //使用的优惠券id
                        coupon_id = id;
                        //是否参加优惠
                        is_ccb = findCurrentCouponById(id);
                        //刷新优惠券优惠的金额和什么状态
                        refreshChoiceLit(id, couponFee);
                        // True at this point, since refreshChoiceLit has just written slot 0.
                        if (choiceList.size() > 0) {
                            //对上次选择的优惠券进行优惠金额的更新
                            againSetBtnStatus(choiceList.get(0));
                        }
                    }
                }

            }

            @Override
            public void successState0(String s) {
                dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String errcode = jsonObject.getString("errcode");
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


    /**
     * 选择不使用
     */
    public void clickUnUse(View view) {
        // Emptying the static list means the next instance starts with no pick; RESULT_CANCELED
        // tells the caller no coupon applies.
        if (choiceList.size() > 0) {
            choiceList.clear();
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * 获取优惠券id,以逗号分隔
     */
    private String getCouponIds() {
        // Appends each id with a trailing comma, then drops the last comma: a single entry 5
        // becomes "5," and then "5". The size guard skips deleteCharAt on an empty buffer, where
        // index -1 would throw.
        StringBuffer buffer = new StringBuffer();
        if (choiceList.size() > 0) {
            for (int i = 0; i < choiceList.size(); i++) {
                buffer.append(choiceList.get(i).getCoupon_id()).append(",");
            }
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }

    /**
     * 使用优惠券
     */
    public void clickUse(View view) {
        // Passes is_ccb of the coupon whose amount request last succeeded.
        goBack(getCouponIds(), is_ccb);
    }
}
