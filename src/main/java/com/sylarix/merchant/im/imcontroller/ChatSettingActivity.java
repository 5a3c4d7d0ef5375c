/*
 * Lets a merchant view and change the automatic chat reply. onInit loads the current switch and
 * text. Tapping save posts the checkbox as "1" or "0" with the trimmed text and closes the screen
 * on success. Every request shows a progress dialog, and each callback branch dismisses it before
 * doing anything else.
 */
package com.sylarix.merchant.im.imcontroller;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.messages.AutoMessage;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.Toaster;

import java.util.HashMap;

import org.kymjs.kjframe.ui.BindView;

/**
 * 聊天设置：商家的自动回复（开关和内容）。
 * The same endpoint reads the setting (user_token only) and saves it (with state and content).
 */
public class ChatSettingActivity extends BaseHttpActivity {

    @BindView(id = R.id.chat_setting_auto_cb)
    private CheckBox autoCb;

    @BindView(id = R.id.chat_setting_content_et)
    private EditText contentEt;

    @BindView(id = R.id.chat_setting_save_btn, click = true)
    private Button saveBtn;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_im_chat_setting);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.im_chat_setting));
    }

    @Override
    public void onInit() {
        super.onInit();
        getAutoMessage();
    }

    /**
     * 取自动回复：state "1" 为开启
     */
    private void getAutoMessage() {
        String url = ApiEndpoints.timAutoMessageUrl;
        HashMap<String, String> params = new HashMap<>();
        // The session token identifies which merchant's setting is read.
        params.put("user_token", UserSession.accessToken);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                AutoMessage autoMessage = Gson2Java.getInstance().get(json, AutoMessage.class);
                // When the parse result or its data is null, the checkbox and text keep their
                // layout defaults.
                if (autoMessage != null && autoMessage.data != null) {
                    // Any state other than "1", including null, leaves the box unchecked.
                    autoCb.setChecked("1".equals(autoMessage.data.state));
                    contentEt.setText(autoMessage.data.content);
                }
            }

            @Override
            public void successState0(String json) {
                dismiss();
                stateOToast(json);
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }

    /**
     * 保存自动回复
     */
    private void saveAutoMessage() {
        String url = ApiEndpoints.timAutoMessageUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        // Mirrors the read side: a checked box sends "1", which getAutoMessage maps back to
        // checked.
        params.put("state", autoCb.isChecked() ? "1" : "0");
        // Trimmed, so surrounding spaces are not saved. An empty text is still sent.
        params.put("content", contentEt.getText().toString().trim());
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.im_save_success));
                // Closes only after a successful save. On failure the screen stays open, so the
                // edit is not lost.
                finish();
            }

            @Override
            public void successState0(String json) {
                dismiss();
                stateOToast(json);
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
        switch (v.getId()) {
            case R.id.chat_setting_save_btn:
                saveAutoMessage();
                break;
        }
    }
}
