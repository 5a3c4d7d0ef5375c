/*
 * Lets the user edit a nickname, prefilled from the "nick_name" intent extra, and post it together
 * with the session identifiers. A text watcher shows the clear icon only while the field holds
 * text. Saving checks the value locally first and keeps a progress dialog up for the length of the
 * POST. A status-1 reply stores the new nickname under "user"/"nick_name" in preferences and
 * closes the screen, while the other outcomes only dismiss the dialog and toast.
 */
package com.sylarix.merchant.controller.setting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 昵称修改页面
 */
public class ChangeNickNameActivity extends BaseHttpActivity {
    @BindView(id = R.id.nick_name_tv)
    private EditText mNickName;

    @BindView(id = R.id.delete_img)
    private ImageView deleteImg;

    /**
     * click = true sends taps to widgetClick, which is the only place saveNick is reached from.
     */
    @BindView(id = R.id.save_nick, click = true)
    private Button saveNickBt;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_change_nick_name);
    }

    @Override
    public void onInit() {
        super.onInit();
        onInitEt();
    }

    private void onInitEt() {
        // afterTextChanged fires for every change, including the programmatic setText in initTitle
        // and delete, so the icon's visibility always matches the current content.
        mNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())){
                    deleteImg.setVisibility(View.VISIBLE);
                }else {
                    deleteImg.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.change_nickname));
        String nickname = getIntent().getStringExtra("nick_name");
        if (!TextUtils.isEmpty(nickname)){
            mNickName.setText(nickname);
            // Moves the cursor to the end of the prefilled nickname so typing appends rather than
            // inserts at the start.
            mNickName.setSelection(mNickName.length());
        }
    }

    public void delete(View view){
        // Clearing the text runs the watcher, which hides the clear icon again.
        mNickName.setText("");
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.save_nick:
                saveNick();
                break;
        }
    }

    /**
     * 保存新昵称
     */
    public void saveNick(){
        String nick = mNickName.getText().toString();
        // Checks run in order and stop at the first failure: an empty value gets the input prompt,
        // and anything shorter than 2 characters gets the error message, so "A" is rejected and
        // "Al" is sent.
        if (StringUtil.isEmpty(nick)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_nick_name), 0);
            return;
        }
        if (nick.length()<2){
            Toaster.show(BaseApplication.getInstance(), getString(R.string.error_nickname), 0);
            return;
        }
        String remarkUrl = ApiEndpoints.nicknameSaveUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("device_sn", UserSession.netDeviceSn);
        map.put("uuid", UserSession.netUuid);
        map.put("unionid", UserSession.netUnionId);
        map.put("nickname", mNickName.getText().toString());
        // The dialog is shown before the request, and each of the three callbacks dismisses it
        // before doing anything else.
        show();
        doPost(remarkUrl, map, new StateCallback() {
            @Override
            public void successState1(String t) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.modify_success));
                // Stores the text in the field at the moment the reply arrives, then finishes so
                // the previous screen can read the new value.
                PreferenceHelper.write(BaseApplication.getInstance(), "user", "nick_name", mNickName.getText().toString());
                finish();
            }

            @Override
            public void successState0(String t) {
                dismiss();
                stateOToast(t);
            }

            @Override
            public void failure(String t) {
                dismiss();
                errorToast(t);
            }
        });
    }
}
