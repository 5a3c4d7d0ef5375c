/*
 * Shows the coupons a user can claim for one goods item and category, and lets a logged-in user
 * claim one. onInit reads goods_commonid and class_id from the intent, sets up the adapter and the
 * list listeners, then runs the first fetch; both ids go into every fetch. A claim tap passes a
 * login check before the claim request, and a successful claim marks the tapped row's image as
 * taken. Each request calls show() first and dismiss() in every one of its callbacks.
 */
package com.sylarix.merchant.controller.coupon;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.CouponCenterAdapter;
import com.sylarix.merchant.base.BaseFragmentActivity;
import com.sylarix.merchant.bean.coupon.CouponCenterBean;
import com.sylarix.merchant.bean.coupon.CouponCenterDataBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.AuthLoginUtils;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：优惠券--可领取的列表
 */
public class CouponCanGetActivity extends BaseFragmentActivity {
    /**
     * Handed to the adapter when it is built, then replaced by each successful fetch's list;
     * onLoadMore reads its size.
     */
    private List<CouponCenterDataBean> dataList = new ArrayList<>();
    private CouponCenterAdapter adapter;
    @BindView(R.id.coupon_lv)
    LoadMoreListView loadMoreListView;

    /**
     * Starts at 1; onRefresh resets it to 1 and onLoadMore adds one before fetching.
     */
    private int currentPage = 1;
    /**
     * Both ids come from intent extras and stay null when an extra is missing; they are put into
     * every list request as they are.
     */
    private String goods_commonid;
    private String class_id;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_coupon_can_get);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.coupon));
        mCenterTitle.setTextColor(getResources().getColor(R.color.text_black_777777));
        // With the back arrow hidden, the close icon on the right is the on-screen way to finish.
        mLeftBack.setVisibility(View.GONE);
        iv_common_navigation_title_right.setImageResource(R.mipmap.icon_coupon_close);
        iv_common_navigation_title_right.setVisibility(View.VISIBLE);
        setRightClick();
    }

    private void setRightClick() {
        iv_common_navigation_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onInit() {
        super.onInit();
        initIntent();
        // initList must run before the first fetch, because the fetch callback calls methods on
        // adapter.
        initList();
        getCouponsCanGet();
    }

    private void initIntent() {
        if (getIntent() != null) {
            goods_commonid = getIntent().getStringExtra("goods_commonid");
            class_id = getIntent().getStringExtra("class_id");
        }
    }

    private void initList() {
        dataList.clear();
        adapter = new CouponCenterAdapter(this, dataList);
        loadMoreListView.setAdapter(adapter);
        adapter.setListener(new CouponCenterAdapter.OnCouponGetListener() {
            @Override
            public void get(String id, ImageView iv_get) {
                // A guest tap starts the login flow instead and sends no claim request.
                if (!UserSession.isLoggedIn()) {
                    AuthLoginUtils.getInstance().initAuthLogin(CouponCanGetActivity.this, -1);
                } else {
                    doGetCoupon(id, iv_get);
                }
            }
        });


        loadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A size that is a multiple of 10 is taken as a full page, so the next page is
                // requested. For example, 20 items with currentPage 2 moves it to 3 and fetches;
                // 13 items just ends loading. An empty list, size 0, also counts as a multiple.
                if (dataList != null && dataList.size() % 10 == 0) {
                    currentPage += 1;
                    getCouponsCanGet();
                } else {
                    loadMoreListView.loadComplete();
                }
            }

            @Override
            public void onRefresh() {
                currentPage = 1;
                getCouponsCanGet();
            }
        });
    }

    private void doGetCoupon(String id, final ImageView iv_get) {
        show();
        String requestUrl = ApiEndpoints.getCouponUrl;
        Map<String, String> params = new HashMap<>();
        // The token is always sent here, because this method is only reached after the login
        // check.
        params.put("user_token", UserSession.accessToken);
        params.put("coupon_id", id);

        doPost(requestUrl, params, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                // iv_get is the row image passed in by the adapter; disabling it keeps that row
                // from sending a second claim.
                iv_get.setImageResource(R.mipmap.icon_coupon_get_already);
                iv_get.setEnabled(false);
                Toaster.show(getApplicationContext(), getResources().getString(R.string.coupon_get_suc_toast));

            }

            @Override
            public void successState0(String json) {
                dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String errcode = jsonObject.getString("errcode");
                    // errcode 10303 shows nothing, 10701 shows the coupon_has_taken_over message,
                    // and any other code goes to stateOToast. A reply without a readable errcode
                    // only logs the JSONException.
                    if (!"10303".equals(errcode)) {
                        if ("10701".equals(errcode)) {
                            Toaster.show(getApplicationContext(), getString(R.string.coupon_has_taken_over));
                        } else {
                            stateOToast(json);
                        }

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
     * @describe 根据商品和分类的id获取可以领取的优惠券列表
     */
    private void getCouponsCanGet() {
        show();
        String requestUrl = ApiEndpoints.couponListUrl;
        Map<String, String> params = new HashMap<>();
        // The token is added only for a logged-in user, so guests can still load the list.
        if (UserSession.isLoggedIn()) {
            params.put("user_token", UserSession.accessToken);
        }
        params.put("goods_commonid", goods_commonid);
        params.put("class_id", class_id);
        params.put("type", "weitao");//表示是微淘 注意大小写
        doPost(requestUrl, params, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                CouponCenterBean bean = Gson2Java.getInstance().get(json, CouponCenterBean.class);
                // A null bean or null data leaves the shown list as it was.
                if (bean != null && bean.getData() != null) {
                    // The reply's list replaces the old one rather than being appended, and the
                    // adapter gets that same list.
                    dataList = bean.getData();
                    adapter.setCouponList(dataList);
                    adapter.notifyDataSetChanged();
                }

                // loadComplete runs in every callback of this request, so the list's loading state
                // always ends.
                loadMoreListView.loadComplete();
            }

            @Override
            public void successState0(String json) {
                dismiss();
                loadMoreListView.loadComplete();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String errcode = jsonObject.getString("errcode");
                    // Same errcode rule as the claim request, except that 10701 gets no special
                    // message.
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
     * @describe 根据是否可以领取更新相应的button的内容
     */
    private void refreshBtn(String id) {
        // The index is the adapter position found by id; -1 means no coupon matched and no view is
        // touched.
        int index = findCurrentCouponById(id);
        if (index != -1) {
            // getChildAt counts the row views attached to the list, so this assumes the matched
            // row is attached at that same index.
            Button btn_can_get = ((Button) loadMoreListView.getChildAt(index).findViewById(R.id.btn_get));
            Button btn_has_get = ((Button) loadMoreListView.getChildAt(index).findViewById(R.id.btn_shop));

            // Swaps the claim button for a disabled, unclickable btn_shop in the same row.
            btn_can_get.setVisibility(View.GONE);
            btn_has_get.setVisibility(View.VISIBLE);
            btn_has_get.setEnabled(false);
            btn_has_get.setClickable(false);
        }

    }

    /**
     * @describe 根据id 找到对应item的位置  没数据则返回-1
     */
    private int findCurrentCouponById(String id) {
        int currentPosition = -1;
        // This is a linear scan where the first match wins if ids repeat; id must be non-null
        // because equals is called on it.
        for (int i = 0; i < adapter.getCouponList().size(); i++) {
            if (id.equals(adapter.getCouponList().get(i).getId())) {
                currentPosition = i;
                break;
            }
        }
        return currentPosition;
    }


}
