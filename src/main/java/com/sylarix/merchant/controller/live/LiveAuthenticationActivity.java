/*
 * Runs the live-streaming identity verification screen: the user enters a real name and ID number,
 * uploads front and back ID photos, and submits them. When opened with the authenticated flag, it
 * first fetches the stored record, fills the form from it and switches the layout by the record's
 * state. Each picked photo is uploaded at once. The returned URL goes into personal_image1 or
 * personal_image2, chosen by isPositiveSide, which is set before the picker opens. clickSubmit
 * checks the agreement box, the required fields, the ID format and, in modify mode, that something
 * changed, and only then doSubmit posts the form.
 */
package com.sylarix.merchant.controller.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.SystemImgActivity;
import com.sylarix.merchant.bean.shop.VdianAuthBean;
import com.sylarix.merchant.bean.upload.UploadPictureBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.Constants;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.seller.MerchantProtocolActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.IdcardValidator;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.SpannableUtil;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.SystemPhotoUtils;
import com.sylarix.merchant.utils.Toaster;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * Leans on SystemImgActivity for photo picking (goChosepicture, imgFile, the controalBitMap
 * callback), network calls (doPost, doUpload) and the progress dialog (show, dismiss).
 */
public class LiveAuthenticationActivity extends SystemImgActivity {
    @BindView(id = R.id.live_realname_et)
    private EditText realNameEt;
    @BindView(id = R.id.id_card_et)
    private EditText idCardEt;
    @BindView(id = R.id.checking_ll)
    private LinearLayout checkingLl;
    @BindView(id = R.id.iv_positive)
    private ImageView iv_positive;
    @BindView(id = R.id.iv_negative)
    private ImageView iv_negative;
    @BindView(id = R.id.not_pass_ll)
    private LinearLayout notPassLl;
    @BindView(id = R.id.reason_not_pass_tv)
    private TextView notPassReasonTv;
    @BindView(id = R.id.bottom_layout_ll)
    private LinearLayout bottomLl;
    @BindView(id = R.id.cb_agree)
    private CheckBox cb_agree;
    @BindView(id = R.id.merchant_protocol_tv, click = true)
    private TextView merchantProtocolTv;
    @BindView(id = R.id.iv_positive_btn)
    private Button positiveBtn;
    @BindView(id = R.id.iv_negative_btn)
    private Button negativeBtn;


    /**
     * Says which ID side the current photo belongs to. It is read twice: when the bitmap arrives,
     * to pick the preview, and again when the upload result returns, to pick which URL field to
     * fill.
     */
    private boolean isPositiveSide = true;
    /**
     * Holds at most one file, keyed by its name, because it is cleared before each new photo is
     * added; each upload therefore sends only the latest pick.
     */
    private Map<String, File> fileMap;
    /**
     * Reset to false for every newly picked photo, so each photo gets at most one retry.
     */
    private boolean uploadRetried;
    private String personal_name;
    private String card_id;
    /**
     * Image URLs sent on submit. They start as the fetched record's URLs and are replaced by
     * upload results, so resubmitting without new photos reuses the stored ones.
     */
    private String personal_image1;
    private String personal_image2;
    /**
     * Stays null until getInfo parses a record with data; isHasModifyed compares the form against
     * it.
     */
    private VdianAuthBean.DataBean data;
    /**
     * True only when opened with the authenticated flag; it makes clickSubmit refuse an unchanged
     * submission.
     */
    private boolean isModify = false;

    /**
     * @param context 跳转上下文
     * @param isAuth  认证状态
     *                true  已认证、
     *                false 未认证
     */
    public static void naviToLiveAuthenty(Context context, boolean isAuth) {
        Intent auth = new Intent(context, LiveAuthenticationActivity.class);
        // The key must match the one initIntent reads, or the screen always opens in
        // new-submission mode.
        auth.putExtra("has_authenrited", isAuth);
        context.startActivity(auth);
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_live_authentication);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.live_authenrity));
    }

    @Override
    public void initData() {
        super.initData();
        // Created here so it exists before any photo can be picked and passed to controalBitMap.
        fileMap = new HashMap<>();
        initProtocolText();
        initIntent();
    }

    private void initProtocolText() {

        // Builds the agreement text from the two clause strings around the protocol label; the
        // listener opens MerchantProtocolActivity.
        SpannableUtil.setClick(merchantProtocolTv, getString(R.string.settled_consent_clause1), getString(R.string.merchant_protocol), getString(R.string.settled_consent_clause2),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(LiveAuthenticationActivity.this, MerchantProtocolActivity.class));
                    }
                });

    }

    private void initIntent() {
        // A missing extra reads as false: a fresh submission with an empty form and no fetch.
        boolean hasAuthenrited = getIntent().getBooleanExtra("has_authenrited", false);
        if (!hasAuthenrited) {
            isModify = false;
            return;
        }

        isModify = true;
        //获取认证信息
        getInfo();

    }


    private void getInfo() {
        String url = ApiEndpoints.userAuthInfoUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        // Every callback below calls dismiss, so the dialog closes on success, a state-0 reply and
        // failure alike.
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                VdianAuthBean info = Gson2Java.getInstance().get(result, VdianAuthBean.class);
                // With no usable record, the form stays blank and data stays null, so
                // isHasModifyed later counts any submission as changed.
                if (info == null || info.getData() == null) {
                    return;
                }
                data = info.getData();
                setContent();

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

    private void setContent() {
        if (data != null) {
            String state = data.getState();
            // In review: both text fields get TYPE_NULL and the upload buttons and bottom bar are
            // hidden. States other than "0" and "2" leave visibility as it is, but the fields and
            // images below are still filled.
            if ("0".equals(state)) {//审核中
                checkingLl.setVisibility(View.VISIBLE);
                notPassLl.setVisibility(View.GONE);
                bottomLl.setVisibility(View.GONE);
                realNameEt.setInputType(InputType.TYPE_NULL);
                idCardEt.setInputType(InputType.TYPE_NULL);
                positiveBtn.setVisibility(View.GONE);
                negativeBtn.setVisibility(View.GONE);

            } else if ("2".equals(state)) {//未通过
                bottomLl.setVisibility(View.VISIBLE);
                checkingLl.setVisibility(View.GONE);
                notPassLl.setVisibility(View.VISIBLE);
                notPassReasonTv.setText("原因：" + data.getMemo());
            }

            realNameEt.setText(StringUtil.isEmpty(data.getReal_name()) ? "" : data.getReal_name());
            idCardEt.setText(StringUtil.isEmpty(data.getId_card()) ? "" : data.getId_card());

            // Seeds the submit values with the stored URLs, so a rejected record can be
            // resubmitted after changing only text.
            personal_image1 = data.getId_card_image1();
            personal_image2 = data.getId_card_image2();

            LoadImage.load(iv_positive, data.getId_card_image1());
            LoadImage.load(iv_negative, data.getId_card_image2());
        }
    }

    //上传正面
    public void doUploadPositive(View view) {
        isPositiveSide = true;
        goChosepicture(view, 1);
    }

    //上传反面
    public void doUploadNagative(View view) {
        isPositiveSide = false;
        goChosepicture(view, 1);
    }

    @Override
    protected void controalBitMap(Bitmap bitMap) {
        // Both a file and a bitmap are needed. If either is missing, nothing is previewed or
        // uploaded.
        if (imgFile == null) {
            return;
        }
        if (bitMap == null) {
            return;
        }
        if (!fileMap.isEmpty()) {
            fileMap.clear();
        }
        fileMap.put(imgFile.getName(), imgFile);

        if (isPositiveSide) {//正面
            // The preview is set before the upload starts, so it shows the new photo even if the
            // upload later fails and the URL field keeps its old value.
            iv_positive.setImageBitmap(SystemPhotoUtils.big(bitMap, 140.0F, 90.0F));
        } else {
            iv_negative.setImageBitmap(SystemPhotoUtils.big(bitMap, 140.0F, 90.0F));
        }
        uploadRetried = false;
        // The uploaded file is the one just put in fileMap.
        doUploadEach();
    }


    //每项上传
    private void doUploadEach() {
        String url = ApiEndpoints.uploadUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("uploadpath", Constants.ModuleDirs.userDir);
        show(getString(R.string.submiting));
        doUpload(url, map, fileMap, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                UploadPictureBean uploadBean = Gson2Java.getInstance().get(result,
                        UploadPictureBean.class);
                // An empty or unparsable reply leaves the side's previous URL in place. With no
                // earlier URL, clickSubmit then stops at the required-information check.
                if (uploadBean == null) {
                    return;
                }
                if (uploadBean.getUpload_info() == null) {
                    return;
                }
                if (uploadBean.getUpload_info().size() <= 0) {
                    return;
                }
                // Only the first upload_info entry is used, matching the single file that was
                // sent.
                if (isPositiveSide) {
                    personal_image1 = uploadBean.getUpload_info().get(0).getUrl();
                } else {
                    personal_image2 = uploadBean.getUpload_info().get(0).getUrl();
                }

            }

            @Override
            public void successState0(String result) {
                dismiss();
                stateOToast(result);
            }

            @Override
            public void failure(String result) {
                // This exact failure text triggers one immediate retry with the same fileMap; a
                // second one dismisses the dialog and shows the error.
                if ("unexpected end of stream".equals(result) && !uploadRetried) {
                    uploadRetried = true;
                    dismiss();
                    doUploadEach();
                } else {
                    dismiss();
                    errorToast(result);
                }
            }
        });
    }


    public void clickSubmit(View view) {
        // An unchecked agreement box ends the submit silently, with no toast.
        if (!cb_agree.isChecked()) {
            return;
        }
        // The trimmed values are stored in fields because isHasModifyed and doSubmit read them
        // from there.
        personal_name = realNameEt.getText().toString().trim();
        card_id = idCardEt.getText().toString().trim();
        if (StringUtil.isEmpty(personal_name) || StringUtil.isEmpty(card_id)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.please_fill_in_the_required_information), 0);
            return;
        }
        if (StringUtil.isEmpty(personal_image1) || StringUtil.isEmpty(personal_image2)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.please_fill_in_the_required_information), 0);
            return;
        }

        // Order of checks: text fields, then image URLs, then ID format. The first failure shows
        // its toast and stops.
        if (!isCardIdValid(card_id)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.settled_card_id_invalid), 0);
            return;
        }

        //更新判断是否有修改
        if (this.isModify) {
            // In modify mode an identical submission is refused. For example, if the fetched name,
            // ID and both URLs all equal the form values, the modify_shop_info toast shows and
            // nothing is posted.
            if (!isHasModifyed()) {
                Toaster.show(BaseApplication.getInstance(), getString(R.string.modify_shop_info), 0);
                return;
            }
        }

        doSubmit();
    }

    //判断身份证号码
    private boolean isCardIdValid(String id) {
        // The length check comes first: a 16-character ID returns false without calling
        // IdcardValidator, while 15 or 18 characters are passed on to it.
        if (id.length() == 15 || id.length() == 18) {
            return IdcardValidator.isValidatedAllIdcard(id);
        }
        return false;
    }


    private boolean isHasModifyed() {
        // Compares the trimmed form values against the fetched record, field by field. Any one
        // difference counts as modified. Without a fetched record, the submission counts as modified.
        if (data == null) {
            return true;
        }
        return !TextUtils.equals(data.getReal_name(), personal_name)
                || !TextUtils.equals(data.getId_card(), card_id)
                || !TextUtils.equals(data.getId_card_image1(), personal_image1)
                || !TextUtils.equals(data.getId_card_image2(), personal_image2);
    }

    private void doSubmit() {
        String url = ApiEndpoints.userAuthUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("personal_name", personal_name);
        map.put("id_card", card_id);
        map.put("personal_image1", personal_image1);
        map.put("personal_image2", personal_image2);


        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // States "0" and "2" refetch through getInfo so the layout shows the review or
                    // rejection view; "1" closes the screen. A missing data or state key, or any
                    // other state, leaves the screen as it is.
                    if (jsonObject.has("data")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data.has("state")) {
                            String state = data.getString("state");
                            if ("0".equals(state)) {//待审核
                                getInfo();
                            } else if ("1".equals(state)) {//审核通过
                                finish();
                            } else if ("2".equals(state)) {//审核失败
                                getInfo();
                            }

                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; the dialog is already dismissed and the
                    // screen stays open.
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
}
