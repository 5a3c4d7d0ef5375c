/*
 * Lists the user's saved bank cards, reloading them on every onResume so the list is fresh after
 * returning from BankCardAddActivity. When started with is_from_withdraw, tapping a card returns
 * it as "bankcard_info", and a long press in any mode offers to delete the card. Both add entry
 * points first run a real-name check. Only state "1" opens BankCardAddActivity, passing the real
 * name and the raw account type. States "2" and "4" open a confirmation window, and "3" shows a
 * review-pending toast. withdraw_account_type maps to card_type, which filters the card list
 * request.
 */
package com.sylarix.merchant.controller.seller.myaccount.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.adapter.SelectBankCardAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.cash.CashAutoBean;
import com.sylarix.merchant.bean.seller.bankcard.BankCardListBean;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.DialogSureOrCancel;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.LoadMoreListView;
import com.sylarix.merchant.widgets.RealNameConfirmWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * @TODO 银行卡列表
 * @Descr 商家App - 卖家频道
 */
public class BankCardSelectActivity extends BaseHttpActivity implements View.OnClickListener {

    private static final int REQ_ADD_BANKCARD = 0x01;

    @BindView(id = R.id.common_navigation_title_right_iv, click = true)
    private ImageView common_navigation_title_right_iv;

    @BindView(id = R.id.lv_banks)
    private LoadMoreListView lv_banks;

    private List<BankCardListBean.DataBean> dataList = new ArrayList<>();
    private SelectBankCardAdapter adapter;

    @BindView(id = R.id.ll_add, click = true)
    private LinearLayout ll_add;

    private DialogSureOrCancel dialogSureOrCancel;

    /**
     * Latest real-name state: "1" allows adding a card, "2" or "4" opens the confirmation window,
     * and "3" means review is pending.
     */
    private String state; // 是否要实名认证

    /**
     * Built once in onInit and reused for every check; its link is updated before each show.
     */
    private RealNameConfirmWindow mPopWindow;

    /**
     * Only when this is true does tapping a card return a result; otherwise taps do nothing.
     */
    private boolean isFromWithdraw;
    private String withdraw_account_type = "";
    private String auth_type = "";
    private String card_type;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_seller_acount_bankcard_select);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.bankcard_select));
        common_navigation_title_right_iv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInit() {
        super.onInit();
        initIntent();
        initList();
        mPopWindow = new RealNameConfirmWindow(this);
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            isFromWithdraw = intent.getBooleanExtra("is_from_withdraw", false);
            withdraw_account_type = intent.getStringExtra("withdraw_account_type");
            auth_type = intent.getStringExtra("auth_type");
            // Same mapping as in BankCardAddActivity: "0" gives "1", "1" gives "2", and anything
            // else leaves card_type null.
            if (!StringUtil.isEmpty(withdraw_account_type)) {
                if (withdraw_account_type.equals("0")) {
                    card_type = "1";
                } else if (withdraw_account_type.equals("1")) {
                    card_type = "2";
                }
            }
        }
    }

    /**
     * Adding a card always goes through the real-name check first and never opens the add screen
     * directly.
     */
    private void gotoAddBankCard() {
        isAutoConfirmed();
    }

    private void isAutoConfirmed() {
        String url = ApiEndpoints.cashAuthUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("auth_type", auth_type);
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                CashAutoBean bean = Gson2Java.getInstance().get(result, CashAutoBean.class);
                state = bean.getData().getState();
                // An empty state, or any value other than 1 to 4, does nothing.
                if (!StringUtil.isEmpty(state)) {
                    if (state.equals("1")) {
                        String realName = bean.getData().getReal_name();
                        Intent intent = new Intent();
                        intent.putExtra("realName", realName);
                        // Passes the raw type rather than card_type, so BankCardAddActivity
                        // derives and submits the same card_type itself.
                        intent.putExtra("withdraw_account_type", withdraw_account_type);
                        intent.setClass(BankCardSelectActivity.this, BankCardAddActivity.class);
                        startActivity(intent);
                    } else if (state.equals("2") || state.equals("4")) {
                        String webUrl = bean.getData().getWeb_url();
                        // Falls back to the link in the string resources when the server sends
                        // none.
                        if (StringUtil.isEmpty(webUrl)) {
                            webUrl = getString(R.string.web_port_real_name_confirm);
                        }
                        mPopWindow.updateWebPortLink(webUrl);
                        mPopWindow.show();
                    } else if (state.equals("3")) { // 已提交 正在审核中
                        Toaster.show(BaseApplication.getInstance(), getString(R.string.real_name_confirm_checking_and_wait), 3 * 1000);
                    }
                }
            }

            @Override
            public void successState0(String result) {
                dismiss();
                stateOToast(result);
            }

            @Override
            public void failure(String result) {
                dismiss();
                errorToast(result);
            }
        });
    }

    private void initList() {
        adapter = new SelectBankCardAdapter(BankCardSelectActivity.this, dataList);
        lv_banks.setAdapter(adapter);
        lv_banks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isFromWithdraw) {
                    // Indexing dataList directly works here because the adapter is built over
                    // dataList and this screen never filters it.
                    BankCardListBean.DataBean bean = dataList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bankcard_info", bean);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        lv_banks.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // A card without an id shows an error, and no delete dialog opens.
                String id1 = dataList.get(position).getId();
                if (StringUtil.isEmpty(id1)) {
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.bankcard_info_with_wrong));
                    // Returning true marks the long press as consumed, so the normal item click
                    // does not also fire.
                    return true;
                }
                showDeleteDialog(position, id1);
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first display and on every return, including after BankCardAddActivity
        // finishes.
        getBankCardList();
    }

    private void showDeleteDialog(final int position, final String id) {
        // A new dialog is made for each long press, and the delete runs only if the user confirms,
        // using the captured position and id.
        dialogSureOrCancel = new DialogSureOrCancel(BankCardSelectActivity.this);
        dialogSureOrCancel.init(getString(R.string.prompt), getString(R.string.if_delete_bankcard_info), new DialogSureOrCancel.OnSureClickListener() {
            @Override
            public void click(View v) {
                deleteBankcardInfo(position, id);
            }
        });
    }

    private void deleteBankcardInfo(final int position, String id) {
        String url = ApiEndpoints.cashDelUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("id", id);
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.delete_success));
                // Removes the row locally instead of reloading. The add row then follows the new
                // size, so deleting the last card shows ll_add.
                dataList.remove(position);
                adapter.notifyDataSetChanged();
                if (dataList.size() == 0) {
                    ll_add.setVisibility(View.VISIBLE);
                } else {
                    ll_add.setVisibility(View.GONE);
                }
            }

            @Override
            public void successState0(String result) {
                dismiss();
                try {
                    JSONObject json = new JSONObject(result);
                    String errCode = json.getString("errcode");
                    // Errcode 10100 gets the card-in-withdrawal message; other codes go to
                    // stateOToast.
                    if ("10100".equals(errCode)) {
                        Toaster.show(BaseApplication.getInstance(), getString(R.string.card_is_withdrawing_cant_delete));
                    } else {
                        stateOToast(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String result) {
                dismiss();
                errorToast(result);
            }
        });
    }

    private void getBankCardList() {
        String url = ApiEndpoints.cashCardListUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        // The list is filtered by card_type only when an account type was passed in.
        if (!StringUtil.isEmpty(withdraw_account_type)) {
            map.put("card_type", card_type);
        }
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                // Clearing before adding means each reload replaces the list. An empty or
                // unparsable response leaves it empty and shows ll_add.
                dataList.clear();
                BankCardListBean bean = Gson2Java.getInstance().get(result, BankCardListBean.class);
                if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                    dataList.addAll(bean.getData());
                }
                if (dataList.size() == 0) {
                    ll_add.setVisibility(View.VISIBLE);
                } else {
                    ll_add.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void successState0(String result) {
                dismiss();
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing errcode throws and is only logged, so no toast appears.
                    String errcode = json.getString("errcode");
                    // errcode 10303 gets no toast here
                    if (!"10303".equals(errcode)) {
                        stateOToast(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String result) {
                dismiss();
                errorToast(result);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Both the add row and the title icon lead to the same real-name check.
            case R.id.ll_add:
                gotoAddBankCard();
                break;
            case R.id.common_navigation_title_right_iv:
                gotoAddBankCard();
                break;
            default:
                break;
        }
    }
}
