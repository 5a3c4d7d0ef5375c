/*
 * Shows the coupons that can apply to an order, lets the user pick at most one coupon per shop,
 * and returns the chosen ids to the calling screen. onInit reads the order parameters from the
 * intent, wires the list adapter, then requests the usable coupons. Picking a coupon asks the
 * server for its discount, then refreshes each row's checked state and fee. Selections are kept in
 * the static choiceList, which outlives this screen; clickUnUse is the only place that empties it
 * in one step, so selections from an earlier visit are re-checked when the list loads. The close
 * icon, the skip button and the use button each finish with a different result code.
 */
package com.sylarix.merchant.controller.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.BindView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.adapter.CouponAdapter;
import com.sylarix.merchant.base.BaseFragmentActivity;
import com.sylarix.merchant.bean.coupon.CouponAmountBean;
import com.sylarix.merchant.bean.coupon.CouponExtBean;
import com.sylarix.merchant.bean.coupon.CouponShopAndIdBean;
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
 * 可用的优惠券列表
 */

public class CouponCanUseExtActivity extends BaseFragmentActivity {
    @BindView(R.id.coupon_lv)
    LoadMoreListView loadMoreListView;//优惠券列表
    @BindView(R.id.cb_unuse)
    CheckBox cb_unuse;//不使用
    @BindView(R.id.iv_common_navigation_title_right)
    ImageView iv_common_navigation_title_right;//关闭icon
    /*所有可使用的优惠券信息*/
    private List<CouponExtBean.DataBean> dataList = new ArrayList<>();
    /*当前使用的优惠券的信息*/
    public static List<CouponShopAndIdBean> choiceList = new ArrayList<>();
    /*分页加载参数*/
    private int currentPage = 1;
    /**
     * cart_ids, goods_id and goods_num come from the intent and are sent with both coupon
     * requests; area_id is sent only with the amount request.
     */
    private String cart_ids;
    private String area_id;
    private CouponAdapter adapter;
    /**
     * Returned as the Is_ccb extra by clickUse; nothing in this class assigns it after its empty
     * initial value.
     */
    private String is_ccb = "";
    /**
     * Holds the coupon most recently tapped in use(); the ids sent back are built from choiceList
     * instead.
     */
    private String coupon_id = "";
    private String couponFee = "";
    private String goods_id;
    private String goods_num;
    /**
     * Sent back with the use result; stays "0" until an amount request succeeds, then holds the id
     * from the latest successful response only, not one per shop.
     */
    private String user_coupon_id = "0";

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
        // initIntent must run before getCanUseCoupons because the request reads its fields, and
        // initList must run first because the request callback uses the adapter.
        initIntent();
        initList();
        getCanUseCoupons();
        setRightIconClick();
    }

    private void setRightIconClick() {
        iv_common_navigation_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes with result code 100 and no data, leaving choiceList as it was.
                setResult(100);
                finish();
            }
        });
    }

    private void initIntent() {
        if (getIntent() != null) {
            cart_ids = getIntent().getStringExtra("cart_ids");
            area_id = getIntent().getStringExtra("area_id");
            goods_id = getIntent().getStringExtra("goods_id");
            goods_num = getIntent().getStringExtra("goods_num");
        }
    }

    /**
     * 根据优惠券id找商店Id
     */
    private String findStoreIdById(String couponId) {
        // Scans every shop group; if the id occurs in more than one group the last one wins, and
        // the empty string is returned when no group holds it.
        String storeId = "";
        for (int i = 0; i < dataList.size(); i++) {
            CouponExtBean.DataBean shop = dataList.get(i);
            List<CouponExtBean.DataBean.ListBean> coupons = shop.getList();
            for (int j = 0; j < coupons.size(); j++) {
                if (couponId.equals(coupons.get(j).getId())) {
                    storeId = dataList.get(i).getShop_id();
                }
            }
        }
        return storeId;
    }

    /**
     * 根据商店Id找优惠券（不使用时用）
     */
    private CouponShopAndIdBean findCouponWhenUnUse(String storeId) {
        // Returns the first stored selection for this store, or null when there is none.
        for (int i = 0; i < choiceList.size(); i++) {
            if (storeId.equals(choiceList.get(i).getStore_id())) {
                return choiceList.get(i);
            }
        }
        return null;
    }

    /**
     * 根据优惠券Id找优惠券(在常见优惠券列表中用)
     */
    private CouponShopAndIdBean isIdInChoiceList(String couponId) {
        Logger.e("isIdInChoiceList", "size:" + choiceList.size());
        // Returns the first stored selection with this coupon id, or null; againSetBtnStatus uses
        // the result to restore a row's check and fee.
        for (int i = 0; i < choiceList.size(); i++) {
            if (couponId.equals(choiceList.get(i).getCoupon_id())) {
                return choiceList.get(i);
            }
        }
        return null;
    }

    /**
     * 不使用优惠券时，去掉列表中保存的相关条目
     */
    private void removeCouponFromChoiceList(String storeId) {
        CouponShopAndIdBean bean = findCouponWhenUnUse(storeId);
        // Nothing changes unless a matching entry exists; after removal every row is unchecked and
        // the remaining selections are re-marked, so the removed coupon's row ends up unchecked.
        if (bean != null && choiceList.size() > 0) {
            choiceList.remove(bean);
            reductionBtnStatus();
            againSetBtnStatus();
        }
    }

    /**
     * 刷新 保存选择的优惠券 列表
     */
    private void refreshChoiceLit(String couponId, String couponFee) {
        // The new entry takes the store of the shop group that lists this coupon, as found in the
        // current dataList.
        String storeId = findStoreIdById(couponId);
        CouponShopAndIdBean bean = new CouponShopAndIdBean();
        bean.setCoupon_id(couponId);
        bean.setStore_id(storeId);
        bean.setCouponFee(couponFee);
        if (choiceList.size() == 0) { //第一次
            choiceList.add(bean);
        } else {//也许存在，先替换，再不然就添加新的啦~
            // Example: with [{c1, storeA}], choosing c2 from storeA replaces index 0, while c3
            // from storeB is appended, so each shop keeps at most one coupon.
            int refreshPos = getRefreshPos(couponId);
            if (refreshPos == -1) {//不存在，选择新建
                choiceList.add(bean);
            } else {//已存在，直接替代之前的优惠券Id
                choiceList.set(refreshPos, bean);
            }
        }
    }

    /**
     * 找到同一商店已选优惠券的位置，用来更新choiceList
     */
    private int getRefreshPos(String couponId) {
        String storeId = findStoreIdById(couponId);
        int index = -1;
        for (int i = 0; i < choiceList.size(); i++) {
            // Keeps the last matching index, and returns -1 when no selection belongs to the
            // coupon's store.
            if (storeId.equals(choiceList.get(i).getStore_id())) {
                index = i;
            }
        }
        return index;
    }

    private void initList() {
        dataList.clear();
        adapter = new CouponAdapter(this, dataList);
        adapter.setListener(new CouponAdapter.CouponActionListener() {
            @Override
            public void use(String couponId) {
                coupon_id = couponId;
                // The entry is stored with an empty fee first so the shop's slot is taken at once;
                // a successful amount request then rewrites it with the server's discount, and if
                // that request fails the empty fee stays.
                refreshChoiceLit(couponId, "");//避免重复选择一个商铺多个优惠券
                getOrderAmountByUseCoupon(couponId);
            }

            @Override
            public void unUse(String couponId) {
                removeCouponFromChoiceList(couponId);//移除选择的条目
            }
        });

        loadMoreListView.setAdapter(adapter);
        loadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 数据量是10的倍数的话，继续加载下一页，否则就显示到底了
                if (dataList == null || dataList.size() % 10 != 0) {
                    loadMoreListView.stopLoadMore();
                } else {
                    // 开始加载
                    currentPage++;
                    getCanUseCoupons();
                }
            }

            @Override
            public void onRefresh() {
                // A pull to refresh starts again from the first page.
                currentPage = 1;
                getCanUseCoupons();
            }
        });
    }

    /**
     * 返回选中的优惠券
     */
    private void goBack(String couponId, String isCcb) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The empty Bundle is attached first, and the named extras are then added to the same
        // intent.
        intent.putExtras(bundle);
        intent.putExtra("coupon_id", couponId);
        intent.putExtra("Is_ccb", isCcb);
        intent.putExtra("user_coupon_id", user_coupon_id);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 查询可用的优惠券 获取可用的优惠券
     */
    private void getCanUseCoupons() {
        show();
        String url = ApiEndpoints.couponWtOrderUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("product_num", goods_num);
        map.put("product_id", goods_id);
        map.put("cart_ids", cart_ids);
        // The same type value "2" is sent with the amount request.
        map.put("type", "2");

        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                CouponExtBean bean = Gson2Java.getInstance().get(response, CouponExtBean.class);
                if (bean != null && bean.getData() != null) {
                    // The response replaces both dataList and the adapter's list;
                    // againSetBtnStatus then re-checks rows that match selections already held in
                    // choiceList.
                    dataList = bean.getData();
                    adapter.setCoupons(dataList);
                    adapter.notifyDataSetChanged();
                    againSetBtnStatus();
                }
                // Loading stops after every success, even when the response carried no data.
                loadMoreListView.stopLoadMore();
            }

            @Override
            public void successState0(String response) {
                dismiss();
                loadMoreListView.stopLoadMore();
                try {
                    JSONObject obj = new JSONObject(response);
                    // getString throws when errcode is absent; the exception is caught and no
                    // toast appears. Any code other than "10303" is shown through stateOToast.
                    String errorCode = obj.getString("errcode");
                    if (!"10303".equals(errorCode)) {//特殊处理
                        stateOToast(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String response) {
                dismiss();
                loadMoreListView.stopLoadMore();
            }
        });

    }

    /**
     * 点不使用按钮
     */
    public void clickUnUse(View view) {
        // Skipping drops the selections of every shop, then finishes with result code 0 and no
        // data.
        if (choiceList.size() > 0) {
            choiceList.clear();//清空选择不使用
        }
        setResult(0);
        finish();
    }

    /**
     * 点使用按钮
     */
    public void clickUse(View view) {
        // Returns the ids of the selection for every shop together with is_ccb and user_coupon_id,
        // using RESULT_OK.
        goBack(getCouponIds(), is_ccb);
    }

    /**
     * 获得支付时必须的优惠券Ids
     */
    private String getCouponIds() {
        // Example: selections c1 and c2 give "c1,c2"; with no selections the loop and the
        // trailing-comma removal are skipped and "" is returned.
        StringBuffer buffer = new StringBuffer();
        if (choiceList.size() > 0) {
            for (int i = 0; i < choiceList.size(); i++) {
                buffer.append(choiceList.get(i).getCoupon_id()).append(",");
            }
            //去除最后一个","
            buffer.deleteCharAt((buffer.length() - 1));
        }
        return buffer.toString();
    }

    /**
     * 将所有的选择按钮设为false
     */
    private void reductionBtnStatus() {
        // Unchecks every coupon in every group and resets its cost to "0"; this is needed because
        // againSetBtnStatus only sets checks and never clears them.
        for (int i = 0; i < adapter.getCoupons().size(); i++) {
            CouponExtBean.DataBean bean = adapter.getCoupons().get(i);
            for (int j = 0; j < bean.getList().size(); j++) {
                adapter.getCoupons().get(i).getList().get(j).setHasDiscount(false);
                adapter.getCoupons().get(i).getList().get(j).setDisCountCost("0");
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 将已选中的选择按钮设为true
     */
    private void againSetBtnStatus() {
        for (int i = 0; i < adapter.getCoupons().size(); i++) {
            CouponExtBean.DataBean bean = adapter.getCoupons().get(i);
            for (int j = 0; j < bean.getList().size(); j++) {
                // A row is checked and shows the stored fee when its coupon id appears anywhere in
                // choiceList; other rows keep whatever state they already had.
                CouponShopAndIdBean shopAndIdBean = isIdInChoiceList(bean.getList().get(j).getId());
                if (shopAndIdBean != null) {//在已选中列表就设置为true
                    adapter.getCoupons().get(i).getList().get(j).setHasDiscount(true);
                    adapter.getCoupons().get(i).getList().get(j).setDisCountCost(shopAndIdBean.getCouponFee());
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据优惠券id获取订单金额
     */
    private void getOrderAmountByUseCoupon(final String couponId) {
        show();
        String amountUrl = ApiEndpoints.couponWtAmountUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("product_num", goods_num);
        map.put("product_id", goods_id);
        map.put("cart_ids", cart_ids);
        map.put("area_id", area_id);
        map.put("coupon_id", couponId);
        map.put("type", "2");
        doPost(amountUrl, map, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                CouponAmountBean bean = Gson2Java.getInstance().get(response, CouponAmountBean.class);
                // Order matters: all rows are cleared, the selection is rewritten with the
                // returned discount, and then only the selected rows are marked again.
                if (bean != null && bean.getData() != null) {
                    CouponAmountBean.DataBean data = bean.getData();
                    couponFee = data.getDiscount_amount();
                    user_coupon_id = data.getUser_coupon_id();
                    reductionBtnStatus();
                    refreshChoiceLit(couponId, couponFee);
                    againSetBtnStatus();
                }
            }

            @Override
            public void successState0(String response) {
                dismiss();
                try {
                    JSONObject obj = new JSONObject(response);
                    String errorCode = obj.getString("errcode");
                    if (!"10303".equals(errorCode)) {//特殊处理
                        stateOToast(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String response) {
                // Only the progress display is hidden, so the entry added by use() keeps its empty
                // fee.
                dismiss();
            }
        });
    }
}
