/*
 * Loads and shows one store's goods in a grid, fetching them only once the fragment is both
 * initialised and visible. onInit reads store_id from the arguments, builds the grid with an empty
 * adapter, marks the fragment prepared and then calls lazyLoad. lazyLoad posts the request only
 * when the inherited isVisible flag is also true. A state-1 response replaces the adapter's list.
 * Every other outcome closes the progress dialog and shows a toast.
 */
package com.sylarix.merchant.controller.seller.goodsmanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.adapter.SourceGoodsAdapter;
import com.sylarix.merchant.base.BaseFragment3;
import com.sylarix.merchant.bean.seller.goodsmanager.SourceGoodsBean;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.widgets.MyGridview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllGoodsFragment extends BaseFragment3 {
    @BindView(R.id.gv_list)
    MyGridview gv_list;
    private SourceGoodsAdapter adapter;
    private List<SourceGoodsBean.DataBean> list;
    private String store_id;
    @Override
    protected View inflateView(LayoutInflater mInflater, ViewGroup container) {
        View contentView = mInflater.inflate(R.layout.fragment_all_goods, null);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Starts false and turns true only at the end of onInit, so lazyLoad cannot run before the
     * adapter and store_id exist.
     */
    private boolean isPrepare = false;
    @Override
    public void lazyLoad() {
        if (isPrepare && isVisible) {
            getSourceGoodsList();
        }
    }

    @Override
    public void onInVisible() {

    }

    @Override
    protected void onInit() {
        super.onInit();
        // Arguments must be set before the fragment initialises, or getArguments() returns null
        // and this line throws.
        store_id = getArguments().getString("store_id");
        initGridView();
        // Set after initGridView so that the lazyLoad below, or any later call, always finds a
        // non-null adapter.
        isPrepare = true;
        lazyLoad();
    }

    private void initGridView() {
        list = new ArrayList<>();
        adapter = new SourceGoodsAdapter(getActivity());
        // The adapter starts with this empty list. Later responses hand their own list to the
        // adapter, so this field no longer matches what is shown.
        adapter.setGoodsList(list);
        gv_list.setAdapter(adapter);
    }


    //获取货源商品列表
    private void getSourceGoodsList() {
        // Each of the three callbacks calls dismiss(), so the dialog opened here is closed on
        // success, on an error state and on failure alike.
        show();
        String sourceShopUrl = ApiEndpoints.microshopPurchaseCenterUrl;//微店进货中心
        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("store_id", store_id);
        doPost(sourceShopUrl, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                SourceGoodsBean bean = Gson2Java.getInstance().get(result, SourceGoodsBean.class);
                // A response that cannot be parsed leaves the grid showing its previous goods.
                if (bean != null) {
                    List<SourceGoodsBean.DataBean> data = bean.getData();
                    adapter.setGoodsList(data);
                    adapter.notifyDataSetChanged();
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
}
