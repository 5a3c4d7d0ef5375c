/*
 * Lists the coupons usable on a pending order and returns the chosen one to the calling screen.
 * The intent gives the goods, quantity, cart ids and area. The list request sends the first three,
 * and each pick sends all four to an amount request. Its reply sets the discount, user_coupon_id,
 * is_ccb and the one-entry static choiceList that drives row highlighting. Because choiceList is
 * static it outlives the activity, so a later list load re-highlights and re-prices the earlier
 * pick. clickUse returns the pick with RESULT_OK, clickUnUse clears it and returns
 * RESULT_CANCELED, and the close icon returns 100.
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
 * description：可使用的优惠券列表（点击后跳回到下单页面）
 */
public class CouponCanUseActivity extends BaseFragmentActivity {
    @BindView(R.id.coupon_lv)
    LoadMoreListView loadMoreListView;
    @BindView(R.id.cb_unuse)
    CheckBox cb_unuse;
    @BindView(R.id.iv_common_navigation_title_right)
    ImageView iv_common_navigation_title_right;


    /**
     * Replaced by each successful list load; onLoadMore reads its size to decide whether another
     * page is requested.
     */
    private List<CouponManagerBean.DataBean> dataList = new ArrayList<CouponManagerBean.DataBean>();
    private CouponManagerAdapter2 adapter;

    private String goods_id;
    private String goods_num;
    private String cart_ids;
    private String area_id;
    /**
     * Stays empty until an amount reply succeeds in this instance; getCanUseCoupons tests it to
     * decide whether to re-request the stored pick.
     */
    private String coupon_id = "";
    /**
     * is_ccb, couponFee and user_coupon_id are set only from the latest successful amount reply.
     * Until then is_ccb stays "" and user_coupon_id stays "0", and goBack sends whatever they
     * hold.
     */
    private String is_ccb = "";
    private String couponFee="";
    private String user_coupon_id="0";

    /**
     * Static, so it is shared by every instance and kept after finish. It holds at most one entry,
     * because refreshChoiceLit adds only when the list is empty and otherwise overwrites index 0.
     * Only clickUnUse empties it.
     */
    public static List<CouponShopAndIdBean> choiceList = new ArrayList<>();

    private int currentPage = 1;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_coupon_can_use);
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
        // initList runs before the fetch because the fetch callback uses adapter.
        getCanUseCoupons();
        setRightIconClick();
    }

    private void setRightIconClick() {
        iv_common_navigation_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 100 is neither RESULT_OK (-1) nor RESULT_CANCELED (0), so the caller can tell a
                // close apart from the other two exits. No data is sent, and choiceList is left as
                // it was.
                setResult(100);
                finish();
            }
        });
    }

    private void initIntent() {
        if (getIntent() != null) {
            area_id = getIntent().getStringExtra("area_id");
            goods_id = getIntent().getStringExtra("goods_id");
            goods_num = getIntent().getStringExtra("goods_num");
            cart_ids = getIntent().getStringExtra("cart_ids");
        }
    }

    private void initList() {
        dataList.clear();
        adapter = new CouponManagerAdapter2(this, dataList, false);

        loadMoreListView.setAdapter(adapter);

        adapter.setOnUseListener(new CouponManagerAdapter2.CouponUseListener() {
            @Override
            public void use(String id) {
                // Picking a coupon unticks the do-not-use box.
                if (cb_unuse.isChecked()) {
                    cb_unuse.setChecked(false);
                }

                // The pick, its is_ccb, the list highlight and choiceList only change after the
                // amount request succeeds.
                getOrderAmountByUseCoupon(id);

            }
        });
        loadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A size that is a multiple of 10, including 0, counts as a full page. For
                // example, 10 items move currentPage from 1 to 2 and fetch again.
                if (dataList != null && dataList.size() % 10 == 0) {
                    currentPage += 1;
                    getCanUseCoupons();
                } else {
                    loadMoreListView.loadComplete();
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
     * @describe 把选中的优惠券、id、is_ccb和user_coupon_id回传给上一页面
     */
    private void goBack(String id,String is_ccb) {
        Intent intent=new Intent();
        Bundle data=new Bundle();

         // getCurrentCoupon gives null when the id matches no row. For example, an empty id from
         // getCouponIds when nothing was picked makes the coupon extra null.
         data.putSerializable("coupon",getCurrentCoupon(id));
         intent.putExtras(data);
         intent.putExtra("coupon_id",id);
       // The caller must read these exact keys, including the capitalised "Is_ccb".
       intent.putExtra("Is_ccb",is_ccb);
        intent.putExtra("user_coupon_id",user_coupon_id);

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * @describe 根据id 找到对应优惠券的is_ccb  没有则返回空字符串
     */
    private String findCurrentCouponById(String id) {
        String isCcb = "";
        // Gives the is_ccb of the first row whose id matches, or "" when no row matches.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (id.equals(adapter.getData().get(i).getId())) {
                isCcb = adapter.getData().get(i).getIs_ccb();
                break;
            }
        }
        return isCcb;
    }

    private CouponManagerBean.DataBean getCurrentCoupon(String id) {
        CouponManagerBean.DataBean currentCoupon = null;
        // Gives the first row whose id matches, or null when no row matches.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (id.equals(adapter.getData().get(i).getId())) {
                currentCoupon = adapter.getData().get(i);
                break;
            }
        }
        return currentCoupon;
    }


    /**
     * @describe 作用：可用优惠券列表
     */
    private void getCanUseCoupons() {
        show();
        String requestUrl = ApiEndpoints.couponWtOrderUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("product_num", goods_num);
        params.put("product_id", goods_id);
        params.put("cart_ids", cart_ids);
        // area_id is not sent here; only the amount request sends it.
        params.put("type", "1");
        doPost(requestUrl, params, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                CouponManagerBean bean = Gson2Java.getInstance().get(json, CouponManagerBean.class);
                if (bean != null && bean.getData() != null) {
                    dataList = bean.getData();

                    // The adapter gets the same list object that dataList now holds, so the
                    // helpers that read adapter.getData() see this reply's rows.
                    adapter.setData(dataList);
                    adapter.notifyDataSetChanged();

                    // Restores a pick kept in the static choiceList by highlighting its row. When
                    // coupon_id is still "" (no amount reply yet in this instance), the amount is
                    // re-requested so fee, user_coupon_id and is_ccb are filled here too.
                    if (choiceList.size() > 0) {
                        againSetBtnStatus(choiceList.get(0));
                        if ("".equals(coupon_id)) {
                            getOrderAmountByUseCoupon(choiceList.get(0).getCoupon_id());
                        }
                    }
                }

                // Runs whether or not the reply held data, so the list always leaves its loading
                // state.
                loadMoreListView.loadComplete();
            }

            @Override
            public void successState0(String json) {
                dismiss();
                loadMoreListView.loadComplete();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String errcode = jsonObject.getString("errcode");
                    if (!"10303".equals(errcode)) {
                        stateOToast(json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String e) {
                dismiss();
                loadMoreListView.loadComplete();

            }
        });

    }

    /**
     * @param couponId    选中的优惠券的id
     * @param couponPrice 选中的优惠券的优惠价格
     *                    实时更新选中的优惠券的id和优惠的价格
     */
    private void refreshChoiceLit(String couponId, String couponPrice) {
        // A fresh bean replaces the stored one instead of being edited in place.
        CouponShopAndIdBean bean = new CouponShopAndIdBean();
        bean.setCoupon_id(couponId);
        bean.setCouponFee(couponPrice);
        if (choiceList.size() == 0) {
            choiceList.add(bean);
        } else {
            choiceList.set(0, bean);
        }


    }

    /**
     * @describe 根据选中的优惠券 初始化各优惠券的选中状态和优惠价格
     */
    private void againSetBtnStatus(CouponShopAndIdBean couponBean) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            // The stored coupon id must be non-null. Example: stored {"5", "10"} makes row 5
            // hasDiscount true with cost "10", and every other row false with "0".
            if ((couponBean.getCoupon_id()).equals(adapter.getData().get(i).getId())) {//选中的优惠券
                adapter.getData().get(i).setHasDiscount(true);
                adapter.getData().get(i).setDisCountCost(couponBean.getCouponFee());
            } else {
                adapter.getData().get(i).setHasDiscount(false);
                adapter.getData().get(i).setDisCountCost("0");
            }
        }
        adapter.notifyDataSetChanged();
    }

    /*
     * 使用优惠券后的 减免的金额
     * */
    private void getOrderAmountByUseCoupon(final String id) {
        show();
        String requestUrl = ApiEndpoints.couponWtAmountUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("product_num", goods_num);
        params.put("product_id", goods_id);
        params.put("cart_ids", cart_ids);
        params.put("area_id", area_id);
        // area_id is sent here, unlike in the list request.
        params.put("coupon_id", id);
        doPost(requestUrl, params, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                CouponAmountBean bean = Gson2Java.getInstance().get(json, CouponAmountBean.class);
                // A null bean or null data leaves the previous pick, fee and ids untouched, so
                // clickUse returns what was confirmed last.
                if (bean != null && bean.getData()!=null) {
                    CouponAmountBean.DataBean data=bean.getData();
                    couponFee = data.getDiscount_amount();
                    user_coupon_id=data.getUser_coupon_id();
                    // coupon_id and is_ccb are set in the same callback as choiceList, so what
                    // clickUse returns matches the highlighted row.
                    coupon_id = id;
                    is_ccb = findCurrentCouponById(id);
                    refreshChoiceLit(id, couponFee);

                    // Re-applies the highlight and discount from the entry just stored.
                    if (choiceList.size() > 0) {
                        againSetBtnStatus(choiceList.get(0));
                    }

                }
            }

            @Override
            public void successState0(String json) {
                // This request is not a list load, so none of its callbacks call loadComplete.
                dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String errcode = jsonObject.getString("errcode");
                    if (!"10303".equals(errcode)) {
                        stateOToast(json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String e) {
                dismiss();
            }
        });
    }

    /**
     * @describe 不使用优惠券
     */
    public void clickUnUse(View view) {
        if (choiceList.size() > 0) {
            // Emptying the static list keeps the next opening of this screen from restoring the
            // old pick.
            choiceList.clear();
        }
        // Returns no intent, so the caller gets no coupon id or is_ccb.
        setResult(RESULT_CANCELED);
        finish();

    }

    private String getCouponIds() {
        // Joins every stored id with commas, then deleteCharAt drops the trailing comma. For
        // example, ["7"] becomes "7," and then "7", and an empty list gives "".
        StringBuffer ids = new StringBuffer();
        if (choiceList.size() > 0) {
            for (int i = 0; i < choiceList.size(); i++) {
                ids.append(choiceList.get(i).getCoupon_id()).append(",");
            }
            ids.deleteCharAt(ids.length() - 1);
        }
        return ids.toString();
    }

    /**
     * @describe 使用优惠券
     * 返回到订单界面
     */
    public void clickUse(View view) {
        // Sends the is_ccb from the last successful amount reply along with the joined ids.
        goBack(getCouponIds(),is_ccb);

    }
}
