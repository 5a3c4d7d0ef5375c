/*
 * Shows why a shop was closed by fetching the rejection reason for the current user token when the
 * screen starts. The reason is appended to a fixed label in the text view. The activate button
 * sends no request and only shows a message pointing the user to the web.
 */
package com.sylarix.merchant.controller.seller.settled;

import android.view.View;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.seller.settled.FailReasonBean;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.Toaster;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;

public class ShopHasClosedActicity extends BaseHttpActivity {
	@BindView(id = R.id.tv_shop_closed_reason)
	private TextView tv_shop_closed_reason; // 不通过失败原因

	/**
	 * Set from the success response; it is read only inside that callback.
	 */
	private FailReasonBean dataBean = null;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_settled_shop_closes);
	}

	@Override
	public void initTitle() {
	}

	@Override
	public void onInit() {
		super.onInit();
		getFailReason();
	}

	private void getFailReason() {
		String aW = ApiEndpoints.failIndexUrl;
		Map<String, String> map = new HashMap<>();
		map.put("user_token", UserSession.accessToken);
		show();
		doPost(aW, map, new StateCallback() {
			@Override
			public void successState1(String json) {
				dismiss();
				dataBean = Gson2Java.getInstance().get(json,
						FailReasonBean.class);

				// Assumes the response parses into a bean with non-null data. The reason then
				// follows the label string directly, with no separator added here.
				String rejectReason = dataBean.getData().getReject_reason();

				tv_shop_closed_reason.setText(getString(R.string.settled_shop_closed_reason) + rejectReason);
			}

			@Override
			public void successState0(String data) {
				stateOToast(data);
				dismiss();
			}

			@Override
			public void failure(String data) {
				errorToast(data);
				dismiss();
			}
		});
	}

	/**
	 * Shows a toast only; reactivation is not handled in this screen.
	 */
	public void activateShop(View view) {
		Toaster.show(BaseApplication.getInstance(), getString(R.string.please_go_to_web_activate_shop));
	}

}
