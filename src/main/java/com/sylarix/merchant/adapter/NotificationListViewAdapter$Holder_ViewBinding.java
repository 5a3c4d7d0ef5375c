/*
 * Binds the NotificationListViewAdapter.Holder view fields to views found by id in a notification
 * row, then clears them on unbind. The constructor fills the order block (date, state, image,
 * goods name, delivery company and number), the goods score block, and the service review block
 * with its title, image, name and three labelled star rows. Each lookup throws through
 * Utils.findRequiredViewAsType if the view is absent or of another class. unbind() nulls every
 * field and then target, so it works once per binding.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.StarLinearLayout;

public class NotificationListViewAdapter$Holder_ViewBinding<T extends NotificationListViewAdapter.Holder>
		implements Unbinder {
	/**
	 * Holder whose fields were filled; null after unbind(), which is how a repeat call is
	 * detected.
	 */
	protected T target;

	@UiThread
	public NotificationListViewAdapter$Holder_ViewBinding(T target, View source) {
		this.target = target;

		// Field names and view ids differ here, e.g. orderLl comes from
		// item_notification_order_ll; the quoted string names the field in the error message.
		target.orderLl = Utils.findRequiredViewAsType(source, R.id.item_notification_order_ll,
				"field 'orderLl'", LinearLayout.class);
		target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_notification_time,
				"field 'timeTv'", TextView.class);
		target.stateTv = Utils.findRequiredViewAsType(source, R.id.item_notification_order_state,
				"field 'stateTv'", TextView.class);
		target.orderIv = Utils.findRequiredViewAsType(source, R.id.item_notification_order_iv,
				"field 'orderIv'", ImageView.class);
		target.orderNameTv = Utils.findRequiredViewAsType(source, R.id.item_notification_order_goods_name,
				"field 'orderNameTv'", TextView.class);
		target.orderCompanyTv = Utils
				.findRequiredViewAsType(source, R.id.item_notification_order_delivery_company,
						"field 'orderCompanyTv'", TextView.class);
		target.orderDeliverySn = Utils
				.findRequiredViewAsType(source, R.id.item_notification_order_delivery_sn,
						"field 'orderDeliverySn'", TextView.class);
		target.rl_score = Utils.findRequiredViewAsType(source, R.id.rl_score, "field 'rl_score'",
				RelativeLayout.class);
		// The star widgets are StarLinearLayout, so the lookup checks and casts to that class
		// rather than a framework view.
		target.sl_score = Utils.findRequiredViewAsType(source, R.id.sl_score, "field 'sl_score'",
				StarLinearLayout.class);
		target.item_service_ll = Utils.findRequiredViewAsType(source, R.id.item_service_ll,
				"field 'item_service_ll'", LinearLayout.class);
		target.item_service_title = Utils.findRequiredViewAsType(source, R.id.item_service_title,
				"field 'item_service_title'", TextView.class);
		target.item_service_img = Utils.findRequiredViewAsType(source, R.id.item_service_img,
				"field 'item_service_img'", ImageView.class);
		target.item_service_name = Utils.findRequiredViewAsType(source, R.id.item_service_name,
				"field 'item_service_name'", TextView.class);
		target.item_service_star1_tv = Utils.findRequiredViewAsType(source, R.id.item_service_star1_tv,
				"field 'item_service_star1_tv'", TextView.class);
		target.item_service_star2_tv = Utils.findRequiredViewAsType(source, R.id.item_service_star2_tv,
				"field 'item_service_star2_tv'", TextView.class);
		target.item_service_star3_tv = Utils.findRequiredViewAsType(source, R.id.item_service_star3_tv,
				"field 'item_service_star3_tv'", TextView.class);
		// The three service star rows are looked up separately from the label TextViews bound just
		// above them.
		target.item_service_star1 = Utils.findRequiredViewAsType(source, R.id.item_service_star1,
				"field 'item_service_star1'", StarLinearLayout.class);
		target.item_service_star2 = Utils.findRequiredViewAsType(source, R.id.item_service_star2,
				"field 'item_service_star2'", StarLinearLayout.class);
		target.item_service_star3 = Utils.findRequiredViewAsType(source, R.id.item_service_star3,
				"field 'item_service_star3'", StarLinearLayout.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		// Throws on a second call, since the last step below nulls target.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.orderLl = null;
		target.timeTv = null;
		target.stateTv = null;
		target.orderIv = null;
		target.orderNameTv = null;
		target.orderCompanyTv = null;
		target.orderDeliverySn = null;
		target.rl_score = null;
		target.sl_score = null;
		target.item_service_ll = null;
		target.item_service_title = null;
		target.item_service_img = null;
		target.item_service_name = null;
		target.item_service_star1_tv = null;
		target.item_service_star2_tv = null;
		target.item_service_star3_tv = null;
		target.item_service_star1 = null;
		target.item_service_star2 = null;
		target.item_service_star3 = null;

		// Clearing target last marks the binding as released.
		this.target = null;
	}
}
