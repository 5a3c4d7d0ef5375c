/*
 * Collects a person's name, ID card number and front and back ID card photos, then submits them
 * either for shop settlement or for real-name authentication. onInit reads the intent extras
 * first, then prefills the form from the server (vdian or shop mode) or from the rejected
 * application passed as shopInfo (modify mode). Tapping a photo view records which side is being
 * replaced, and the picked image is uploaded at once; the returned URL becomes personal_image1 or
 * personal_image2. clickApply validates the form and hands off to doSubmit, which posts to the
 * settlement endpoints, or, in vdian or shop mode, to doMicroSubmit.
 */
package com.sylarix.merchant.controller.seller.settled;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.Constants;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.SystemImgActivity;
import com.sylarix.merchant.bean.seller.settled.FailReasonBean;
import com.sylarix.merchant.bean.shop.VdianAuthBean;
import com.sylarix.merchant.bean.upload.UploadPictureBean;
import com.sylarix.merchant.controller.seller.MerchantProtocolActivity;
import com.sylarix.merchant.controller.shop.ShopIndexDetailActivity;
import com.sylarix.merchant.controller.shop.ShopInfoActicity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.IdcardValidator;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.SpannableUtil;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.SystemPhotoUtils;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;

import org.kymjs.kjframe.ui.BindView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalAuthenticationActivity extends SystemImgActivity {
    @BindView(id = R.id.btn_submit)
    private Button btn_submit;

    @BindView(id = R.id.et_name)
    private ForbidEmojiEditText et_name;
    @BindView(id = R.id.et_card_num)
    private ForbidEmojiEditText et_card_num;

    /**
     * clickApply does nothing unless this box is checked, and it shows no message while the box is
     * unchecked.
     */
    @BindView(id = R.id.cb_agree, click = true)
    private CheckBox cb_agree;

    @BindView(id = R.id.iv_positive, click = true)
    private ImageView iv_positive;
    @BindView(id = R.id.iv_negative, click = true)
    private ImageView iv_negative;

    @BindView(id = R.id.merchant_protocol_tv, click = true)
    private TextView merchantProtocolTv;

    // 从intent获取的数据model
    private FailReasonBean dataBean = null;
    // 正面和反面图片名称
    private String personal_image1, personal_image2;
    // 传递过来的用户类型
    private int userType;
    // 是否来自重新修改信息
    private boolean fromModify = false;
    // 是否修改过信息
    private boolean hasModifyed = false;
    // 身份证正面反面标识
    private boolean isPositiveSide = true;

    /**
     * Read from the "is_vdian" extra. Together with isShop it selects the user-auth flow:
     * getUserInfo prefills the form, uploads go to userDir, and submission goes through
     * doMicroSubmit instead of the settlement request.
     */
    public boolean isVdian;
    /**
     * Read from "is_shop" and treated like isVdian everywhere, except for the is_vdian value
     * forwarded to ShopIndexDetailActivity.
     */
    private boolean isShop;

    // 提交信息所需参数
    private String name, intorduce, tel, adress, adressid, personal_name, card_id;
    /**
     * Holds at most one file, keyed by file name, because controalBitMap clears it before adding
     * the new pick; each upload therefore sends only the latest photo.
     */
    private Map<String, File> fileMap;
    /**
     * Reset for every newly picked image, so the one-time resend after a stream error is allowed
     * once per photo.
     */
    private boolean uploadRetried;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_settled_certification_personal);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.settled_certification));
    }

    @Override
    public void onInit() {
        super.onInit();
        initProtocolText();
        // Must run before the branch below, because it sets isVdian, isShop, fromModify and
        // dataBean, and creates fileMap, which controalBitMap needs later.
        initIntent();
        if (isVdian || isShop) {
            getUserInfo();
        } else {
            // In the settlement flow, setContent only fills the form when fromModify is set; a new
            // application starts empty.
            setContent();
        }
    }

    /**
     * Prefills the form from the user's stored auth info. The stored image values are kept in
     * personal_image1 and personal_image2, so a resubmit without new photos sends them back
     * unchanged.
     */
    private void getUserInfo() {
        String url = ApiEndpoints.userAuthInfoUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                VdianAuthBean bean = Gson2Java.getInstance().get(result, VdianAuthBean.class);
                if (bean != null && bean.getData() != null) {
                    VdianAuthBean.DataBean data = bean.getData();
                    et_name.setText(StringUtil.isEmpty(data.getReal_name()) ? "" : data.getReal_name());
                    et_card_num.setText((StringUtil.isEmpty(data.getId_card()) ? "" : data.getId_card()));
                    // 私人身份证正面
                    personal_image1 = data.getId_card_image1();
                    // 私人身份证反面
                    personal_image2 = data.getId_card_image2();
                    LoadImage.load(iv_positive, data.getId_card_image1());
                    LoadImage.load(iv_negative, data.getId_card_image2());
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


    private void initProtocolText() {
        SpannableUtil.setClick(merchantProtocolTv, getString(R.string.settled_consent_clause1), getString(R.string.merchant_protocol), getString(R.string.settled_consent_clause2), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PersonalAuthenticationActivity.this, MerchantProtocolActivity.class));
            }
        });
    }

    /**
     * Extras are read once. name, intorduce, tel, adress and adressid are not shown on this
     * screen; they are only forwarded in doSubmit's settlement request. The address id comes from
     * the "addressid" key, and userType defaults to 0 when the extra is missing.
     */
    private void initIntent() {
        fileMap = new HashMap<>();
        Intent intent = getIntent();
        dataBean = (FailReasonBean) intent.getSerializableExtra("shopInfo");
        userType = intent.getIntExtra("userType", 0);
        name = intent.getStringExtra("name");
        intorduce = intent.getStringExtra("intorduce");
        tel = intent.getStringExtra("tel");
        adress = intent.getStringExtra("adress");
        adressid = intent.getStringExtra("addressid");
        fromModify = intent.getBooleanExtra("fromModify", false);
        hasModifyed = intent.getBooleanExtra("hasModifyed", false);
        isVdian = intent.getBooleanExtra("is_vdian", false);
        isShop = intent.getBooleanExtra("is_shop", false);
    }

    /**
     * When fromModify is true, "shopInfo" must carry a FailReasonBean whose taxpayer_image holds
     * a comma, front first, e.g. "a.jpg,b.jpg" (the part after the comma may be empty);
     * otherwise this throws.
     */
    private void setContent() {
        if (fromModify) {
            et_name.setText(dataBean.getData().getShop().getShop_name());
            et_card_num.setText(dataBean.getData().getShop().getId_card());
            String taxpayer_image = dataBean.getData().getShop().getTaxpayer_image();
            // The -1 limit keeps trailing empty strings, so "a.jpg," still splits into two
            // elements with an empty second one; without it split[1] would be out of range.
            String[] split = taxpayer_image.split(",", -1);
            personal_image1 = split[0];
            personal_image2 = split[1];
            LoadImage.load(iv_positive, personal_image1);
            LoadImage.load(iv_negative, personal_image2);
        }
    }

    /**
     * 显示图片
     *
     * @param photo bitMap
     */
    @Override
    protected void controalBitMap(Bitmap photo) {
        // Both the picked file and the decoded bitmap must be present; otherwise the preview,
        // fileMap and the stored image URLs stay as they were.
        if (imgFile != null && photo != null) {
            if (!fileMap.isEmpty()) {
                fileMap.clear();
            }
            fileMap.put(imgFile.getName(), imgFile);
            // The side chosen in widgetClick decides which preview is replaced; the other side
            // keeps its image.
            if (isPositiveSide) {
                iv_positive.setImageBitmap(SystemPhotoUtils.big(photo, 140.0f, 90.0f));
            } else {
                iv_negative.setImageBitmap(SystemPhotoUtils.big(photo, 140.0f, 90.0f));
            }
            // Each pick restores the retry allowance and starts its own upload immediately, so the
            // image URL is ready before clickApply runs.
            uploadRetried = false;
            doUploadEach();
        }
    }

    /**
     * Reports a change when the entered name, the ID number, or either current image value differs
     * from the record's shop_name, id_card or the matching part of taxpayer_image. Example:
     * taxpayer_image "a.jpg,b.jpg" with a newly uploaded front "c.jpg" compares "a.jpg" with
     * "c.jpg" and returns true. It reads personal_name and card_id, so clickApply must set them
     * first.
     */
    private boolean isHasModifyed() {
        return !dataBean.getData().getShop().getShop_name().equals(personal_name) ||
                !dataBean.getData().getShop().getId_card().equals(card_id)
                || !dataBean.getData().getShop().getTaxpayer_image().split(",", -1)[0].equals(personal_image1)
                || !dataBean.getData().getShop().getTaxpayer_image().split(",", -1)[1].equals(personal_image2);
    }

    /**
     * The checks run in order (required fields, ID format, then, for a re-edit, whether anything
     * changed), so only the first failing check is reported. A re-edit with hasModifyed false and
     * no difference shows modify_shop_info and is not submitted.
     */
    public void clickApply(View view) {
        if (cb_agree.isChecked()) {
            // The trimmed values are stored in fields because isHasModifyed, doSubmit and
            // doMicroSubmit read them from there.
            personal_name = et_name.getText().toString().trim();
            card_id = et_card_num.getText().toString().trim();
            // The image fields hold the URLs returned by the uploads, so a photo whose upload has
            // not yet replied still counts as missing.
            if (StringUtil.isEmpty(personal_name)
                    || StringUtil.isEmpty(card_id) || StringUtil.isEmpty(personal_image1) || StringUtil.isEmpty(personal_image2)) {
                Toaster.show(BaseApplication.getInstance(), getString(R.string.please_fill_in_the_required_information), Toast.LENGTH_SHORT);
            } else if (!isCardIdValid(card_id)) {
                Toaster.show(BaseApplication.getInstance(), getString(R.string.settled_card_id_invalid), Toast.LENGTH_SHORT);
            } else if (fromModify && !hasModifyed && !isHasModifyed()) {
                // 重新修改小微业务员或个人
                Toaster.show(BaseApplication.getInstance(), getString(R.string.modify_shop_info), Toast.LENGTH_SHORT);
            } else {
                doSubmit();
            }
        }
    }

    /**
     * 校验身份证号
     */
    private boolean isCardIdValid(String cardId) {
        // Only 15- or 18-character numbers reach IdcardValidator; for example, a 17-character
        // number returns false without being checked further.
        if (cardId.length() == 15 || cardId.length() == 18) {
            return IdcardValidator.isValidatedAllIdcard(cardId);
        } else {
            return false;
        }
    }

    /**
     * Uploads the single file in fileMap. The first URL in the reply replaces the image field for
     * the side isPositiveSide names when the reply arrives; an empty or missing upload_info leaves
     * both fields unchanged.
     */
    private void doUploadEach() {
        String url = ApiEndpoints.uploadUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        // The settlement flow stores images under shopDir; the vdian and shop flows store them
        // under userDir.
        params.put("uploadpath", !isVdian && !isShop ? Constants.ModuleDirs.shopDir : Constants.ModuleDirs.userDir);
        show(getString(R.string.submiting));
        doUpload(url, params, fileMap, new StateCallback() {

            @Override
            public void successState1(String result) {
                dismiss();
                UploadPictureBean bean = Gson2Java.getInstance().get(result, UploadPictureBean.class);
                if (bean != null && bean.getUpload_info() != null && bean.getUpload_info().size() > 0) {
                    if (isPositiveSide) {
                        personal_image1 = bean.getUpload_info().get(0).getUrl();
                    } else {
                        personal_image2 = bean.getUpload_info().get(0).getUrl();
                    }
                }
            }

            @Override
            public void successState0(String result) {
                dismiss();
                stateOToast(result);
            }

            @Override
            public void failure(String result) {
                // This exact stream error triggers one resend with the same file; a repeat closes
                // the dialog and shows the error.
                if ("unexpected end of stream".equals(result) && !uploadRetried) {
                    // 出现 unexpected end of stream 时重新上传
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

    /**
     * The settlement flow sends the store details from the intent plus the ID fields. A re-edit
     * uses shopEditUrl instead of personalUrl, with the same parameters.
     */
    private void doSubmit() {
        if (!isVdian && !isShop) {
            String url = ApiEndpoints.personalUrl;
            if (fromModify) {
                url = ApiEndpoints.shopEditUrl;
            }
            Map<String, String> params = new HashMap<>();
            params.put("user_token", UserSession.accessToken);
            // userType is sent as text, e.g. 2 becomes "2".
            params.put("type", userType + "");
            params.put("store_name", name);
            params.put("description", intorduce);
            params.put("manager_mobile", tel);
            params.put("town", adressid);
            params.put("store_address", adress);
            params.put("personal_name", personal_name);
            params.put("id_card", card_id);
            params.put("personal_image1", personal_image1);
            params.put("personal_image2", personal_image2);
            params.put("from_type", "1");
            show();
            doPost(url, params, new StateCallback() {

                @Override
                public void successState1(String result) {
                    dismiss();
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        // If data or state is missing, a JSONException is thrown and no screen
                        // opens; an empty state also opens nothing.
                        String status = jsonObject.getJSONObject("data").getString("state");
                        if (!TextUtils.isEmpty(status)) {
                            goReviewStatus(status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismiss();
                    }
                }

                @Override
                public void successState0(String result) {
                    dismiss();
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        String errcode = jsonObject.getString("errcode");
                        // Error code 10303 only closes the dialog; 10204 shows a fixed shop-info
                        // message instead of the server text; any other code goes to stateOToast.
                        if ("10303".equals(errcode)) {
                            // 10303 不提示
                        } else if ("10204".equals(errcode)) {
                            Toaster.show(BaseApplication.getInstance(), getString(R.string.settled_shop_info_error), Toast.LENGTH_SHORT);
                        } else {
                            stateOToast(result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A transport failure only closes the dialog, without a message.
                @Override
                public void failure(String result) {
                    dismiss();
                }
            });
        } else {
            doMicroSubmit();
        }

    }

    /**
     * Sends only the name, ID number and both image URLs to the user auth endpoint, and uses the
     * reply's data.state to choose the message and the next screen.
     */
    private void doMicroSubmit() {
        String url = ApiEndpoints.userAuthUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("personal_name", personal_name);
        params.put("id_card", card_id);
        params.put("personal_image1", personal_image1);
        params.put("personal_image2", personal_image2);
        show();
        doPost(url, params, new StateCallback() {

            // State 2 returns early; the other branches fall through to the startActivity below,
            // so a state-0 reply also opens ShopInfoActicity after ShopIndexDetailActivity.
            @Override
            public void successState1(String result) {
                dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("data")) {
                        jsonObject = jsonObject.getJSONObject("data");
                        if (jsonObject.has("state")) {
                            String state = jsonObject.getString("state");
                            if ("0".equals(state)) {
                                Toaster.show(BaseApplication.getInstance(), "实名认证信息审核中,通过后才可提现", 2000);
                                // The same is_vdian key is written for both flags: true for vdian
                                // and false for shop. If both flags are set, the isShop write
                                // comes second, so false is sent.
                                Intent intent = new Intent(PersonalAuthenticationActivity.this, ShopIndexDetailActivity.class);
                                if (isVdian) intent.putExtra("is_vdian", true);
                                if (isShop) intent.putExtra("is_vdian", false);
                                startActivity(intent);
                                finish();
                            } else if ("1".equals(state)) {
                                Toaster.show(BaseApplication.getInstance(), "实名认证已通过", 2000);
                                finish();
                            } else if ("2".equals(state)) {
                                Toaster.show(BaseApplication.getInstance(), "实名认证信息审核失败", 2000);
                                return;
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also reached when data or state is missing, when state is another value, or when
                // the reply fails to parse as JSON.
                startActivity(new Intent(PersonalAuthenticationActivity.this, ShopInfoActicity.class));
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
     * Maps states 0 to 3 to the reviewing, success, failure and closed-shop screens, and passes
     * userType on. This screen is not finished, so Back returns to it.
     */
    private void goReviewStatus(String status) {
        Intent intent = new Intent();
        if ("0".equals(status)) {// 审查中
            intent.setClass(PersonalAuthenticationActivity.this, ReviewingActicity.class);
        } else if ("1".equals(status)) {// 审查成功
            intent.setClass(PersonalAuthenticationActivity.this, ReviewSucActicity.class);
        } else if ("2".equals(status)) {// 审查失败
            intent.setClass(PersonalAuthenticationActivity.this, ReviewFailActicity.class);
        } else if ("3".equals(status)) {// 已暂停
            intent.setClass(PersonalAuthenticationActivity.this, ShopHasClosedActicity.class);
        }
        intent.putExtra("userType", userType);
        startActivity(intent);
    }

    /**
     * The side flag is set before picking, so controalBitMap and the later upload reply fill the
     * matching view and image field.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_positive:
                isPositiveSide = true;
                goChosepicture(v, 0);
                break;
            case R.id.iv_negative:
                isPositiveSide = false;
                goChosepicture(v, 0);
                break;
        }
    }
}
