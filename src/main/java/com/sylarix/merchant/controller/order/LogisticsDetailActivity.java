/*
 * Shows shipping information for one order: piece count, carrier, carrier phone, tracking number,
 * delivery state and the list of tracking events. initData reads the order number and the seller
 * flag, requests the order detail from the seller or buyer endpoint, and prepares the event list
 * and its adapter. The detail callback stores the carrier fields on the activity, fills the header
 * through initUI, and asks the trace endpoint only when both carrier id and tracking number are
 * present. The trace callback maps the State code to a label and appends the trace entries in
 * reverse. The empty-state layout is shown when the tracking number or carrier id is empty, the
 * trace Success flag is false, or the trace list is empty.
 */
package com.sylarix.merchant.controller.order;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.adapter.OrderLogisticsAdapter;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.delivery.DeliveryTrackingBean;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Logger;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.widgets.MyListView;

import org.kymjs.kjframe.ui.BindView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流详情
 */

public class LogisticsDetailActivity extends BaseHttpActivity {

    private String orderShopSn ;
    /**
     * Total piece count as text, built from the order lines; while it is empty initUI leaves the
     * count label unchanged.
     */
    private String product_num = "" ; //货品件数
    private String delivery_company = ""; //快递公司名称
    /**
     * Must be non-empty, together with delivery_sn, for the trace request to be made.
     */
    private String delivery_company_id; //快递公司ID
    private String delivery_sn = ""; //物流单号
    private String delivery_tell = ""; //快递公司电话
    /**
     * From the "is_seller" extra, default false; chooses the seller or buyer detail endpoint.
     */
    private boolean isSeller ;
    private String shipperCode = "" ;

    /**
     * Event list handed to the adapter in initData and filled only by the trace callbacks.
     */
    private List<DeliveryTrackingBean> logisticsList ;
    private OrderLogisticsAdapter orderLogisticsAdapter ;
    @BindView(id = R.id.logistics_lv)
    private MyListView myListView ;

    @BindView(id = R.id.logistics_product_num)
    private TextView productNumTv ; //货品件数

    @BindView(id = R.id.logistics_company_tv)
    private TextView companyTv ; //快递公司
    @BindView(id = R.id.logistics_company_phone_tv)
    private TextView companyPhontTv ; //快递公司电话

    @BindView(id = R.id.logistics_number_tv)
    private TextView orderSnTv ; //物流单号
    @BindView(id = R.id.logistics_state_tv)
    private TextView stateTv ; //物流状态
    @BindView(id = R.id.logistics_empty_ll)
    private LinearLayout emptyLl ;
    @BindView(id = R.id.logistics_failed_reason)
    private TextView reasonTv ; //失败原因

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_logistics_detail);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.logistics_detail));
    }

    /**
     * 获取Intent数据
     */
    private void initIntent(){
        Intent intent = getIntent();
        if (intent != null){
            // When the extra is absent, orderShopSn stays null and the detail request is sent
            // without an order number.
            orderShopSn = intent.getStringExtra("order_shop_sn");
            isSeller = intent.getBooleanExtra("is_seller",false) ;
        }
    }

    @Override
    public void initData() {
        super.initData();
        initIntent();
        // The detail request is started before the list and adapter are created; logisticsList is
        // filled only from the trace callback, which is reached only from the detail callback.
        getOrderDetail();
        logisticsList = new ArrayList<>();
        orderLogisticsAdapter = new OrderLogisticsAdapter(this);
        orderLogisticsAdapter.setData(logisticsList);
        myListView.setAdapter(orderLogisticsAdapter);
    }

    /**
     * 查询订单详情
     * 获取物流信息
     */
    private void getOrderDetail(){
        // Seller and buyer details come from different endpoints, but the same parsing handles
        // both responses.
        String detailUrl = isSeller?ApiEndpoints.sellerDetailUrl:ApiEndpoints.buyerDetailUrl ;
        HashMap<String, String> paramsMaps = new HashMap<>();
        paramsMaps.put("user_token", UserSession.accessToken);
        if (!StringUtil.isEmpty(orderShopSn)){
            paramsMaps.put("order_shop_sn",orderShopSn);
        }
        show(getString(R.string.loading));
        // The two failure callbacks only close the dialog and show a message; the empty layout is
        // left as it was.
        doPost(detailUrl, paramsMaps, new StateCallback() {
            @Override
            public void successState1(String string) {
                dismiss();
                try {
                    // A missing "data", "order_list" or "info" object, or a missing field inside
                    // them, throws JSONException, which is caught below, leaving the remaining
                    // steps of this callback undone.
                    JSONObject dataObject = new JSONObject(string).getJSONObject("data") ;
                    if (dataObject != null){
                        JSONArray orderArray = dataObject.getJSONArray("order_list");
                        if (orderArray != null){
                            if (orderArray.length() > 0){
                                // Piece counts are summed over all order lines, e.g. "2" and "3"
                                // give 5; empty counts are skipped.
                                for (int i = 0; i < orderArray.length(); i++) {
                                    JSONObject orderObject = orderArray.getJSONObject(i) ;
                                    // This local variable shadows the field of the same name,
                                    // which is why the total is written through
                                    // LogisticsDetailActivity.this below.
                                    String product_num = orderObject.getString("product_num") ;
                                    if (!StringUtil.isEmpty(product_num)){
                                        goodsNum += Integer.valueOf(product_num);
                                    }
                                }
                                // goodsNum accumulates in a field and is not reset here;
                                // getOrderDetail is called once, from initData.
                                LogisticsDetailActivity.this.product_num = String.valueOf(goodsNum) ;
                            }
                        }
                        JSONObject orderInfo = dataObject.getJSONObject("info") ;
                        delivery_company = orderInfo.getString("delivery_company") ;
                        delivery_company_id = orderInfo.getString("delivery_company_id") ;
                        delivery_sn = orderInfo.getString("delivery_sn") ;
                        delivery_tell = orderInfo.getString("delivery_tell") ;
                        // The header is filled before the tracking decision, so carrier and number
                        // show even when no trace request follows.
                        initUI();
                        // Tracking is requested only when both carrier id and tracking number are
                        // non-empty; in either other case the empty layout is shown instead.
                        if (!StringUtil.isEmpty(delivery_company_id)){
                            if (!StringUtil.isEmpty(delivery_sn)){
                                emptyLl.setVisibility(View.GONE);
                                getLogisticsDetail();
                            }else {
                                emptyLl.setVisibility(View.VISIBLE);
                            }
                        }else {
                            emptyLl.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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

    /** 物流详情 */
    private void getLogisticsDetail() {
        String detailUrl = ApiEndpoints.orderTracesUrl;
        HashMap<String, String> paramsMaps = new HashMap<>();
        paramsMaps.put("user_token", UserSession.accessToken);
        // Tracking number and carrier id are added only when non-empty; the caller already
        // requires both.
        if (!StringUtil.isEmpty(delivery_sn)) {
            paramsMaps.put("delivery_sn", delivery_sn);
        }
        if (!StringUtil.isEmpty(delivery_company_id)) {
            paramsMaps.put("delivery_company_id", delivery_company_id);
        }
        if (StringUtil.isEmpty(shipperCode)) {
            paramsMaps.put("shipper_code", shipperCode);
        }
        if (StringUtil.isEmpty(delivery_company)) {
            paramsMaps.put("delivery_company", delivery_company);
        }
        show(getString(R.string.loading));
        doPost(detailUrl, paramsMaps, new StateCallback() {
            @Override
            public void successState1(String string) {
                dismiss();
                try {
                    JSONObject rootData = new JSONObject(string).getJSONObject("data");
                    if (rootData != null) {
                        // Entries are read only when "Success" is present and true; false shows
                        // the empty layout, while a missing key leaves the screen as it was.
                        if (rootData.has("Success")) {
                            if (rootData.getBoolean("Success")) {
                                if (rootData.has("State")) {
                                    String state = rootData.getString("State") ; //物流状态
                                    String stateString = "" ;
                                    // Maps the tracking State code to a label. Codes not listed
                                    // here, including "1", show the generic text.
                                    switch (state){
                                        case "0":
                                            stateString = getString(R.string.unscented) ;
                                            break;
                                        case "2":
                                            stateString = getString(R.string.on_the_way) ;
                                            break;
                                        case "3":
                                            stateString = getString(R.string.have_been_received) ;
                                            break;
                                        case "4":
                                            stateString = getString(R.string.problem_shipment) ;
                                            break;
                                        default:
                                            stateString = getString(R.string.nothing) ;
                                            break;
                                    }
                                    stateTv.setText(stateString);
                                }

                                // Each trace becomes one row made from its AcceptStation text and
                                // AcceptTime value.
                                if (rootData.has("Traces")) {
                                    JSONArray tracesArray = rootData.getJSONArray("Traces");
                                    if (tracesArray != null) {
                                        if (tracesArray.length() > 0) {
                                            emptyLl.setVisibility(View.GONE);
                                            for (int i = 0; i < tracesArray.length(); i++) {
                                                JSONObject tracesItem = tracesArray.getJSONObject(i);
                                                String tracesTime = tracesItem.getString("AcceptTime");
                                                String tracesInfo = tracesItem.getString("AcceptStation");
                                                DeliveryTrackingBean deliveryTracking = new DeliveryTrackingBean(tracesInfo,tracesTime) ;
                                                logisticsList.add(deliveryTracking) ;
                                            }
                                            // The whole list is reversed after appending, so the
                                            // last trace in the response is shown first: traces A,
                                            // B, C display as C, B, A.
                                            Collections.reverse(logisticsList);
                                            // This is the same list given to the adapter in
                                            // initData, so refreshing it shows the new rows.
                                            orderLogisticsAdapter.notifyDataSetChanged() ;
                                        } else {
                                            emptyLl.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }else {
                                emptyLl.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // If a trace lacks AcceptTime or AcceptStation, rows already appended stay in
                    // the list but the reversal and the adapter refresh are skipped.
                    e.printStackTrace();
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
     * Running sum of product counts, added to by the detail callback and turned into product_num.
     */
    private int goodsNum = 0 ;

    /**
     * 初始化数据
     */
    private void initUI(){
        if (!StringUtil.isEmpty(product_num)){
            // The count is followed by the pieces string, e.g. 5 followed by that unit text.
            productNumTv.setText(product_num + getString(R.string.pieces));
        }
        // Logs the carrier name and phone at error level under the tag "pmt".
        Logger.e("pmt","delivery_company ="+delivery_company+",delivery_tell = "+delivery_tell);
        // An empty carrier name or phone is replaced by fixed placeholder text, so those labels
        // are always set.
        if (!StringUtil.isEmpty(delivery_company)){
            companyTv.setText(delivery_company);
        }else {
            companyTv.setText("其他快递公司");
        }
        // The tracking number label is left unchanged when the number is empty.
        if (!StringUtil.isEmpty(delivery_sn)){
            orderSnTv.setText(delivery_sn);
        }
        if (!StringUtil.isEmpty(delivery_tell)){
            companyPhontTv.setText(delivery_tell);
        }else {
            companyPhontTv.setText("无");
        }
    }

    /**
     * Requests the same trace endpoint as getLogisticsDetail but without delivery_company_id,
     * adding shipper_code and delivery_company only when they are non-empty.
     */
    private void getLogisticsDetail2() {
        String detailUrl = ApiEndpoints.orderTracesUrl;
        HashMap<String, String> paramsMaps = new HashMap<>();
        paramsMaps.put("user_token", UserSession.accessToken);
        if (!StringUtil.isEmpty(delivery_sn)) {
            paramsMaps.put("delivery_sn", delivery_sn);
        }
        if (!StringUtil.isEmpty(shipperCode)) {
            paramsMaps.put("shipper_code", shipperCode);
        }
        if (!StringUtil.isEmpty(delivery_company)) {
            paramsMaps.put("delivery_company", delivery_company);
        }
        show(getString(R.string.loading));
        doPost(detailUrl, paramsMaps, new StateCallback() {
            @Override
            public void successState1(String string) {
                dismiss();
                try {
                    // Parsing matches getLogisticsDetail: Success must be true, State becomes a
                    // label, and Traces are appended, reversed and then shown.
                    JSONObject rootData = new JSONObject(string).getJSONObject("data");
                    if (rootData != null) {
                        if (rootData.has("Success")) {
                            if (rootData.getBoolean("Success")) {
                                if (rootData.has("State")) {
                                    String state = rootData.getString("State") ; //物流状态
                                    String stateString = "" ;
                                    switch (state){
                                        case "0":
                                            stateString = getString(R.string.unscented) ;
                                            break;
                                        case "2":
                                            stateString = getString(R.string.on_the_way) ;
                                            break;
                                        case "3":
                                            stateString = getString(R.string.have_been_received) ;
                                            break;
                                        case "4":
                                            // Here code "4" has its own label, as in the method
                                            // above.
                                            stateString = getString(R.string.problem_shipment) ;
                                            break;
                                        default:
                                            stateString = getString(R.string.nothing) ;
                                            break;
                                    }
                                    stateTv.setText(stateString);
                                }

                                if (rootData.has("Traces")) {
                                    JSONArray tracesArray = rootData.getJSONArray("Traces");
                                    if (tracesArray != null) {
                                        if (tracesArray.length() > 0) {
                                            emptyLl.setVisibility(View.GONE);
                                            for (int i = 0; i < tracesArray.length(); i++) {
                                                JSONObject tracesItem = tracesArray.getJSONObject(i);
                                                String tracesTime = tracesItem.getString("AcceptTime");
                                                String tracesInfo = tracesItem.getString("AcceptStation");
                                                DeliveryTrackingBean deliveryTracking = new DeliveryTrackingBean(tracesInfo,tracesTime) ;
                                                logisticsList.add(deliveryTracking) ;
                                            }
                                            Collections.reverse(logisticsList);
                                            orderLogisticsAdapter.notifyDataSetChanged() ;
                                        } else {
                                            emptyLl.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }else {
                                emptyLl.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
}
