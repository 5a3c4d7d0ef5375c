/*
 * Shows the payment-success page and picks one of two layouts from a stored flag each time the
 * fragment resumes. When the "is_pay_deposit" preference is true, it shows the ll_suc block with a
 * fixed message. Otherwise it shows ll_suc_new, wires its two buttons and posts to the shop-state
 * endpoint, whose returned time and content fill tv_time and tv_notice. The two buttons lead
 * either to goods publishing or to a fresh index screen, and both close the host activity.
 */
package com.sylarix.merchant.controller.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseNetFragment;
import com.sylarix.merchant.bean.shop.UserShopStateBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.seller.SellerPublishGoodsOneActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 *Description: 支付成功页面
 */

public class PaySuccessFragment extends BaseNetFragment {
    @BindView(R.id.pay_success_desc_tv)
    TextView descTv;

    @BindView(R.id.ll_suc_new)
    LinearLayout ll_suc_new;

    @BindView(R.id.ll_suc)
    LinearLayout ll_suc;

    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.tv_notice)
    TextView tv_notice;

    @BindView(R.id.tv_left)
    TextView tv_left;

    @BindView(R.id.tv_right)
    TextView tv_right;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pay_success, container, false);
        // ButterKnife.bind fills the @BindView fields from root, so they can be used only after
        // this returns.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        //判断是否已缴纳保证金
        boolean isPayDeposit = PreferenceHelper.readBoolean(getActivity(), "user", "is_pay_deposit", false);
        if (isPayDeposit) {
            //代表支付完保证金
            descTv.setText("您已成功开通微店分销功能");

            ll_suc_new.setVisibility(View.GONE);

            ll_suc.setVisibility(View.VISIBLE);
        } else {
            descTv.setText("恭喜您,缴纳成功!");

            ll_suc_new.setVisibility(View.VISIBLE);

            ll_suc.setVisibility(View.GONE);

            // Listener setup and the shop-state request happen only in this branch, and again on
            // every resume while the flag stays false.
            initListener();


            getUserShopState();
        }

    }

    private void initListener() {
        // Both views report to the fragment itself, and widgetClick tells them apart by id.
        tv_right.setOnClickListener(this);
        tv_left.setOnClickListener(this);
    }

    /**
     * Copies the server's time and content strings into the two text views as they arrive.
     */
    private void initView(UserShopStateBean.DataBean data) {
        String time = data.getTime();
        String content = data.getContent();


        tv_time.setText(time);
        tv_notice.setText(content);

    }

    private void getUserShopState() {
        String url = ApiEndpoints.shopStateUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);

        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String resultJson) {

                dismiss();

                UserShopStateBean shopStateBean = Gson2Java.getInstance().get(resultJson, UserShopStateBean.class);
                UserShopStateBean.DataBean data = shopStateBean.getData();
                // A response without data leaves tv_time and tv_notice showing the text from the
                // layout.
                if (data != null) {
                    initView(data);
                }

            }

            @Override
            public void successState0(String resultJson) {
                stateOToast(resultJson);
                dismiss();
            }

            @Override
            public void failure(String error) {
                errorToast(error);
                dismiss();
            }
        });
    }

    private void goPublishGoodsActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SellerPublishGoodsOneActivity.class);
        startActivity(intent);
        // The host activity closes after the launch, so pressing back in goods publishing does not
        // return here.
        getActivity().finish();
    }

    private void goIndexActivity() {
        Intent intent = new Intent();
        // NEW_TASK together with CLEAR_TASK clears the existing task, so IndexActivity starts as
        // the only screen in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(getActivity(), IndexActivity.class);
        startActivity(intent);
        getActivity().finish();
    }


    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_right:
                //发布商品
                goPublishGoodsActivity();
                break;
            case R.id.tv_left:
                goIndexActivity();
                break;
        }
    }
}
