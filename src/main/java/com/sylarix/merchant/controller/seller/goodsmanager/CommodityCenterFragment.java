/*
 * Lists products by category with paging and lets the user put a product on or off sale. Loading
 * runs in two steps. getProductCategoryLs fetches the categories and rebuilds the tabs, then
 * getProductCenterLs fetches page mCurrentPage, ten items at a time, for the selected gc_id. Tab
 * selection, refresh and load-more each reset or advance mCurrentPage before calling the product
 * request. A successful consignmentGoods reloads everything from the categories. Responses switch
 * among three display states: the no-shop panel, the empty layout and the list.
 */
package com.sylarix.merchant.controller.seller.goodsmanager;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.adapter.ProductCenterAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseFragment2;
import com.sylarix.merchant.bean.seller.goodsmanager.ProductCategoryBean;
import com.sylarix.merchant.bean.seller.goodsmanager.ProductCenterBean;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

public class CommodityCenterFragment extends BaseFragment2 {
    @BindView(id = R.id.commodity_center_lv)
    private LoadMoreListView commodity_center_lv;
    @BindView(id = R.id.goods_tab)
    private TabLayout goodsTab;
    @BindView(id = R.id.empty_rl)
    private RelativeLayout empty_rl;//申请开店
    @BindView(id = R.id.rl_main)
    private RelativeLayout rl_no_empty;
    @BindView(id = R.id.goods_empty_layout)
    private LinearLayout goods_empty_layout;//无商品布局
     /**
      * Empty means no category filter: getProductCenterLs then leaves gc_id out of the request.
      */
     private String gc_id = "";
    private ProductCenterAdapter adapter;
    private List<ProductCategoryBean.DataBean> tabList = new ArrayList<>();
    private List<ProductCenterBean.DataBean> dataList = new ArrayList<>();
    /**
     * One-based page number. Page 1 replaces the shown data and any higher page appends to it.
     */
    private int mCurrentPage = 1;//首页
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_commodity_center, null);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    protected void onInit() {
        super.onInit();
        // isPrepare is set before initListView and lazyLoad, so the first visible init loads the
        // categories straight away.
        isPrepare = true;
        initListView();
        lazyLoad();
    }
    @Override
    public void lazyLoad() {
        // isAdded() keeps a request from starting while the fragment is detached. The response
        // path calls getResources(), which needs an attached fragment.
        if (isPrepare && isVisible && isAdded()) {
            getProductCategoryLs();
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isPrepare = true;
        // Any change in visibility restarts paging at page 1 before the base class handles the
        // hint.
        mCurrentPage = 1;
        super.setUserVisibleHint(isVisibleToUser);

    }
    @Override
    public void onResume() {
        super.onResume();
        // Each resume while prepared and visible reloads from the categories, which also reruns
        // the product request at page 1.
        if (isPrepare && isVisible) {
            mCurrentPage = 1;
            getProductCategoryLs();
        }
    }
    private String findGcIdByPosition(int position) {
     // Expects a valid index. The tab listener checks the position against tabList before calling
     // this.
     return tabList.get(position).getGc_id();
    }
    private void initListView() {
        adapter = new ProductCenterAdapter(getActivity(),dataList);
        adapter.setFragment(this);
        commodity_center_lv.setAdapter(adapter);
        commodity_center_lv.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the next page only when the entry count is a multiple of 10. For
                // example, 20 entries moves mCurrentPage from 2 to 3, while 17 entries means the
                // last page was short, so the footer is simply closed.
                if(dataList!=null&&dataList.size()%10==0)
                {
                    mCurrentPage+=1;
                    getProductCenterLs();
                }else
                {
                    commodity_center_lv.onLoadComplete();
                }
            }
            @Override
            public void onRefresh() {
                // A refresh goes back to page 1, whose success path replaces dataList and the
                // adapter's data.
                mCurrentPage = 1;
                getProductCenterLs();
            }
        });
    }
    private void initTab() {
        // Clearing first keeps repeated category loads from stacking duplicate tabs.
        goodsTab.removeAllTabs();
        for(int i = 0;i<tabList.size();i++){
            goodsTab.addTab(goodsTab.newTab().setText(tabList.get(i).getGc_name()));
        }
        // Four tabs or fewer, such as three categories plus the leading tab, share the width in
        // fixed mode; a fifth tab makes the bar scroll.
        if(tabList.size()>4){
            goodsTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        }else{
            goodsTab.setTabMode(TabLayout.MODE_FIXED);
        }
        // The listener is attached after the tabs are added, so TabLayout's automatic selection of
        // the first added tab sends no request. The first product load comes from
        // getProductCategoryLs.
        goodsTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Guards against a position with no matching category entry.
                if (position<tabList.size()) {
                    gc_id = findGcIdByPosition(position);
                    // A tab switch restarts paging, so the new category starts at page 1.
                    mCurrentPage = 1;
                    getProductCenterLs();
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
    private void initTabList(List<ProductCategoryBean.DataBean> list) {
        tabList.clear();
        // Prepends an entry with an empty gc_id, labelled from R.string.index, so tab 0 requests
        // unfiltered products. Tab i for i ≥ 1 then maps to list.get(i - 1).
        ProductCategoryBean.DataBean dataBean = new ProductCategoryBean.DataBean();
        dataBean.setGc_id("");
        dataBean.setGc_name(getResources().getString(R.string.index));
        tabList.add(dataBean);
        tabList.addAll(list);
    }
    /** 设置空视图的可见性 */
    private void setEmptyViewVisibility(Boolean state){
        if(state){
            goods_empty_layout.setVisibility(View.VISIBLE);
            commodity_center_lv.setVisibility(View.GONE);
        }else{
            goods_empty_layout.setVisibility(View.GONE);
            commodity_center_lv.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Unlike setEmptyViewVisibility, this also hides the tab bar; it is used when no categories
     * come back at all.
     */
    private void setAllEmpty(Boolean state){
        if(state){
            goodsTab.setVisibility(View.GONE);
            goods_empty_layout.setVisibility(View.VISIBLE);
            commodity_center_lv.setVisibility(View.GONE);
        }else{
            goods_empty_layout.setVisibility(View.GONE);
            goodsTab.setVisibility(View.VISIBLE);
            commodity_center_lv.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Swaps the whole main content (rl_no_empty) for empty_rl. This is driven by errcode 10202 in
     * getProductCategoryLs.
     */
    private void setShowNoShop(Boolean state){
        if(state){
            empty_rl.setVisibility(View.VISIBLE);
            rl_no_empty.setVisibility(View.GONE);
        }else{
            empty_rl.setVisibility(View.GONE);
            rl_no_empty.setVisibility(View.VISIBLE);
        }
    }
    //微店商品中心
    private void getProductCenterLs() {
        Map<String,String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("device_sn", UserSession.netDeviceSn);
        params.put("uuid", UserSession.netUuid);
        params.put("unionid", UserSession.netUnionId);
        params.put("page",String.valueOf(mCurrentPage));
        // The page size of 10 is the same number the modulo test in onLoadMore relies on.
        params.put("pagesize",String.valueOf(10));
        if(!TextUtils.isEmpty(gc_id)){
            params.put("gc_id",gc_id);
        }
        String url = ApiEndpoints.microshopProductCenterUrl;
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                // Stops the list's loading indicator before parsing, so it also stops when the
                // body is empty or cannot be parsed.
                commodity_center_lv.onLoadComplete();
                ProductCenterBean bean = Gson2Java.getInstance().get(result, ProductCenterBean.class);
                if(bean!=null&&bean.getData()!=null&& bean.getData().size()>0){
                    // Whether anything came back is judged only by the first data entry's list. An
                    // empty list on page 1 shows the empty layout; on a later page the shown data
                    // is left as it is.
                    List<ProductCenterBean.DataBean.ListBean> list = bean.getData().get(0).getList();
                    if(list.size()>0){
                        if(mCurrentPage==1){
                            dataList.clear();
                            setEmptyViewVisibility(false);
                            // dataList now refers to the response's list object, so setShops must
                            // hand that new reference to the adapter. Later pages then addAll into
                            // this same object, which the adapter shares.
                            dataList = bean.getData(); //点击不同商品true清空原始数据在重新加入
                            adapter.setShops(dataList);
                            adapter.notifyDataSetChanged();
                        }else{
                            dataList.addAll(bean.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }else{
                        if(mCurrentPage==1)
                            setEmptyViewVisibility(true);
                    }
                }
            }
            @Override
            public void successState0(String result) {
                dismiss();
                stateOToast(result);
            }

            @Override
            public void failure(String msg) {
                dismiss();
                errorToast(msg);
            }
        });
    }
    //微店向网店上架商品
    public void consignmentGoods(String goodsId, String state) {
        Map<String,String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("device_sn", UserSession.netDeviceSn);
        params.put("uuid", UserSession.netUuid);
        params.put("unionid", UserSession.netUnionId);
        // goodsId and state are sent unchanged as goods_id and type.
        params.put("goods_id",goodsId);
        params.put("type",state);
        String url = ApiEndpoints.microshopOnUrl;
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(),getString(R.string.successful_operation));
                // After success, paging restarts and the categories are fetched again, which in
                // turn refetches products, so the list shows the change.
                mCurrentPage = 1;
                getProductCategoryLs();
            }
            @Override
            public void successState0(String result) {
                dismiss();
                stateOToast(result);
            }

            @Override
            public void failure(String msg) {
                dismiss();
                errorToast(msg);
            }
        });
    }
    //获取网络分类列表
    private void getProductCategoryLs() {
        Map<String,String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("device_sn",UserSession.netDeviceSn);
        params.put("uuid", UserSession.netUuid);
        params.put("unionid",UserSession.netUnionId);
        String url = ApiEndpoints.microshopProductCategoryUrl;
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                // Any state-1 reply hides the no-shop panel before the data is checked.
                setShowNoShop(false);
                ProductCategoryBean bean = Gson2Java.getInstance().get(result, ProductCategoryBean.class);
                if(bean!=null&&bean.getData()!=null&&bean.getData().size()>0){
                    setAllEmpty(false);
                    List<ProductCategoryBean.DataBean> list = bean.getData();
                    initTabList(list);
                    initTab();
                    // Products are fetched only after the tabs exist, using whatever gc_id is
                    // current.
                    getProductCenterLs();
                }else{
                    setAllEmpty(true);
                }
            }

            @Override
            public void successState0(String result) {
                dismiss();
                // Unlike the other requests, a state-0 reply here shows no toast. Only errcode
                // "10202" changes the view, to the no-shop panel, and a body that fails to parse
                // is just logged.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String  errcode = jsonObject.getString("errcode");
                    if("10202".equals(errcode)){
                        setShowNoShop(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String msg) {
                dismiss();
                errorToast(msg);
            }
        });
    }
}
