/*
 * Lets a seller ship a shop order. The order number comes from the launching Intent, and the
 * courier list is fetched on start. The seller then picks a courier from a dialog and types a
 * tracking number before submitting. getExpressList fills companyIds and companyNames together,
 * and chooseCompany reads them by the same index. It stores the pick in companyId and companyName
 * for doSubmit. Taps on the courier row and the confirm text reach widgetClick through the click
 * flag on their bindings. Each request shows a progress dialog, and every callback dismisses it
 * first.
 */
package com.sylarix.merchant.controller.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * 卖家发货：选择物流公司、填写运单号后提交
 */
public class SendDeliveryActivity extends BaseHttpActivity {

    @BindView(id = R.id.send_delivery_order_sn_tv)
    private TextView orderSnTv;                                     //订单号
    @BindView(id = R.id.send_delivery_company_rl, click = true)
    private RelativeLayout companyRl;                               //物流公司
    @BindView(id = R.id.send_delivery_company_tv)
    private TextView companyTv;
    @BindView(id = R.id.send_delivery_sn_et)
    private EditText deliverySnEt;                                  //运单号
    @BindView(id = R.id.send_delivery_sure_tv, click = true)
    private TextView sureTv;                                        //确认发货

    /** 店铺订单号 */
    private String orderShopSn;
    /** 快递公司列表：id 与名称一一对应 */
    private List<String> companyIds = new ArrayList<>();
    private List<String> companyNames = new ArrayList<>();
    /** 选中的快递公司 */
    private String companyId, companyName;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_send_delivery);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.send_delivery_title));
    }

    @Override
    public void onInit() {
        super.onInit();
        Intent intent = getIntent();
        if (intent != null) {
            orderShopSn = intent.getStringExtra("order_shop_sn");
        }
        // The label is filled before the courier list loads, so it shows even if that request
        // fails.
        orderSnTv.setText(String.format(getString(R.string.send_delivery_order_sn), orderShopSn));
        getExpressList();
    }

    /**
     * 获取快递公司列表
     */
    private void getExpressList() {
        String url = ApiEndpoints.expressUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        show();
        // Before the list arrives, or after it failed, the names list is empty and chooseCompany
        // requests it again instead of opening the dialog.
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                try {
                    JSONArray array = new JSONObject(response).getJSONArray("data");
                    // Clearing first makes a repeated load replace the lists rather than append to
                    // them, keeping both lists the same length when every item parses.
                    companyIds.clear();
                    companyNames.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        companyIds.add(item.getString("id"));
                        companyNames.add(item.getString("name"));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; no toast is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void successState0(String response) {
                dismiss();
                stateOToast(response);
            }

            @Override
            public void failure(String errorMessage) {
                dismiss();
                errorToast(errorMessage);
            }
        });
    }

    /**
     * 选择快递公司
     */
    private void chooseCompany() {
        if (companyNames.size() == 0) {
            // The list may not have arrived yet; asking again lets a failed first load recover.
            getExpressList();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.send_delivery_company_hint))
                .setItems(companyNames.toArray(new String[companyNames.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the row's position in the dialog, and the dialog was built from
                        // companyNames, so the same index picks the matching id; e.g. tapping the
                        // third name takes companyIds.get(2).
                        companyId = companyIds.get(which);
                        companyName = companyNames.get(which);
                        companyTv.setText(companyName);
                    }
                })
                .show();
    }

    /**
     * 提交发货
     */
    private void doSubmit() {
        // Checks run in screen order, courier before tracking number, and only the first missing
        // one is reported.
        if (StringUtil.isEmpty(companyId)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.send_delivery_company_hint));
            return;
        }
        // Trimming means a number made only of spaces counts as empty.
        String deliverySn = deliverySnEt.getText().toString().trim();
        if (StringUtil.isEmpty(deliverySn)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.send_delivery_sn_hint));
            return;
        }
        String url = ApiEndpoints.sendDeliveryUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        // Both the courier id and its display name are sent, together with the order number taken
        // from the Intent.
        params.put("order_shop_sn", orderShopSn);
        params.put("delivery_company_id", companyId);
        params.put("delivery_company", companyName);
        params.put("delivery_sn", deliverySn);
        show(getString(R.string.submiting));
        // On a state-0 reply or a network failure the form stays as typed, so the seller can tap
        // confirm again.
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.send_delivery_success));
                // The order lists reload when they resume, so closing is enough to show the new
                // state.
                finish();
            }

            @Override
            public void successState0(String response) {
                dismiss();
                stateOToast(response);
            }

            @Override
            public void failure(String errorMessage) {
                dismiss();
                errorToast(errorMessage);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.send_delivery_company_rl:
                chooseCompany();
                break;
            case R.id.send_delivery_sure_tv:
                doSubmit();
                break;
            default:
                break;
        }
    }
}
