/*
 * Lets the user pick a bank from a server-provided list, narrow it by name, and return the choice
 * to the caller. initList binds the adapter to dataList, starts the single fetch, and wires a text
 * watcher and the search button to refreshList. dataList always keeps the full list, while the
 * adapter's cards may be a filtered copy, so item clicks read from adapter.getCards() to match the
 * row the user tapped. The chosen bank is returned with RESULT_OK under "bank".
 */
package com.sylarix.merchant.controller.seller.myaccount.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.adapter.AddBankCardAdapter;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.seller.bankcard.BankListBean;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;
import com.sylarix.merchant.widgets.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * @TODO 选择银行卡
 * @Descr 商家App - 卖家频道
 */
public class BankCardListActivity extends BaseHttpActivity {

    @BindView(id = R.id.serch_words_et)
    private ForbidEmojiEditText serch_words_et;

    @BindView(id = R.id.tv_search, click = true)
    private TextView tv_search;

    @BindView(id = R.id.lv_banks)
    private LoadMoreListView lv_banks;

    /**
     * Full server list, never filtered in place; getSearchList builds new lists from it.
     */
    private List<BankListBean.DataBean> dataList = new ArrayList<>();

    private AddBankCardAdapter adapter;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_seller_acount_bankcard_add_list);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.bank_list));
    }

    @Override
    public void onInit() {
        super.onInit();
        initList();
    }

    private void initList() {
        // The adapter starts out sharing dataList, so appending to it in getBankList and then
        // notifying is enough to show the rows.
        adapter = new AddBankCardAdapter(BankCardListActivity.this, dataList);
        lv_banks.setAdapter(adapter);
        // The progress dialog shown here is dismissed in every callback of getBankList.
        show();
        getBankList();
        serch_words_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs on every edit, so the search button only repeats what typing
                // already did.
                refreshList(s.toString().trim());
            }
        });
        lv_banks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the adapter's current cards, not dataList, because position indexes
                // the filtered rows. For example, if a filter leaves 2 of 10 banks, position 1 is
                // the second match, not dataList's second bank.
                BankListBean.DataBean bankListBean = (BankListBean.DataBean) adapter.getCards().get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bank", bankListBean);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                // BankCardAddActivity.onActivityResult reads this result under the same key.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void getBankList() {
        doPost(ApiEndpoints.bankListUrl, new HashMap<String, String>(), new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                BankListBean bean = Gson2Java.getInstance().get(result, BankListBean.class);
                // A null, empty or unparsable response leaves the list unchanged, and
                // onLoadComplete still runs.
                if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                    // Appends rather than replaces; getBankList is called only once, from
                    // initList, so rows are not duplicated.
                    dataList.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                }
                // Every callback ends the list's loading state, whatever the outcome.
                lv_banks.onLoadComplete();
            }

            @Override
            public void successState0(String result) {
                dismiss();
                lv_banks.onLoadComplete();
                try {
                    JSONObject json = new JSONObject(result);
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
                lv_banks.onLoadComplete();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_search:
                String searchWords = serch_words_et.getText().toString().trim();
                refreshList(searchWords);
                break;
            default:
                break;
        }
    }

    private void refreshList(String searchWords) {
        // An empty query points the adapter back at the full dataList.
        if (TextUtils.isEmpty(searchWords)) {
            adapter.setCards(dataList);
        } else {
            adapter.setCards(getSearchList(searchWords));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps server order and uses a case-sensitive substring match, so "ab" matches "xabx" but not
     * "AB".
     */
    private List<BankListBean.DataBean> getSearchList(String searchWords) {
        List<BankListBean.DataBean> sList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            BankListBean.DataBean dataBean = dataList.get(i);
            if (dataBean.getBank_name().contains(searchWords)) {
                sList.add(dataBean);
            }
        }
        return sList;
    }
}
