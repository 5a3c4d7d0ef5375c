/*
 * Fetches the reason a settlement application was rejected and shows it, keeping the full record
 * so it can be re-edited. onInit requests the record once. modifyInfo hands whatever record has
 * been loaded to SettledDetailActivity as "shopInfo", marked with type "1" for editing, then
 * closes this screen so Back does not return to the rejection notice.
 */
package com.sylarix.merchant.controller.seller.settled;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.seller.settled.FailReasonBean;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;

import org.kymjs.kjframe.ui.BindView;

import java.util.HashMap;
import java.util.Map;

public class ReviewFailActicity extends BaseHttpActivity {

    @BindView(id = R.id.tv_review_fail_reason)
    private TextView tv_review_fail_reason;

    // 审核失败信息，修改信息时传给入驻详情页
    private FailReasonBean dataBean = null;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_settled_review_fail);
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
        String url = ApiEndpoints.failIndexUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                dataBean = Gson2Java.getInstance().get(result, FailReasonBean.class);
                String reason = dataBean.getData().getReject_reason();
                // The reason text is appended directly after the fixed explanatory string.
                tv_review_fail_reason.setText(getString(R.string.settled_review_fail_explain) + reason);
            }

            @Override
            public void successState0(String result) {
                stateOToast(result);
                dismiss();
            }

            @Override
            public void failure(String result) {
                errorToast(result);
                dismiss();
            }
        });
    }

    public void modifyInfo(View v) {
        final Intent intent = new Intent();
        intent.setClass(ReviewFailActicity.this, SettledDetailActivity.class);
        intent.putExtra("type", "1");//修改入驻资料
        Bundle bundle = new Bundle();
        // Passed as a Serializable under "shopInfo", the key PersonalAuthenticationActivity reads
        // its prefill record from.
        bundle.putSerializable("shopInfo", dataBean);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
}
