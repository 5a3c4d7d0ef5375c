/*
 * Binds views for SellerPublishGoodsTwoActivity. The constructor looks up each required view by id
 * in the given root and assigns it to the matching field of the target activity. unbind later sets
 * every one of those fields to null and drops the target. Create one instance per inflated layout
 * and call unbind once; a second call throws.
 */
package com.sylarix.merchant.controller.seller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.BannerView;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;
import com.sylarix.merchant.widgets.MyListView;

public class SellerPublishGoodsTwoActivity_ViewBinding<T extends SellerPublishGoodsTwoActivity> implements Unbinder {
	/**
	 * Held from construction until unbind; a null value means the bindings are already cleared.
	 */
	protected T target;

	@UiThread
	public SellerPublishGoodsTwoActivity_ViewBinding(T target, View source) {
		this.target = target;

		target.distribute_remark_ll = Utils.findRequiredViewAsType(source, R.id.distribute_remark_ll, "field 'distribute_remark_ll'", LinearLayout.class);
		target.distribute_remark_reason_tv = Utils.findRequiredViewAsType(source, R.id.distribute_remark_reason_tv, "field 'distribute_remark_reason_tv'", TextView.class);
		target.iv_add_center = Utils.findRequiredViewAsType(source, R.id.iv_add_center, "field 'iv_add_center'", ImageView.class);
		target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
		// Some field names differ from their ids: bannerView comes from banner and btn_publish
		// from btn_publish_immediately.
		target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner, "field 'bannerView'", BannerView.class);
		target.et_goods_title = Utils.findRequiredViewAsType(source, R.id.et_goods_title, "field 'et_goods_title'", ForbidEmojiEditText.class);
		target.rl_goods_detail = Utils.findRequiredViewAsType(source, R.id.rl_goods_detail, "field 'rl_goods_detail'", RelativeLayout.class);
		target.et_brokerage_scale = Utils.findRequiredViewAsType(source, R.id.et_brokerage_scale, "field 'et_brokerage_scale'", ForbidEmojiEditText.class);
		target.ll_spec = Utils.findRequiredViewAsType(source, R.id.ll_spec, "field 'll_spec'", LinearLayout.class);
		target.ll_spec_reset = Utils.findRequiredViewAsType(source, R.id.ll_spec_reset, "field 'll_spec_reset'", LinearLayout.class);
		target.tv_spec_num = Utils.findRequiredViewAsType(source, R.id.tv_spec_num, "field 'tv_spec_num'", TextView.class);
		target.tv_spec_reset = Utils.findRequiredViewAsType(source, R.id.tv_spec_reset, "field 'tv_spec_reset'", TextView.class);
		target.lv_spec_list = Utils.findRequiredViewAsType(source, R.id.lv_spec_list, "field 'lv_spec_list'", MyListView.class);
		target.tv_spec_add = Utils.findRequiredViewAsType(source, R.id.tv_spec_add, "field 'tv_spec_add'", TextView.class);
		target.rl_goods_sort = Utils.findRequiredViewAsType(source, R.id.rl_goods_sort, "field 'rl_goods_sort'", RelativeLayout.class);
		target.tv_goods_sort = Utils.findRequiredViewAsType(source, R.id.tv_goods_sort, "field 'tv_goods_sort'", TextView.class);
		// The field named et_goods_coding is bound from goods_coding_et and typed as a plain
		// TextView.
		target.et_goods_coding = Utils.findRequiredViewAsType(source, R.id.goods_coding_et, "field 'et_goods_coding'", TextView.class);
		target.rl_production_place = Utils.findRequiredViewAsType(source, R.id.rl_production_place, "field 'rl_production_place'", RelativeLayout.class);
		target.tv_production_place1 = Utils.findRequiredViewAsType(source, R.id.tv_production_place1, "field 'tv_production_place1'", TextView.class);
		target.rl_goods_dispatch_place = Utils.findRequiredViewAsType(source, R.id.rl_goods_dispatch_place, "field 'rl_goods_dispatch_place'", RelativeLayout.class);
		target.tv_goods_dispatch_place1 = Utils.findRequiredViewAsType(source, R.id.tv_goods_dispatch_place1, "field 'tv_goods_dispatch_place1'", TextView.class);
		target.rl_goods_freight = Utils.findRequiredViewAsType(source, R.id.rl_goods_freight, "field 'rl_goods_freight'", RelativeLayout.class);
		target.tv_goods_freight1 = Utils.findRequiredViewAsType(source, R.id.tv_goods_freight1, "field 'tv_goods_freight1'", TextView.class);


		// The recommend, invoice and organic checkboxes are bound separately from the organic row
		// container further down.
		target.cb_recommend_goods = Utils.findRequiredViewAsType(source, R.id.cb_recommend_goods, "field 'cb_recommend_goods'", CheckBox.class);
		target.cb_provide_invoice = Utils.findRequiredViewAsType(source, R.id.cb_provide_invoice, "field 'cb_provide_invoice'", CheckBox.class);
		target.cb_organic = Utils.findRequiredViewAsType(source, R.id.cb_organic, "field 'cb_organic'", CheckBox.class);
		target.btn_publish = Utils.findRequiredViewAsType(source, R.id.btn_publish_immediately, "field 'btn_publish'", Button.class);
		target.btn_save_draft = Utils.findRequiredViewAsType(source, R.id.btn_save_draft, "field 'btn_save_draft'", Button.class);
		target.btn_del = Utils.findRequiredViewAsType(source, R.id.btn_del, "field 'btn_del'", Button.class);

		// The brokerage label is bound separately from the et_brokerage_scale input bound above.
		target.tv_brokerage_scale = Utils.findRequiredViewAsType(source, R.id.tv_brokerage_scale, "field 'tv_brokerage_scale'", TextView.class);
		target.rl_organic = Utils.findRequiredViewAsType(source, R.id.rl_organic, "field 'rl_organic'", RelativeLayout.class);

	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Guards against double unbinding.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Each of the 31 fields assigned in the constructor is cleared here, so any field added
		// there also needs a line here.
		target.distribute_remark_ll=null;
		target.distribute_remark_reason_tv=null;
		target.iv_add_center=null;
		target.iv_add=null;
		target.bannerView=null;
		target.et_goods_title = null;
		target.rl_goods_detail = null;
		target.et_brokerage_scale = null;
		target.ll_spec = null;
		target.ll_spec_reset = null;
		target.tv_spec_num = null;
		target.tv_spec_reset = null;
		target.lv_spec_list = null;
		target.tv_spec_add = null;
		target.rl_goods_sort = null;
		target.tv_goods_sort=null;
		target.et_goods_coding = null;
		target.rl_production_place=null;
		target.tv_production_place1=null;
		target.rl_goods_dispatch_place=null;
		target.tv_goods_dispatch_place1=null;
		target.rl_goods_freight=null;
		target.tv_goods_freight1=null;

		target.cb_recommend_goods = null;
		target.cb_provide_invoice = null;
		target.cb_organic = null;
		target.btn_publish = null;
		target.btn_save_draft = null;
		target.btn_del = null;
		target.tv_brokerage_scale=null;
		target.rl_organic=null;

		// Clearing the target is what makes a later unbind call throw.
		this.target = null;
	}
}
