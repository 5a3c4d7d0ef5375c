/*
 * Result screen for a paid gift order, hosted by AliPayResultActivity. Each onResume makes the
 * fragment the click listener of tv_back_index and writes true under "is_seller" in the
 * "user_file" preferences. A click on that text clears the task, opens IndexActivity and finishes
 * the host activity.
 */
package com.sylarix.merchant.controller.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseNetFragment;
import com.sylarix.merchant.controller.index.IndexActivity;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class GiftPayResultFragment extends BaseNetFragment{

    @BindView(R.id.tv_back_index)
    TextView tv_back_index;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_gift_pay_result,container,false);
        // ButterKnife binds tv_back_index to the inflated view here, before onResume uses it.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initListener();
        PreferenceHelper.write(BaseApplication.getInstance(), "user_file", "is_seller",true);
    }

    private void initListener() {
        // The fragment itself is the listener; widgetClick below picks the view by its id.
        tv_back_index.setOnClickListener(GiftPayResultFragment.this);
    }

    private void goIndexActivity(){
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(getActivity(), IndexActivity.class);
        startActivity(intent);
        // Finishes the host activity, not only this fragment.
        getActivity().finish();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){

            case R.id.tv_back_index:
                goIndexActivity();
                break;

        }
    }
}
