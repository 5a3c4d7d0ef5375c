/*
 * Shows the user's shopping cart as shop groups and drives its bottom bar for checkout or
 * deletion. When the fragment resumes while visible and the user is logged in, initUi rebuilds the
 * lists and adapter and getCartInfoFromNet fetches the cart. resetList then moves invalid goods
 * into trailing groups, and notifyAdapter selects items and calls getTotalPrice, which asks the
 * server for the amount of the selected cart ids. carItemInfoBeanList is handed to the adapter and
 * is the state that the selection, total and id methods walk; flag switches between buy mode and
 * delete mode. Quantity changes and deletions go to the server and then refresh the totals or
 * reload the whole cart.
 */
package com.sylarix.merchant.controller.car;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.adapter.CarShopAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseFragment3;
import com.sylarix.merchant.bean.car.CalAmountBean;
import com.sylarix.merchant.bean.car.CarItemInfoBean;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.parser.CarItemParser;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.login.LoginActivity;
import com.sylarix.merchant.utils.DialogSureOrCancel;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.ScreenUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.LoadMoreListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车详细列表
 */

public class CarFragment extends BaseFragment3 {
    /**
     * The three views below are assigned by CarFragment_ViewBinding; needRefresh treats a non-null
     * loadMoreListView as the sign that the view is bound.
     */
    @BindView(R.id.fragment_car_lv)
    LoadMoreListView loadMoreListView;
    @BindView(R.id.car_rl)
    RelativeLayout carRl;
    @BindView(R.id.empty_rl)
    LinearLayout emptyRl;

    /**
     * Holds the bottom bar views (total, discount, checkout and delete controls) and is set by
     * setContainer; for a logged-in user, checkLoginAndGetCartInfo does nothing until it is set.
     */
    public FragmentContainer container;

    /**
     * Groups shown in the list, with valid shops first and then the invalid-goods groups that
     * resetList appends. initUi replaces it with a new list on every load, so older references to
     * it go stale.
     */
    public List<CarItemInfoBean> carItemInfoBeanList;
    /**
     * Groups holding goods whose product_state is not "1", each tagged with state "7"; resetList
     * rebuilds it.
     */
    public List<CarItemInfoBean> uneffectiveList;

    /**
     * Values of flag: BUY shows the checkout bar and selects only groups whose state is "1";
     * DELTETE shows the delete bar and touches every group.
     */
    public static final int BUY = 0;
    public static final int DELTETE = 1;
    public int flag = 0;

    /**
     * Sent as is_our; when it is 1, bornOurDate regroups the fetched shops into two groups.
     */
    public int type = 0;

    public void setTYPE(int type) {
        this.type = type;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Marks the view ready so lazyLoad can run, which reloads the cart each time the fragment
        // resumes while visible.
        isPrepare = true;
        lazyLoad();
    }

    @Override
    protected void onInit() {
        super.onInit();
        // The user cannot dismiss the loading dialog while a request runs; each callback dismisses
        // it.
        dialogLoading.setCancelable(false);

    }

    @Override
    public void lazyLoad() {
        // Both conditions must hold: the view is ready and the fragment is visible (isVisible
        // comes from the base class).
        if (isPrepare && isVisible) {
            checkLoginAndGetCartInfo();
        }

    }


    public void setContainer(FragmentContainer container) {
        this.container = container;
    }


    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_car, container, false);
    }


    /**
     * 检查登录和更新购物车信息
     */
    public void checkLoginAndGetCartInfo() {
        // A logged-in user gets a full reset and reload, but only after setContainer has run,
        // because initUi writes into the container's views.
        if (UserSession.isLoggedIn()) {
            if(container != null) {
                initUi();
                getCartInfoFromNet();
            }

        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("flag", 1);
            startActivity(intent);
        }
    }

    /**
     * 获取购物车数量
     *
     */
    private void getCartTotalNum() {
        // Runs only when hosted by IndexActivity. It sends the token and device identifiers,
        // showing the loading dialog and dismissing it on every outcome.
        if (getActivity() instanceof IndexActivity) {
            String url = ApiEndpoints.cartTotalUrl;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_token", UserSession.accessToken);
            map.put("device_sn", UserSession.netDeviceSn);
            map.put("uuid", UserSession.netUuid);
            map.put("unionid", UserSession.netUnionId);
            show();
            doPost(url, map, new StateCallback() {
                @Override
                public void successState1(String json) {
                    dismiss();
                    try {
                        JSONObject jo = new JSONObject(json);
                        Integer.parseInt(jo.getString("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void successState0(String json) {
                    stateOToast(json);
                    dismiss();
                }

                @Override
                public void failure(String reason) {
                    errorToast(reason);
                    dismiss();
                }
            });
        }

    }

    /**
     * 从后台获取购物车信息
     */
    private void getCartInfoFromNet() {
        // Emptied before the request. On success it is refilled only if the parsed result is
        // non-empty, so an empty cart leaves it empty and isCarEmptyAndReset shows the empty view.
        carItemInfoBeanList.clear();
        String url = ApiEndpoints.cartIndexUrl;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_token", UserSession.accessToken);
        map.put("is_our", String.valueOf(type));
        show(getString(R.string.loading));
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String json) {
                List<CarItemInfoBean> itemInfoBeanList;
                dismiss();
                itemInfoBeanList = CarItemParser.parseCarItems(json);
                // With type 1 the shops are merged into the self-run and distribution groups;
                // bornOurDate returns null for null input, and the next check skips that case.
                itemInfoBeanList = type == 1 ? bornOurDate(itemInfoBeanList) : itemInfoBeanList;
                if (itemInfoBeanList != null && itemInfoBeanList.size() > 0) {
                    resetList(itemInfoBeanList);
                }

                // Order matters: the adapter gets the rebuilt list first, then notifyAdapter(true)
                // selects every valid item and requests totals, and the empty-state views are
                // switched last.
                carInfoAdapter.setCarShops(carItemInfoBeanList);

                carInfoAdapter.notifyDataSetChanged();
                notifyAdapter(true);
                isCarEmptyAndReset();
            }

            @Override
            public void successState0(String json) {
                dismiss();
                stateOToast(json);
            }

            @Override
            public void failure(String reason) {
                dismiss();
                errorToast(reason);
            }
        });
    }

    /**
     * 自营与非自营商品分类
     */

    private List<CarItemInfoBean> bornOurDate(List<CarItemInfoBean> itemInfoBeanList) {
        CarItemInfoBean carItemInfo, carItemInfo2;
        List<CarItemInfoBean.CarGoodsInfo> carGoodsInfoList, ourList, distributorList;
        CarItemInfoBean.CarGoodsInfo carGoodsInfo;
        // Returns null for null input. Otherwise the result always has exactly two groups,
        // self-run goods (is_distributor "0") and then distribution goods, even when a group is
        // empty. Both groups carry the shop_id of the last input shop, since it is overwritten on
        // each pass. Example: shops A{g1:"0"} and B{g2:"1", g3:"0"} give self-run [g1, g3] and
        // distribution [g2], both with B's id.
        List<CarItemInfoBean> listCarItem = itemInfoBeanList == null ? null : new ArrayList<CarItemInfoBean>();
        if (listCarItem == null){
            return listCarItem;
        }
        carItemInfo = new CarItemInfoBean();
        carItemInfo2 = new CarItemInfoBean();
        ourList = new ArrayList<CarItemInfoBean.CarGoodsInfo>();
        distributorList = new ArrayList<CarItemInfoBean.CarGoodsInfo>();
        int shopListSize = itemInfoBeanList.size();
        for (int i = 0; i < shopListSize; i++) {
            carItemInfo.setShop_name("自营商品");
            carItemInfo.setShop_id(itemInfoBeanList.get(i).getShop_id());
            carItemInfo2.setShop_name("分销商品");
            carItemInfo2.setShop_id(itemInfoBeanList.get(i).getShop_id());
            carGoodsInfoList = itemInfoBeanList.get(i).getCarGoodsInfoList();
            int goodsInfoSize = carGoodsInfoList.size();
            for (int j = 0; j < goodsInfoSize; j++) {
                carGoodsInfo = carGoodsInfoList.get(j);
                // Any value other than the exact string "0", including null, counts as
                // distribution.
                if("0".equals(carGoodsInfo.getIs_distributor())){
                    ourList.add(carGoodsInfo);
                }else {
                    distributorList.add(carGoodsInfo);
                }
            }
        }
        carItemInfo.setCarGoodsInfoList(ourList);
        carItemInfo2.setCarGoodsInfoList(distributorList);
        listCarItem.add(carItemInfo);
        listCarItem.add(carItemInfo2);
        return listCarItem;
    }


    public void initUi() {

        // New lists are created on every call, so earlier selections are discarded on each reload.
        carItemInfoBeanList = new ArrayList<>();
        uneffectiveList = new ArrayList<>();
        carInfoAdapter = new CarShopAdapter(getActivity());
        loadMoreListView.setAdapter(carInfoAdapter);
        loadMoreListView.setDivider(getResources().getDrawable(R.drawable.divider_recycle_view));
        // Divider one dp high, converted to pixels.
        loadMoreListView.setDividerHeight(ScreenUtil.dip2px(BaseApplication.getInstance(), 1.0F));

        // The adapter holds this same list object and is given a reference to this fragment.
        carInfoAdapter.setCarShops(carItemInfoBeanList);
        carInfoAdapter.setFragment(this);

        // The bottom bar starts hidden with a zero total and count; isCarEmptyAndReset shows it
        // once items exist.
        container.moneyText.setMoney("0.0");
        container.bottomLayout.setVisibility(View.GONE);
        setAccountBtnText(0);
        changeCbState(false);

        if (getActivity() instanceof CarActivity) {
            ((CarActivity) getActivity()).setRightTitleVisible(false);
        }
        // Ends in buy mode. On the still-empty list, selecting all yields no ids, so the totals
        // reset locally to 0.00.
        completeEdit();
    }

    public void edit() {
        // Switches to delete mode. flag is set before notifyAdapter so that every group, including
        // invalid ones, is deselected; the delete checkbox is cleared to match.
        container.deleteLayout.setVisibility(View.VISIBLE);
        container.accountLayout.setVisibility(View.GONE);
        flag = DELTETE;
        container.deleteCb.setChecked(false);
        carInfoAdapter.setEditMode(false);

        notifyAdapter(false);
    }

    public void completeEdit() {
        container.deleteLayout.setVisibility(View.GONE);
        container.accountLayout.setVisibility(View.VISIBLE);
        container.checkCb.setChecked(true);
        // Back to buy mode. notifyAdapter(true) then selects only groups whose state is "1" and
        // leaves invalid groups as they were.
        carInfoAdapter.setEditMode(true);
        flag = BUY;

        notifyAdapter(true);
    }


    public CarShopAdapter carInfoAdapter;

    public void setAccountBtnText(int count) {
        container.accountBtn.setText("结算(" + count + ")");
    }

    public void changeCbState(boolean sta) {
        // Updates whichever select-all checkbox belongs to the current mode.
        if (flag == BUY) {
            container.checkCb.setChecked(sta);
        } else {
            container.deleteCb.setChecked(sta);
        }
    }

    public void getTotalPrice(List<CarItemInfoBean> itemInfoBeanList) {
//        循环遍历店铺
        int sizeShop;
        int sizeGoods;
        // Collects the selected cart ids across all groups as a comma list. Example: selected ids
        // 12 and 15 give "12,15,", which becomes "12,15" after the trailing comma is cut.
        String ids = "";

        if (itemInfoBeanList != null && itemInfoBeanList.size() > 0) {
            List<CarItemInfoBean.CarGoodsInfo> goodsList;
            sizeShop = itemInfoBeanList.size();
            for (int i = 0; i < sizeShop; i++) {
                goodsList = itemInfoBeanList.get(i).getCarGoodsInfoList();
                if (goodsList != null && goodsList.size() > 0) {
                    sizeGoods = goodsList.size();
                    for (int j = 0; j < sizeGoods; j++) {
                        ids = goodsList.get(j).isSelected() ? ids + goodsList.get(j).getCart_id() + "," : ids;
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(ids)) {
            ids = ids.substring(0, ids.lastIndexOf(","));
            calculateAmount(ids, itemInfoBeanList);
        } else {
//        当没有 商品被选中时应重置活动标记
            List<CarItemInfoBean.CarGoodsInfo> carGoodsInfoList;
            // With nothing selected, no request is made: the activity flags are cleared and the
            // totals are shown as 0.00 locally.
            int sl = itemInfoBeanList.size();
            for (int p = 0; p < sl; p++) {
                carGoodsInfoList = itemInfoBeanList.get(p).getCarGoodsInfoList();
                int gl = carGoodsInfoList.size();
                for (int q = 0; q < gl; q++) {
                    carGoodsInfoList.get(q).setFinished(false);
                }
            }
            carInfoAdapter.notifyDataSetChanged();
            total_amount = "0.00";
            discount_amount = "0.00";
            container.moneyText.setMoney(total_amount);
            container.car_discount.setText("(已减：\u00a5"+ discount_amount+")");
        }

    }
    /**
     * Last totals received from calculateAmount, kept as the server's strings.
     */
    private  String total_amount = "0.00";
    private String discount_amount = "0.00";

    public void notifyAdapter(boolean isCheck) {
        // Sets every goods item in eligible groups to isCheck and counts selected items with
        // product_state "1" for the checkout button. In buy mode only groups with state "1" are
        // eligible, so the state "7" groups from resetList are skipped. Totals are then recomputed
        // from the new selection.
        int size = carItemInfoBeanList.size();
        int count = 0;
//          遍历当前集合，操作选择状态
        for (int i = 0; i < size; i++) {
//             有效商品
            if (flag != BUY || (carItemInfoBeanList.get(i).getState().equals("1"))) {
                List<CarItemInfoBean.CarGoodsInfo> cgiL = carItemInfoBeanList.get(i).getCarGoodsInfoList();
                if (cgiL != null) {
                    for (int j = 0; j < cgiL.size(); j++) {
                        cgiL.get(j).setSelected(isCheck);
                        // With isCheck false nothing is counted, so the button shows 0.
                        if (cgiL.get(j).isSelected() && cgiL.get(j).getProduct_state().equals("1")) {
                            count++;
                        }
                    }
                    carItemInfoBeanList.get(i).setSelected(isCheck);
                }
            }
        }
        carInfoAdapter.notifyDataSetChanged();
        setAccountBtnText(count);
        getTotalPrice(carItemInfoBeanList);
    }

    public double getPrice(String price, String number) {
        // Strips thousands separators, multiplies price by number as doubles and rounds half up to
        // two decimals; for example "1,299.50" and "2" give 2599.0. A non-numeric string throws
        // NumberFormatException.
        price = price.replaceAll(",", "");
        double p = Double.valueOf(price);
        double n = Double.valueOf(number);
        BigDecimal big = new BigDecimal(p * n);
        return big.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public void showDeleteGoodsDialog(final String ids) {
        // The delete request is sent only after the user confirms.
        new DialogSureOrCancel(getActivity()).init(getString(R.string.prompt), getString(R.string.are_you_sure_to_delete_these_goods), new DialogSureOrCancel.OnSureClickListener() {
            @Override
            public void click(View v) {
                deleteGoodsInfoFromCar(ids);
            }
        });
    }

    public void updateList() {
        // Copies through a temporary list so the contents survive even if getCarShops returns the
        // same list object that is cleared next.
        List<CarItemInfoBean> shopGoodsInfoBeanList = new ArrayList<>();
        shopGoodsInfoBeanList.addAll(carInfoAdapter.getCarShops());
        carItemInfoBeanList.clear();
        carItemInfoBeanList.addAll(shopGoodsInfoBeanList);
    }


    private void calculateAmount(String cartIds, final List<CarItemInfoBean> carItemInfoBeanList) {
        // The parameter shadows the field, and activity flags are written into the list passed in.
        // cart_ids is omitted when empty, though getTotalPrice calls this only with a non-empty
        // string.
        String url = ApiEndpoints.cartCalculateActivityAmountUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("type", "wt");
        if (!TextUtils.isEmpty(cartIds)) {
            map.put("cart_ids", cartIds);
        }
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                CalAmountBean bean = Gson2Java.getInstance().get(json, CalAmountBean.class);
                // On a parsed response the totals are shown, and each goods item is flagged
                // finished exactly when its activity_id appears in the returned activity_ids.
                if (bean != null && bean.getData() != null) {
                    total_amount = bean.getData().getTotal_amount();
                    discount_amount = bean.getData().getDiscount_amount();
                    List<String > activityId = bean.getData().getActivity_ids();
                    container.moneyText.setMoney(total_amount);
                    container.car_discount.setText("(已减：\u00a5"+ discount_amount+")");
                    List<CarItemInfoBean.CarGoodsInfo> carGoodsInfoList;
                    for (int i = 0, sl = carItemInfoBeanList.size(); i < sl; i++) {
                        carGoodsInfoList = carItemInfoBeanList.get(i).getCarGoodsInfoList();
                        for (int j = 0, gl = carGoodsInfoList.size(); j < gl; j++) {
                            if(activityId.contains(carGoodsInfoList.get(j).getActivity_id())){
                                carGoodsInfoList.get(j).setFinished(true);
                            }else{
                                carGoodsInfoList.get(j).setFinished(false);
                            }
                        }
                    }
                    carInfoAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void successState0(String json) {
                dismiss();
                stateOToast(json);
            }

            @Override
            public void failure(String reason) {
                dismiss();
                errorToast(reason);
            }
        });
    }


    private void deleteGoodsInfoFromCar(String ids) {
        String url = ApiEndpoints.cartAjaxDeleteUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        // Comma-separated cart ids as built by getCartIds.
        map.put("cart_ids", ids);
        show(getString(R.string.deleting));
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.delete_success));
                // After a delete the whole cart is reloaded, which recreates the lists and selects
                // all, and then the cart count is requested.
                checkLoginAndGetCartInfo();
                getCartTotalNum();

            }

            @Override
            public void successState0(String json) {
                dismiss();
                stateOToast(json);
            }

            @Override
            public void failure(String reason) {
                dismiss();
                errorToast(reason);
            }
        });
    }

    /**
     * 检测需要下单的商品数量
     *
     * @return boolean 是否有选择商品
     */
    public boolean checkSelectGoodsNum() {
        // Returns true at the first selected group or goods item, and false for a null or fully
        // unselected list.
        boolean isHasGoods = false;
        if (carItemInfoBeanList != null) {
            int length = carItemInfoBeanList.size();
            for (int i = 0; i < length; i++) {
                List<CarItemInfoBean.CarGoodsInfo> goodsInfos = carItemInfoBeanList.get(i).getCarGoodsInfoList();
                if (carItemInfoBeanList.get(i).isSelected()) {
                    return true;
                }
                for (int j = 0; j < goodsInfos.size(); j++) {
                    if (goodsInfos.get(j).isSelected()) {
                        return true;
                    }
                }
            }
        }
        return isHasGoods;
    }

    /**
     * 是否包含特惠商品
     */
    public boolean isPromotionProduct() {
        // True if any goods item has store_type "2". The break leaves only the inner loop; the
        // outer loop keeps running, but once set the result stays true.
        boolean isHas = false;
        if (carItemInfoBeanList != null) {
            int d = carItemInfoBeanList.size();
            for (int i = 0; i < d; i++) {
                CarItemInfoBean shopInfoBeanList = carItemInfoBeanList.get(i);
                if (shopInfoBeanList != null) {
                    List<CarItemInfoBean.CarGoodsInfo> goodsInfos = shopInfoBeanList.getCarGoodsInfoList();
                    if (goodsInfos != null && goodsInfos.size() > 0) {
                        for (int j = 0; j < goodsInfos.size(); j++) {
//                            特惠商品
                            if ("2".equals(goodsInfos.get(j).getStore_type())) {
                                isHas = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return isHas;
    }

    /**
     * 获取选中的购物车id
     */
    public String getCartIds(boolean isSub) {
        // Returns "" for a null list; otherwise the selected cart ids joined by commas without a
        // trailing comma.
        String ids = "";
        if (carItemInfoBeanList == null) {
            return ids;
        }
        int shopGoodsLength = carItemInfoBeanList.size();
        for (int i = 0; i < shopGoodsLength; i++) {
            CarItemInfoBean shopInfoBeanList = carItemInfoBeanList.get(i);
            if (shopInfoBeanList != null) {
                List<CarItemInfoBean.CarGoodsInfo> goodsInfos = shopInfoBeanList.getCarGoodsInfoList();
                if (goodsInfos != null && goodsInfos.size() > 0) {
                    for (int j = 0; j < goodsInfos.size(); j++) {
                        ids = goodsInfos.get(j).isSelected() ? ids + goodsInfos.get(j).getCart_id() + "," : ids;
                    }
                }
            }
        }
        if (ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        // The ids are collected before this call because it reloads the cart, and initUi replaces
        // carItemInfoBeanList with an empty list.
        checkLoginAndGetCartInfo();
        return ids;
    }

    private void resetList(List<CarItemInfoBean> list) {
        CarItemInfoBean shopInfoBean;
        // Rebuilds both lists from the parsed shops. Invalid goods are moved out of each shop into
        // a copy that carries the shop's id and name and state "7", and all such groups are
        // appended after the valid shops. Shops with no goods, or with only invalid goods, leave
        // no valid entry.
        carItemInfoBeanList.clear();
        uneffectiveList.clear();
        int shopSize;
        List<CarItemInfoBean.CarGoodsInfo> list1;
        CarItemInfoBean carItemInfoBean1;
        if (list != null && list.size() > 0) {
            shopSize = list.size();
            for (int i = 0; i < shopSize; i++) {
                shopInfoBean = list.get(i);
                list1 = shopInfoBean.getCarGoodsInfoList();
                carItemInfoBean1 = new CarItemInfoBean();
                carItemInfoBean1.setShop_id(shopInfoBean.getShop_id());
                carItemInfoBean1.setShop_name(shopInfoBean.getShop_name());
                if (list1 != null && list1.size() > 0) {
                    ArrayList<CarItemInfoBean.CarGoodsInfo> goodsInfoArrayList = new ArrayList<>();
                    for (int j = 0; j < list1.size(); j++) {
                        CarItemInfoBean.CarGoodsInfo carGoodsInfo1 = list1.get(j);
                        if (!carGoodsInfo1.getProduct_state().equals("1")) {
//                      商品失效处理
                            goodsInfoArrayList.add(carGoodsInfo1);
                            // Removing shifts the next item into index j, so j is decremented to
                            // revisit that index.
                            list1.remove(carGoodsInfo1);
                            j--;
                        }
//                      一个商铺的商品循环遍历后，将无效的商品归类
                        if (j == list1.size() - 1) {
                            if (goodsInfoArrayList.size() > 0) {
                                carItemInfoBean1.setCarGoodsInfoList(goodsInfoArrayList);
                                carItemInfoBean1.setState("7");
                                uneffectiveList.add(carItemInfoBean1);
                            }
                            if (list1.size() > 0) {
                                shopInfoBean.setCarGoodsInfoList(list1);
                                carItemInfoBeanList.add(shopInfoBean);
                            }
                        }
                    }
                }
            }
            // Invalid groups always come after every valid shop.
            carItemInfoBeanList.addAll(uneffectiveList);
        }
    }

    public void isCarEmptyAndReset() {
        // Shows either the list with its bottom bar and title action or the empty view, depending
        // on whether any group remains.
        if (carItemInfoBeanList.size() > 0) {
            carRl.setVisibility(View.VISIBLE);
            container.bottomLayout.setVisibility(View.VISIBLE);
            emptyRl.setVisibility(View.GONE);
            if (getActivity() instanceof CarActivity) {
                ((CarActivity) getActivity()).setRightTitleVisible(true);
            }
        } else {
            emptyRl.setVisibility(View.VISIBLE);
            container.bottomLayout.setVisibility(View.GONE);
            carRl.setVisibility(View.GONE);
            if (getActivity() instanceof CarActivity) {
                ((CarActivity) getActivity()).setRightTitleVisible(false);
            }

        }
    }

    public void updatePriceAndNumLively(final List<CarItemInfoBean.CarGoodsInfo> goodsInfoList, final int position, final int groupPosition) {
        Map<String, String> nameValuePairs = new HashMap<>();
        // Sends the quantity already stored on the goods item; the server replies with the price
        // and the quantity it accepts.
        CarItemInfoBean.CarGoodsInfo gInfo = goodsInfoList.get(position);
        String url = ApiEndpoints.cartPriceByNumUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("cart_id", gInfo.getCart_id());
        map.put("product_id", gInfo.getProduct_id());
        final String num = gInfo.getProduct_num();
        map.put("product_num", num);
        show(getString(R.string.loading));
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                try {
                    JSONObject jo = new JSONObject(json);
                    jo = jo.getJSONObject("data");
                    if (jo != null) {
                        String cur_price = jo.getString("current_price");
                        String cou_num = jo.getString("product_num");
                        // If the server accepted fewer than requested, an upper-limit toast shows;
                        // if more, a lower-limit one. Example: requested 5 and returned 3 shows
                        // the upper-limit toast and sets the item to 3.
                        if (Integer.valueOf(num) > Integer.valueOf(cou_num)) {
                            Toaster.show(BaseApplication.getInstance(), getString(R.string.code_upper_limit_of_quantity));
                        }
                        if (Integer.valueOf(num) < Integer.valueOf(cou_num)) {
                            Toaster.show(BaseApplication.getInstance(), getString(R.string.code_down_limit_of_quantity));
                        }
                        // The reply is written into carItemInfoBeanList at groupPosition and
                        // position, not into goodsInfoList, and totals are then recomputed.
                        CarItemInfoBean.CarGoodsInfo carGoodsInfo= carItemInfoBeanList.get(groupPosition).getCarGoodsInfoList().get(position);
                        carGoodsInfo.setCurrent_price(cur_price);
                        carGoodsInfo.setProduct_num(cou_num);
                        carInfoAdapter.notifyDataSetChanged();
                        getTotalPrice(carItemInfoBeanList);
                    }
//                   更新购物车数量
                    getCartTotalNum();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void successState0(String json) {
                dismiss();
                stateOToast(json);

            }

            @Override
            public void failure(String reason) {
                dismiss();
                errorToast(reason);

            }
        });


    }

    public void needRefresh(){
        // Reloads only while the views are bound.
        if(loadMoreListView != null){
            checkLoginAndGetCartInfo();
        }
    }

}
