/*
 * Edits the help-sale setting of one goods, identified by goods_commonid from the launching
 * Intent. It offers three mutually exclusive choices: cancel, use the common template, or set a
 * brokerage scale and a price per spec. Every onResume reloads the spec list and template through
 * getSpecLs, and handlerData rewrites the form and remembers is_template and template_id. submit
 * picks the request from the checked box and hands it to post, which adds the token and goods id,
 * posts, and closes the screen on success. The spec adapter shares specList with this class and
 * becomes editable only while the reset box is checked.
 */
package com.sylarix.merchant.controller.seller.helptosell;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.BatchSpecAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.seller.helpsale.GoodsInfoBean;
import com.sylarix.merchant.bean.seller.helpsale.GoodsSpecBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 单个商品的帮卖设置：取消帮卖 / 使用通用佣金 / 精细设置（佣金比例与各规格帮卖价）
 */
public class HelpSaleSettingActivity extends BaseHttpActivity {

    @BindView(id = R.id.help_sale_setting_cancel_ll)
    private LinearLayout cancelLl;                                  //已设置帮卖时才可取消
    @BindView(id = R.id.help_sale_setting_cancel_cb)
    private CheckBox cancelCb;
    @BindView(id = R.id.help_sale_setting_common_cb)
    private CheckBox useCommonCb;
    @BindView(id = R.id.help_sale_setting_common_tv)
    private TextView commonTv;                                      //通用佣金说明
    @BindView(id = R.id.help_sale_setting_go_common_tv, click = true)
    private TextView goCommonTv;                                    //去通用设置
    @BindView(id = R.id.help_sale_setting_reset_cb)
    private CheckBox resetCb;
    @BindView(id = R.id.help_sale_setting_brokerage_et)
    private EditText brokerageEt;                                   //佣金比例（%）
    @BindView(id = R.id.help_sale_setting_spec_lv)
    private MyListView specLv;

    /**
     * Sent as goods_commonids with every request; null if the Intent lacked it.
     */
    private String goods_commonid;
    /**
     * Kept the same object as the adapter's list: handlerData replaces it and passes the new list
     * to the adapter, and goodsInfo reads spec prices from it.
     */
    private List<GoodsSpecBean.DataBean.GoodsCommonBean> specList;
    private BatchSpecAdapter specAdapter;
    /**
     * 1 when a common template exists; it stays 0 until the first reply, so use-common is refused
     * before then.
     */
    private int is_template;
    private String template_id;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_help_sale_setting);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.help_sale_setting_not_reset));
        mRightTitle.setText(getString(R.string.done));
    }

    @Override
    public void onInit() {
        super.onInit();
        Intent intent = getIntent();
        if (intent != null) {
            goods_commonid = intent.getStringExtra("goods_commonid");
        }
        mRightTitle.setOnClickListener(this);
        specList = new ArrayList<>();
        specAdapter = new BatchSpecAdapter(this);
        // The adapter starts on an empty list so the view has something to show before the first
        // reply.
        specAdapter.setGoodsList(specList);
        specLv.setAdapter(specAdapter);
        initCheckBox();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on return so a common template just set in CommonSettingActivity is offered.
        getSpecLs();
    }

    /**
     * 三种方式只能选一种；只有精细设置可编辑佣金比例与规格价格
     */
    private void initCheckBox() {
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checking one box unchecks the other two; each setChecked(false) re-enters
                    // this listener with isChecked false, which only refreshes editability, so the
                    // calls do not loop.
                    if (buttonView != cancelCb) {
                        cancelCb.setChecked(false);
                    }
                    if (buttonView != useCommonCb) {
                        useCommonCb.setChecked(false);
                    }
                    if (buttonView != resetCb) {
                        resetCb.setChecked(false);
                    }
                }
                // Editability follows the reset box alone: unchecking every box also locks the
                // brokerage field and the spec rows.
                boolean editable = resetCb.isChecked();
                brokerageEt.setEnabled(editable);
                specAdapter.setEditable(editable);
                specAdapter.notifyDataSetChanged();
            }
        };
        cancelCb.setOnCheckedChangeListener(listener);
        useCommonCb.setOnCheckedChangeListener(listener);
        resetCb.setOnCheckedChangeListener(listener);
        // The listener has not fired yet, so the field is locked by hand until reset is checked.
        brokerageEt.setEnabled(false);
    }

    /**
     * 获取商品规格与通用模板
     */
    private void getSpecLs() {
        show();
        String url = ApiEndpoints.microshopProductSpecListUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("goods_commonids", goods_commonid);
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();
                GoodsSpecBean goodsSpecBean = Gson2Java.getInstance().get(data, GoodsSpecBean.class);
                if (goodsSpecBean != null && goodsSpecBean.getData() != null) {
                    handlerData(goodsSpecBean.getData());
                }
            }

            @Override
            public void successState0(String data) {
                dismiss();
                stateOToast(data);
            }

            @Override
            public void failure(String errorInfo) {
                dismiss();
                errorToast(errorInfo);
            }
        });
    }

    private void handlerData(GoodsSpecBean.DataBean data) {
        // is_cancel 1: the goods is already help-sold, so it can be cancelled or set again.
        if (data.getIs_cancel() == 1) {
            cancelLl.setVisibility(View.VISIBLE);
            resetCb.setText(getString(R.string.help_sale_setting_reset));
        } else {
            cancelLl.setVisibility(View.GONE);
            resetCb.setText(getString(R.string.help_sale_setting_not_reset));
        }
        is_template = data.getIs_template();
        // A template is shown only when is_template is 1 and its info came with it; otherwise the
        // not-set hint replaces it and template_id keeps any earlier value.
        if (is_template == 1 && data.getTemplate_info() != null) {
            GoodsSpecBean.DataBean.TemplateInfoBean templateInfoBean = data.getTemplate_info();
            template_id = templateInfoBean.getId();
            // Fractions become whole percents, e.g. brokerage 0.15 and scale 0.05 with type "1"
            // give the tip with 15%, 加 and 5%.
            int brokerage_scale = (int) Math.round(templateInfoBean.getBrokerage_scale() * 100);
            int scale = (int) Math.round(templateInfoBean.getScale() * 100);
            String type = templateInfoBean.getType();
            if ("1".equals(type)) {
                commonTv.setText(String.format(getString(R.string.help_sale_setting_use_common_tip), brokerage_scale + "%", "加", scale + "%"));
            } else if ("2".equals(type)) {
                commonTv.setText(String.format(getString(R.string.help_sale_setting_use_common_tip), brokerage_scale + "%", "减", scale + "%"));
            } else {
                // Any type other than 1 or 2 uses the default tip, which shows the brokerage only.
                commonTv.setText(String.format(getString(R.string.help_sale_setting_use_common_default), brokerage_scale + "%"));
            }
        } else {
            commonTv.setText(getString(R.string.help_sale_setting_use_common_no_set));
        }
        // The goods' own saved brokerage, as a fraction string such as "0.2", fills the field as
        // 20; an empty value leaves the field as it was.
        if (!StringUtil.isEmpty(data.getBrokerage_scale())) {
            int brokerage = (int) Math.round(Double.parseDouble(data.getBrokerage_scale()) * 100);
            brokerageEt.setText(brokerage + "");
        }
        // A null spec list becomes an empty one, so goodsInfo and the adapter never see null.
        specList = data.getGoods_common() == null ? new ArrayList<GoodsSpecBean.DataBean.GoodsCommonBean>() : data.getGoods_common();
        specAdapter.setGoodsList(specList);
        specAdapter.notifyDataSetChanged();
    }

    /**
     * 各规格的帮卖价，任一规格未填价格时返回空串
     */
    private String goodsInfo() {
        List<GoodsInfoBean> list = new ArrayList<>();
        for (GoodsSpecBean.DataBean.GoodsCommonBean goods : specList) {
            // Goods without specs add nothing; if no goods has any, the result is empty and submit
            // refuses.
            if (goods.getSpec() == null) {
                continue;
            }
            for (GoodsSpecBean.DataBean.GoodsCommonBean.SpecBean spec : goods.getSpec()) {
                // One missing price voids the whole list, e.g. two specs priced and a third left
                // blank give an empty result.
                if (StringUtil.isEmpty(spec.getGoods_price())) {
                    return "";
                }
                GoodsInfoBean goodsInfoBean = new GoodsInfoBean();
                goodsInfoBean.setGoods_price(spec.getGoods_price());
                goodsInfoBean.setGoods_commonid(goods.getGoods_commonid());
                goodsInfoBean.setGoods_id(spec.getGoods_id());
                list.add(goodsInfoBean);
            }
        }
        // Each entry holds goods_commonid, goods_id and goods_price, and the list is sent as a
        // JSON array string.
        return list.isEmpty() ? "" : new Gson().toJson(list);
    }

    private void submit() {
        // Boxes are tested in this order, though the listener allows at most one to be checked.
        if (cancelCb.isChecked()) {
            // Cancelling sends only the token and goods id that post adds.
            post(ApiEndpoints.microshopProductOffUrl, new HashMap<String, String>(), getString(R.string.help_sale_cancel_success));
        } else if (useCommonCb.isChecked()) {
            if (is_template == 0) {//未设置通用佣金
                Toaster.show(BaseApplication.getInstance(), getString(R.string.help_sale_setting_use_common_no_set));
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            // template_id was stored by handlerData from the loaded template.
            map.put("template_id", template_id);
            post(ApiEndpoints.microshopProductSpecSetTemplateUrl, map, getString(R.string.goods_into_pick_center));
        } else if (resetCb.isChecked()) {
            String brokerage_scale = brokerageEt.getText().toString().trim();
            String goods_info = goodsInfo();
            // Both checks share one message: a blank brokerage or any blank spec price refuses the
            // submit.
            if (StringUtil.isEmpty(brokerage_scale) || StringUtil.isEmpty(goods_info)) {
                Toaster.show(BaseApplication.getInstance(), getString(R.string.help_sale_and_brokerage_scale_null));
                return;
            }
            // The brokerage is a whole percent with a floor of 10, the same rule as the common
            // setting.
            if (Integer.parseInt(brokerage_scale) < 10) {
                Toaster.show(BaseApplication.getInstance(), getString(R.string.help_sale_and_brokerage_scale_min_ten));
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            // Whole percent on screen, fraction on the wire: 15 is sent as 0.15.
            map.put("brokerage_scale", Double.parseDouble(brokerage_scale) / 100 + "");
            map.put("goods_info", goods_info);
            post(ApiEndpoints.microshopProductSpecSetUrl, map, getString(R.string.goods_into_pick_center));
        } else {
            // No box checked means there is nothing to submit.
            Toaster.show(BaseApplication.getInstance(), getString(R.string.help_sale_setting_no_set));
        }
    }

    /**
     * 提交设置，成功后提示并关闭
     */
    private void post(String url, HashMap<String, String> map, final String successText) {
        // Writes into the caller's map, so the token and goods id are added to whatever fields
        // submit prepared.
        map.put("user_token", UserSession.accessToken);
        map.put("goods_commonids", goods_commonid);
        show(getString(R.string.submiting));
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), successText);
                // Success closes the screen after the toast; a state-0 reply or a failure keeps it
                // open with the choice intact.
                finish();
            }

            @Override
            public void successState0(String data) {
                dismiss();
                stateOToast(data);
            }

            @Override
            public void failure(String errorInfo) {
                dismiss();
                errorToast(errorInfo);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.help_sale_setting_go_common_tv:
                // On return onResume reloads, so a newly saved template shows in the use-common
                // tip.
                startActivity(new Intent(this, CommonSettingActivity.class));
                break;
            case R.id.common_navigation_title_right:
                submit();
                break;
        }
    }
}
