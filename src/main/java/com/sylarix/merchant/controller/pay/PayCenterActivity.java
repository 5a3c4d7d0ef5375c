/*
 * Lets the user pick a payment channel and pays an order. onInit reads total_amount and pay_sn
 * (both required), state, the distributor and spell-goods flags, and Is_ccb from the intent. It
 * also copies the order number and amount into static fields. The three click handlers keep the
 * check boxes mutually exclusive. pay() hands paySn to the Alipay or WeChat helper, or else posts
 * to the server for a page URL that DargonPayResultActicity then shows. Backing out opens the
 * seller order list and finishes stacked activities except IndexActivity.
 */
package com.sylarix.merchant.controller.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.pay.DargonPayBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.order.SellerOrderListNewActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.third.alipay.AliPayHelper;
import com.sylarix.merchant.utils.ActivityStackManager;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.wxapi.WeChatPayHelper;
import com.sylarix.merchant.widgets.MoneyText;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

public class PayCenterActivity extends BaseHttpActivity{

    @BindView(id=R.id.rl_alipay)
    private RelativeLayout rl_alipay;
    @BindView(id=R.id.rl_wxpay)
    private RelativeLayout rl_wxpay;
    @BindView(id = R.id.rl_dargonpay)
    private RelativeLayout rl_dargonpay;

    @BindView(id=R.id.pay_center_rl_iv)
    CheckBox alipayCb;
    @BindView(id=R.id.pay_center_rl_iv5)
    CheckBox wxPayCb;
    @BindView(id=R.id.pay_center_rl_iv6)
    CheckBox dargonPayCb;

    @BindView(id=R.id.pay_money)
    MoneyText moneyTv;

    /**
     * Static copies of paySn and totalAmount set in onInit. They keep the last order's values
     * after this activity is gone, and stay empty if the extras were incomplete.
     */
    public static String PAY_SN="";
    public static String TOTAL_AMOUNT="";

    /**
     * Both flags are forwarded to DargonPayResultActicity in dargonPay.
     */
    private boolean isDistributor = false;

    private boolean isSpellGoods = false;

    private String totalAmount;

    private String paySn;

    /**
     * Passed to AliPayHelper.requestPay; defaults to 1 when the extra is absent.
     */
    private int state;

    private AliPayHelper aliPay;

    private WeChatPayHelper wxPay;

    /**
     * Is_ccb extra; "1" limits the selectable channels in showWhichPay.
     */
    private String isccb = "";


    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_pay_center);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(R.string.pay_center);
    }

    @Override
    public void onInit() {
        super.onInit();

        aliPay = new AliPayHelper(PayCenterActivity.this);
        wxPay = new WeChatPayHelper(PayCenterActivity.this);
        Intent i = this.getIntent();
        // Both strings must be non-empty; otherwise only a toast is shown, and totalAmount is
        // still null when setMoney runs below.
        if (i != null &&
                StringUtil.isEmpty(i.getStringExtra("total_amount")) == false &&
                StringUtil.isEmpty(i.getStringExtra("pay_sn")) == false) {
            isDistributor = i.getBooleanExtra("is_distributor", false);
            isSpellGoods = i.getBooleanExtra("is_spell_goods",false);
            totalAmount = i.getStringExtra("total_amount");
            paySn = i.getStringExtra("pay_sn");
            state = i.getIntExtra("state",1);
            PAY_SN=paySn;
            TOTAL_AMOUNT=totalAmount;

            // Spell-goods orders switch BaseApplication to MODE_ALTERNATE and store paySn as its
            // user token. Other orders reset it to MODE_DEFAULT with an empty token, so settings
            // from an earlier spell-goods order do not carry over.
            if(isSpellGoods){
                BaseApplication.getInstance().setLoadMode(BaseApplication.MODE_ALTERNATE);
                BaseApplication.getInstance().setUserToken(paySn);
            }
            else{
                BaseApplication.getInstance().setLoadMode(BaseApplication.MODE_DEFAULT);
                BaseApplication.getInstance().setUserToken("");
            }

            // The third channel's row is hidden here whatever Is_ccb says; showWhichPay only
            // checks its box.
            rl_dargonpay.setVisibility(View.GONE);

            isccb = i.getStringExtra("Is_ccb");
            showWhichPay();
        } else {
            Toaster.show(BaseApplication.getInstance(), "信息不全");
        }
        moneyTv.setMoney(totalAmount);
    }

    private void showWhichPay(){
        // Example: Is_ccb "1" hides the Alipay and WeChat rows and checks dargonPayCb, so pay()
        // takes its last branch. Any other value, or null, leaves the layout's default selection.
        if (!StringUtil.isEmpty(isccb) && "1".equals(isccb)){
            rl_alipay.setVisibility(View.GONE);
            rl_wxpay.setVisibility(View.GONE);
            dargonPayCb.setChecked(true);
            clickDragonPAy(dargonPayCb);
        }
    }

    @Override
    public void back(View v) {
        super.back(v);
        goOrderListPage();
    }

    /**
     * Click handler. Alipay wins if its box is checked, then WeChat. When neither is checked, the
     * server request in dargonPay runs, even if dargonPayCb is also unchecked.
     */
    public void pay(View view){
        if(alipayCb.isChecked()){
            aliPay.requestPay(paySn, state, true );
        }
        else if(wxPayCb.isChecked()) {
            // The second argument is passed as "0" to WeChatPayHelper.pay.
            wxPay.pay(paySn, "0");
        } else {
            // Shows the progress indicator that each branch of dargonPay's callback dismisses.
            show();
            dargonPay();
        }
    }

    private void dargonPay(){
        final String url= ApiEndpoints.ccbOrderUrl;
        Map<String, String> mapPost = new HashMap<String, String>();
        // The request carries the session access token and the order number.
        mapPost.put("user_token", UserSession.accessToken);
        mapPost.put("pay_sn",paySn);

        doPost(url, mapPost, new StateCallback() {
            @Override
            public void successState1(String t) {
                dismiss();
                DargonPayBean bean = Gson2Java.getInstance().get(t, DargonPayBean.class);
                // A null bean leaves the user on this screen with no message.
                if (bean != null) {
                    String url = bean.getUrl();
                    Intent intent = new Intent();
                    intent.setClass(PayCenterActivity.this, DargonPayResultActicity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("is_distributor",isDistributor);
                    intent.putExtra("is_spell_goods",isSpellGoods);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void successState0(String t) {
                dismiss();
                try {
                    JSONObject j = new JSONObject(t);
                    String errcode = j.getString("errcode");
                    // Any errcode except "10303" is shown through stateOToast. A response without
                    // errcode throws JSONException, which is only printed.
                    if (!"10303".equals(errcode)) {
                        stateOToast(t);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String t) {
                dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // First back press opens the order list and returns false without calling super. When the
        // activity is already finishing, super handles the key.
        if (keyCode==KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
            if (isFinishing()){
                return super.onKeyDown(keyCode, event);
            }
            goOrderListPage();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts SellerOrderListNewActivity on tab 0 with is_vdian true. It then walks
     * ActivityStackManager's stack and finishes each still-referenced activity whose class is not
     * IndexActivity, so the index stays beneath the order list.
     */
    private void goOrderListPage(){
        Intent intent = new Intent();
        intent.setClass(this ,SellerOrderListNewActivity.class);
        goOrderActivity(intent, 0);
        Collection<WeakReference<Activity>> activityStack = ActivityStackManager.getInstance().getActivityStack();
        for (WeakReference<Activity> reference :activityStack){
            Activity activity = reference.get();
            // the referenced activity may already have been collected
            if (activity != null && !TextUtils.equals(activity.getClass().getName(), IndexActivity.class.getName())){
                activity.finish();
            }
        }

    }

    private void goOrderActivity(Intent intent, int select_tab_index)
    {
        intent.putExtra("select_tab_index", select_tab_index);
        intent.putExtra("is_vdian",true);
        startActivity(intent);
    }


    /**
     * Each of these three handlers checks one box and clears the other two, so at most one channel
     * is selected when pay() reads them.
     */
    public void clickAlipay(View v){
        alipayCb.setChecked(true);
        wxPayCb.setChecked(false);
        dargonPayCb.setChecked(false);
    }

    public void clickWxPAy(View v){
        alipayCb.setChecked(false);
        wxPayCb.setChecked(true);
        dargonPayCb.setChecked(false);
    }


    public void clickDragonPAy(View v){
        dargonPayCb.setChecked(true);
        alipayCb.setChecked(false);
        wxPayCb.setChecked(false);
    }

}
