/*
 * Shows one tab of the signed-in user's coupons. It loads them page by page from the coupon
 * endpoint and filters them on the client by the fragment's type. Callers set type through setTYPE
 * before the list is built: initList passes it to the adapter, and every request and filter reads
 * it. getPersonCouponls posts the token, an optional coupon_state and currentPage, then replaces
 * or appends to dataList, which the adapter shares, and toggles the empty view. Refresh, lazyLoad
 * and needRefresh restart at page 1. Item taps go through doShop to a store, goods-detail or
 * coupon-goods screen, and delete asks for confirmation before posting.
 */
package com.sylarix.merchant.controller.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.CouponManagerAdapter;
import com.sylarix.merchant.base.BaseFragment2;
import com.sylarix.merchant.bean.coupon.CouponManagerBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.goods.GoodsInfoActivity;
import com.sylarix.merchant.controller.login.LoginActivity;
import com.sylarix.merchant.controller.seller.goodsmanager.CommonShopActivity;
import com.sylarix.merchant.controller.seller.goodsmanager.SourceShopActivity;
import com.sylarix.merchant.controller.sort.CouponGoodsListActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.DialogSureOrCancel;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.widgets.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponManagerFragment extends BaseFragment2 {

    /**
     * Tab key that getNeedList compares with "0", "1" and "2", and that is sent as coupon_state
     * unless it is "0". It must be non-null before the first load, because getPersonCouponls calls
     * equals on it.
     */
    public String type = null;
    @BindView(R.id.fragment_coupon_lv)
    LoadMoreListView loadMoreListView;
    @BindView(R.id.empty_rl)
    LinearLayout emptyRl;
    @BindView(R.id.coupon_rl)
    RelativeLayout couponRl;
    private CouponManagerAdapter adapter;
    /**
     * One-based page number sent with every request. It is reset to 1 on refresh and on visibility
     * changes, raised by load-more, and stepped back after a failed load-more, but never below 1
     * by that rollback.
     */
    private int currentPage = 1;
    /**
     * Same list object the adapter receives in initList and again through setDataList, so clearing
     * or appending here changes what the adapter shows once notifyDataSetChanged runs.
     */
    private List<CouponManagerBean.DataBean> dataList = new ArrayList<CouponManagerBean.DataBean>();

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_coupon_manager, container, false);
        // Fills the three @BindView fields through CouponManagerFragment_ViewBinding; until then
        // loadMoreListView and the layouts are null.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void lazyLoad() {
        // Loads only when the view is prepared and the page is visible; isPrepare is forced true
        // in setUserVisibleHint.
        if (!isPrepare || !isVisible) {
            return;
        }
        getPersonCouponls(type, false);
    }

    @Override
    protected void onInit() {
        super.onInit();
        initList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Marks the fragment prepared and resets paging before the base class handles the hint, so
        // any load that follows starts at page 1.
        isPrepare = true;
        currentPage = 1;
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void setTYPE(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * 加载当前页的优惠券；state 为 "0" 时不按状态筛选
     */
    private void getPersonCouponls(String state, final boolean isLoadMore) {
        // Each request shows the loading indicator, and every callback below dismisses it.
        show();
        String personCouponUrl = ApiEndpoints.personCouponUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        // "0" means all coupons, so no state filter is sent; for example type "2" sends
        // coupon_state=2 with the page.
        if (!state.equals("0")) {
            params.put("coupon_state", state);
        }

        params.put("page", String.valueOf(currentPage));
        doPost(personCouponUrl, params, new StateCallback() {

            @Override
            public void successState1(String body) {
                dismiss();
                CouponManagerBean bean = Gson2Java.getInstance().get(body, CouponManagerBean.class);
                if (null != bean && null != bean.getData()) {
                    // A refresh or first load replaces the list, while load-more appends the
                    // filtered page to what is already shown.
                    if (!isLoadMore) {
                        dataList.clear();
                    }
                    // Only coupons matching this tab's type are kept, so a page can add fewer
                    // items than the server returned, or none.
                    List<CouponManagerBean.DataBean> needList = getNeedList(bean.getData());
                    dataList.addAll(needList);
                    adapter.setDataList(dataList);
                    adapter.notifyDataSetChanged();
                }
                // The empty check also runs when the bean or its data is null, and then uses
                // whatever the adapter still holds.
                isCouponListEmpty(adapter.getDataList().size());
                loadMoreListView.finishLoading();
            }

            @Override
            public void successState0(String body) {
                dismiss();
                loadMoreListView.finishLoading();
                // Undoes the increment made in onLoadMore so the same page is asked for next time;
                // for example, if page 3 fails, currentPage returns to 2 and the next load-more
                // requests 3 again.
                if (isLoadMore && currentPage > 1) {
                    currentPage--;
                }
                try {
                    // errcode 10303 is not toasted, and any other errcode is passed to
                    // stateOToast; a body that is not JSON or has no errcode throws JSONException,
                    // which is only printed.
                    if (!"10303".equals(new JSONObject(body).getString("errcode")))
                        stateOToast(body);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String body) {
                dismiss();
                loadMoreListView.finishLoading();
                if (isLoadMore && currentPage > 1) {
                    currentPage--;
                }
            }
        });
    }

    /**
     * Builds a new list of the items that match type: "0" keeps receive_num other than "0", "1"
     * keeps has_used other than "0", and "2" keeps a non-zero expired_num. An item is added at
     * most once because type matches only one branch, and any other type yields an empty list.
     * Because the first two counts are compared as strings, a null count is kept.
     */
    private List<CouponManagerBean.DataBean> getNeedList(List<CouponManagerBean.DataBean> data) {
        List<CouponManagerBean.DataBean> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            CouponManagerBean.DataBean bean = data.get(i);
            if ("0".equals(type) && !"0".equals(bean.getReceive_num())) {
                //receive_num != 0
                list.add(bean);
            }
            if ("1".equals(type) && !"0".equals(bean.getHas_used())) {
                //has_used != 0
                list.add(bean);
            }
            if ("2".equals(type) && bean.getExpired_num() != 0) {
                //expired_num != 0
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Shows the coupon list when there is at least one item, otherwise the empty layout; exactly
     * one of the two is visible.
     */
    private void isCouponListEmpty(int size) {
        if (size > 0) {
            couponRl.setVisibility(View.VISIBLE);
            emptyRl.setVisibility(View.GONE);
        } else {
            couponRl.setVisibility(View.GONE);
            emptyRl.setVisibility(View.VISIBLE);
        }
    }

    private void initList() {
        // The adapter gets the shared dataList and the current type, so setTYPE has to run before
        // onInit.
        adapter = new CouponManagerAdapter(getActivity(), dataList, type);
        loadMoreListView.setAdapter(adapter);
        // Adapter callbacks carry only a coupon id, which doShop and deleteCoupon resolve against
        // the adapter's list.
        adapter.setListener(new CouponManagerAdapter.OnCouponManagerListener() {

            @Override
            public void shop(String couponId) {
                doShop(couponId);
            }

            @Override
            public void delete(String couponId) {
                showDeleteCouponDialog(couponId);
            }
        });
        loadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request is sent and is rolled back when the
                // request fails.
                currentPage++;
                getPersonCouponls(type, true);
            }

            @Override
            public void onRefresh() {
                // Pull-to-refresh discards the paging position and reloads page 1, replacing the
                // list.
                currentPage = 1;
                getPersonCouponls(type, false);
            }
        });
    }

    /**
     * The coupon is deleted only when the user confirms in the dialog; cancelling does nothing.
     */
    private void showDeleteCouponDialog(final String id) {
        new DialogSureOrCancel(getActivity())
                .init(getString(R.string.prompt)
                        , getString(R.string.are_you_sure_to_delete_this_coupon)
                        , new DialogSureOrCancel.OnSureClickListener() {
                    @Override
                    public void click(View view) {
                        deleteCoupon(id);
                    }
                });
    }

    private void deleteCoupon(final String id) {
        show();
        doPost("", new HashMap<String, String>(), new StateCallback() {

            @Override
            public void successState1(String body) {
                dismiss();
                // The item is removed locally after a successful post instead of reloading the
                // page.
                CouponManagerBean.DataBean bean = findCurrentCouponById(id);
                adapter.getDataList().remove(bean);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void successState0(String body) {
                dismiss();
                try {
                    if (!"10303".equals(new JSONObject(body).getString("errcode")))
                        stateOToast(body);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String body) {
                dismiss();
            }
        });
    }

    /**
     * Linear search of the adapter's current list that returns the first item whose id equals id,
     * or null when none matches; id must be non-null.
     */
    private CouponManagerBean.DataBean findCurrentCouponById(String id) {
        for (int i = 0; i < adapter.getDataList().size(); i++) {
            if (id.equals(adapter.getDataList().get(i).getId())) {
                return adapter.getDataList().get(i);
            }
        }
        return null;
    }

    private void doShop(String couponId) {
        CouponManagerBean.DataBean bean = findCurrentCouponById(couponId);
        if (bean != null) {
            String store_id = bean.getStore_id();
            String product_ids = bean.getProduct_ids();
            String range_type = bean.getRange_type();
            String gc_ids = bean.getGc_ids();
            // A null product_ids is treated as empty so the contains and isEmpty checks below
            // cannot throw.
            if (product_ids == null) product_ids = "";
            // Store "400" coupons: several comma-separated ids or no ids open the coupon goods
            // list. A single id opens store 400 when is_show is "1" and range_type is "2", and
            // opens that goods detail otherwise. For example, "12,15" opens
            // CouponGoodsListActivity with coupon_id.
            if ("400".equals(store_id)) {
                // 存在 “，” 或者为空时，跳转优惠券商品列表
                if (product_ids.contains(",") || StringUtil.isEmpty(product_ids)) {
                    Intent intent = new Intent(getActivity(), CouponGoodsListActivity.class);
                    intent.putExtra("coupon_id", couponId);
                    startActivity(intent);
                } else {
                    if ("1".equals(bean.getIs_show()) && "2".equals(range_type)) {
//                        跳转店铺 400
                        if (UserSession.isSellerLoggedIn()) {
                            Intent intent = new Intent(getActivity(), SourceShopActivity.class);
                            intent.putExtra("store_name", "商家店铺");
                            intent.putExtra("store_id", "400");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), CommonShopActivity.class);
                            intent.putExtra("store_id", "400");
                            intent.putExtra("store_name", "商家店铺");
                            startActivity(intent);
                        }
                    } else {
//                        跳转商品详情
                        GoodsInfoActivity.couponToGoodsInfo(getActivity(), product_ids, 1);
                    }
                }
            } else {
                // Other stores: range_type "0" opens the store's home page, and range_type "2"
                // opens the store for several ids or the goods detail for one.
                if ("0".equals(range_type)) {
//                    跳转店铺主页
                    if (UserSession.isSellerLoggedIn()) {
                        Intent intent = new Intent(getActivity(), SourceShopActivity.class);
                        intent.putExtra("store_name", "商家店铺");
                        intent.putExtra("store_id", store_id);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), CommonShopActivity.class);
                        intent.putExtra("store_name", "商家店铺");
                        intent.putExtra("store_id", store_id);
                        startActivity(intent);
                    }
                } else if ("2".equals(range_type)) {
                    // For example, product_ids "7" opens goods detail for 7, while "7,9" opens the
                    // store page.
                    if (product_ids.contains(",")) {
//                        多件商品，跳转商家店铺
                        if (UserSession.isSellerLoggedIn()) {
                            Intent intent = new Intent(getActivity(), SourceShopActivity.class);
                            intent.putExtra("store_name", "商家店铺");
                            intent.putExtra("store_id", store_id);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), CommonShopActivity.class);
                            intent.putExtra("store_name", "商家店铺");
                            intent.putExtra("store_id", store_id);
                            startActivity(intent);
                        }
                    } else {
//                        单件商品，跳转商品详情
                        GoodsInfoActivity.couponToGoodsInfo(getActivity(), product_ids, 1);
                    }
                } else if ("3".equals(range_type)) {
                }
            }
        }
    }

    private void goLoginActivity() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("go_which_tab", "go_mine_tab");
        startActivity(intent);
    }

    /**
     * Does nothing until views are bound. It always reloads starting again from page 1.
     */
    public void needRefresh() {
        // The container calls this when it is shown again, so the list is reloaded from page 1 and
        // replaced.
        if (loadMoreListView != null) {
            currentPage = 1;
            getPersonCouponls(type, false);
        }
    }
}
