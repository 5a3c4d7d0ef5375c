/*
 * Lets the user choose personal, enterprise or franchise settlement and then opens the protocol
 * screen with userType, store_type, store_division and type "0". The three check boxes act as a
 * single-choice group driven by the click handlers. A franchise also needs a join website and a
 * shop type, each picked from a popup window. The field what records which popup was opened, so
 * the shared selection callback knows which text view to fill. The static instance is set to the
 * most recently created screen.
 */
package com.sylarix.merchant.controller.seller.settled;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.CategoryWindow;
import com.sylarix.merchant.widgets.EnterpriseTypeWindow;

import org.kymjs.kjframe.ui.BindView;

public class SettledMainActivity extends BaseHttpActivity implements
		CategoryWindow.OnCategorySelectedListener {

	public static SettledMainActivity instance;

	@BindView(id = R.id.cb_personal)
	private CheckBox cb_personal;
	@BindView(id = R.id.cb_business)
	private CheckBox cb_business;
	@BindView(id = R.id.cb_enterprise)
	private CheckBox cb_enterprise;
	@BindView(id = R.id.btn_submit)
	private Button btn_submit;
	@BindView(id = R.id.tv_join_website)
	TextView tvJoinWebsite;
	@BindView(id = R.id.tv_shop_type)
	TextView tvShopType;

	private int userType = 0; // 0:个人，1:企业，2:加盟店
	/**
	 * 1 after the join-website window is opened and 2 after the shop-type window; other values
	 * make onCategorySelectedClose do nothing.
	 */
	private int what = 0;
	private String storeType = "0"; // 1：企业店；0：个人店
	private String storeDivision = "0";

	private CategoryWindow commonFunctionForJoinWeb;
	private EnterpriseTypeWindow commonFunctionForShopType;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_settled_main);
		instance = this;
	}

	@Override
	public void initTitle() {
		mCenterTitle.setText(getString(R.string.settled_main));
	}

	@Override
	public void onInit() {
		super.onInit();
		initListener();
		initWindow();
	}

	private void initListener() {
		tvJoinWebsite.setOnClickListener(this);
		tvShopType.setOnClickListener(this);
	}

	public void clickPersonalSettled(View view) {
		cb_personal.setChecked(true);
		cb_business.setChecked(false);
		cb_enterprise.setChecked(false);
		userType = 0;
		storeType = "0";
	}

	public void clickBunisessSettled(View view) {
		cb_personal.setChecked(false);
		cb_business.setChecked(true);
		cb_enterprise.setChecked(false);
		userType = 1;
		storeType = "1";
	}

	/**
	 * storeType follows the current shop-type text. Text matching neither of the two labels keeps
	 * the previous storeType, for example "1" left over from choosing enterprise.
	 */
	public void clickBunisessMoreSettled(View view) {
		cb_personal.setChecked(false);
		cb_business.setChecked(false);
		cb_enterprise.setChecked(true);
		userType = 2;
		if ("\u4e2a\u4eba".equals(tvShopType.getText().toString())) {
			storeType = "0";
		} else if ("\u4f01\u4e1a".equals(tvShopType.getText().toString())) {
			storeType = "1";
		}
	}

	public void clickApply(View view) {
		// Only a franchise must have both a join website and a shop type chosen; empty text stops
		// the flow with a toast.
		if (userType == 2) {
			if (TextUtils.isEmpty(tvJoinWebsite.getText().toString())) {
				Toaster.show(getApplicationContext(), getString(R.string.choose_join_website));
				return;
			}

			if (TextUtils.isEmpty(tvShopType.getText().toString())) {
				Toaster.show(getApplicationContext(), getString(R.string.choose_shop_type));
				return;
			}
		}
		Intent intent = new Intent();
		intent.setClass(this, MerchantProtocolWindowActivity.class);
		intent.putExtra("userType", userType);
		intent.putExtra("store_type", storeType);
		// The division is forwarded only for a franchise, and every other choice sends "0".
		intent.putExtra("store_division", userType == 2 ? storeDivision : "0");
		intent.putExtra("type", "0");
		startActivity(intent);
	}

	private void initWindow() {
		commonFunctionForJoinWeb = new CategoryWindow();
		commonFunctionForJoinWeb.setOnCategorySelectedListener(this);

		commonFunctionForShopType = new EnterpriseTypeWindow();
		commonFunctionForShopType.setOnTypeSelectedListener(this);
	}

	private void openJoinWebsiteWindow() {
		String title = getString(R.string.join_website);
		commonFunctionForJoinWeb.show(this, title);
	}

	private void openShopTypeWindow() {
		String title = getString(R.string.settled_shop_type);
		commonFunctionForShopType.show(this, title);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.tv_join_website:
				// Both popups open only after franchise has been chosen; taps in other modes are
				// ignored.
				if (userType == 2) {
					what = 1;
					openJoinWebsiteWindow();
				}
				break;
			case R.id.tv_shop_type:
				if (userType == 2) {
					what = 2;
					openShopTypeWindow();
				}
				break;
		}
	}

	@Override
	public void onCategorySelectedClose(String one, String two) {
		if (what == 1) {
			tvJoinWebsite.setText(one);
			// Any join-website choice sets the division to "1". The chosen text itself is only
			// displayed and is not passed on to the next screen.
			storeDivision = "1";
		} else if (what == 2) {
			tvShopType.setText(one);
			// The same two labels as in clickBunisessMoreSettled map to storeType "0" and "1". Any
			// other label leaves storeType unchanged.
			if ("\u4e2a\u4eba".equals(one)) {
				storeType = "0";
			} else if ("\u4f01\u4e1a".equals(one)) {
				storeType = "1";
			}
		}
	}

}
