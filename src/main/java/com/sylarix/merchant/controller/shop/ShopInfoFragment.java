/*
 * Shows the merchant's store profile and routes the merchant to the next settlement step. Each
 * time the fragment resumes, it posts the session token to the shop endpoint. It parses the reply
 * into a ShopInfoBean and either fills the detail views through initView or switches to the empty
 * layout. initView also reads a stored "store_state" preference into total_state, which sets the
 * label of the charge text view and later decides which screen a tap on it opens. The type and
 * coupon_type fields are filled during binding and forwarded as intent extras. The state button
 * asks the server for the settlement state and opens the matching review screen.
 */
package com.sylarix.merchant.controller.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseNetFragment;
import com.sylarix.merchant.bean.seller.settled.SettleShopInfoBean;
import com.sylarix.merchant.bean.shop.ShopInfoBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.seller.SellerPublishGoodsOneActivity;
import com.sylarix.merchant.controller.seller.settled.PayServiceChargeActivity;
import com.sylarix.merchant.controller.seller.settled.ReviewFailActicity;
import com.sylarix.merchant.controller.seller.settled.ReviewingActicity;
import com.sylarix.merchant.controller.seller.settled.SettledDetailActivity;
import com.sylarix.merchant.controller.seller.settled.SettledMainActivity;
import com.sylarix.merchant.controller.seller.settled.ShopHasClosedActicity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 店铺详情页
 */
public class ShopInfoFragment extends BaseNetFragment {
    @BindView(id = R.id.iv_shop_type)
    private ImageView iv_shop_type;
    @BindView(id = R.id.iv_license)
    private ImageView iv_license;
    @BindView(id = R.id.iv_positive)
    private ImageView iv_positive;
    @BindView(id = R.id.iv_negative)
    private ImageView iv_negative;
    @BindView(id = R.id.tv_top_time)
    private TextView tv_top_time;
    @BindView(id = R.id.tv_top_notice)
    private TextView tv_top_notice;
    @BindView(id = R.id.tv_shop_type)
    private TextView tv_shop_type;
    @BindView(id = R.id.tv_which_type)
    private TextView tv_which_type;
    @BindView(id = R.id.tv_shop_name)
    private TextView tv_shop_name;
    @BindView(id = R.id.tv_enterprise_name)
    private TextView tv_enterprise_name;
    @BindView(id = R.id.tv_shop_intorduce)
    private TextView tv_shop_intorduce;
    @BindView(id = R.id.tv_shop_tel)
    private TextView tv_shop_tel;
    @BindView(id = R.id.tv_shop_adress)
    private TextView tv_shop_adress;
    @BindView(id = R.id.shopinfo_charge_service_tv)
    private TextView chargeTv;
    @BindView(id = R.id.apply_settled_btn)
    private Button applySettleBtn;
    @BindView(id = R.id.empty_rl)
    private View emptyRl;
    @BindView(id = R.id.unempty_scrollview)
    private ScrollView unemptyLl;
    @BindView(id = R.id.go_see_shop_state_btn)
    private Button goStateBtn;
    @BindView(id = R.id.empty_notpass_rl)
    private View notPassRl;
    @BindView(id = R.id.ll_license_img)
    private LinearLayout ll_license_img;
    @BindView(id = R.id.ll_license)
    private LinearLayout ll_license;
    @BindView(id = R.id.ll_legal_detail)
    private LinearLayout ll_legal_detail;
    @BindView(id = R.id.ll_legal)
    private LinearLayout ll_legal;
    @BindView(id = R.id.ll_enterprise)
    private LinearLayout ll_enterprise;
    /**
     * Store type code from the last bound response, where "0" selects the personal-store texts and
     * "1" the enterprise texts; it is sent as the "type" extra to the service charge screen and
     * stays null until data has been bound.
     */
    private String type;
    /**
     * Coupon type from the last bound response, forwarded untouched to the service charge screen.
     */
    private String coupon_type;
    /**
     * Numeric state string read from preferences in initView; the charge view's click handler
     * parses it, so initView must have run before that view is tapped.
     */
    private String total_state;


    /**
     * Inflates with a null parent, so the root's layout params are not resolved against container.
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_info, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // The cases here mirror the labels set in initView: 0, 4 and 7 open the service charge
        // payment, 1 and 5 open goods publishing, and 2, 3 and 6 open the settlement detail
        // editor. For example, state "6" shows the activation label and opens
        // SettledDetailActivity. Values outside 0–7 do nothing.
        chargeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (Integer.parseInt(total_state)) {
                    case 0:
                    case 7:
                        goPayServiceChargeActicity();
                        break;
                    case 1:
                        goPublishGoodsActivity();
                        break;
                    case 2:
                    case 3:
                        goShopInfoEditActivity();
                        break;
                    case 4:
                        goPayServiceChargeActicity();
                        break;
                    case 5:
                        goPublishGoodsActivity();
                        break;
                    case 6:
                        goShopInfoEditActivity();
                        break;
                }
            }
        });
        // Starting settlement closes the host activity, so Back does not return to this page.
        applySettleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettledMainActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        // Instead of opening a fixed screen, this first asks the server for the current state and
        // lets goReviewState choose the target.
        goStateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShopState();
            }
        });
    }

    /**
     * Refetching on every resume means that after the merchant returns from payment or editing,
     * the page reflects the server's current data; each fetch shows the progress dialog again.
     */
    @Override
    public void onResume() {
        super.onResume();
        getshopInfo();
    }

    /*
     * 申请入驻状态
     */
    private void getShopState() {
        // Posts the access token and expects data.shop_state, data.type and data.microshop_state.
        // A missing key raises JSONException, which is logged and only closes the dialog without
        // navigating.
        String url = ApiEndpoints.userShopStateUrl;
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("user_token", UserSession.accessToken);
        show();
        doPost(url, paramsMap, new StateCallback() {
            @Override
            public void successState1(String body) {
                try {
                    dismiss();
                    JSONObject obj1 = new JSONObject(body).getJSONObject("data");
                    String shop_state = obj1.getString("shop_state");

                    String type1 = obj1.getString("type");
                    String microshop_state = obj1.getString("microshop_state");
                    goReviewState(shop_state, type1, microshop_state);

                } catch (JSONException e) {
                    e.printStackTrace();
                    dismiss();
                }

            }

            @Override
            public void successState0(String body) {
                // A state-0 reply is shown as a toast built from the body, and the page stays
                // where it is.
                stateOToast(body);
                dismiss();
            }

            @Override
            public void failure(String exception) {
                errorToast(exception);
                dismiss();
            }
        });

    }

    /**
     * 跳转到对应审核结果页面
     */
    private void goReviewState(String shop_state, String type, String microshop_state) {
        // Both states are saved under the "user" preferences before navigating, so the screen
        // opened next can read them.
        PreferenceHelper.write(getActivity(), "user", "has_shop", shop_state);
        PreferenceHelper.write(getActivity(), "user", "MICROSHOP_STATE", microshop_state);
        Intent intent = new Intent();
        // shop_state "0" passes type as an Integer extra; Integer.valueOf throws
        // NumberFormatException on a non-numeric type, and the caller's catch handles only
        // JSONException.
        if ("0".equals(shop_state)) {// 审核中
            intent.putExtra("userType", Integer.valueOf(type));
            intent.setClass(getActivity(), ReviewingActicity.class);
        } else if ("1".equals(shop_state)) {// 审核失败
            intent.setClass(getActivity(), ReviewFailActicity.class);
        } else if ("3".equals(shop_state)) {// 封店
            intent.setClass(getActivity(), ShopHasClosedActicity.class);
        } else {
            // 正常进入商户主页
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Any shop_state other than "0", "1" or "3" opens the merchant home. CLEAR_TOP closes
            // the activities above an existing IndexActivity in the task instead of stacking a
            // second one.
            intent.setClass(getActivity(), IndexActivity.class);
        }
        startActivity(intent);
        // The host activity is finished after each route, so this page leaves the back stack
        // whatever the outcome.
        getActivity().finish();
    }

    /**
     * Only binds when both the bean and its data are present; otherwise every view keeps its
     * current content.
     */
    private void initView(ShopInfoBean shopInfoBean) {
        if (shopInfoBean != null && shopInfoBean.getData() != null) {
            coupon_type = shopInfoBean.getData().getCoupon_type();
            String license = shopInfoBean.getData().getLicence_image();
            // The licence image field holds comma-separated URLs. With "a.jpg,b.jpg", the first
            // fills the front image and the second the back image, and any extra parts are
            // ignored. A single URL gives length 1 and hides both legal sections. The field must
            // not be null, because split is called on it directly.
            String[] licenses = license.split(",");
            if (licenses != null && licenses.length >= 2) {
                LoadImage.load(iv_positive, licenses[0]);
                LoadImage.load(iv_negative, licenses[1]);
            } else {
                ll_legal.setVisibility(View.GONE);
                ll_legal_detail.setVisibility(View.GONE);
            }
            // Type "0" hides the license rows. Type "1" loads the taxpayer image and hides those
            // rows only when that image is empty. Any other type leaves the type views as the
            // layout defines them.
            type = shopInfoBean.getData().getStore_type();
            if ("0".equals(type)) {
                tv_shop_type.setText(getString(R.string.personal_store));
                tv_which_type.setText(getString(R.string.show_owner_name));
                iv_shop_type.setImageResource(R.mipmap.icon_personal);
                ll_license.setVisibility(View.GONE);
                ll_license_img.setVisibility(View.GONE);
            } else if ("1".equals(type)) {
                tv_shop_type.setText(getString(R.string.settled_shop_type_enterprise));
                tv_which_type.setText(getString(R.string.settled_enterprise_name_real));
                iv_shop_type.setImageResource(R.mipmap.ic_shop_flag_company);
                LoadImage.load(iv_license, shopInfoBean.getData().getTaxpayer_image());
                if (StringUtil.isEmpty(shopInfoBean.getData().getTaxpayer_image())) {
                    ll_license.setVisibility(View.GONE);
                    ll_license_img.setVisibility(View.GONE);
                }
            }
            tv_shop_name.setText(shopInfoBean.getData().getStore_name());
            tv_shop_intorduce.setText(shopInfoBean.getData().getDescription());
            tv_shop_tel.setText(shopInfoBean.getData().getManager_mobile());
            tv_shop_adress.setText(shopInfoBean.getData().getStore_address());
            tv_enterprise_name.setText(shopInfoBean.getData().getReal_name());

            tv_top_notice.setText(shopInfoBean.getData().getMessage());
            tv_top_time.setText(shopInfoBean.getData().getText());

            // The state comes from local preferences rather than from this response, so it
            // reflects whatever was last stored under "store_state"; a missing or non-numeric
            // value makes parseInt throw.
            total_state = PreferenceHelper.readString(BaseApplication.getInstance(), "user", "store_state");
            // Every handled state shows the notice, states 2 through 6 also show the time text,
            // and the label chosen here matches the tap routing in initData.
            switch (Integer.parseInt(total_state)) {
                case 0:
                case 7:
                    tv_top_notice.setVisibility(View.VISIBLE);
                    chargeTv.setText(R.string.settled_pay_service_charge);
                    break;
                case 1:
                    tv_top_notice.setVisibility(View.VISIBLE);
                    chargeTv.setText(R.string.publish_goods);
                    break;
                case 2:
                case 3:
                    tv_top_notice.setVisibility(View.VISIBLE);
                    tv_top_time.setVisibility(View.VISIBLE);
                    chargeTv.setText(R.string.modify_apply_info);
                    break;
                case 4:
                    tv_top_notice.setVisibility(View.VISIBLE);
                    tv_top_time.setVisibility(View.VISIBLE);
                    chargeTv.setText(R.string.settled_pay_service_charge);
                    break;
                case 5:
                    tv_top_notice.setVisibility(View.VISIBLE);
                    tv_top_time.setVisibility(View.VISIBLE);
                    chargeTv.setText(R.string.publish_goods);
                    break;
                case 6:
                    tv_top_notice.setVisibility(View.VISIBLE);
                    tv_top_time.setVisibility(View.VISIBLE);
                    chargeTv.setText(R.string.activation_shop);
                    break;
            }
        }
    }
    /**
     * 获取商户基本信息
     */
    private void getshopInfo() {
        // Posts the session token to the shop endpoint and picks one of three outcomes: content,
        // empty page, or an error toast.
        String url = ApiEndpoints.shopListUrl;
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("user_token", UserSession.accessToken);
        show();
        doPost(url, paramsMap, new StateCallback() {
            @Override
            public void successState1(String body) {
                dismiss();
                // The content layout is shown first and swapped back to the empty layout only when
                // parsing yields no data.
                showEmptyView(false);
                ShopInfoBean shopInfoBean = Gson2Java.getInstance().get(body, ShopInfoBean.class);
                if (null != shopInfoBean && shopInfoBean.getData() != null) {
                    initView(shopInfoBean);
                } else {
                    unemptyLl.setVisibility(View.GONE);
                    emptyRl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void successState0(String body) {
                dismiss();
                JSONObject obj = null;
                try {
                    // The empty layout is shown before parsing, so it stays visible even if the
                    // body is not valid JSON. Only errcode "10303" is shown silently; any other
                    // code produces a toast.
                    showEmptyView(true);
                    obj = new JSONObject(body);
                    String errcode = obj.getString("errcode");
                    if (!"10303".equals(errcode)) {
                        stateOToast(body);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String exception) {
                dismiss();
                // Transport failures leave whichever layout was already visible and report only
                // the exception text.
                errorToast(exception);
            }
        });

    }

    /**
     * The empty layout and the scroll content are kept mutually exclusive: true shows the empty
     * layout and false shows the content.
     */
    private void showEmptyView(boolean show) {
        if (show) {
            emptyRl.setVisibility(View.VISIBLE);
            unemptyLl.setVisibility(View.GONE);
        } else {
            emptyRl.setVisibility(View.GONE);
            unemptyLl.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Forwards type and coupon_type exactly as the last initView set them, which is null if no
     * data was bound.
     */
    private void goPayServiceChargeActicity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PayServiceChargeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("coupon_type", coupon_type);
        startActivity(intent);
        getActivity().finish();
    }

    private void goShopInfoEditActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SettledDetailActivity.class);
        // The detail editor always receives "1" as its type extra, whatever the store type is.
        intent.putExtra("type", "1");
        startActivity(intent);
        getActivity().finish();
    }

    private void goPublishGoodsActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SellerPublishGoodsOneActivity.class);
        startActivity(intent);
        getActivity().finish();
    }


    /**
     * Binds a settlement bean instead of a ShopInfoBean, reading images from the nested shop
     * object. Compared with initView, the image sources are swapped: taxpayer_image is split into
     * front and back, and licence_image goes into iv_license. When the split gives fewer than two
     * parts, the legal sections are not hidden here.
     */
    private void setContent(SettleShopInfoBean shopInfoBean) {
        String on_service = shopInfoBean.getData().getOn_service();
        // on_service "1" hides the charge view; any other value, including empty, shows it.
        if (!StringUtil.isEmpty(on_service) && "1".equals(on_service)) {
            chargeTv.setVisibility(View.GONE);
        } else {
            chargeTv.setVisibility(View.VISIBLE);
        }
        type = shopInfoBean.getData().getStore_type();
        String license = shopInfoBean.getData().getShop().getTaxpayer_image();
        String[] licenses = license.split(",");
        if (licenses != null && licenses.length >= 2) {
            LoadImage.load(iv_positive, licenses[0]);
            LoadImage.load(iv_negative, licenses[1]);
        }
        // Handles store types "0" to "3". Type "3" hides the charge view even after the on_service
        // check made it visible. The name row here is filled from the nested shop name rather than
        // the real-name field used in initView.
        if ("0".equals(type)) {
            tv_shop_type.setText(getString(R.string.personal_store));
            tv_which_type.setText(getString(R.string.show_owner_name));
            iv_shop_type.setImageResource(R.mipmap.icon_personal);
            ll_license.setVisibility(View.GONE);
            ll_license_img.setVisibility(View.GONE);
        } else if ("1".equals(type)) {
            tv_shop_type.setText(getString(R.string.settled_shop_type_enterprise));
            tv_which_type.setText(getString(R.string.settled_enterprise_name_real));
            iv_shop_type.setImageResource(R.mipmap.ic_shop_flag_company);
            LoadImage.load(iv_license, shopInfoBean.getData().getShop().getLicence_image());
        } else if ("2".equals(type)) {
            tv_shop_type.setText(getString(R.string.alliance_business));
            tv_which_type.setText(getString(R.string.settled_enterprise_name_real));
            iv_shop_type.setImageResource(R.mipmap.ic_shop_flag_league);
            LoadImage.load(iv_license, shopInfoBean.getData().getShop().getLicence_image());
        } else if ("3".equals(type)) {
            tv_shop_type.setText(getString(R.string.settled_shop_type_self));
            tv_which_type.setText(getString(R.string.settled_enterprise_name_real));
            iv_shop_type.setImageResource(R.mipmap.icon_shop_self);
            LoadImage.load(iv_license, shopInfoBean.getData().getShop().getLicence_image());
            chargeTv.setVisibility(View.GONE);
        }
        tv_shop_name.setText(shopInfoBean.getData().getStore_name());
        tv_shop_intorduce.setText(shopInfoBean.getData().getDescription());
        tv_shop_tel.setText(shopInfoBean.getData().getManager_mobile());
        tv_shop_adress.setText(shopInfoBean.getData().getStore_address());
        tv_enterprise_name.setText(shopInfoBean.getData().getShop().getShop_name());
    }
}
