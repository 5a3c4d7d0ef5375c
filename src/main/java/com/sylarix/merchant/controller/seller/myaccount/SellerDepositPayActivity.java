/*
 * Lets a seller pick how to pay the deposit. Four checkboxes work as a single choice: each public
 * click handler checks one box and clears the other three. pay() tests the boxes in a fixed order
 * and then closes the screen.
 */
package com.sylarix.merchant.controller.seller.myaccount;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseHttpActivity;

import org.kymjs.kjframe.ui.BindView;

/**
 * @category 保证金支付
 */
public class SellerDepositPayActivity extends BaseHttpActivity {

	@BindView(id = R.id.tv_pay_money)
	private TextView tv_pay_money;
	
	/**
	 * Payment-method boxes; their state is set only by the handlers below and by the layout's
	 * initial values.
	 */
	@BindView(id= R.id.cb_alipay)
	CheckBox cb_alipay;
	@BindView(id= R.id.cb_wxpay)
	CheckBox cb_wxpay;
	@BindView(id= R.id.cb_bankcardpay)
	CheckBox cb_bankcardpay;
	@BindView(id= R.id.cb_balancepay)
	CheckBox cb_balancepay;
	
	@BindView(id= R.id.btn_deposit_pay)
	private Button btn_deposit_pay;
	
	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_seller_acount_deposit_pay);
	}

	@Override
	public void initTitle() {
		mCenterTitle.setText(getString(R.string.pay_deposit));
	}

	@Override
	public void onInit() {
		super.onInit();
	}

	/**
	 * Each handler clears the three other boxes, so after any handler exactly one is checked; for
	 * example, clickWxPAy after clickAlipay leaves only cb_wxpay checked.
	 */
	public void clickAlipay(View view){
		cb_alipay.setChecked(true);
		cb_wxpay.setChecked(false);
		cb_balancepay.setChecked(false);
		cb_bankcardpay.setChecked(false);
	}
	public void clickWxPAy(View view){
		cb_alipay.setChecked(false);
		cb_wxpay.setChecked(true);
		cb_balancepay.setChecked(false);
		cb_bankcardpay.setChecked(false);
	}
	public void clickBankCardPAy(View view){
		cb_alipay.setChecked(false);
		cb_wxpay.setChecked(false);
		cb_balancepay.setChecked(false);
		cb_bankcardpay.setChecked(true);
	}
	public void clickBalancePAy(View view){
		cb_alipay.setChecked(false);
		cb_wxpay.setChecked(false);
		cb_balancepay.setChecked(true);
		cb_bankcardpay.setChecked(false);
	}

	/**
	 * The first checked box wins, in the order Alipay, WeChat, bank card, balance.
	 */
	public void pay(View view){
		if (cb_alipay.isChecked()){
			
		}else if (cb_wxpay.isChecked()){
			
		}else if(cb_bankcardpay.isChecked()){
			
		}else if(cb_balancepay.isChecked()){
			
		}
		// Runs whichever box is checked, including when none is, so every call to pay() closes the
		// screen.
		finish();;
	}
}
