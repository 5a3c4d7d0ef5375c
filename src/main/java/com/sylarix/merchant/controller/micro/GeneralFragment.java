/*
 * Shows a grid of gift products that is loaded once in onInit. The request goes to giftProductUrl
 * with no parameters. The adapter starts on an empty list and is given the server's list only when
 * that list is non-empty, so an empty or unparsable reply leaves the grid as it was. Tapping the
 * buy text scrolls the page to a fixed offset.
 */
package com.sylarix.merchant.controller.micro;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.GiftProductAdapter;
import com.sylarix.merchant.base.BaseHttpFragmentV4;
import com.sylarix.merchant.bean.micro.GiftProductBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.ScreenUtil;
import com.sylarix.merchant.widgets.MyGridview;
import com.sylarix.merchant.widgets.ScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 会员中一般身份
 */
public class GeneralFragment extends BaseHttpFragmentV4 {

    @BindView(R.id.tv_gift_buy)TextView tv_gift_buy;
    @BindView(R.id.sv) ScrollView sv;
    @BindView(R.id.gv_list)MyGridview gv_list;
    @BindView(R.id.iv_micro_open_coupon)ImageView iv_micro_open_coupon;

    private Handler handler;
    private List<GiftProductBean.DataBean> list ;
    private GiftProductAdapter adapter ;

    @Override protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        View view =  inflater.inflate(R.layout.fragment_general_indentity,container,false);
        return view;
    }

    @Override public void onInit() {
        super.onInit();
        initListener();
        initGirdView();
        getGiftProduct();
    }

    private void initListener(){
        tv_gift_buy.setOnClickListener(this);
    }

    private void initGirdView(){
        list = new ArrayList<>();
        adapter = new GiftProductAdapter(getActivity());
        adapter.setData(list);
        gv_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Keeps the grid from taking focus, so focus does not pull the surrounding ScrollView's
        // position toward it.
        gv_list.setFocusable(false);
    }


    @Override public void onResume() {
        super.onResume();
    }

    /**
     * 获取礼包商品
     */
    private void getGiftProduct(){
        show();
        String url = ApiEndpoints.giftProductUrl;
        HashMap<String ,String >map = new HashMap<>();

        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();
                GiftProductBean bean = Gson2Java.getInstance().get(data,GiftProductBean.class);
                // Requires non-null data with at least one item; otherwise the previous list stays
                // in the adapter.
                if (bean !=null && bean.getData() != null &&bean.getData().size() > 0){
                    list = bean.getData();
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                }

            }

            @Override public void successState0(String data) {
                dismiss();
                stateOToast(data);
            }

            @Override public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }

    @Override protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.tv_gift_buy:
                // scrollTo sets an absolute position of 470 dp converted to pixels, with x at 0,
                // so repeated taps land on the same spot.
                sv.scrollTo(0, ScreenUtil.dip2px(getActivity(), 470));
                break;
        }
    }
}
