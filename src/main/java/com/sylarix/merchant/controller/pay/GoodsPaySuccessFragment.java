/*
 * Static success screen that only inflates fragment_goods_pay_success. AliPayResultActivity adds
 * it for successful payments that are not goods orders with state 5.
 */
package com.sylarix.merchant.controller.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseFragment;

public class GoodsPaySuccessFragment extends BaseFragment{


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_goods_pay_success,container,false);
    }
}
