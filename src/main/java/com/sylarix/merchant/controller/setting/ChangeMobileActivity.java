/*
 * Runs a two-step phone number change. First the user proves they know the current number by
 * typing its hidden middle characters into one-character boxes. Then they enter a new number,
 * request an SMS code and submit it. The current number comes in as the "mobile" intent extra; its
 * first two and last two characters are shown and only the middle is typed. Once the typed
 * characters rebuild the old number, goSetMobile hides step one and shows step two. The nationCode
 * field picks the endpoint and parameters for sending and submitting, and how strictly the button
 * states check the number; it is set from resources, a saved preference or the area-code picker.
 */
package com.sylarix.merchant.controller.setting;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.controller.login.CommonFunctionAreaType;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.ErrcodeUtil;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.TimerCount;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 类描述：修改手机号
 */

public class ChangeMobileActivity extends BaseHttpActivity implements CommonFunctionAreaType.SelectCategoryListener {

    /**
     * Header and body of step one, hidden by goSetMobile once the typed characters rebuild the old
     * number.
     */
    @BindView(R.id.ll_top_one) LinearLayout ll_top_one;
    @BindView(R.id.rl_step_one) RelativeLayout rl_step_one;
    /**
     * Seven single-character boxes for the hidden middle of the old number; addPhoneList shows and
     * wires only as many as that middle has characters.
     */
    @BindView(R.id.et_phone_1) ForbidEmojiEditText et_phone_1;
    @BindView(R.id.et_phone_2) ForbidEmojiEditText et_phone_2;
    @BindView(R.id.et_phone_3) ForbidEmojiEditText et_phone_3;
    @BindView(R.id.et_phone_4) ForbidEmojiEditText et_phone_4;
    @BindView(R.id.et_phone_5) ForbidEmojiEditText et_phone_5;
    @BindView(R.id.et_phone_6) ForbidEmojiEditText et_phone_6;
    @BindView(R.id.et_phone_7) ForbidEmojiEditText et_phone_7;
    @BindView(R.id.tv_phone_start) TextView tv_phone_start;
    @BindView(R.id.tv_phone_end) TextView tv_phone_end;
    /**
     * Header and body of step two, shown by goSetMobile.
     */
    @BindView(R.id.ll_top_two) LinearLayout ll_top_two;
    @BindView(R.id.rl_step_two) RelativeLayout rl_step_two;
    @BindView(R.id.area_code_tv) TextView area_code_tv;
    @BindView(R.id.btn_sure) Button btn_sure;
    /**
     * The field name differs from its layout id, login_get_code, which is the id widgetClick
     * switches on.
     */
    @BindView(R.id.login_get_code) Button btn_code;
    @BindView(R.id.et_phone) ForbidEmojiEditText et_phone;
    @BindView(R.id.et_code) ForbidEmojiEditText et_code;
    /**
     * Count of hidden middle characters: the old number's length minus the two shown at each end,
     * so an 11-character number gives 7.
     */
    private int oldMobileLenth;
    /**
     * Digit boxes in use, in left-to-right order; each box's index drives focus moves and the
     * order in which getInputStr joins their texts.
     */
    private List<ForbidEmojiEditText> list = new ArrayList<>();

    private String oldMobile;
    /**
     * Old number as rebuilt from the two shown ends and the typed boxes, then compared with
     * oldMobile.
     */
    private String inputMobile;
    /**
     * New number, kept in step with et_phone by its text watcher and read by the button-state
     * checks and both send-code requests.
     */
    private String mobile;
    private TimerCount mTimerCount;
    /**
     * Country code without the plus sign; when it equals R.string.str86 the default-code endpoints
     * and the StringUtil.isMobile checks apply.
     */
    private String nationCode;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_change_mobile);
        // Binding has to follow setContentView so the annotated views already exist in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.change_mobile));
    }

    @Override
    public void onInit() {
        super.onInit();
        // Order matters: oldMobile must be read before initEditText slices it, and initWindow must
        // set nationCode before any watcher calls changeCodeBtnBg, which dereferences it.
        getIntentData();
        initListener();
        initWindow();
        initEditText();
        // Constructed with 60 * 1000 and 1000 and the code button; it is started only from the
        // send-code success callbacks.
        mTimerCount = new TimerCount(60 * 1000, 1000, btn_code);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            oldMobile = intent.getStringExtra("mobile");
            // Four characters stay visible, two at each end, so the remainder is the number of
            // boxes the user must fill.
            oldMobileLenth = oldMobile.length() - 4;
        }
    }

    private void initListener() {
        btn_code.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        area_code_tv.setOnClickListener(this);
    }

    private void initWindow() {
        initAreaCode();
        commonFunctionAreaType = new CommonFunctionAreaType();
        commonFunctionAreaType.setSelectCategoryListener(this);
    }

    private void initAreaCode() {
        // Default code comes from one resource and its label from another; a saved code, written
        // by changeNationMobile on success, overrides both.
        nationCode = getString(R.string.str86);
        area_code_tv.setText(getString(R.string.str_86));
        String savedNationCode = PreferenceHelper.readString(BaseApplication.getInstance(), "user", "nation_code");
        if (!StringUtil.isEmpty(savedNationCode)) {
            nationCode = savedNationCode;
            area_code_tv.setText("+" + nationCode);
        }
    }

    /**
     * Opens the area-code picker; the user's choice comes back through onCategorySelectedClose.
     */
    private void openAreaCodeWindow() {
        String localClassName = getString(R.string.area_code);
        commonFunctionAreaType.getAreaCode(this, localClassName);
    }

    /**
     *  根据原手机信息显示输入框
     */
    private void addPhoneList() {
        // Values 1 to 7 map to that many boxes, that is, old numbers of 5 to 11 characters; any
        // other value adds nothing to list and leaves every box as the layout declares it.
        switch (oldMobileLenth) {
            case 1:
                list.add(et_phone_1);
                showPhoneView(true, false, false, false, false, false, false);
                break;
            case 2:
                list.add(et_phone_1);
                list.add(et_phone_2);
                showPhoneView(true, true, false, false, false, false, false);
                break;
            case 3:
                list.add(et_phone_1);
                list.add(et_phone_2);
                list.add(et_phone_3);
                showPhoneView(true, true, true, false, false, false, false);
                break;
            case 4:
                list.add(et_phone_1);
                list.add(et_phone_2);
                list.add(et_phone_3);
                list.add(et_phone_4);
                showPhoneView(true, true, true, true, false, false, false);
                break;
            case 5:
                list.add(et_phone_1);
                list.add(et_phone_2);
                list.add(et_phone_3);
                list.add(et_phone_4);
                list.add(et_phone_5);
                showPhoneView(true, true, true, true, true, false, false);
                break;
            case 6:
                list.add(et_phone_1);
                list.add(et_phone_2);
                list.add(et_phone_3);
                list.add(et_phone_4);
                list.add(et_phone_5);
                list.add(et_phone_6);
                showPhoneView(true, true, true, true, true, true, false);
                break;
            case 7:
                list.add(et_phone_1);
                list.add(et_phone_2);
                list.add(et_phone_3);
                list.add(et_phone_4);
                list.add(et_phone_5);
                list.add(et_phone_6);
                list.add(et_phone_7);
                showPhoneView(true, true, true, true, true, true, true);
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏&显示输入框
     */
    private void showPhoneView(boolean showPhone1, boolean showPhone2, boolean showPhone3, boolean showPhone4,
            boolean showPhone5, boolean showPhone6, boolean showPhone7) {
        // GONE rather than INVISIBLE, so unused boxes take no room and the shown ends sit next to
        // the used boxes.
        if (showPhone1) {
            et_phone_1.setVisibility(View.VISIBLE);
        } else {
            et_phone_1.setVisibility(View.GONE);
        }
        if (showPhone2) {
            et_phone_2.setVisibility(View.VISIBLE);
        } else {
            et_phone_2.setVisibility(View.GONE);
        }
        if (showPhone3) {
            et_phone_3.setVisibility(View.VISIBLE);
        } else {
            et_phone_3.setVisibility(View.GONE);
        }
        if (showPhone4) {
            et_phone_4.setVisibility(View.VISIBLE);
        } else {
            et_phone_4.setVisibility(View.GONE);
        }
        if (showPhone5) {
            et_phone_5.setVisibility(View.VISIBLE);
        } else {
            et_phone_5.setVisibility(View.GONE);
        }
        if (showPhone6) {
            et_phone_6.setVisibility(View.VISIBLE);
        } else {
            et_phone_6.setVisibility(View.GONE);
        }
        if (showPhone7) {
            et_phone_7.setVisibility(View.VISIBLE);
        } else {
            et_phone_7.setVisibility(View.GONE);
        }
    }

    private void initEditText() {
        addPhoneList();
        // The first two and last two characters are shown as plain text; the boxes stand for
        // everything between them.
        tv_phone_start.setText(oldMobile.substring(0, 2));
        tv_phone_end.setText(oldMobile.substring(oldMobile.length() - 2, oldMobile.length()));
        for (int i = 0; i < list.size(); i++) {
            // Copied into a final local so each anonymous listener keeps its own box index.
            final int position = i;
            list.get(i).addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before,
                        int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count,
                        int after) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Empty text, as after a delete or a clear, does nothing, so emptying boxes
                    // never triggers a move or a recheck.
                    if (!StringUtil.isEmpty(editable.toString())) {
                        // Any box except the last passes focus to the right; the last one triggers
                        // the full comparison.
                        if (position < list.size() - 1) {
                            list.get(position + 1).requestFocus();
                        } else {
                            // Example: old number 12345678901 shows 12 and 01; typing 3456789 into
                            // the seven boxes rebuilds 12345678901, which matches and opens step
                            // two.
                            inputMobile = tv_phone_start.getText().toString()
                                    + getInputStr() + tv_phone_end.getText()
                                    .toString();
                            if (inputMobile.equals(oldMobile)) {
                                goSetMobile();
                            } else {
                                // On a mismatch every box is emptied and focus returns to the
                                // first box.
                                clearInputStr();
                            }
                        }
                    }
                }

            });
            list.get(i).setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    // A delete key-down in any box but the first empties the previous box and
                    // focuses it; returning false lets the key still reach the current box as
                    // well.
                    if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if (position != 0) {
                            list.get(position - 1).setText("");
                            list.get(position - 1).requestFocus();
                        }
                    }
                    return false;
                }
            });
        }

        et_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change, including the clear done by onCategorySelectedClose, updates mobile
                // and re-evaluates the code button.
                mobile = s.toString();
                changeCodeBtnBg();
            }
        });
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only code edits update the sure button; editing et_phone after the code is typed
                // leaves the sure button's state unchanged.
                changeSureBtnBg();
            }
        });
    }

    /**
     * 更换手机号请求
     */
    private void changeMobile() {
        // Default-code submit: the new number and SMS code go to changeMobileUrl with the session
        // token.
        show();
        String url = ApiEndpoints.changeMobileUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("mobile", et_phone.getText().toString());
        map.put("code", et_code.getText().toString());
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.check_phone_success));
                // On state 1 the new number is saved under the "phone" preference before the
                // activity closes.
                PreferenceHelper.write(BaseApplication.getInstance(), "user", "phone", et_phone.getText().toString());
                finish();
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
     * 非86国码更换手机号请求
     */
    private void changeNationMobile() {
        show();
        // Other codes use one endpoint for both sending and binding, told apart by the operating
        // parameter.
        String url = ApiEndpoints.nationBindUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("mobile", et_phone.getText().toString());
        map.put("operating", "bind_nation_mobile");
        map.put("bind_code", et_code.getText().toString());
        map.put("nation_code", nationCode);
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.check_phone_success));
                PreferenceHelper.write(BaseApplication.getInstance(), "user", "phone", et_phone.getText().toString());
                // Also saves phone_auto and the chosen nation_code, so the next initAreaCode
                // starts from this code instead of the default.
                PreferenceHelper.write(BaseApplication.getInstance(), "user", "phone_auto", et_phone.getText().toString());
                PreferenceHelper.write(BaseApplication.getInstance(), "user", "nation_code", nationCode);
                finish();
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
     * 86 国码发送信息请求
     */
    private void sendCode() {
        // Greyed before the request goes out; failure and state 0 restore it through
        // changeCodeBtnBg, while success leaves it to the started timer.
        setStatusActive(false);
        final String url = ApiEndpoints.getBindCodeUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("mobile", mobile);
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                mTimerCount.start();
            }

            @Override
            public void successState0(String result) {
                dismiss();
                changeCodeBtnBg();
                try {
                    // Errcode 10202 gets its own string resource; any other code is looked up
                    // through ErrcodeUtil and shown only if that gives text. A result with no
                    // parsable errcode only prints the stack trace.
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("errcode");
                    if (!StringUtil.isEmpty(code)) {
                        if (code.equals("10202")) {
                            Toaster.show(BaseApplication.getInstance(), getString(R.string.the_phone_number_is_not_registered_please_register), 0);
                        } else {
                            String message = ErrcodeUtil.getErrorInfo(code);
                            if (!TextUtils.isEmpty(message)) {
                                Toaster.show(BaseApplication.getInstance(), message, 0);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String result) {
                dismiss();
                errorToast(result);
                changeCodeBtnBg();
            }

        });
    }

    /**
     * 非86国码发送信息请求
     */
    private void sendNationCode() {
        // Same flow as sendCode, but sent to nationBindUrl with operating sms_send_bind and the
        // nation code; widgetClick reaches it without checkMobile, matching the looser rule in
        // changeCodeBtnBg.
        setStatusActive(false);
        final String url = ApiEndpoints.nationBindUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("operating", "sms_send_bind");
        map.put("mobile", mobile);
        map.put("nation_code", nationCode);
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                mTimerCount.start();
            }

            @Override
            public void successState0(String result) {
                dismiss();
                changeCodeBtnBg();
                try {
                    JSONObject object = new JSONObject(result);
                    // getString throws JSONException when errcode is absent, which lands in the
                    // catch below with no toast.
                    String code = object.getString("errcode");
                    if (!StringUtil.isEmpty(code)) {
                        if (code.equals("10202")) {
                            Toaster.show(BaseApplication.getInstance(), getString(R.string.the_phone_number_is_not_registered_please_register), 0);
                        } else {
                            String message = ErrcodeUtil.getErrorInfo(code);
                            if (!TextUtils.isEmpty(message)) {
                                Toaster.show(BaseApplication.getInstance(), message, 0);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String result) {
                dismiss();
                errorToast(result);
                changeCodeBtnBg();
            }
        });
    }

    /**
     * Changes only the code button's background and text colour and never its enabled state, so
     * widgetClick must run its own checks before sending.
     */
    private void setStatusActive(boolean active) {
        if (active) {
            btn_code.setBackgroundResource(R.drawable.shape_rectangle_1f971c);
            btn_code.setTextColor(getResources().getColor(R.color.color_1f971c));
        } else {
            btn_code.setBackgroundResource(R.drawable.shape_rectangle_dddddd);
            btn_code.setTextColor(getResources().getColor(R.color.text_white_FFFFFF));
        }
    }

    /**
     *  点击获取验证码按钮状态变化
     */
    private void changeCodeBtnBg() {
        // With the default code the button is active only for a number passing
        // StringUtil.isMobile; with any other code, any non-empty number is enough.
        if (nationCode.equals(getString(R.string.str86))) {
            if (!StringUtil.isEmpty(mobile) && StringUtil.isMobile(mobile)) {
                setStatusActive(true);
            } else {
                setStatusActive(false);
            }
        } else {
            if (!StringUtil.isEmpty(mobile)) {
                setStatusActive(true);
            } else {
                setStatusActive(false);
            }
        }
    }

    /**
     *  点击确认按钮状态变化
     */
    private void changeSureBtnBg() {
        if (nationCode.equals(getString(R.string.str86))) {
            // Example: code 123456 with a default-code number that fails isMobile keeps the button
            // off; with another nation code, those six characters alone turn it on.
            if (et_code.getText().toString().length() == 6 && StringUtil.isMobile(mobile)) {
                setSureActive(true);
            } else {
                setSureActive(false);
            }
        } else {
            if (et_code.getText().toString().length() == 6) {
                setSureActive(true);
            } else {
                setSureActive(false);
            }
        }

    }

    /**
     * Unlike setStatusActive, this sets the enabled state as well as the background.
     */
    private void setSureActive(boolean active) {
        if (active) {
            btn_sure.setEnabled(true);
            btn_sure.setBackgroundResource(R.drawable.shape_rectangle_green);
        } else {
            btn_sure.setEnabled(false);
            btn_sure.setBackgroundResource(R.drawable.shape_rectangle_dddddd);
        }
    }

    /**
     * Joins the box texts in list order, so the result has one character per filled box.
     */
    private String getInputStr() {
        String s = "";
        for (int i = 0; i < list.size(); i++) {
            s += list.get(i).getText().toString();
        }
        return s;
    }

    private void clearInputStr() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setText("");
        }
        // Emptying the boxes fires each box's watcher with empty text, which the watcher ignores,
        // so focus ends on the first box.
        list.get(0).requestFocus();
        Toaster.show(BaseApplication.getInstance(), getString(R.string.old_mobile_check_wrong));
    }

    /**
     * Switches to step two; btn_sure becomes visible here and its enabled state then follows
     * changeSureBtnBg.
     */
    private void goSetMobile() {
        ll_top_one.setVisibility(View.GONE);
        rl_step_one.setVisibility(View.GONE);
        ll_top_two.setVisibility(View.VISIBLE);
        rl_step_two.setVisibility(View.VISIBLE);
        btn_sure.setVisibility(View.VISIBLE);
        Toaster.show(BaseApplication.getInstance(), getString(R.string.old_mobile_check_success));
    }

    /**
     * Returns true only for a non-empty number passing StringUtil.isMobile, and otherwise shows a
     * toast naming which check failed.
     */
    private boolean checkMobile(String phoneNumber) {
        boolean boo = false;
        if (TextUtils.isEmpty(phoneNumber)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_the_phone_number), 0);
        } else if (!StringUtil.isMobile(phoneNumber)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.error_phone), 0);
        } else {
            boo = true;
        }
        return boo;
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Both the code and sure buttons branch on whether nationCode equals the default in
        // R.string.str86.
        switch (v.getId()) {
            case R.id.area_code_tv:
                openAreaCodeWindow();
                break;
            case R.id.login_get_code:
                if (nationCode.equals(getString(R.string.str86))) {
                    if (checkMobile(mobile)) {
                        sendCode();
                    }
                } else {
                    sendNationCode();
                }
                break;
            case R.id.btn_sure:
                if (nationCode.equals(getString(R.string.str86))) {
                    changeMobile();
                } else {
                    changeNationMobile();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created in initWindow with this activity as listener, so it is also the source of
     * onCategorySelectedClose calls.
     */
    private CommonFunctionAreaType commonFunctionAreaType;

    @Override
    public void onCategorySelectedClose(String categoryName, String categoryId) {
        // categoryId holds the code without the plus sign; clearing et_phone resets mobile to
        // empty through its watcher, so the code button turns inactive for the new country.
        nationCode = categoryId;
        area_code_tv.setText("+" + categoryId);
        et_phone.setText("");
    }
}
