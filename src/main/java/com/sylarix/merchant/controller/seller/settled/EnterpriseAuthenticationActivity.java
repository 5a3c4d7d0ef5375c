/*
 * Collects enterprise verification for a shop: a company name typed into et_name and three
 * pictures picked by tapping iv_positive, iv_negative or iv_license. A tap records the slot in
 * what, the picked file is uploaded alone, and the returned URL is kept in the matching image
 * field. clickApply checks the agreement box and the required values, and when editing also checks
 * that something changed. It then calls doSubmit, which posts them with the store details handed
 * over in the intent. The server's review state decides which review screen opens next.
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
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.SystemImgActivity;
import com.sylarix.merchant.bean.seller.settled.FailReasonBean;
import com.sylarix.merchant.bean.upload.UploadPictureBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.Constants;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.seller.MerchantProtocolActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.SpannableUtil;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.SystemPhotoUtils;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * 企业认证
 */

public class EnterpriseAuthenticationActivity extends SystemImgActivity {

    @BindView(id = R.id.et_name)
    private ForbidEmojiEditText et_name;
    @BindView(id = R.id.iv_positive, click = true)
    private ImageView iv_positive;
    @BindView(id = R.id.iv_negative, click = true)
    private ImageView iv_negative;
    @BindView(id = R.id.iv_license, click = true)
    private ImageView iv_license;
    @BindView(id = R.id.btn_submit)
    private Button btn_submit;
    @BindView(id = R.id.merchant_protocol_enterprise_tv, click = true)
    private TextView merchantProtocolTv;
    @BindView(id = R.id.cb_agree, click = true)
    private CheckBox cb_agree;

    private String name;//机构名称
    private String intorduce;//机构简介
    private String tel;//联系方式
    private String adress;//地址
    private String adressid;//城镇编号

    /**
     * Trimmed text of et_name. It is set only in clickApply, so doSubmit and isHasModifyed see the
     * value from the last tap.
     */
    private String companyName;
    /**
     * Uploaded URLs for the three pictures. When editing they start as the shop's stored URLs, and
     * each finished upload replaces one of them.
     */
    private String personal_image1;
    private String personal_image2;
    private String license_image;

    /**
     * Holds at most one file: controalBitMap clears it before adding the new picture, so each
     * upload sends only the latest pick.
     */
    private Map<String, File> fileMap;
    /**
     * Set once a dropped-stream upload has been retried. It is reset for every new picture, so
     * each picture gets one retry.
     */
    private boolean uploadRetried;

    /**
     * Shop data from the "shopInfo" extra. It is read only when fromModify is true, by setContent
     * and isHasModifyed.
     */
    private FailReasonBean dataBean = null;
    private int userType;
    private boolean fromModify = false;
    /**
     * When true, the earlier step already reported a change, so clickApply submits without
     * comparing the fields here.
     */
    private boolean hasModifyed = false;

    /**
     * Picture slot last tapped: 0 for none, 1 for iv_positive, 2 for iv_negative, 3 for
     * iv_license. Both the preview and the upload result go to this slot.
     */
    private int what = 0;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_settled_certification_enterprise);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.settled_certification_enterprise));
    }

    @Override
    public void onInit() {
        super.onInit();
        initProtocolText();
        initIntent();
        setContent();
    }

    /**
     * Makes the protocol wording in merchantProtocolTv clickable; the click opens
     * MerchantProtocolActivity.
     */
    private void initProtocolText() {
        SpannableUtil.setClick(merchantProtocolTv, getString(R.string.settled_consent_clause1), getString(R.string.merchant_protocol), getString(R.string.settled_consent_clause2), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EnterpriseAuthenticationActivity.this, MerchantProtocolActivity.class));
            }
        });

    }

    /**
     * Copies the intent extras into fields without checking them; the store values go to doSubmit
     * unchanged. The extra key "addressid" fills adressid.
     */
    private void initIntent() {
        fileMap = new HashMap<>();
        dataBean = (FailReasonBean) getIntent().getSerializableExtra("shopInfo");
        userType = getIntent().getIntExtra("userType", 0);
        name = getIntent().getStringExtra("name");
        intorduce = getIntent().getStringExtra("intorduce");
        tel = getIntent().getStringExtra("tel");
        adress = getIntent().getStringExtra("adress");
        adressid = getIntent().getStringExtra("addressid");
        fromModify = getIntent().getBooleanExtra("fromModify", false);
        hasModifyed = getIntent().getBooleanExtra("hasModifyed", false);
    }

    /**
     * Only when editing: needs the shopInfo extra, and its taxpayer image string must hold a comma
     * (the part after it may be empty), else index 1 throws.
     */
    private void setContent() {
        if (fromModify) {
            et_name.setText(dataBean.getData().getShop().getShop_name());
            String[] picture_array = dataBean.getData().getShop().getTaxpayer_image().split(",", -1);
            personal_image1 = picture_array[0];
            personal_image2 = picture_array[1];
            license_image = dataBean.getData().getShop().getLicence_image();

            LoadImage.load(iv_positive, personal_image1);
            LoadImage.load(iv_negative, personal_image2);
            LoadImage.load(iv_license, license_image);
        }
    }

    private void doUploadEach() {
        String url = ApiEndpoints.uploadUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("uploadpath", Constants.ModuleDirs.shopDir);
        show(getString(R.string.submiting));
        doUpload(url, map, fileMap, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                UploadPictureBean bean = Gson2Java.getInstance().get(result, UploadPictureBean.class);
                // A missing body or an empty upload_info list leaves every image field as it was;
                // only the first entry's URL is used.
                if (bean == null || bean.getUpload_info() == null || bean.getUpload_info().size() <= 0) {
                    return;
                }

                // The slot is read from what when the response comes back, not when the upload
                // started.
                if (what == 1) {
                    personal_image1 = bean.getUpload_info().get(0).getUrl();
                } else {
                    if (what == 2) {
                        personal_image2 = bean.getUpload_info().get(0).getUrl();
                    }

                    if (what == 3) {
                        license_image = bean.getUpload_info().get(0).getUrl();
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
                // A dropped stream retries the same upload once; a second drop closes the progress
                // dialog and shows the error.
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

    @Override
    protected void controalBitMap(Bitmap btp) {
        // Runs only when both the file and the bitmap are present. The preview is set before the
        // upload starts, so it shows even if the upload fails and the old URL stays.
        if (imgFile != null && btp != null) {
            if (!fileMap.isEmpty()) {
                fileMap.clear();
            }
            fileMap.put(imgFile.getName(), imgFile);

            if (what == 1) {
                iv_positive.setImageBitmap(SystemPhotoUtils.big(btp, 140f, 90f));
            } else if (what == 2) {
                iv_negative.setImageBitmap(SystemPhotoUtils.big(btp, 140f, 90f));
            } else if (what == 3) {
                iv_license.setImageBitmap(SystemPhotoUtils.big(btp, 140f, 90f));
            }

            // Reset before each fresh upload so that the single retry in failure applies to this
            // picture.
            uploadRetried = false;
            doUploadEach();
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Each tap stores its slot in what before the picker opens, so controalBitMap and the
        // upload callback know which image to update.
        switch (v.getId()) {
            case R.id.iv_positive:
                what = 1;
                goChosepicture(v, 0);
                break;
            case R.id.iv_negative:
                what = 2;
                goChosepicture(v, 0);
                break;
            case R.id.iv_license:
                what = 3;
                goChosepicture(v, 0);
                break;
        }
    }


    /**
     * 提交
     */
    private void doSubmit() {

        // Editing an existing shop posts to shopEditUrl instead of companyUrl, with the same
        // fields.
        String url = ApiEndpoints.companyUrl;
        if (fromModify) {
            url = ApiEndpoints.shopEditUrl;
        }

        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        // userType is sent as a decimal string, for example 2 becomes "2".
        map.put("type", userType + "");
        map.put("store_name", name);
        map.put("description", intorduce);
        map.put("manager_mobile", tel);
        map.put("town", adressid);
        map.put("store_address", adress);
        map.put("company_name", companyName);
        map.put("company_image1", personal_image1);
        map.put("company_image2", personal_image2);
        map.put("business_licence_image", license_image);
        map.put("from_type", "1");
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                try {
                    JSONObject jo = new JSONObject(result);
                    // The success body must hold data.state. A missing key goes to the catch, and
                    // no screen opens.
                    JSONObject data = jo.getJSONObject("data");
                    String state = data.getString("state");
                    if (!TextUtils.isEmpty(state)) {
                        goReviewStatus(state);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismiss();
                }
            }

            @Override
            public void successState0(String result) {
                dismiss();
                try {
                    JSONObject jo = new JSONObject(result);
                    String errcode = jo.getString("errcode");
                    // Any errcode other than "10303" is shown through stateOToast. A body without
                    // errcode falls into the catch and shows no toast.
                    if (!"10303".equals(errcode)) {
                        stateOToast(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String result) {
                dismiss();
            }
        });
    }

    /**
     * Maps the server state to the next screen: "0" opens ReviewingActicity, "1" ReviewSucActicity
     * and "2" ReviewFailActicity, each given userType.
     */
    private void goReviewStatus(String state) {
        Intent intent = new Intent();
        if ("0".equals(state)) {
            intent.setClass(this, ReviewingActicity.class);
        } else if ("1".equals(state)) {
            intent.setClass(this, ReviewSucActicity.class);
        } else if ("2".equals(state)) {
            intent.setClass(this, ReviewFailActicity.class);
        }
        intent.putExtra("userType", userType);
        startActivity(intent);
    }

    /**
     * Returns true when any of four values differs from the stored shop: the shop name against
     * companyName, the two parts of the comma-split taxpayer image against personal_image1 and
     * personal_image2, and the licence image. With nothing changed it returns false, and
     * clickApply shows modify_shop_info instead of submitting. companyName must already be set,
     * which clickApply does first.
     */
    private boolean isHasModifyed() {
        if (!dataBean.getData().getShop().getShop_name().equals(companyName)
                || !dataBean.getData().getShop().getTaxpayer_image().split(",", -1)[0].equals(personal_image1)
                || !dataBean.getData().getShop().getTaxpayer_image().split(",", -1)[1].equals(personal_image2)
                || !dataBean.getData().getShop().getLicence_image().equals(license_image)) {
            return true;
        }
        return false;
    }

    public void clickApply(View view) {
        // An unchecked agreement box makes the tap do nothing and shows no message.
        if (cb_agree.isChecked()) {
            companyName = et_name.getText().toString().trim();

            // All four values are required; an empty one shows a hint and stops here.
            if (StringUtil.isEmpty(companyName) || StringUtil.isEmpty(personal_image1) || StringUtil.isEmpty(personal_image2) || StringUtil.isEmpty(license_image)) {
                Toaster.show(BaseApplication.getInstance(), getString(R.string.please_fill_in_the_required_information), Toast.LENGTH_SHORT);
                return;
            }
            // Outside edit mode, or when the earlier step already changed something, the form
            // submits at once; otherwise it must first differ from the stored shop.
            if (fromModify&&!hasModifyed){
                if(!isHasModifyed()){
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.modify_shop_info), Toast.LENGTH_SHORT);
                }else{
                    doSubmit();
                }
            }else{
                doSubmit();
            }

        }
    }

}
