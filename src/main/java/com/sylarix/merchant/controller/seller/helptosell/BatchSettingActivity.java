/*
 * Lets the seller apply one of three help-sale choices to the goods named by goods_commonid:
 * cancel help-sale, use the common template, or set the commission percent and per-spec prices in
 * detail. On every resume getSpecLs fetches the current settings, and handlerData fills the tips,
 * template summary, commission field and spec list. The three check boxes act as a single choice,
 * and only the detailed setting enables editing. Tapping the right title runs check(), then posts
 * exactly one request, chosen in the order cancel, common, detailed. Each success finishes the
 * screen, while a failure only shows a toast.
 */
package com.sylarix.merchant.controller.seller.helptosell;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.sylarix.merchant.widgets.ForbidEmojiEditText;
import com.sylarix.merchant.widgets.MyListView;
import com.sylarix.merchant.widgets.PopupWindowHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 助力商品  取消/使用通用/精细
 */
public class BatchSettingActivity extends BaseHttpActivity {

    @BindView(R.id.tv_goods_tips)
    TextView tv_goods_tips;
    @BindView(R.id.cb_cancel)
    CheckBox cb_cancel;
    @BindView(R.id.cb_use_common)
    CheckBox cb_use_common;
    @BindView(R.id.cb_reset)
    CheckBox cb_reset;
    @BindView(R.id.ll_cancel)
    LinearLayout ll_cancel;
    @BindView(R.id.tv_common)
    TextView tv_common;
    @BindView(R.id.iv_go_common)
    ImageView iv_go_common;
    @BindView(R.id.et_brokerage_scale)
    ForbidEmojiEditText et_brokerage_scale;
    @BindView(R.id.lv_spec_list)
    MyListView lv_spec_list;
    @BindView(R.id.tv_goods_sale_num)
    TextView tv_goods_sale_num;

    /**
     * Sent as the goods_commonids parameter to the list, cancel and template requests; the
     * detailed-setting request carries the ids inside goods_info instead.
     */
    private String goods_commonid;
    private PopupWindowHelper exitWindow;
    private View exitView;
    /**
     * Replaced by the server list in handlerData and handed to the adapter, so goodsInfo reads the
     * same objects the list view shows.
     */
    private List<GoodsSpecBean.DataBean.GoodsCommonBean> specList;
    private BatchSpecAdapter specAdapter;
    /**
     * 0 means no common template is set, which makes check() refuse the common choice; 1 means
     * template_id and the summary text have been filled.
     */
    private int is_template;
    private String template_id;
    /**
     * Both are filled by check() right before a save; brokerage_scale holds a whole percent as
     * text, such as "25".
     */
    private String goods_info;
    private String brokerage_scale;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_batch_setting);
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.help_sale_batch_setting));
        mRightTitle.setText(getString(R.string.done));
    }

    @Override
    public void onInit() {
        super.onInit();
        getIntentData();
        initListener();
        // Must run before initCheckBox, because every check box listener calls into specAdapter.
        initListView();
        initCheckBox();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume, not once in onInit, brings the page back in line with the
        // server each time it returns to the front, for example after CommonSettingActivity. It
        // also replaces the spec list with the server's copy.
        getSpecLs();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            goods_commonid = intent.getStringExtra("goods_commonid");
        }
    }

    private void initListener() {
        iv_go_common.setOnClickListener(this);
        mRightTitle.setOnClickListener(this);
        mLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by the back arrow asks for confirmation first, because unsaved choices
                // would be lost.
                showExitWindow();
            }
        });
    }

    /**
     * 初始化页面
     */
    private void initView(int is_cancel) {
        // is_cancel 1 shows the cancel option and its tip, and 0 hides them; any other value
        // leaves the visibility and the reset label unchanged.
        if (is_cancel == 1) {
            tv_goods_tips.setVisibility(View.VISIBLE);
            ll_cancel.setVisibility(View.VISIBLE);
            cb_reset.setText(getString(R.string.help_sale_setting_reset));
        } else if (is_cancel == 0) {
            tv_goods_tips.setVisibility(View.GONE);
            ll_cancel.setVisibility(View.GONE);
            cb_reset.setText(getString(R.string.help_sale_setting_not_reset));
        }
    }

    /**
     * 点击其中一个,就取消选中其他的，并重写设置listView项是否允许编辑价格
     */
    private void initCheckBox() {
        // Checking one box unchecks the other two, so at most one stays checked. Unchecking cancel
        // or common does nothing, so all three may end unchecked, which check() rejects.
        cb_cancel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_use_common.setChecked(false);
                    cb_reset.setChecked(false);
                    et_brokerage_scale.setEnabled(false);
                    specAdapter.setEditable(false);
                    specAdapter.notifyDataSetChanged();
                }
            }
        });
        cb_use_common.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_cancel.setChecked(false);
                    cb_reset.setChecked(false);
                    et_brokerage_scale.setEnabled(false);
                    specAdapter.setEditable(false);
                    specAdapter.notifyDataSetChanged();
                }
            }
        });
        // Only this box enables the commission field and spec price editing. Its else branch also
        // runs when the other listeners uncheck it, so choosing cancel or common locks editing
        // again.
        cb_reset.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_use_common.setChecked(false);
                    cb_cancel.setChecked(false);
                    et_brokerage_scale.setEnabled(true);
                    specAdapter.setEditable(true);
                    specAdapter.notifyDataSetChanged();
                } else {
                    et_brokerage_scale.setEnabled(false);
                    specAdapter.setEditable(false);
                    specAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initListView() {
        specList = new ArrayList<>();
        specAdapter = new BatchSpecAdapter(this);
        specAdapter.setGoodsList(specList);
        lv_spec_list.setAdapter(specAdapter);
    }

    /**
     * 获取商品列表
     */
    private void getSpecLs() {
        // The progress indicator is dismissed on every callback path.
        show();
        String url = ApiEndpoints.microshopProductSpecListUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("goods_commonids", goods_commonid);
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String data) {
                GoodsSpecBean goodsSpecBean = Gson2Java.getInstance().get(data, GoodsSpecBean.class);
                // A null parse result skips the page update, but the indicator is still dismissed.
                if (goodsSpecBean != null) {
                    handlerData(goodsSpecBean);
                }
                dismiss();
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

    /**
     * 取消助力
     */
    private void cancel() {
        show();
        String url = ApiEndpoints.microshopProductOffUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("goods_commonids", goods_commonid);
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.help_sale_cancel_success));
                // Each successful save shows a toast and closes the screen; the state-0 and
                // failure paths keep it open so the user can retry.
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

    /**
     * 使用通用
     */
    private void useCommon() {
        show();
        String url = ApiEndpoints.microshopProductSpecSetTemplateUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("goods_commonids", goods_commonid);
        // template_id is set only when handlerData saw is_template 1, which check() requires
        // before this runs.
        map.put("template_id", template_id);
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.goods_into_pick_center));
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

    /**
     * 精细设置
     */
    private void reSet() {
        show();
        String url = ApiEndpoints.microshopProductSpecSetUrl;
        HashMap map = new HashMap<String, String>();
        map.put("user_token", UserSession.accessToken);
        // The typed whole percent is sent as a fraction: "25" becomes 25.0 / 100 and goes out as
        // "0.25". check() has already required a number of at least 10.
        double brokerage = Double.parseDouble(brokerage_scale);
        double brokerages = brokerage / 100;
        map.put("brokerage_scale", brokerages + "");
        // No goods_commonids parameter here; the goods come from the per-spec JSON in goods_info.
        map.put("goods_info", goods_info);
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.goods_into_pick_center));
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

    /**
     * 获取goods_id的json串
     */
    private String goodsInfo() {
        // Flattens every spec of every product into one entry holding its price, product id and
        // spec id, then serialises them as a JSON array; two products with two and one specs give
        // three entries.
        List<GoodsInfoBean> list = new ArrayList<>();
        for (int i = 0; i < specList.size(); i++) {
            List<GoodsSpecBean.DataBean.GoodsCommonBean.SpecBean> spec = specList.get(i).getSpec();//循环商品
            for (int j = 0; j < spec.size(); j++) {
                GoodsInfoBean goodsInfoBean = new GoodsInfoBean();
                // A single empty price aborts the whole build with "", which check() reports as
                // missing input; an empty spec list yields "[]" instead.
                if (StringUtil.isEmpty(spec.get(j).getGoods_price())) {
                    return "";
                }
                goodsInfoBean.setGoods_price(spec.get(j).getGoods_price() + "");
                goodsInfoBean.setGoods_commonid(specList.get(i).getGoods_commonid());
                goodsInfoBean.setGoods_id(spec.get(j).getGoods_id());//循环规格
                list.add(goodsInfoBean);
            }
        }
        Gson gson = new Gson();
        return gson.toJson(list);
    }

    /**
     * 对返回的数据进行具体操作
     */
    private void handlerData(GoodsSpecBean goodsSpecBean) {
        //初始化页面
        initView(goodsSpecBean.getData().getIs_cancel());
        // The count from the response fills the number placeholder in the batch heading.
        tv_goods_sale_num.setText(String.format(getString(R.string.help_sale_batch_setting_num), goodsSpecBean.getData().getCount()));
        //使用通用分成
        is_template = goodsSpecBean.getData().getIs_template();
        // Red text flags that no common template exists; grey text carries the template summary.
        if (is_template == 0) {
            tv_common.setTextColor(getResources().getColor(R.color.bg_red_e13d3e));
            tv_common.setText(getString(R.string.help_sale_setting_use_common_no_set));
        } else if (is_template == 1) {
            tv_common.setTextColor(getResources().getColor(R.color.color_999999));
            GoodsSpecBean.DataBean.TemplateInfoBean templateInfoBean = goodsSpecBean.getData().getTemplate_info();
            // Kept for useCommon, which sends it as template_id.
            template_id = templateInfoBean.getId();
            // Template scales arrive as fractions and are shown as percents rounded to the nearest
            // whole percent, e.g. 0.29 shows as 29%.
            int brokerage_scale = (int) Math.round(templateInfoBean.getBrokerage_scale() * 100);
            int scale = (int) Math.round(templateInfoBean.getScale() * 100);
            // Type 0 shows only the commission; types 1 and 2 also show the scale added or
            // subtracted; any other type leaves the text as it was.
            String type = templateInfoBean.getType();
            if (type.equals("0")) {
                tv_common.setText(String.format(getString(R.string.help_sale_setting_use_common_default), brokerage_scale + "%"));
            } else if (type.equals("1")) {
                tv_common.setText(String.format(getString(R.string.help_sale_setting_use_common_tip), brokerage_scale + "%", "加", scale + "%"));
            } else if (type.equals("2")) {
                tv_common.setText(String.format(getString(R.string.help_sale_setting_use_common_tip), brokerage_scale + "%", "减", scale + "%"));
            }
        }
        //回显佣金比例
        if (!StringUtil.isEmpty(goodsSpecBean.getData().getBrokerage_scale())) {
            // Shows the saved fraction as a whole percent, e.g. "0.15" becomes 15 and the field
            // shows "15". This assigns the brokerage_scale field, because the int of the same name
            // above exists only inside the template branch.
            double v = Double.parseDouble(goodsSpecBean.getData().getBrokerage_scale());
            int i = (int) Math.round(v * 100);
            brokerage_scale = i + "";
            et_brokerage_scale.setText(brokerage_scale);
        }
        // The adapter gets the new list object, so goodsInfo and the list view read the same data.
        specList = goodsSpecBean.getData().getGoods_common();
        specAdapter.setGoodsList(specList);
        specAdapter.notifyDataSetChanged();
    }

    /**
     * 点击保存前的检测
     */
    private boolean check() {
        // goods_info is rebuilt on every save tap, whichever box is checked, though only the
        // detailed setting sends it.
        goods_info = goodsInfo();
        brokerage_scale = et_brokerage_scale.getText().toString();
        // The checks run in order: a choice is made, a template exists for the common choice, then
        // the percent and prices are present and the percent is at least 10.
        if (!cb_cancel.isChecked() && !cb_use_common.isChecked() && !cb_reset.isChecked()) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.help_sale_setting_no_set));
            return false;
        }
        if (cb_use_common.isChecked()) {
            if (is_template == 0) {//未设置通用账户
                Toaster.show(BaseApplication.getInstance(), getString(R.string.help_sale_setting_use_common_default));
                return false;
            }
        }
        if (cb_reset.isChecked()) {
            if (StringUtil.isEmpty(brokerage_scale) || StringUtil.isEmpty(goods_info)) {
                Toaster.show(BaseApplication.getInstance(), getString(R.string.help_sale_and_brokerage_scale_null));
                return false;
            }
            // The text is read as a whole number, so "9" is rejected and "10" is accepted.
            if (Integer.parseInt(brokerage_scale) < 10) {
                Toaster.show(BaseApplication.getInstance(), getString(R.string.help_sale_and_brokerage_scale_min_ten));
                return false;
            }
        }
        return true;
    }

    //设置弹窗
    private void showExitWindow() {
        // A new popup and view are built on each call. The confirm button dismisses the popup and
        // finishes without saving, while cancel only dismisses it.
        exitWindow = new PopupWindowHelper(this);
        exitView = LayoutInflater.from(this).inflate(R.layout.window_distribute, null);
        TextView contentTv = (TextView) exitView.findViewById(R.id.window_distribute_content_tv);
        TextView cancelTv = (TextView) exitView.findViewById(R.id.window_distribute_cancel_tv);
        TextView sureTv = (TextView) exitView.findViewById(R.id.window_distribute_sure_tv);
        contentTv.setText(getString(R.string.window_title));
        cancelTv.setText(getString(R.string.cancel));
        sureTv.setText(getString(R.string.window_give_up));
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitWindow.dismiss();
            }
        });

        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitWindow.dismiss();
                finish();
            }
        });
        exitWindow.show(exitView);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.common_navigation_back:
                showExitWindow();
                break;
            case R.id.iv_go_common:
                // The template summary on this screen is fetched again in onResume when this
                // screen comes back to the front.
                startActivity(new Intent(this, CommonSettingActivity.class));
                break;
            case R.id.common_navigation_title_right:
                // Requests go out in the order cancel, common, detailed, and each return stops
                // after the first one. The box listeners keep at most one box checked, so only one
                // choice can apply.
                if (check()) {
                    if (cb_cancel.isChecked()) {
                        cancel();
                        return;
                    }
                    if (cb_use_common.isChecked()) {
                        useCommon();
                        return;
                    }
                    if (cb_reset.isChecked()) {
                        reSet();
                        return;
                    }
                }
                break;
        }
    }


}
