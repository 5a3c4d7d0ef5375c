/*
 * Fetches one store's goods from the enter-shop endpoint and shows them in a grid, loading only
 * when the fragment is both initialised and visible. onInit reads store_id from the arguments,
 * builds the grid with an empty ShopGoodsAdapter, sets isPrepare and then calls lazyLoad. lazyLoad
 * also requires the inherited isVisible flag. A state-1 response replaces the adapter's list.
 * Error states and failures close the progress dialog and show a toast.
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
import com.sylarix.merchant.adapter.ShopGoodsAdapter;
import com.sylarix.merchant.base.BaseFragment3;
import com.sylarix.merchant.bean.seller.goodsmanager.CommonGoodsBean;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.widgets.MyGridview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonGoodsFragment extends BaseFragment3 {
    @BindView(R.id.gv_list)
    MyGridview gv_list;
    private ShopGoodsAdapter adapter;
    private List<CommonGoodsBean.DataBean> list;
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
     * Becomes true only at the end of onInit, so lazyLoad never runs before the adapter and
     * store_id are ready.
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
        // CommonShopActivity puts store_id into the arguments when it builds this fragment.
        // Without arguments, this line throws.
        store_id = getArguments().getString("store_id");
        initGridView();
        // Set after initGridView so lazyLoad always finds the adapter in place.
        isPrepare = true;
        lazyLoad();
    }

    private void initGridView() {
        // Only an empty placeholder; each response gives the adapter its own list instead.
        list = new ArrayList<>();
        adapter = new ShopGoodsAdapter(getActivity());
        adapter.setGoodsList(list);
        gv_list.setAdapter(adapter);
    }


    //获取店铺商品列表
    private void getSourceGoodsList() {
        // The dialog opened here is closed by dismiss() in all three callbacks.
        show();
        String enterShopUrl = ApiEndpoints.enterShopUrl;//进入店铺
        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("store_id", store_id);
        doPost(enterShopUrl, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                CommonGoodsBean bean = Gson2Java.getInstance().get(result, CommonGoodsBean.class);
                // If parsing fails, the grid keeps its earlier contents.
                if (bean != null) {
                    List<CommonGoodsBean.DataBean> data = bean.getData();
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
