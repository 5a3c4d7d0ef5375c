/*
 * Lets the user pick goods from a paged, searchable server list and returns their ids to the
 * caller. initData wires the listeners, builds the list and adapter, then loads page 1 through
 * getGoodsList. getGoodsList posts the token, page number and optional search words, and appends
 * the rows it gets to the list the adapter shows. goodsIdList gathers ids as the adapter reports
 * selections and deselections, while the select-all row clears or refills it from the loaded rows.
 * doSure joins the ids into the "goods_ids" extra of an OK result and finishes.
 */
package com.sylarix.merchant.controller.marketing.coupon;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.ChooseGoodsRecvAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.coupon.ChooseGoodsBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.seller.SellerPublishGoodsOneActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.pullrecyclerview.PullLoadMoreRecyclerView;

import org.kymjs.kjframe.ui.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择优惠卷使用的商品：系统已有的
 */

public class ChooseGoodsActivity extends BaseHttpActivity {
    @BindView(id = R.id.search_et)    private EditText searchEt;
    @BindView(id = R.id.search_cancel_tv, click = true)   private TextView searchCancelTv;
    @BindView(id = R.id.goods_list_recv)  private PullLoadMoreRecyclerView goodsRecv;
    @BindView(id = R.id.choose_all_ll, click = true)    private LinearLayout chooseAllLl;
    @BindView(id = R.id.choose_all_cb)    private CheckBox chooseAllCb;
    @BindView(id = R.id.sure_btn) private Button sureBtn;
    @BindView(id = R.id.empty_ll) private LinearLayout emptyLl;
    @BindView(id = R.id.data_ll)  private LinearLayout dataLl;

    /**
     * The same list instance is handed to the adapter, so getGoodsList only has to change it and
     * call notifyDataSetChanged for the rows to update.
     */
    public ChooseGoodsRecvAdapter adapter;
    private List<ChooseGoodsBean.DataBean> list;

    /**
     * One-based page number sent to the server. It is stepped back when a load-more page fails or
     * comes back empty, so the next load-more asks for that page again.
     */
    private int mPage = 1;
    private String searchWords;
    private List<String> goodsIdList = null;
    /**
     * Set only by a click on the select-all row. chooseAll and cancelChooseAll act only while it
     * is true, so the setChecked calls made from select and cancelSelect just toggle the box and
     * leave goodsIdList alone.
     */
    private boolean isClickAllCb = false;
    /**
     * True while the button reads search and its next click runs a search. False while it reads
     * cancel and its next click clears the search.
     */
    private boolean isSearching = true;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_choose_goods);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(R.string.choose_goods);
    }

    @Override
    public void initData() {
        super.initData();
        initListener();
        initRecv();
        getGoodsList();
    }

    private void initRecv(){
        list = new ArrayList<>();
        goodsIdList = new ArrayList<>();
        goodsRecv.setLinearLayout();
        adapter = new ChooseGoodsRecvAdapter(this,list);
        adapter.setSelectListener(new ChooseGoodsRecvAdapter.GoodsSelectListener() {
            @Override
            public void select(int position, String goodsId) {
                // An id that is already collected, for example by chooseAll or before a reload, is
                // not added again, so it is never recorded twice.
                if (!goodsIdList.contains(goodsId)){//已添加的商品不再重复添加
                    goodsIdList.add(goodsId);
                }
                // Returns at the first unselected loaded row, so the box is checked only once
                // every loaded row is selected.
                for (int i=0; i<list.size(); i++){//当都勾选了时，那么全选也设置为勾选
                    if (!list.get(i).is_selected()){
                        return;
                    }
                }
                chooseAllCb.setChecked(true);
            }

            @Override
            public void cancelSelect(int position, String goodsId) {
                // select never adds an id twice, so remove takes the id out entirely.
                goodsIdList.remove(goodsId);
                // Unchecking the box runs cancelChooseAll, which does nothing here because
                // isClickAllCb is false, so the other collected ids stay.
                if (chooseAllCb.isChecked()){
                    chooseAllCb.setChecked(false);
                }
            }
        });
        goodsRecv.setAdapter(adapter);
        goodsRecv.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes getGoodsList clear the list before reloading.
                mPage = 1;
                goodsRecv.setPullLoadMoreCompleted();
                getGoodsList();
            }

            @Override
            public void onLoadMore() {
                // A count that is a multiple of 10 is taken to mean more rows may follow. For
                // example, 20 loaded rows ask for page 3, while 17 rows mean the last page was
                // short and no request is made.
                if (list != null && list.size()%10 == 0){
                    mPage++;
                    goodsRecv.setPullLoadMoreCompleted();
                    getGoodsList();
                }else {
                    goodsRecv.setPullLoadMoreCompleted();
                }
            }
        });
    }


    private void initListener(){
        chooseAllCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    chooseAll();
                }else {
                    cancelChooseAll();
                }
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit made after a search turns the button back into search, so the next
                // click searches the new text instead of clearing it.
                if (!isSearching){
                    isSearching = true;
                    searchCancelTv.setText(getString(R.string.search));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void getGoodsList(){
        // The list is cleared, and the adapter told, before the response arrives. Ids already in
        // goodsIdList are kept.
        if (mPage == 1){
            list.clear();
            adapter.notifyDataSetChanged();
        }
        String url = ApiEndpoints.couponGoodsListUrl;
        Map<String,String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);

        // Empty search words are left out, so after a cancel the unfiltered list loads.
        if (!StringUtil.isEmpty(searchWords)){
            params.put("goods_name", searchWords);
        }
        params.put("page",""+mPage);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String res) {
                dismiss();
                // Page 1 also swaps between the data view and the empty view, depending on whether
                // rows came back.
                ChooseGoodsBean bean = Gson2Java.getInstance().get(res,ChooseGoodsBean.class);
                List<ChooseGoodsBean.DataBean> dataList = bean.getData();
                if (dataList != null && dataList.size() > 0){
                    if (mPage == 1){
                        dataLl.setVisibility(View.VISIBLE);
                        emptyLl.setVisibility(View.GONE);
                    }
                    list.addAll(dataList);
                    adapter.notifyDataSetChanged();
                }else {
                    if (mPage == 1){
                        dataLl.setVisibility(View.GONE);
                        emptyLl.setVisibility(View.VISIBLE);
                    }
                    // An empty page 1 leaves mPage at 0. The next load-more on the empty list (0 %
                    // 10 == 0) raises it back to 1.
                    mPage--;
                }
            }

            @Override
            public void successState0(String res) {
                // Page 1 is not stepped back on a server error or failure, so mPage never drops
                // below 1 on these paths.
                if (mPage > 1)
                    mPage--;
                dismiss();
                stateOToast(res);
            }

            @Override
            public void failure(String errorStr) {
                if (mPage > 1)
                    mPage--;
                dismiss();
                errorToast(errorStr);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.search_cancel_tv:
                // Read on both search and cancel clicks. On cancel it is overwritten with ""
                // below.
                searchWords = searchEt.getText().toString().trim();
                if (isSearching){
                    if (StringUtil.isEmpty(searchWords)){
                        Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_content));
                        return;
                    }
                    isSearching = false;
                    searchCancelTv.setText(getString(R.string.cancel));
                    mPage = 1;
                    getGoodsList();

                }else {
                    // Clearing the text fires onTextChanged, which already sets isSearching and
                    // the label back. The lines below set the same state again.
                    searchEt.setText("");
                    searchWords = "";
                    isSearching = true;
                    searchCancelTv.setText(getString(R.string.search));
                    mPage = 1;
                    getGoodsList();
                }
                break;

            /**
             * 点击全选和点击这个全选行都会执行CheckBox.OnCheckedChangeListener{@link com.sylarix.merchant.controller.marketing.coupon.ChooseGoodsActivity#initListener()}
              */
            case R.id.choose_all_ll:
                // The flag must be set before setChecked, because the checkbox listener runs
                // inside that call and checks it.
                isClickAllCb = true;
                if (chooseAllCb.isChecked()){
                    chooseAllCb.setChecked(false);
                }else {
                    chooseAllCb.setChecked(true);
                }
                break;
        }
    }

    /**
     * Replaces the ids with those of the currently loaded rows only, so goods on pages not yet
     * loaded are not included. The flag is reset so that later programmatic toggles do nothing.
     */
    public void chooseAll(){
        if (isClickAllCb){
            goodsIdList.clear();
            for (int i=0; i<list.size(); i++){
                goodsIdList.add(list.get(i).getGoods_commonid());
            }
            adapter.selectAll();
            isClickAllCb = false;
        }
    }

    private void cancelChooseAll(){
        // Clears every collected id, including ids from rows no longer in the list after a reload
        // or search.
        if (isClickAllCb){
            goodsIdList.clear();
            adapter.unselectAll();
            isClickAllCb = false;
        }
    }


    /**
     * 确定返回选择的商品集合
     * @param v
     */
    public void doSure(View v){
        // StringUtil.splice builds the string; CouponAddActivity counts the goods by splitting it
        // on commas.
        String goodsIds = StringUtil.splice(goodsIdList);
        Intent intent = new Intent();
        intent.putExtra("goods_ids", goodsIds);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void goPublishGoods(View v){
        // Opens the publish screen without waiting for a result.
        startActivity(new Intent(this, SellerPublishGoodsOneActivity.class));
    }
}
