/*
 * Shows a store's introduction. Name, icon, score and fan count come from intent extras, while the
 * opening time and description are fetched from the shop detail endpoint by store_id. onInit reads
 * the extras and the stored store state, wires the clicks, then lets initView choose between the
 * details layout and the unusual-store panel. In the unusual-store case no detail request is sent
 * and tv_go leads to ShopInfoActicity. Clicks on the two registered views are handled in
 * widgetClick.
 */
package com.sylarix.merchant.controller.shop;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.PreferenceHelper;
import com.sylarix.merchant.utils.Toaster;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺详情
 */
public class ShopDetailActivity extends BaseHttpActivity {
    @BindView(R.id.btn_shop_concern)
    Button btn_shop_concern;
    @BindView(R.id.iv_shop_icon)
    ImageView iv_shop_icon;
    @BindView(R.id.tv_shop_name)
    TextView tv_shop_name;
    @BindView(R.id.tv_shop_score)
    TextView tv_shop_score;
    @BindView(R.id.tv_fans)
    TextView tv_fans;
    @BindView(R.id.tv_shop_open_time)
    TextView tv_shop_open_time;
    @BindView(R.id.tv_shop_des)
    TextView tv_shop_des;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    //非正常店铺
    @BindView(R.id.rl_unusual_store)
    RelativeLayout rl_unusual_store;
    @BindView(R.id.tv_go)
    TextView tv_go;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    private String shopName;
    private String shopIcon;
    private String shopScore;
    private String mStoreId;
    private String fans;
    /**
     * Read from the user preferences, not from the intent.
     */
    private String store_state;//店铺状态
    /**
     * Caller tag from the intent; the value "0" skips the store state check.
     */
    private String shop_source;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_shop_detail);
        // Binding has to follow setContentView so that the bound views exist.
        ButterKnife.bind(this);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Extras have to be read before initView, which branches on shop_source and store_state
        // and sends mStoreId.
        getIntentData();
        initListener();
        initView();
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(R.string.shop_introduction);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mStoreId = intent.getStringExtra("store_id");
            shopName = intent.getStringExtra("shop_name");
            shopIcon = intent.getStringExtra("shop_icon");
            shopScore = intent.getStringExtra("shop_score");
            fans = intent.getStringExtra("fans");
            shop_source = intent.getStringExtra("shop_source");

            store_state = PreferenceHelper.readString(BaseApplication.getInstance(), "user", "store_state");//店铺状态

        }
    }

    private void initListener() {
        btn_shop_concern.setOnClickListener(this);
        tv_go.setOnClickListener(this);
    }

    private void initView() {
        // Example: shop_source "1" with store_state "4" shows the unusual panel, while shop_source
        // "0" with store_state "4" still loads the details, because this branch is tested first.
        if (shop_source.equals("0")) {
            ll_content.setVisibility(View.VISIBLE);
            rl_unusual_store.setVisibility(View.GONE);
            getShopDetail();
        } else if (store_state.equals("4")) {
            ll_content.setVisibility(View.GONE);
            rl_unusual_store.setVisibility(View.VISIBLE);
            tv_tips.setText(getString(R.string.not_bond_store_to_detail));
            tv_go.setText(getString(R.string.shop_info_review_pay_service_charge));//待付费审核
        } else {
            ll_content.setVisibility(View.VISIBLE);
            rl_unusual_store.setVisibility(View.GONE);
            getShopDetail();
        }
    }

    /**
     * Posts only store_id. A status-1 reply must carry both open_time and description; otherwise
     * the JSONException is logged and nothing is filled in.
     */
    public void getShopDetail() {
        String url = ApiEndpoints.shopDetailUrl;
        Map<String, String> map = new HashMap<>();
        map.put("store_id", mStoreId);
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                try {
                    JSONObject obj = new JSONObject(result);
                    String open_time = obj.getString("open_time");
                    String description = obj.getString("description");
                    handlerData(open_time, description);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void successState0(String result) {
                dismiss();
                stateOToast(result);
            }

            @Override
            public void failure(String result) {
                dismiss();
                errorToast(result);
            }
        });
    }

    /**
     * Fills the fetched fields and the extras-based ones together, so name, icon, score and fans
     * appear only after a successful detail response. Score and opening time are formatted into
     * string resources.
     */
    private void handlerData(String open_time, String description) {
        LoadImage.load(iv_shop_icon, shopIcon, R.mipmap.ic_placeholder_square);
        tv_shop_name.setText(shopName + "");
        tv_shop_score.setText(String.format(getString(R.string.score), shopScore));
        tv_fans.setText(fans);
        tv_shop_open_time.setText(String.format(getString(R.string.shop_open_time), open_time));
        tv_shop_des.setText(description);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_shop_concern://关注

                // Tapping follow only shows a toast; no request is sent.
                Toaster.show(BaseApplication.getInstance(), getString(R.string.not_concert_self));
                break;
            case R.id.tv_go:
                // Reached from the unusual-store panel; opens the store info screen.
                startActivity(new Intent(this, ShopInfoActicity.class));
                break;
        }
    }
}
