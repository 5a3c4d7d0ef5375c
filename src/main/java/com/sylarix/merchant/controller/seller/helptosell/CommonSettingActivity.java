/*
 * Loads the seller's common help-sale commission template into a form and saves it back. onInit
 * wires the type radio group, selects the default type and starts getTemplate. Its reply fills the
 * form through initView and remembers template_id. save validates the form and posts it, sending
 * template_id only when one was loaded. The form edits whole percents while the server sends and
 * receives fractions, so both directions scale by 100. A successful save closes the screen.
 */
package com.sylarix.merchant.controller.seller.helptosell;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.seller.helpsale.GoodsSpecBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * 通用设置：帮卖商品共用的佣金模板（通用佣金比例，及在此基础上加/减的比例）
 */
public class CommonSettingActivity extends BaseHttpActivity {

    @BindView(id = R.id.common_setting_brokerage_et)
    private EditText brokerageEt;                                   //通用佣金比例（%）
    @BindView(id = R.id.common_setting_type_rg)
    private RadioGroup typeRg;                                      //0默认 1加 2减
    @BindView(id = R.id.common_setting_scale_et)
    private EditText scaleEt;                                       //加减的比例（%）

    /** 已有模板的id，未设置时为空 */
    private String template_id;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_common_setting);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.help_sale_common_setting));
        mRightTitle.setText(getString(R.string.save));
    }

    @Override
    public void onInit() {
        super.onInit();
        // The right title is the save button; its taps reach widgetClick, which matches it by the
        // shared navigation id.
        mRightTitle.setOnClickListener(this);
        // The listener is set before the default is checked, so when that check changes the
        // selection the listener runs and the scale field starts disabled.
        typeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only an added or subtracted template carries its own scale.
                scaleEt.setEnabled(checkedId != R.id.common_setting_type_default_rb);
            }
        });
        typeRg.check(R.id.common_setting_type_default_rb);
        // The form is usable at once; a loaded template overwrites it when the reply arrives.
        getTemplate();
    }

    /**
     * 获取通用模板
     */
    private void getTemplate() {
        // Each callback dismisses the dialog before anything else.
        show();
        String url = ApiEndpoints.microshopProductTempUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();
                try {
                    // No "data" object means no template has been set yet; the form stays empty.
                    JSONObject dataObject = new JSONObject(data).optJSONObject("data");
                    if (dataObject != null) {
                        GoodsSpecBean.DataBean.TemplateInfoBean template = Gson2Java.getInstance()
                                .get(dataObject.toString(), GoodsSpecBean.DataBean.TemplateInfoBean.class);
                        if (template != null) {
                            initView(template);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void successState0(String data) {
                dismiss();
                // On a state-0 reply or failure the form keeps its defaults.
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
     * Scales arrive as fractions and are edited as whole percents, e.g. 0.15 shows 15.
     */
    private void initView(GoodsSpecBean.DataBean.TemplateInfoBean template) {
        template_id = template.getId();
        // Rounding before the cast matters: 0.29 * 100 is 28.999999999999996 in double arithmetic,
        // which a plain cast would turn into 28; Math.round gives 29.
        brokerageEt.setText(String.valueOf((int) Math.round(template.getBrokerage_scale() * 100)));
        // Types other than 1 and 2, including null, fall back to the default button.
        if ("1".equals(template.getType())) {
            typeRg.check(R.id.common_setting_type_add_rb);
        } else if ("2".equals(template.getType())) {
            typeRg.check(R.id.common_setting_type_reduce_rb);
        } else {
            typeRg.check(R.id.common_setting_type_default_rb);
        }
        // A scale of 0 leaves the field as it was, so a default template shows an empty scale.
        if (template.getScale() > 0) {
            scaleEt.setText(String.valueOf((int) Math.round(template.getScale() * 100)));
        }
    }

    /**
     * Inverse of the mapping in initView; with nothing checked it reports the default type 0.
     */
    private String getType() {
        int checkedId = typeRg.getCheckedRadioButtonId();
        if (checkedId == R.id.common_setting_type_add_rb) {
            return "1";
        } else if (checkedId == R.id.common_setting_type_reduce_rb) {
            return "2";
        }
        return "0";
    }

    /**
     * 保存通用模板
     */
    private void save() {
        // Both fields are trimmed before validation, so spaces alone count as empty.
        String brokerage = brokerageEt.getText().toString().trim();
        String scale = scaleEt.getText().toString().trim();
        String type = getType();
        if (StringUtil.isEmpty(brokerage)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.common_setting_brokerage_null));
            return;
        }
        // Same lower bound as the fine setting in BatchSettingActivity.
        if (Integer.parseInt(brokerage) < 10) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.help_sale_and_brokerage_scale_min_ten));
            return;
        }
        // The scale is required only for add or reduce; for the default type it may stay empty.
        if (!"0".equals(type) && StringUtil.isEmpty(scale)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.common_setting_scale_null));
            return;
        }
        show(getString(R.string.submiting));
        String url = ApiEndpoints.microshopProductTempSetUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        // A first save sends no template_id; once a template has been loaded, the same id is sent
        // back.
        if (!StringUtil.isEmpty(template_id)) {
            map.put("template_id", template_id);
        }
        // e.g. brokerage 15 is sent as "0.15" and scale 5 as "0.05".
        map.put("brokerage_scale", Double.parseDouble(brokerage) / 100 + "");
        map.put("type", type);
        // The default type always sends scale 0, whatever the disabled field still holds.
        map.put("scale", "0".equals(type) ? "0" : Double.parseDouble(scale) / 100 + "");
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.common_setting_save_success));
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
            case R.id.common_navigation_title_right:
                save();
                break;
        }
    }
}
