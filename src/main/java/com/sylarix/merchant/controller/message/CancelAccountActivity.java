/*
 * Lets a signed-in user close their account. On start it posts to the logout-info endpoint and
 * fills the list with the returned tips, or with four built-in tips when the reply carries none.
 * Tapping the cancel button asks for confirmation and then posts the logout request with state
 * "0". A state-0 reply may describe a pending-order wait, shown as a day notice, or remaining
 * balances, shown as a yes/no popup whose yes resends the request with state "1". A successState1
 * reply opens CancelResultActivity and closes this screen.
 */
package com.sylarix.merchant.controller.message;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.adapter.StringListHolder;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.cash.CancelBean;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.DialogSureOrCancel;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.widgets.PopupWindowHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CancelAccountActivity extends BaseHttpActivity {

    @BindView(R.id.tv_cancel)
    TextView tv_cancel;		//注销按钮
    @BindView(R.id.tips_gv)
    ListView tips_gv;

    /**
     * Starts empty so the fallback branch can append to it; it is replaced wholesale when the
     * server sends a list.
     */
    private List<String> tipsList = new ArrayList<>();
    private ArrayAdapter tipsAdapter;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_cancel_account);
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.cancel_account));
    }

    @Override
    public void onInit() {
        super.onInit();
        initListener();
        getCancelTips();
    }

    private void initListener() {
        tv_cancel.setOnClickListener(this);
    }

    /**
     * Posts an empty parameter map. The loading indicator from show() is dismissed in each of the
     * three callbacks.
     */
    private void getCancelTips() {
        show();
        String url = ApiEndpoints.logoutInfoUrl;
        Map<String, String> params = new HashMap<>();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String t) {
                CancelAccountActivity.this.dismiss();
                StringListHolder holder = Gson2Java.getInstance().get(t,
                        StringListHolder.class);
                // A missing holder or a null item list falls back to four fixed tips; an empty
                // list from the server is used as it is.
                if (holder != null && holder.getItems() != null) {
                    tipsList = holder.getItems();
                } else {
                    tipsList.add("1.青禾集平台所有产品（包括青禾集、青禾集微淘版、绿芽圈APP）的身份、账户信息、会员权益、微店主身份将会清空且无法恢复");
                    tipsList.add("2.帐号内所有余额、优惠券将被清空");
                    tipsList.add("3.交易记录将被清空");
                    tipsList.add("4.若您开通了店铺，则店铺将关闭无法继续营业");
                }
                // The adapter is rebuilt on each reply and puts each string into the
                // seller_help_tv view of the item layout.
                tipsAdapter = new ArrayAdapter(CancelAccountActivity.this, R.layout.item_gv_cancel_account, R.id.seller_help_tv, tipsList);
                tips_gv.setAdapter(tipsAdapter);
            }

            @Override
            public void successState0(String t) {
                CancelAccountActivity.this.dismiss();
                stateOToast(t);
            }

            @Override
            public void failure(String t) {
                CancelAccountActivity.this.dismiss();
                errorToast(t);
            }
        });
    }

    /**
     * Only the dialog's confirm button sends a request. State "0" is the first attempt; state "1"
     * is sent only from the balance popup's yes button.
     */
    private void cancel() {
        new DialogSureOrCancel(this)
                .init(getString(R.string.prompt),
                        getString(R.string.are_you_sure_to_cancel),
                        new DialogSureOrCancel.OnSureClickListener() {
                            @Override
                            public void click(View v) {
                                cancelAccount("0");
                            }
                        });
    }

    private PopupWindowHelper resultWindow;

    /**
     * Sends the token from UserSession, a fixed from value of "2" and the given state. Unlike
     * getCancelTips, it shows no loading indicator.
     */
    private void cancelAccount(String state) {
        String url = ApiEndpoints.logoutUrl;
        Map<String,String> values = new HashMap<>();
        values.put("user_token", UserSession.accessToken);
        values.put("from","2");
        values.put("state",state);
        doPost(url, values, new StateCallback() {
            @Override
            public void successState1(String t) {
                startActivity(new Intent(CancelAccountActivity.this, CancelResultActivity.class));
                finish();
            }

            @Override
            public void successState0(String t) {
                // The state-0 body is parsed as a CancelBean. An unparsable body, or a state other
                // than 2 or 3, leaves the screen unchanged and shows no message.
                CancelBean bean = Gson2Java.getInstance().get(t, CancelBean.class);
                if (bean != null) {
                    if (bean.getState() == 2) {//有订单完成未满15天
                        String day = bean.getDay();
                        showDayWindow(day);
                    } else if (bean.getState() == 3) {//金额未提现
                        String nnw = bean.getNnw_cash();
                        // Both amounts are normalised to two decimals: "12.5" becomes "12.50" and
                        // "0" becomes "0.00", which is one of the forms showAvailableWindow tests
                        // for.
                        String nnw_cash = String.format("%.2f", Double.parseDouble(nnw));
                        String azp = bean.getAzp_cash();
                        String azp_cash = String.format("%.2f", Double.parseDouble(azp));
                        showAvailableWindow(nnw_cash, azp_cash);
                    }
                }
            }

            @Override
            public void failure(String t) {
                errorToast(t);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                cancel();
                break;
        }
    }

    /**
     * price_a is always shown. price_e is left out of the message when it equals one of three zero
     * spellings.
     */
    private void showAvailableWindow(String price_a, String price_e) {
        resultWindow = new PopupWindowHelper(this);
        View view = LayoutInflater.from(this).inflate(
                R.layout.window_distribute, null);
        TextView content = (TextView) view.findViewById(R.id.window_distribute_content_tv);
        TextView cancel = (TextView) view.findViewById(R.id.window_distribute_cancel_tv);
        TextView sure = (TextView) view.findViewById(R.id.window_distribute_sure_tv);

        // With "30.00" and "0.00", only the first balance is mentioned; with "30.00" and "5.00",
        // both are.
        if (price_e.equals("0.0") || price_e.equals("0") || price_e.equals("0.00")) {
            content.setText("您在青禾集有" + price_a + "元的余额可使用。注销后余额将被清空，是否仍要注销？");
        } else {
            content.setText("您在青禾集有" + price_a + "元、绿芽圈有" + price_e + "元的余额可使用。注销后余额将被清空，是否仍要注销？");
        }
        cancel.setText(getString(R.string.no));
        sure.setText(getString(R.string.yes));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultWindow.dismiss();
            }
        });
        // Yes closes the popup and repeats the request with state "1", so a further state-0 reply
        // can open another popup in resultWindow.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultWindow.dismiss();
                cancelAccount("1");
            }
        });
        resultWindow.show(view);
    }

    /**
     * A single-button notice: the day string from the reply goes into the message unchanged, and
     * no further request follows.
     */
    private void showDayWindow(String day) {
        resultWindow = new PopupWindowHelper(this);
        View view = LayoutInflater.from(this).inflate(
                R.layout.window_cancel_account, null);
        TextView content = (TextView) view.findViewById(R.id.window_distribute_content_tv);
        TextView cancel = (TextView) view.findViewById(R.id.window_cancel_tv);
        content.setText("您有一笔订单完成时间小于15天，请您" + day + "日后前来注销");

        cancel.setText(getString(R.string.sure));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultWindow.dismiss();
            }
        });
        resultWindow.show(view);
    }
}
