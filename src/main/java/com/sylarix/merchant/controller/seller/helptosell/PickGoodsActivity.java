/*
 * Shows the shop's products in a paged list, lets the user mark up to five of them, and opens
 * BatchSettingActivity with the marked items' goods_commonid values. onInit reads the intent,
 * builds the adapter over one shared list, wires the click handlers and requests page 1. Load-more
 * appends the next page of 20, while refresh and the first load replace the list and drop every
 * selection. Each item's is_select string ("1" marked, anything else unmarked) is the selection
 * state. pickNum counts those items separately, and it drives both the title colour and whether
 * the next-step action is allowed.
 */
package com.sylarix.merchant.controller.seller.helptosell;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.adapter.PickGoodsSetAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.seller.helpsale.PickGoodsBean;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.LoadMoreListView;
import com.sylarix.merchant.widgets.ScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 微商城-选择商品
 */

public class PickGoodsActivity extends BaseHttpActivity implements PickGoodsSetAdapter.PickGoodsSelectListener{

    @BindView(R.id.sv)
    ScrollView sv;
    @BindView(R.id.rl_empty_goods)
    RelativeLayout rl_empty_goods;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.rl_tip)
    RelativeLayout rl_tip;
    @BindView(R.id.lv_list)
    LoadMoreListView lv_list;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.tv_clear)
    TextView tv_clear;

    private String isSetting;

    private PickGoodsSetAdapter adapter;
    /**
     * The one list handed to the adapter for the activity's lifetime: load-more appends to it, a
     * fresh load clears it, and selections live in its items rather than in the adapter.
     */
    private List<PickGoodsBean.DataBean> list;

    /**
     * Number of items currently marked, kept by hand rather than recounted: pickGoods adds or
     * subtracts one, while clear and a fresh load reset it to 0. pickGoods stops it at 5.
     */
    private int pickNum;

    /**
     * 1-based page number sent as "page". Refresh resets it to 1, and load-more raises it before
     * the request is made.
     */
    private int mCurrentPage = 1;
    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_pick_goods);
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.choose_goods));
        mRightTitle.setText(getString(R.string.next_step));
    }

    /**
     * initListView must run before getGoodsList, because the response callback writes into list
     * and adapter.
     */
    @Override
    public void onInit() {
        super.onInit();
        getIntentData();
        initListView();
        initListener();
        getGoodsList(false);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null){
            isSetting = intent.getStringExtra("is_setting");
        }
    }

    /**
     * The adapter reports taps back through pickGoods. It starts with select mode off and with the
     * empty list, which getGoodsList later fills in place.
     */
    private void initListView() {
        list = new ArrayList<>();
        adapter = new PickGoodsSetAdapter(this);
        adapter.setListener(this);
        adapter.setSelectMode(false);
        adapter.setData(list);
        lv_list.setAdapter(adapter);
        lv_list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //加载更多
                lv_list.onLoadComplete();
                if(list != null){
                    // Incremented before the request; a load-more that fails or cannot be parsed
                    // steps it back so the same page is asked again.
                    mCurrentPage++;
                    getGoodsList(true);
                }
            }

            @Override
            public void onRefresh() {
                // A refresh goes back to page 1 as a non-load-more request, so its success
                // replaces the items and clears all marks.
                lv_list.onLoadComplete();
                mCurrentPage=1;
                getGoodsList(false);
            }
        });
    }

    /**
     * The activity itself is the click listener; the ids handled here are dispatched in
     * widgetClick.
     */
    private void initListener() {
        tv_cancel.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        mRightTitle.setOnClickListener(this);
    }

    /**
     * 微商城-选择商品
     */
    private void getGoodsList(final boolean isLoadMore) {
        show();
        String cA = ApiEndpoints.microshopProductListUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("page", mCurrentPage + "");
        map.put("pagesize", "20");
        doPost(cA, map, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                PickGoodsBean bean = Gson2Java.getInstance().get(response,PickGoodsBean.class);
                if(bean != null){
                    List<PickGoodsBean.DataBean> data = bean.getData();
                    // A fresh load drops the old items, so pickNum is reset with them to stay
                    // equal to the number of marked items.
                    if (!isLoadMore)
                    {
                        list.clear();
                        pickNum = 0;
                        setNextStepView();
                    }
                    list.addAll(data);
                    adapter.setData(list);
                    adapter.setSelectMode(false);
                    adapter.notifyDataSetChanged();
                }else{
                    if(isLoadMore){
                        if(mCurrentPage > 1){
                            mCurrentPage = mCurrentPage -1;
                        }
                    }
                }
                // The empty view depends on the whole list, not this page, so a load-more that
                // returns nothing still leaves the earlier items visible.
                if(list.size() == 0){
                    setEmptyView(true);
                }else{
                    setEmptyView(false);
                }
                lv_list.onLoadComplete();
            }

            @Override
            public void successState0(String response) {
                dismiss();
                stateOToast(response);
                if(isLoadMore && mCurrentPage > 1){
                    mCurrentPage = mCurrentPage -1;
                }
            }

            @Override
            public void failure(String response) {
                dismiss();
                errorToast(response);
                if(isLoadMore && mCurrentPage > 1){
                    mCurrentPage = mCurrentPage -1;
                }
            }
        });
    }

    /**
     * 设置空状态视图
     * @param tag
     */
    private void setEmptyView(boolean tag) {
        if (tag){
            sv.setVisibility(View.GONE);
            rl_empty_goods.setVisibility(View.VISIBLE);
            tv_empty.setText(getString(R.string.no_data));
        }else{
            sv.setVisibility(View.VISIBLE);
            rl_empty_goods.setVisibility(View.GONE);
        }
    }

    /**
     * 清空选择
     */
    private void clear(){
        for (int i = 0;i < list.size();i ++){
            if (list.get(i).getIs_select() != null && list.get(i).getIs_select().equals("1")){
                list.get(i).setIs_select("0");
            }
        }
        pickNum = 0;
        setNextStepView();
        adapter.setSelectMode(true);
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Collects goods_commonid from the items whose is_select is "1", in list order; a null
     * is_select counts as unmarked.
     */
    private List<String> getGoodsCommonId(){
        List<String> list_id = new ArrayList<>();
        for (int i = 0;i < list.size();i ++){
            if (list.get(i).getIs_select() != null && list.get(i).getIs_select().equals("1")){
                list_id.add(list.get(i).getGoods_commonid());
            }
        }
        return list_id;
    }

    /**
     * Grey when nothing is marked, green from one mark upward; this mirrors the pickNum >= 1 check
     * in widgetClick.
     */
    private void setNextStepView(){
        if (pickNum < 1){
            mRightTitle.setTextColor(getResources().getColor(R.color.color_66666));
        }else{
            mRightTitle.setTextColor(getResources().getColor(R.color.color_1f961b));
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel://取消
                finish();
                break;
            case R.id.tv_clear://清空
                clear();
                break;
            case R.id.common_navigation_title_right://下一步
                // With nothing marked the tap is ignored. Otherwise the ids are joined by
                // StringUtil.listToStr into the "goods_commonid" extra. This screen then finishes,
                // so going back from BatchSettingActivity does not return here.
                if (pickNum >= 1){
                    Intent intent = new Intent(this, BatchSettingActivity.class);
                    intent.putExtra("goods_commonid",StringUtil.listToStr(getGoodsCommonId()));
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void pickGoods(int position,String state, String goods_commonid) {
        if (state.equals("0")){
            if (pickNum == 5){
                Toaster.show(BaseApplication.getInstance(),getString(R.string.help_sale_pick_goods_max_num));
                return;
            }
            list.get(position).setIs_select("1");
            pickNum ++;
        }else if (state.equals("1")){
            list.get(position).setIs_select("0");
            pickNum --;
        }
        setNextStepView();
        adapter.setData(list);
        adapter.setSelectMode(false);
        adapter.notifyDataSetChanged();
    }
}
