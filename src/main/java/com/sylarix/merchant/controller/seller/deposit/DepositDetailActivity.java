/*
 * Shows how many goods were sold and the sales amount, both read as strings from the launching
 * intent and rendered through Html.fromHtml with the number set in a highlight colour. It offers
 * two buttons: one opens DepositReturnActivity, the other opens the goods-publishing screen and
 * closes this one. onInit reads the intent before building the text, because initView uses those
 * two fields.
 */
package com.sylarix.merchant.controller.seller.deposit;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.controller.seller.SellerPublishGoodsOneActivity;

public class DepositDetailActivity extends BaseHttpActivity {

	@BindView(R.id.tv_num)
	TextView tv_num;
	@BindView(R.id.tv_price)
	TextView tv_price;
	@BindView(R.id.tv_publish)
	TextView tv_publish;
	@BindView(R.id.tv_return_deposit)
	TextView tv_return_deposit;
	//商品数量
	private String cash_deposit_num;
	//商品金额
	private String cash_deposit_amount;

	@Override
	public void setRootView(){
		super.setRootView();
		setContentView(R.layout.activity_deposit_detail);
		ButterKnife.bind(this);
	}
	@Override
	public void initTitle(){
		mCenterTitle.setText(getString(R.string.deposit));
	}

	@Override
	public void onInit(){
		super.onInit();
		// Must run before initView: without the extras the fields stay null, and string
		// concatenation then prints the word null in both lines.
		getIntentData();
		initView();
		initListener();
	}
	private void getIntentData(){
		Intent intent = getIntent();
		if(intent!=null){
			// 商品数量
			cash_deposit_num = intent.getStringExtra("total_num");
			// 商品金额
			cash_deposit_amount = intent.getStringExtra("total_amount");
		}
	}
	private void initListener(){
		tv_publish.setOnClickListener(this);
		tv_return_deposit.setOnClickListener(this);
	}
	public void initView() {
		String productNum="微店主共帮您售出<font color=\"#1f971c\">"+cash_deposit_num+"</font>件商品";
		tv_num.setText(Html.fromHtml(productNum));
		String productPrice="为您带来<font color=\"#1f971c\">"+cash_deposit_amount+"</font>元的销售额";
		tv_price.setText(Html.fromHtml(productPrice));
	}
	@Override
	public void widgetClick(View v){
		super.widgetClick(v);
		switch (v.getId()){
			case R.id.tv_return_deposit:
				startActivity(new Intent(this, DepositReturnActivity.class));
				break;
			case R.id.tv_publish:
				startActivity(new Intent(this, SellerPublishGoodsOneActivity.class));
				// Finishing here drops this screen from the back stack once publishing starts; the
				// return button above leaves it in place.
				finish();
				break;
		}
	}

}
