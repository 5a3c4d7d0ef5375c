/*
 * Lists the coupons the server returns for one seckill goods item, keeps one chosen coupon per
 * shop, and hands the chosen ids back to the calling screen. onInit reads the intent extras, wires
 * the adapter and then posts the list request. Tapping use in the adapter records the coupon and
 * asks the server for its discount. The discount reply resets every row, overwrites the same-shop
 * entry in choiceList and redraws the picks. choiceList is static, so selections are shared by
 * every instance and outlive the screen until clickUnUse clears it; clickUse joins the chosen ids
 * and returns them with RESULT_OK.
 */
package com.sylarix.merchant.controller.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.BindView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.CouponAdapter;
import com.sylarix.merchant.base.BaseFragmentActivity;
import com.sylarix.merchant.bean.coupon.CouponAmountBean;
import com.sylarix.merchant.bean.coupon.CouponExtBean;
import com.sylarix.merchant.bean.coupon.CouponShopAndIdBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.Logger;
import com.sylarix.merchant.widgets.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 秒杀跳转优惠券的列表
 */

public class CouponCanUseExtSeckillActivity extends BaseFragmentActivity {

    @BindView(R.id.coupon_lv)
    LoadMoreListView loadMoreListView;
    @BindView(R.id.cb_unuse)
    CheckBox cb_unuse;

    @BindView(R.id.iv_common_navigation_title_right)
    ImageView iv_common_navigation_title_right;
    /**
     * Sent as the id parameter of both the list request and the discount request.
     */
    private String goods_id;
    private String goods_num;
    private String area_id;
    private String cart_ids;
    private CouponAdapter adapter;
    private List<CouponExtBean.DataBean> dataList = new ArrayList<>();
    /**
     * Raised by load-more and reset to 1 by pull-to-refresh.
     */
    private int currentPage = 1;
    private String is_ccb = "";
    private String coupon_id = "";
    private String couponFee = "";
    /**
     * Starts at "0" and is replaced by each discount reply, then returned as the user_coupon_id
     * extra.
     */
    private String user_coupon_id = "0";
    /**
     * Each entry pairs a coupon id, its shop id and its discount text, and the list order sets the
     * order of ids in getCouponIds.
     */
    public static List<CouponShopAndIdBean> choiceList = new ArrayList<>();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_coupon_can_use_ext);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.coupon));
        mCenterTitle.setTextColor(getResources().getColor(R.color.text_black_777777));
        mLeftBack.setVisibility(View.GONE);
        iv_common_navigation_title_right.setVisibility(View.VISIBLE);
        iv_common_navigation_title_right.setImageResource(R.mipmap.icon_coupon_close);
    }

    @Override
    public void onInit() {
        super.onInit();
        initIntent();
        initList();
        getCanUseCoupons();
        setRightIconClick();
    }

    private void setRightIconClick() {
        iv_common_navigation_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 100 carries no data, and unlike clickUnUse it leaves choiceList as
                // it is, so the picks are marked again after the next list load.
                setResult(100);
                finish();
            }
        });
    }
    private void initIntent() {
        // Missing extras leave the fields null, and goods_id and area_id then go into the request
        // maps as null values.
        if (getIntent() != null) {
            cart_ids = getIntent().getStringExtra("cart_ids");
            area_id = getIntent().getStringExtra("area_id");
            goods_id = getIntent().getStringExtra("goods_id");
            goods_num = getIntent().getStringExtra("goods_num");
        }
    }

    //根据couponId返回店铺id
    private String findStoreIdById(String couponId) {
        // Scans every coupon of every shop group, and a later match overwrites an earlier one, so
        // the last shop holding the id wins. An id found nowhere yields an empty string.
        String store_id = "";
        for (int i = 0; i < dataList.size(); i++) {
            List<CouponExtBean.DataBean.ListBean> list = dataList.get(i).getList();
            for (int j = 0; j < list.size(); j++) {
                store_id = couponId.equals(list.get(j).getId()) ? dataList.get(i).getShop_id() : store_id;
            }
        }
        return store_id;
    }

    //按店铺id在已选列表中查找,若有直接返回,否则返回null
    private CouponShopAndIdBean findCouponWhenUnUse(String storeId) {
        // Returns the first entry for that store, so one call removes at most one entry.
        for (int i = 0; i < choiceList.size(); i++) {
            if (storeId.equals(choiceList.get(i).getStore_id())) {
                return choiceList.get(i);
            }
        }
        return null;
    }

    //根据id在已选列表中进行删除,同时刷新按钮状态
    private void removeCouponFromChoiceList(String couponId) {
        // Despite its name, couponId holds the shop id that CouponAdapter's unUse passes, so the
        // chosen entry is looked up by store id; if none matches, nothing is removed or redrawn.
        CouponShopAndIdBean removeBean = findCouponWhenUnUse(couponId);
        if (removeBean != null) {
            if (choiceList.size() > 0) {
                choiceList.remove(removeBean);

                // All rows are reset first because againSetBtnStatus only marks rows that are
                // still chosen and never clears the removed one.
                reductionBtnStatus();
                againSetBtnStatus();
            }
        }
    }

    //使用用券的时候,记录可立减的信息
    private void refreshChoiceLit(String couponId, String couponSum) {
        // Example: choosing coupon 7 of shop A when coupon 5 of shop A is already picked replaces
        // that entry at the same index, while a coupon of shop B is appended. use() calls this
        // with an empty fee, and the discount reply calls it again with the amount, overwriting
        // the same slot.
        String storeId = findStoreIdById(couponId);
        CouponShopAndIdBean couponShopAndIdBean = new CouponShopAndIdBean();
        couponShopAndIdBean.setCoupon_id(couponId);
        couponShopAndIdBean.setStore_id(storeId);
        couponShopAndIdBean.setCouponFee(couponSum);
        if (choiceList.size() == 0) {
            choiceList.add(couponShopAndIdBean);
        } else {
            //此店铺已经存在,覆盖,否则新加
            int pos = getRefreshPos(couponId);
            if (pos == -1) {
                choiceList.add(couponShopAndIdBean);
            } else {
                choiceList.set(pos, couponShopAndIdBean);
            }
        }
    }

    //返回同店铺优惠券在已选列表中的位置,没有则返回-1
    private int getRefreshPos(String couponId) {
        // When several entries share the store id, the last index is returned.
        String currentStoreId = findStoreIdById(couponId);
        int pos = -1;
        for (int i = 0; i < choiceList.size(); i++) {
            if (currentStoreId.equals(choiceList.get(i).getStore_id())) {
                pos = i;
            }
        }
        return pos;
    }

    //判断id是否在已选list中
    private CouponShopAndIdBean isIdInChoiceList(String couponId) {
        Logger.e("isIdInChoiceList", "size:" + choiceList.size());
        for (int i = 0; i < choiceList.size(); i++) {
            if (couponId.equals(choiceList.get(i).getCoupon_id())) {
                return choiceList.get(i);
            }
        }
        return null;

    }

    private void initList() {
        dataList.clear();
        // The adapter gets this list object, but each successful load replaces dataList and passes
        // the new list through setCoupons, so both end up referring to the latest response.
        adapter = new CouponAdapter(this, dataList);
        adapter.setListener(new CouponAdapter.CouponActionListener() {
            @Override
            public void use(String couponId) {
                coupon_id = couponId;
                // The coupon is recorded before the discount request, so it counts as chosen even
                // if that request fails, and its fee stays empty until the reply arrives.
                refreshChoiceLit(couponId, "");
                getOrderAmountByUseCoupon(couponId);
            }

            @Override
            public void unUse(String couponId) {
                removeCouponFromChoiceList(couponId);

            }
        });
        loadMoreListView.setAdapter(adapter);
        loadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A group count that is not a multiple of ten is taken as a short last page.
                // Example: 20 loaded groups fetch page 2, while 13 stop loading.
                if (dataList == null || dataList.size() % 10 != 0) {
                    loadMoreListView.finishLoading();
                } else {
                    currentPage++;
                    getCanUseCoupons();
                }
            }

            @Override
            public void onRefresh() {
                currentPage = 1;
                getCanUseCoupons();
            }
        });
    }

    private void goBack(String coupon_id, String Is_ccb) {
        Intent data = new Intent();
        data.putExtras(new Bundle());
        // The key Is_ccb is sent with that exact casing, and user_coupon_id comes from the latest
        // discount reply, or is "0" if none arrived.
        data.putExtra("coupon_id", coupon_id);
        data.putExtra("Is_ccb", Is_ccb);
        data.putExtra("user_coupon_id", user_coupon_id);
        setResult(RESULT_OK, data);
        finish();
    }


    /**
     * 优惠券列表
     */
    private void getCanUseCoupons() {
        // Each callback below calls dismiss() to end the show() started here.
        show();
        String url = ApiEndpoints.couponSeckillOrderUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("id", goods_id);
        params.put("type", "2");
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();
                CouponExtBean bean = Gson2Java.getInstance().get(data, CouponExtBean.class);
                if (bean != null && bean.getData() != null) {
                    // The whole list is replaced by the response rather than appended, whatever
                    // currentPage holds.
                    dataList = bean.getData();
                    adapter.setCoupons(dataList);
                    adapter.notifyDataSetChanged();
                    //按已选的券恢复按钮状态
                    againSetBtnStatus();
                }
                // Runs on every success, even when the body parses to nothing, so the list view
                // leaves its loading state.
                loadMoreListView.finishLoading();
            }

            @Override
            public void successState0(String data) {
                dismiss();
                loadMoreListView.finishLoading();
                try {
                    JSONObject object = new JSONObject(data);
                    // Error code 10303 is ignored without a message, and any other code goes to
                    // stateOToast. A body that is not JSON or lacks errcode only prints a stack
                    // trace.
                    if (!"10303".equals(object.getString("errcode"))) {
                        stateOToast(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(String message) {
                dismiss();
                loadMoreListView.finishLoading();
            }
        });

    }

    public void clickUnUse(View view) {
        // Clearing the static list drops every pick, so the next opening starts empty; result code
        // 0 is returned with no data.
        if (choiceList.size() > 0) {
            choiceList.clear();
        }
        setResult(0);
        finish();
    }

    public void clickUse(View view) {
        goBack(getCouponIds(), is_ccb);
    }

    //提交优惠券的id只有id字段,用逗号拼接
    private String getCouponIds() {
        // Example: entries for coupons 12 and 30 give "12,30". The trailing comma is removed only
        // when there is at least one entry, so an empty list gives an empty string.
        StringBuffer ids = new StringBuffer();
        if (choiceList.size() > 0) {
            for (int i = 0; i < choiceList.size(); i++) {
                ids.append(choiceList.get(i).getCoupon_id()).append(",");
            }
            ids.deleteCharAt(ids.length() - 1);
        }
        return ids.toString();
    }
    //未使用还原优惠券按钮样式并且显示优惠券金额为0
    private void reductionBtnStatus() {
        // Every row in every group gets its discount flag turned off and its cost set to "0", and
        // notifyDataSetChanged runs once per group.
        for (int i = 0; i < adapter.getCoupons().size(); i++) {
            CouponExtBean.DataBean couponBean = (CouponExtBean.DataBean) adapter.getCoupons().get(i);
            for (int j = 0; j < couponBean.getList().size(); j++) {
                adapter.getCoupons().get(i).getList().get(j).setHasDiscount(false);
                adapter.getCoupons().get(i).getList().get(j).setDisCountCost("0");
            }
            adapter.notifyDataSetChanged();

        }
    }

    //按已选列表恢复优惠券的按钮状态和抵扣金额
    private void againSetBtnStatus() {
        for (int i = 0; i < adapter.getCoupons().size(); i++) {
            CouponExtBean.DataBean couponBean = (CouponExtBean.DataBean) adapter.getCoupons().get(i);
            for (int j = 0; j < couponBean.getList().size(); j++) {
                // Rows are matched by coupon id, not shop id. Unmatched rows keep their current
                // state, so callers reset first when a pick may have moved.
                CouponShopAndIdBean shopAndIdInChoiceList = isIdInChoiceList(couponBean.getList().get(j).getId());
                if (shopAndIdInChoiceList != null) {
                    adapter.getCoupons().get(i).getList().get(j).setHasDiscount(true);
                    adapter.getCoupons().get(i).getList().get(j).setDisCountCost(shopAndIdInChoiceList.getCouponFee());
                }
            }
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * 使用优惠券后获取抵扣金额
     */
    private void getOrderAmountByUseCoupon(String coupon_id) {
        show();
        String url = ApiEndpoints.seckillCouponAmountUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("id", goods_id);
        params.put("area_id", area_id);
        // Only the tapped coupon is sent; the other shops' picks are not part of this request.
        params.put("coupon_id", coupon_id);
        params.put("type", "2");
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();
                CouponAmountBean bean = Gson2Java.getInstance().get(data, CouponAmountBean.class);
                if (bean != null && bean.getData() != null) {

                    CouponAmountBean.DataBean dataBean = bean.getData();
                    // discount_amount becomes the fee shown on the chosen row through
                    // refreshChoiceLit and againSetBtnStatus.
                    couponFee = dataBean.getDiscount_amount();
                    user_coupon_id = dataBean.getUser_coupon_id();
                    //先还原所有按钮状态
                    reductionBtnStatus();
                    //根据couponId找storeId,同店铺的券覆盖
                    refreshChoiceLit(coupon_id, couponFee);
                    //然后逐个list查找是否存在
                    againSetBtnStatus();
                }
            }

            @Override
            public void successState0(String data) {
                dismiss();
                try {
                    JSONObject object = new JSONObject(data);
                    if (!"10303".equals(object.getString("errcode"))) {
                        stateOToast(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(String message) {
                // On failure the coupon stays in choiceList with an empty fee, and the rows are
                // not redrawn.
                dismiss();

            }
        });
    }
}
