/*
 * Static failure screen that only inflates fragment_pay_failure. AliPayResultActivity adds it when
 * pay_state is PAY_FAILURE or missing.
 */
package com.sylarix.merchant.controller.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseFragment;

public class PayFailureFragment extends BaseFragment{

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_pay_failure,container,false);
    }
}
