/*
 * Shows the seller's account centre: balance, deposit, reward and gift-card amounts, plus rows
 * that open the related screens. initTitle hides the deposit row for Vdian accounts, then sends
 * two POST requests with the session token. The shop-state reply stores the numeric shop type in
 * the "user" preferences and can disable the bank-card row. The cash-index reply fills the amount
 * texts and keeps shop_type for the gift-card tap. Each request calls show() and every one of its
 * callbacks calls dismiss(); the order in which the two replies arrive is not fixed.
 */
package com.sylarix.merchant.controller.seller.myaccount;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.seller.myaccount.balance.SellerBalanceActivity;
import com.sylarix.merchant.controller.seller.myaccount.balance.SellerBalanceDetailsActivity;
import com.sylarix.merchant.controller.seller.myaccount.bankcard.BankCardSelectActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 账户中心
 */
public class MyAccountActivity extends BaseHttpActivity {

	/**
	 * The framework binds each annotated field to the view with that id; these four TextViews
	 * receive the amounts from the cash-index reply.
	 */
	@BindView(id = R.id.myaccount_balance_amount_tv)
	private TextView balanceTv;
	@BindView(id = R.id.myaccount_deposit_tv)
	private TextView depositTv;
	@BindView(id = R.id.myaccount_reward_amount_tv)
	private TextView rewardTv;
	@BindView(id = R.id.myaccount_gift_amount_tv)
	private TextView giftAmountTv;
	/**
	 * Taps on rows marked click = true are routed to widgetClick; the deposit row has no case
	 * there, so its tap falls to default and does nothing.
	 */
	@BindView(id = R.id.myaccount_balance_rl, click = true)
	private LinearLayout balanceRl;
	@BindView(id = R.id.myaccount_deposit_rl, click = true)
	private LinearLayout depositRl;
	@BindView(id = R.id.myaccount_reward_rl, click = true)
	private LinearLayout rewardRl;
	@BindView(id = R.id.gift_amount_rl, click = true)
	private LinearLayout giftAmountRl;
	@BindView(id = R.id.myaccount_bank_rl, click = true)
	private RelativeLayout bankRl;
	/**
	 * Starts true and changes only when the reply carries deposit_state: "1" sets it true, any
	 * other value false.
	 */
	private boolean hasPayDeposit = true;
	/**
	 * Null until a cash-index reply with a shop_type key arrives, so a gift-card tap before then
	 * passes null to the details screen.
	 */
	private String shop_type;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_myaccount);
	}

	@Override
	public void initTitle() {
		mCenterTitle.setText(getString(R.string.account));

		// The reward row is shown only for Vdian accounts, in the reply handler below.
		if (UserSession.isVdian()) {
			depositRl.setVisibility(View.GONE);
		} else {
			depositRl.setVisibility(View.VISIBLE);
		}
		getShopState();
		getAccountDetail();
	}

	@SuppressWarnings("unchecked")
	private void getAccountDetail() {

		String url = ApiEndpoints.cashIndexUrl;
		HashMap<String, String> bodyParams = new HashMap<String, String>();
		// The session token is the only body parameter; the server finds the account from it.
		bodyParams.put("user_token", UserSession.accessToken);
		show();
		doPost(url, bodyParams, new StateCallback() {

					@Override
					public void successState1(String data) {
						dismiss();
						try {
							JSONObject jsonObject = new JSONObject(data);
							JSONObject dataObject = jsonObject
									.getJSONObject("data");
							// Every key is optional: a missing key leaves its view as laid out,
							// and an empty value shows as "0.00元", so "" gives "0.00元" and "35.20"
							// gives "35.20元".
							if (dataObject.has("total_amount")) {
								String balance = dataObject.getString("total_amount");
								balanceTv.setText((StringUtil.isEmpty(balance) ? "0.00"
										: balance) + "元");
							}
							if (dataObject.has("deposit_state")) {
								// Only the exact string "1" counts as paid; "0" or "2" set the
								// flag false and leave the deposit text unchanged.
								if (dataObject.getString("deposit_state")
										.equals("1")) {
									hasPayDeposit = true;
									if (dataObject.has("deposit_amount")) {
										depositTv
												.setText((StringUtil.isEmpty(dataObject
														.getString("deposit_amount")) ? "0.00"
														: dataObject
																.getString("deposit_amount"))
														+ "元");
									}
								} else {
									hasPayDeposit = false;
								}
							}
							if (dataObject.has("bonus")) {
								String reward = dataObject.getString("bonus");
								if (UserSession.isVdian()) {
									rewardRl.setVisibility(View.VISIBLE);
									rewardTv.setText((StringUtil.isEmpty(reward) ? "0.00" : reward) + "元");
								}

							}

							if (dataObject.has("gift_amount")) {
								String giftAmount = dataObject.getString("gift_amount");
								// "12.50" makes the row visible, while "" or "0.00" leave its
								// visibility as it was; the text is set in every case.
								if(!StringUtil.isEmpty(giftAmount) && !"0.00".equals(giftAmount)){
									giftAmountRl.setVisibility(View.VISIBLE);
								}
								giftAmountTv.setText((StringUtil.isEmpty(giftAmount) ? "0.00":giftAmount) + "元");
							}

							if (dataObject.has("shop_type")){
								shop_type = dataObject.getString("shop_type");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void successState0(String error) {
						dismiss();
						stateOToast(error);
					}

					@Override
					public void failure(String error) {
						dismiss();
						errorToast(error);
					}
				});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		Intent intent;
		switch (v.getId()) {
			case R.id.myaccount_balance_rl: // 余额
				// The balance screen opens only for sellers with a shop or Vdian accounts; for
				// anyone else the tap is ignored.
				if (UserSession.hasShop() || UserSession.isVdian()) {
					intent = new Intent(MyAccountActivity.this,
							SellerBalanceActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.myaccount_reward_rl: // 奖励
				intent = new Intent(MyAccountActivity.this,
						SellerRewardActivity.class);
				startActivity(intent);
				break;
			case R.id.gift_amount_rl: // 礼品卡余额
				intent = new Intent(MyAccountActivity.this,
						SellerBalanceDetailsActivity.class);
				intent.putExtra("shop_type",shop_type);
				// Besides the kept shop_type, the details screen receives the fixed type value
				// "100".
				intent.putExtra("type","100");
				startActivity(intent);
				break;
			case R.id.myaccount_bank_rl: // 银行卡
				intent = new Intent(MyAccountActivity.this,
						BankCardSelectActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * @category 获取商家状态
	 */
	private void getShopState(){
		String url= ApiEndpoints.userShopStateUrl;
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("user_token", UserSession.accessToken);
		show();
		doPost(url, bodyParams,new StateCallback() {
			@Override
			public void successState1(String data) {
				try {
					dismiss();
					JSONObject json = new JSONObject(data).getJSONObject("data");
					// The value is not used, but the lookup throws JSONException when shop_state
					// is absent, which skips the preference write and the bank-row change.
					json.getString("shop_state");
					String type = json.getString("type");
					if (!StringUtil.isEmpty(type)){
						int shopType = Integer.valueOf(type);
						// Stored as an int, so readers of the "user" preferences must read
						// shop_type as a number, not a string.
						PreferenceHelper.write(BaseApplication.getInstance(), "user", "shop_type", shopType);
					}
					// Type "3" makes the bank-card row non-clickable, so its taps no longer reach
					// widgetClick.
					if (!StringUtil.isEmpty(type)&&type.equals("3")){
						bankRl.setClickable(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dismiss();
				}
			}
			@Override
			public void successState0(String error) {
				stateOToast(error);
				dismiss();
			}

			@Override
			public void failure(String error) {
				errorToast(error);
				dismiss();
			}
		});
	}

}
