/*
 * Lets the seller tick any of four return reasons, then opens DepositRefundActivity with the
 * chosen reasons as the "result" extra; the back button just closes the screen. The check boxes
 * are read only at the moment of the tap.
 */
package com.sylarix.merchant.controller.seller.deposit;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DepositReasonActivity extends BaseHttpActivity {

	@BindView(R.id.reason_one)
	CheckBox reason_one;
	@BindView(R.id.reason_two)
	CheckBox reason_two;
	@BindView(R.id.reason_three)
	CheckBox reason_three;
	@BindView(R.id.reason_four)
	CheckBox reason_four;
	@BindView(R.id.tv_back)
	TextView tv_back;
	@BindView(R.id.tv_return_deposit)
	TextView tv_return_deposit;

	private List<String>reasonList;

	@Override
	public void setRootView(){
		super.setRootView();
		setContentView(R.layout.activity_deposit_reason);
		ButterKnife.bind(this);
	}
	@Override
	public void initTitle(){
		mCenterTitle.setText(getString(R.string.deposit));
	}

	@Override
	public void onInit(){
		super.onInit();
		initListener();
	}
	private void initListener(){
		tv_back.setOnClickListener(this);
		tv_return_deposit.setOnClickListener(this);
	}
	@Override
	public void widgetClick(View v){
		super.widgetClick(v);
		switch (v.getId()){
			case R.id.tv_return_deposit:
				startActivity(new Intent(this, DepositRefundActivity.class)
						.putExtra("result", getReason()));
				break;
			case R.id.tv_back:
				finish();
				break;
		}
	}
	/*
	 * 退押金原因
	 * */
	private String getReason(){
		// A new list on each call, so boxes that were unticked after an earlier tap are not
		// carried over.
		reasonList=new ArrayList<>();
		// Boxes map to codes 0 to 3 in order; ticking the first and third gives the list 0, 2.
		// With none ticked the list is empty, and StringUtil.listToStr decides what that becomes.
		if(reason_one.isChecked()){
			reasonList.add("0");
		}
		if(reason_two.isChecked()){
			reasonList.add("1");
		}
		if(reason_three.isChecked()){
			reasonList.add("2");
		}
		if(reason_four.isChecked()){
			reasonList.add("3");
		}
		return StringUtil.listToStr(reasonList);
	}
}
