/*
 * Lets a merchant file or review an enterprise certification: a company name, front and back
 * ID-card images, a business license image and an optional list of other qualification images. On
 * start it reads "type" and "store_id" from the intent. A type of "100" shows the first-time
 * notice. Any other non-empty type loads the existing record through getUserAuthLs, then the
 * shop's other images through getShopDes, and then locks or unlocks the inputs by the record's
 * state. Each image tap sets `what`, which later picks both the preview to redraw and the field
 * that receives the uploaded URL. Submitting runs updateOtherImgage first and calls doSubmit only
 * when that succeeds; a successful submit reloads the record.
 */
package com.sylarix.merchant.controller.authentication;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.ImageGridAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.SystemImgActivity;
import com.sylarix.merchant.bean.authnew.UserAuthLsBean;
import com.sylarix.merchant.bean.eventbus.CommonMsgEvent;
import com.sylarix.merchant.bean.eventbus.EventCode;
import com.sylarix.merchant.bean.shop.ShopDesBean;
import com.sylarix.merchant.bean.upload.UploadPictureBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.Constants;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.SystemPhotoUtils;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;
import com.sylarix.merchant.widgets.MyGridview;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * 认证类型:企业
 */

public class ToEnterpriseActivity extends SystemImgActivity {
    /**
     * Because of click = true, taps on these three image views reach widgetClick, which matches
     * them by id.
     */
    @BindView(id = R.id.iv_positive, click = true)
    private ImageView iv_positive;
    @BindView(id = R.id.iv_negative, click = true)
    private ImageView iv_negative;
    @BindView(id = R.id.iv_license, click = true)
    private ImageView iv_license;

    @BindView(id = R.id.et_name)
    private ForbidEmojiEditText et_name;
    @BindView(id = R.id.btn_submit)
    private Button btn_submit;

    @BindView(id = R.id.ll_first_time_notice)
    private LinearLayout ll_first_time_notice;
    @BindView(id = R.id.rl_certificate_state)
    private RelativeLayout rl_certificate_state;
    @BindView(id = R.id.iv_certificate_state)
    private ImageView iv_certificate_state;
    @BindView(id = R.id.tv_certificate_state)
    private TextView tv_certificate_state;
    @BindView(id = R.id.tv_certificate_state_notice)
    private TextView tv_certificate_state_notice;

    /**
     * Server paths for the ID-card front, the ID-card back and the license. They are filled from
     * the loaded record or from an upload result, and clickApply requires all three to be
     * non-empty.
     */
    private String image1;
    private String image2;
    private String bunisess_img;

    private String companyName;
    /**
     * Starts as the intent extra and is overwritten by the record's state in getUserAuthLs. Later
     * checks in getShopDes and updateOtherImgage therefore compare against the server state, where
     * "2" is the rejected, editable case.
     */
    private String type = "";
    /**
     * Sent as "type" by doSubmit: "1" when the screen opened with type "100", otherwise "2".
     */
    private String submitType = "";
    private String store_id;
    /**
     * Holds at most one file, because controalBitMap clears it before each put, so every upload
     * sends only the latest pick.
     */
    private Map<String, File> fileMap = new HashMap<>();
    /**
     * Allows one automatic resend per picked image and is reset to false in controalBitMap.
     */
    private boolean uploadRetried;
    /**
     * Upload target: 1 ID front, 2 ID back, 3 license, 4 other image; it stays 0 until a tap.
     */
    private int what = 0;

    //补充一些其它信息
    @BindView(id = R.id.ll_other)
    private LinearLayout ll_other;
    @BindView(id = R.id.iv_other, click = true)
    private ImageView iv_other;
    @BindView(id = R.id.img_gridView)
    MyGridview mGridView;
    @BindView(id = R.id.tv_other_tv)
    private TextView tv_other_tv;
    /**
     * Backing list for the grid. getShopDes replaces it with the server's list, so it must be
     * passed to the adapter again after that reassignment.
     */
    private List<String> imgList = new ArrayList<>();
    private ImageGridAdapter adapter;
    private String other_temp_img;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_certification_enterprise_new);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.settled_certification_enterprise));
    }

    @Override
    public void onInit() {
        // initIntent has to run before initView, because initView branches on the type it reads.
        super.onInit();
        initIntent();
        initView();
        initGridView();
    }

    private void initIntent() {
        Intent cintent = getIntent();
        if (cintent != null) {
            type = cintent.getStringExtra("type");
            store_id = cintent.getStringExtra("store_id");
        }
    }

    private void initView() {
        // When type is empty neither branch runs, so both layouts keep the visibility set in the
        // layout file and submitType stays "".
        if (!StringUtil.isEmpty(type)) {
            if ("100".equals(type)) {
                ll_first_time_notice.setVisibility(View.VISIBLE);
                rl_certificate_state.setVisibility(View.GONE);
                submitType = "1";
            } else {
                ll_first_time_notice.setVisibility(View.GONE);
                rl_certificate_state.setVisibility(View.VISIBLE);
                submitType = "2";
                getUserAuthLs();
            }
        }
    }

    private void initGridView() {
        adapter = new ImageGridAdapter(this);
        adapter.setItems(imgList);
        mGridView.setAdapter(adapter);
        adapter.setDeleteListener(new ImageGridAdapter.OnDeleteListener() {
            @Override
            public void delete(String path) {
                // List.remove(Object) drops only the first equal entry, so of two identical paths
                // one stays in the grid.
                imgList.remove(path);
                refreshGridView();
            }
        });
    }

    /**
     * Always switches the grid to deletable, even in states where getShopDes turned deletion off.
     */
    private void refreshGridView() {
        adapter.setItems(imgList);
        adapter.setDeletable(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * States "0" and "1" apply the same lock: the submit button is hidden, and the name field and
     * all three image views stop taking input. "2" restores them. Any other value leaves the views
     * unchanged, and neither the other-images button nor the grid is touched here.
     */
    private void setCanEditOrNot(String type) {
        if ("0".equals(type)) {//审核中
            btn_submit.setVisibility(View.GONE);
            et_name.setInputType(InputType.TYPE_NULL);
            et_name.setFocusable(false);
            iv_positive.setClickable(false);
            iv_positive.setEnabled(false);
            iv_negative.setClickable(false);
            iv_negative.setEnabled(false);
            iv_license.setClickable(false);
            iv_license.setEnabled(false);
        } else if ("1".equals(type)) {//审核通过
            btn_submit.setVisibility(View.GONE);
            et_name.setInputType(InputType.TYPE_NULL);
            et_name.setFocusable(false);
            iv_positive.setClickable(false);
            iv_positive.setEnabled(false);
            iv_negative.setClickable(false);
            iv_negative.setEnabled(false);
            iv_license.setClickable(false);
            iv_license.setEnabled(false);
        } else if ("2".equals(type)) {//审核不通过
            btn_submit.setVisibility(View.VISIBLE);
            et_name.setInputType(InputType.TYPE_CLASS_TEXT);
            et_name.setFocusable(true);
            iv_positive.setClickable(true);
            iv_positive.setEnabled(true);
            iv_negative.setClickable(true);
            iv_negative.setEnabled(true);
            iv_license.setClickable(true);
            iv_license.setEnabled(true);
        }
    }

    /**
     * Loads the enterprise record (auth_type "1"). When bean or data is null the success branch
     * changes nothing, and the screen keeps its current state.
     */
    private void getUserAuthLs() {
        String url = ApiEndpoints.userAuthListUrl;
        HashMap<String, String> params = new HashMap<>();

        params.put("user_token", UserSession.accessToken);
        params.put("type", type);
        params.put("auth_type", "1");


        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();

                UserAuthLsBean bean = Gson2Java.getInstance().get(result,
                        UserAuthLsBean.class);

                if (bean != null && bean.getData() != null) {
                    ll_first_time_notice.setVisibility(View.GONE);
                    rl_certificate_state.setVisibility(View.VISIBLE);
                    //赋值
                    companyName = bean.getData().getReal_name();
                    // Assigning companyName here means a later clickApply still rereads the field,
                    // so any edits the user makes are what gets submitted.
                    et_name.setText(companyName);

                    // The ID card field holds two comma-separated paths: the first goes to the
                    // front-side image and the second to the back. A value without a comma throws
                    // here; an empty part after the comma is kept.
                    image1 = bean.getData().getId_card_image().split(",", -1)[0];
                    image2 = bean.getData().getId_card_image().split(",", -1)[1];
                    bunisess_img = bean.getData().getBusiness_license();

                    LoadImage.load(iv_positive, image1);
                    LoadImage.load(iv_negative, image2);
                    LoadImage.load(iv_license, bunisess_img);

                    // From here on type is the record state, not the intent extra.
                    type = bean.getData().getState();
                    if ("0".equals(type)) {//审核中
                        rl_certificate_state.setBackground(getResources().getDrawable(R.mipmap.cetificate_waiting_bg));
                        iv_certificate_state.setImageResource(R.mipmap.certificate_waiting);
                        tv_certificate_state.setText(R.string.checking);
                        tv_certificate_state_notice.setText(bean.getData().getMemo());
                    } else if ("1".equals(type)) {//审核通过
                        rl_certificate_state.setVisibility(View.GONE);
                    } else if ("2".equals(type)) {//审核不通过
                        rl_certificate_state.setBackground(null);
                        rl_certificate_state.setBackgroundColor(getResources().getColor(R.color.color_f46662));
                        iv_certificate_state.setImageResource(R.mipmap.certificate_fail);
                        tv_certificate_state.setText(R.string.check_not_pass);
                        tv_certificate_state_notice.setText(bean.getData().getMemo());
                        // A rejected record is resubmitted as type "2".
                        submitType = "2";
                    }

                    // getShopDes runs asynchronously. Its callback reads type, which has already
                    // been updated above, and setCanEditOrNot then applies the lock for that
                    // state.
                    getShopDes();//请求数据
                    setCanEditOrNot(type);//可否编辑

                }
            }

            @Override
            public void successState0(String result) {
                dismiss();
                stateOToast(result);
            }

            @Override
            public void failure(String errorMsg) {
                dismiss();
                errorToast(errorMsg);
            }
        });
    }

    /**
     * Fetches the shop detail for the store_id from the intent, only to fill the
     * other-qualification grid.
     */
    private void getShopDes() {
        show();
        String url = ApiEndpoints.shopDetailUrl;
        HashMap<String, String> params = new HashMap<>();

        params.put("user_token", UserSession.accessToken);
        params.put("store_id", store_id);

        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                ShopDesBean bean = Gson2Java.getInstance().get(result,
                        ShopDesBean.class);
                if (bean != null) {
                    if (bean.getOther_information_image() != null
                            && bean.getOther_information_image().size() > 0) {//有资质
                        ll_other.setVisibility(View.VISIBLE);
                        tv_other_tv.setText(getString(R.string.business_license_other_except));
                        // Only the rejected state ("2") lets images be deleted or added. Other
                        // states show the list read-only.
                        if (type.equals("2")) {
                            adapter.setDeletable(true);
                            iv_other.setVisibility(View.VISIBLE);
                        } else {
                            adapter.setDeletable(false);
                            iv_other.setVisibility(View.GONE);
                        }
                        // The delete listener reads the imgList field, so it operates on this new
                        // list after the reassignment.
                        imgList = bean.getOther_information_image();
                        adapter.setItems(imgList);
                        adapter.notifyDataSetChanged();
                    } else { //界面没有
                        // With no stored images the section is still shown in state "2", so the
                        // user can add some through iv_other.
                        if (type.equals("2")) {
                            ll_other.setVisibility(View.VISIBLE);
                        } else {
                            ll_other.setVisibility(View.GONE);
                        }
                    }
                }
                dismiss();
            }

            @Override
            public void successState0(String result) {
                dismiss();
                stateOToast(result);
            }

            @Override
            public void failure(String errorMsg) {
                dismiss();
                errorToast(errorMsg);
            }
        });
    }

    /**
     * Callback after an image is picked. It requires both the inherited imgFile and the bitmap,
     * and it does nothing if either is null. For targets 1 to 3 it draws a scaled preview: 140 and
     * 90 for the ID sides, 90 and 140 for the license. Target 4 draws nothing here because the
     * image appears in the grid only after the upload returns.
     */
    @Override
    protected void controalBitMap(Bitmap bitmap) {
        if (imgFile != null) {
            if (bitmap != null) {
                if (!fileMap.isEmpty()) {
                    fileMap.clear();
                }
                fileMap.put(imgFile.getName(), imgFile);
                if (what == 1) {
                    iv_positive.setImageBitmap(SystemPhotoUtils.big(bitmap, ((float) 14 * 10), 9 * 10));
                } else if (what == 2) {
                    iv_negative.setImageBitmap(SystemPhotoUtils.big(bitmap, ((float) 14 * 10), 9 * 10));
                } else if (what == 3) {
                    iv_license.setImageBitmap(SystemPhotoUtils.big(bitmap, ((float) 9 * 10), 14 * 10));
                } else if (what == 4) {
                }
                // Each new pick gets a fresh single retry in doUploadEach.
                uploadRetried = false;
                doUploadEach();
            }
        }
    }

    /**
     * Uploads fileMap into the shop directory and stores the first returned URL in the field
     * chosen by `what`. An empty or unparsable upload_info leaves every field unchanged, although
     * the dialog is still dismissed.
     */
    private void doUploadEach() {
        String url = ApiEndpoints.uploadUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("uploadpath", Constants.ModuleDirs.shopDir);

        show(getString(R.string.submiting));
        doUpload(url, params, fileMap, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                UploadPictureBean upBean = Gson2Java.getInstance().get(result,
                        UploadPictureBean.class);

                if (upBean != null && upBean.getUpload_info() != null && upBean.getUpload_info().size() > 0) {
                    if (what == 1) {
                        image1 = upBean.getUpload_info().get(0).getUrl();
                    } else if (what == 2) {
                        image2 = upBean.getUpload_info().get(0).getUrl();
                    } else if (what == 3) {
                        bunisess_img = upBean.getUpload_info().get(0).getUrl();
                    } else if (what == 4) {
                        other_temp_img = upBean.getUpload_info().get(0).getUrl();
                        // Inserting at index 0 puts the newest image first in the grid. For
                        // example, a list [a, b] becomes [new, a, b].
                        imgList.add(0, other_temp_img);
                        refreshGridView();
                    }
                }
            }

            @Override
            public void successState0(String result) {
                dismiss();
                stateOToast(result);
            }

            @Override
            public void failure(String errorMsg) {
                // This error text causes the same upload to be resent once with the same fileMap and
                // parameters. A second stream cut-off ends the dialog and shows the error.
                if ("unexpected end of stream".equals(errorMsg) && !uploadRetried) {
                    uploadRetried = true;
                    dismiss();
                    doUploadEach();
                } else {
                    dismiss();
                    errorToast(errorMsg);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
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
            //其它资质图片
            case R.id.iv_other:
                what = 4;
                goChosepicture(v, 0);
                break;
        }

    }

    /**
     * The name is trimmed before the check, so a name of only spaces counts as empty. Other images
     * are optional, and the required check covers only the name and the three main images.
     */
    public void clickApply(View view) {
        companyName = et_name.getText().toString().trim();
        if (!StringUtil.isEmpty(companyName)
                && !StringUtil.isEmpty(image1)
                && !StringUtil.isEmpty(image2)
                && !StringUtil.isEmpty(bunisess_img)) {
            // The other-images update goes first; doSubmit is reached only from its success
            // callback.
            updateOtherImgage();
        } else {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.please_fill_in_the_required_information), 0);
        }


    }

    /**
     * Saves the certification with the current name, the three image paths and submitType.
     */
    private void doSubmit() {
        String url = ApiEndpoints.userAuthSaveUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("real_name", companyName);
        params.put("auth_type", "1");
        params.put("personal_image1", image1);
        params.put("personal_image2", image2);
        params.put("business_license", bunisess_img);
        params.put("type", submitType);

        show();

        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                // Reloading the record redraws the state banner and reapplies the edit lock for
                // the new state.
                getUserAuthLs();
            }

            @Override
            public void successState0(String result) {
                dismiss();
                // A state-0 reply is toasted unless its errcode is "10303". When the body is not
                // JSON with an errcode, the exception is only printed and no toast is shown.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (!"10303".equals(jsonObject.getString("errcode"))) {
                        stateOToast(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A network failure here only closes the dialog and shows no message.
            @Override
            public void failure(String errorMsg) {
                dismiss();
            }
        });
    }

    /**
     * Sends the other-qualification list before the main submit. It uses "edit" when the record is
     * in state "2" and "add" in every other case.
     */
    private void updateOtherImgage() {
        String url = ApiEndpoints.updateOtherImageUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);


        if (imgList.size() > 0) {
            for (int i = 0; i < imgList.size(); i++) {
                // Entries that contain "http" have a fixed host prefix stripped in place, so an
                // absolute URL under that host becomes its relative path. Entries with a different
                // host keep their full text. This rewrites imgList itself, which is also the
                // grid's data, but the adapter is not notified.
                if (imgList.get(i).contains("http")) {
                    imgList.set(i, imgList.get(i).replace("https://imgs.example/", ""));
                }
            }
            // The joined list is sent as one string. An empty list sends an empty string, which
            // tells the server there are no other images.
            params.put("other_information_image", StringUtil.listToStr(imgList));
        } else {
            params.put("other_information_image", "");
        }

        if (type.equals("2")) {//审核不通过，编辑状态
            params.put("type", "edit");
        } else {
            params.put("type", "add");
        }
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                doSubmit();

            }

            @Override
            public void successState0(String result) {
                dismiss();
                stateOToast(result);
            }

            @Override
            public void failure(String errorMsg) {
                dismiss();
                errorToast(errorMsg);
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts the review-state update every time the screen closes, whether or not anything was
        // submitted, so subscribers can refresh.
        EventBus.getDefault().post(new CommonMsgEvent(EventCode.MSG_COMMON_UPDATE_REVIEW_STATE, ""));
    }
}
