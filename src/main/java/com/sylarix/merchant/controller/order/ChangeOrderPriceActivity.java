/*
 * Shows an order's items and prices and lets the seller change the discount and freight before
 * posting them. onInit reads the order number from the Intent and requests the order detail.
 * initView derives the original price from the server's amount, discount and freight, sums the
 * line items separately, and fills the fields. Each edit to the discount or freight box runs
 * notifyTotalPriceChange, which recomputes the shown total and the discount value that
 * sureToModifyPrice later checks. Submitting is refused unless the discount is below the item sum
 * and the item sum equals the derived original price; on success the screen closes.
 */
package com.sylarix.merchant.controller.order;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.adapter.OrderInfoListAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.order.seller.SellerOrderDetailBean;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.MoneyText;
import com.sylarix.merchant.widgets.MyListView;

import org.kymjs.kjframe.ui.BindView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * 修改订单价格
 */

public class ChangeOrderPriceActivity extends BaseHttpActivity {

    /**
     * Stays null when the extra is missing or empty, and then no detail is requested.
     */
    private String orderShopSn ; //订单货号

    private SellerOrderDetailBean.DataBean orderDetailBean ;

    @BindView(id = R.id.order_price_original_tv)
    private MoneyText originalTv ; //订单原价格
    @BindView(id = R.id.order_favourable_price_et)
    private EditText favourableEt ; //优惠减免金额

    @BindView(id = R.id.order_freight_et)
    private EditText freightEt ; //运费

    @BindView(id = R.id.order_total_tv)
    private MoneyText totalTv ; //订单总费用
    @BindView(id = R.id.order_change_price_lv)
    private MyListView orderLv ;//订单产品清单

    /**
     * Sum of product price times count over all line items, each rounded to two decimals;
     * sureToModifyPrice compares it with both originalPrice and the discount.
     */
    private double originalTotalPrice ; //订单商品总价

    private String favourableMoney ; //优惠金额
    /**
     * Set only by notifyTotalPriceChange, so it stays 0 until the discount box first changes.
     */
    private double favourableDouble ; //优惠金额数

    private String freightMoney ; //运费
    /**
     * Server amount plus discount minus freight, computed in initView; the base that the live
     * total starts from.
     */
    private double originalPrice ; //订单原价格

    private double totalPrice ; //总费用

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_change_order_price);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(R.string.change_price);
    }

    @Override
    public void onInit() {
        super.onInit();
        initIntent();
        initEdittext();
    }

    /**
     * 获取Intent数据
     */
    private void initIntent(){
        Intent intent = getIntent();
        if (intent != null){
            if (!StringUtil.isEmpty(intent.getStringExtra("order_shop_sn"))){
                orderShopSn = intent.getStringExtra("order_shop_sn");
            }
        }
        if (!StringUtil.isEmpty(orderShopSn)){
            getOrderDetail();
        }
    }

    /**
     * 初始化编辑框
     */
    private void initEdittext(){
        favourableEt.addTextChangedListener(new MyTextWatcher());
        freightEt.addTextChangedListener(new MyTextWatcher());
    }

    /**
     * 订单优惠金额、运费变化时，重新计算订单总费用
     */
    public void notifyTotalPriceChange(){
        if (StringUtil.isEmpty(originalPrice+"")){
            return ;
        }

        favourableMoney = favourableEt.getText().toString().trim() ;
        freightMoney = freightEt.getText().toString().trim() ;

        // Empty boxes count as zero, so clearing the freight box gives a total of originalPrice
        // minus the discount.
        favourableMoney = StringUtil.isEmpty(favourableMoney)?"0.0":favourableMoney ;
        freightMoney = StringUtil.isEmpty(freightMoney)?"0.0":freightMoney ;

        // Example: originalPrice 95.00, freight "10" and discount "15" give 95 + 10 − 15 = 90.00.
        // Both inputs are first rounded half-up to two decimals, so "15.005" counts as 15.01.
        try {
            favourableDouble = new BigDecimal(favourableMoney).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() ;

            totalPrice = originalPrice + new BigDecimal(freightMoney).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() - favourableDouble ;
        } catch (NumberFormatException e) {
            return ;
        }

        // Rounding again through the double's string form trims floating-point residue left by the
        // addition and subtraction before display.
        totalPrice = new BigDecimal(totalPrice + "").setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() ;
        totalTv.setMoney(String.valueOf(totalPrice));
    }

    class MyTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every change to either box, including changes made by setText.
            notifyTotalPriceChange();
        }
    }

    /** 获取订单详情 */
    private void getOrderDetail() {
        String detailUrl = ApiEndpoints.sellerDetailUrl;
        HashMap<String, String> paramsMaps = new HashMap<>();
        paramsMaps.put("user_token", UserSession.accessToken);
        paramsMaps.put("order_shop_sn", orderShopSn);
        show(getString(R.string.loading));
        doPost(detailUrl, paramsMaps, new StateCallback() {
            @Override
            public void successState1(String string) {
                dismiss();
                SellerOrderDetailBean orderDetailBean1 = Gson2Java.getInstance().get(string, SellerOrderDetailBean.class);
                // initView runs only when data, info and order_list are all present; otherwise
                // only the loading dialog is closed.
                if (orderDetailBean1 != null) {
                    if (orderDetailBean1.getData() != null) {
                        if (orderDetailBean1.getData().getInfo() != null) {
                            if (orderDetailBean1.getData().getOrder_list() != null) {
                                orderDetailBean = orderDetailBean1.getData();
                                initView();
                            }
                        }
                    }
                }
            }

            @Override
            public void successState0(String message) {
                dismiss();
                stateOToast(message);
            }

            @Override
            public void failure(String message) {
                dismiss();
                errorToast(message);
            }
        });

    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Price fields are filled only when shop_amount is present; amounts are parsed with
        // Double.valueOf and must be numeric strings.
        if (!StringUtil.isEmpty(orderDetailBean.getShop_amount())){
            double totalAmount = Double.valueOf(orderDetailBean.getShop_amount());//订单总费用
            double freight= 0.0 ;//运费
            double discount = 0.0; //优惠金额

            if (!StringUtil.isEmpty(orderDetailBean.getDelivery_fee())){
                freight = Double.valueOf(orderDetailBean.getDelivery_fee());
                freight = new BigDecimal(freight).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() ;
            }
            if (!StringUtil.isEmpty(orderDetailBean.getDiscount_amount())){
                discount = Double.valueOf(orderDetailBean.getDiscount_amount());
                discount = new BigDecimal(discount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() ;
            }

            // Example: shop_amount 100, discount 5 and freight 10 give 100 + 5 − 10 = 95.00, the
            // amount before freight and discount.
            originalPrice = totalAmount + discount - freight;//订单原价格

            originalPrice = new BigDecimal(originalPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() ;

            List<SellerOrderDetailBean.DataBean.OrderListBean> orderListBeanList = orderDetailBean.getOrder_list();
            // Reset before summing so the item total comes only from this response.
            originalTotalPrice = 0 ;

            if (orderListBeanList != null){
                if (orderListBeanList.size() > 0){
                    for (int i = 0; i < orderListBeanList.size(); i++) {
                        SellerOrderDetailBean.DataBean.OrderListBean orderListBean = orderListBeanList.get(i);
                        String goods_price = orderListBean.getProduct_price();
                        String goods_number = orderListBean.getProduct_num() ;
                        double old_order_price = StringUtil.isEmpty(goods_price)?0:Double.valueOf(goods_price);
                        double shopping_number = StringUtil.isEmpty(goods_number)?0:Double.valueOf(goods_number);
                        // Each line is rounded before being added: 45.50 × 2 = 91.00 plus 4.00 × 1
                        // = 4.00 gives 95.00, matching the originalPrice example above.
                        originalTotalPrice += new BigDecimal(old_order_price * shopping_number).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() ;
                    }
                }
            }
            originalTotalPrice = new BigDecimal(originalTotalPrice + "").setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() ;
            originalTv.setMoney(String.valueOf(originalTotalPrice));
            originalTv.setTextColor(getResources().getColor(R.color.text_black_777777));
            // The total box starts at the server's amount; the two setText calls below fire the
            // watchers, which recompute it from originalPrice, discount and freight.
            totalTv.setMoney(String.valueOf(totalAmount));
            // Setting the discount first triggers a recalculation that still reads the freight
            // box's earlier text, with empty text counting as 0; the next line brings the total in
            // line with both values.
            favourableEt.setText(String.valueOf(discount));
            freightEt.setText(String.valueOf(freight));
        }

        // The list is set up even when shop_amount is missing, so the items still show.
        OrderInfoListAdapter orderAdapter = new OrderInfoListAdapter(this);
        orderAdapter.setViewType(4);
        orderLv.setAdapter(orderAdapter);
        if (orderDetailBean.getOrder_list() != null) {
            if (orderDetailBean.getOrder_list().size() > 0) {
                orderAdapter.setData(orderDetailBean.getOrder_list());
            }
        }
        orderAdapter.notifyDataSetChanged();
    }

    /** 确认修改价格 */
    public void sureToModifyPrice(View view){
        // Also blocks submission before any discount has been parsed, when both values are 0.
        // Example: an item sum of 95.00 with a discount of 95.00 is refused.
        if (originalTotalPrice <= favourableDouble){
            Toaster.show(BaseApplication.getInstance(),getString(R.string.favourable_price_cant_be_greater_than_origin_price)) ;
            return ;
        }

        // The item sum must equal the derived original price exactly, such as 95.00 and 95.00; any
        // difference stops the submit with an error message.
        if (originalTotalPrice != originalPrice){
            Toaster.show(BaseApplication.getInstance(),getString(R.string.order_with_wrong)) ;
            return ;
        }

        // The raw trimmed text, not the rounded values, is what gets posted, with empty text sent
        // as "0".
        favourableMoney = favourableEt.getText().toString().trim() ;
        freightMoney = freightEt.getText().toString().trim() ;

        String modifyUrl = ApiEndpoints.sellerEditPriceUrl;
        HashMap<String, String> paramsMaps = new HashMap<>();
        paramsMaps.put("user_token", UserSession.accessToken);
        paramsMaps.put("order_shop_sn", orderShopSn);
        paramsMaps.put("discount_amount", StringUtil.isEmpty(favourableMoney)?"0":favourableMoney);
        paramsMaps.put("delivery_total_fee", StringUtil.isEmpty(freightMoney)?"0":freightMoney);
        show(getString(R.string.submiting));
        doPost(modifyUrl, paramsMaps, new StateCallback() {
            @Override
            public void successState1(String string) {
                dismiss();
                finish();
            }

            @Override
            public void successState0(String message) {
                dismiss();
                stateOToast(message);
            }

            @Override
            public void failure(String message) {
                dismiss();
                errorToast(message);
            }
        });
    }

    /** 取消 */
    public void cancelToModifyPrice(View view){
        finish();
    }

}
