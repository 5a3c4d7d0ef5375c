/*
 * An Android screen where a merchant uploads a business licence image and optional extra images to
 * apply for a store, or views an application already sent. The intent extras "status" and
 * "store_id" pick the mode: "0" shows the first-time notices and upload areas, and "1" fetches the
 * store detail and shows its review state read-only. Tapping the licence or the other-image view
 * sets `what` and opens the picker, and controalBitMap uploads the picked file. The upload
 * callback reads `what` to store the returned URL either as the licence or at the front of
 * imgList, which backs the grid. clickApply posts the licence URL and the joined list, and
 * onDestroy posts an event so the review state is refreshed.
 */
package com.sylarix.merchant.controller.authentication;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.eventbus.EventCode;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.Constants;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.adapter.ImageGridAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.SystemImgActivity;
import com.sylarix.merchant.bean.eventbus.CommonMsgEvent;
import com.sylarix.merchant.bean.shop.ShopDesBean;
import com.sylarix.merchant.bean.upload.UploadPictureBean;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.SystemPhotoUtils;
import com.sylarix.merchant.utils.Toaster;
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
 * 申请入驻上传资质文件界面
 */
public class ToStoreActivity extends SystemImgActivity {
    /**
     * Fields tagged with BindView are bound to the view with the given id; click = true also
     * routes their clicks to widgetClick.
     */
    @BindView(id = R.id.ll_first_time_notice)
    private LinearLayout ll_first_time_notice;
    @BindView(id = R.id.tv_certificate_state_notice)
    private TextView tv_certificate_state_notice;
    @BindView(id = R.id.tv_shop_iv)
    private TextView tv_shop_iv;
    @BindView(id = R.id.rl_certificate_state)
    private RelativeLayout rl_certificate_state;
    @BindView(id = R.id.iv_certificate_state)
    private ImageView iv_certificate_state;
    @BindView(id = R.id.tv_certificate_state)
    private TextView tv_certificate_state;
    @BindView(id = R.id.iv_license, click = true)
    private ImageView iv_license;
    @BindView(id = R.id.img_gridView)
    MyGridview mGridView;
    @BindView(id = R.id.ll_other)
    private LinearLayout ll_other;
    @BindView(id = R.id.iv_other, click = true)
    private ImageView iv_other;
    @BindView(id = R.id.tv_other_tv)
    TextView tv_other_tv;
    @BindView(id = R.id.btn_submit)
    private Button btn_submit;
    /**
     * Intent extra: "0" means first submission and "1" means show the existing application; any
     * other value leaves the default layout.
     */
    private String status;
    private ImageGridAdapter adapter;
    /**
     * URLs shown in the grid: uploads go in at index 0, deletes remove by value, and in mode "1"
     * the whole reference is replaced by the server's list.
     */
    private List<String> imgList = new ArrayList<String>();
    private String store_id;// 店铺编号
    /**
     * bunisess_img is the server URL of the uploaded licence and must be non-empty before
     * clickApply submits; other_temp_img is the URL of the most recent extra image.
     */
    private String other_temp_img, bunisess_img;
    private String type = "";
    private String submitType = "";
    private String image1, image2, companyName;
    /**
     * Holds one file per upload, keyed by file name: controalBitMap clears it before adding the
     * newly picked image.
     */
    private Map<String, File> fileMap = new HashMap<String, File>();
    /**
     * Allows one automatic re-upload per picked image; controalBitMap resets it before each new
     * upload.
     */
    private boolean uploadRetried;
    // 1是营业执照，2是其他文件
    private int what = 0;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_to_store);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.settled_certification_store));
    }

    @Override
    public void onInit() {
        super.onInit();
        // Must run before initView, which reads status and store_id from the intent.
        initIntent();
        initView();

        initGridView();
    }

    private void initIntent() {

        Intent intent = getIntent();
        if (intent != null) {
            status = intent.getStringExtra("status");
            store_id = intent.getStringExtra("store_id");
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        // 第一次提交
        if (status.equals("0")) {
            ll_first_time_notice.setVisibility(View.VISIBLE);
            ll_other.setVisibility(View.VISIBLE);
        } else if (status.equals("1")) {
            getShopDes();
        }
    }

    private void initGridView() {
        adapter = new ImageGridAdapter(this);
        adapter.setItems(imgList);
        adapter.setDeletable(true);
        mGridView.setAdapter(adapter);
        adapter.setDeleteListener(new ImageGridAdapter.OnDeleteListener() {
            @Override
            public void delete(String obj) {
                // remove(Object) drops only the first entry equal to the URL, so if the same URL
                // appears twice one copy stays.
                imgList.remove(obj);
                refreshGridView();
            }
        });

    }

    private void refreshGridView() {
        adapter.setItems(imgList);
        adapter.setDeletable(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * 查看已经认证的详情
     */
    private void getShopDes() {
        show();
        String shopDetailUrl = ApiEndpoints.shopDetailUrl;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_token", UserSession.accessToken);
        map.put("store_id", store_id);
        doPost(shopDetailUrl, map, new StateCallback() {

            // Runs in mode "1"; a null bean leaves the layout unchanged but still dismisses the
            // dialog.
            @Override
            public void successState1(String t) {
                ShopDesBean bean = Gson2Java.getInstance().get(t, ShopDesBean.class);
                if (bean != null) {
                    // 0 审核中
                    if (bean.getBusiness_state().equals("0")) {
                        // Business state "0" hides the licence view and the submit button, leaving
                        // only the red under-review label.
                        tv_shop_iv.setText(Html.fromHtml("营业执照：<font color=\"#F71515\">审核中</font>"));
                        iv_license.setVisibility(View.GONE);
                        btn_submit.setVisibility(View.GONE);
                    } else {

                        // Any other state shows the stored licence image, with a placeholder, and
                        // disables tapping it; both branches hide submit, so this path never
                        // offers resubmission.
                        tv_shop_iv.setText("营业执照：");
                        iv_license.setVisibility(View.VISIBLE);
                        LoadImage.load(iv_license, bean.getBusiness_licence_image(), R.mipmap.auth_license);
                        btn_submit.setVisibility(View.GONE);
                        iv_license.setEnabled(false);
                    }
                    // Server-side extra images replace the grid contents, become non-deletable and
                    // hide the add button; with none, the whole extra-images section is hidden.
                    if (bean.getOther_information_image() != null && bean.getOther_information_image().size() > 0) {
                        ll_other.setVisibility(View.VISIBLE);
                        iv_other.setVisibility(View.GONE);

                        tv_other_tv.setText(getString(R.string.business_license_other_except));
                        adapter.setDeletable(false);
                        imgList = bean.getOther_information_image();
                        adapter.setItems(imgList);
                        adapter.notifyDataSetChanged();
                    } else {
                        ll_other.setVisibility(View.GONE);
                    }

                }

                dismiss();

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

    /**
     * Base-class hook for a picked image; nothing happens unless both the inherited imgFile and
     * the bitmap are non-null.
     */
    @Override
    protected void controalBitMap(Bitmap pic) {
        if (imgFile != null && pic != null) {
            if (!fileMap.isEmpty()) {
                fileMap.clear();
            }
            fileMap.put(imgFile.getName(), imgFile);
            if (what == 1) {
                // The preview is set before the upload finishes; bunisess_img only changes once
                // the server returns a URL.
                iv_license.setImageBitmap(SystemPhotoUtils.big(pic, 90.0F, 140.0F));
            }
            uploadRetried = false;
            doUploadEach();
        }
    }

    /*
     * 不压缩图片上传
     */
    private void doUploadEach() {
        String url = ApiEndpoints.uploadUrl;
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_token", UserSession.accessToken);
        // Puts the file under the shop module's upload directory on the server.
        map.put("uploadpath", Constants.ModuleDirs.shopDir);

        show(getString(R.string.submiting));
        doUpload(url, map, fileMap, new StateCallback() {

            @Override
            public void successState1(String t) {
                dismiss();
                UploadPictureBean picBean = Gson2Java.getInstance().get(t, UploadPictureBean.class);
                // Only the first upload_info entry is read, which matches the single file sent
                // from fileMap.
                if (picBean != null && picBean.getUpload_info() != null && picBean.getUpload_info().size() > 0) {
                    // `what` is read when the response arrives, so it reflects the most recent tap
                    // on the licence or extra-image view.
                    if (what == 1) {
                        bunisess_img = picBean.getUpload_info().get(0).getUrl();
                    } else if (what == 2) {
                        other_temp_img = picBean.getUpload_info().get(0).getUrl();
                        // Inserting at index 0 keeps the newest upload first in the grid.
                        imgList.add(0,other_temp_img);
                        refreshGridView();

                    }
                }
            }

            @Override
            public void successState0(String t) {
                dismiss();
                stateOToast(t);
            }

            @Override
            public void failure(String t) {
                // 连接中断时重新上传
                if ("unexpected end of stream".equals(t) && !uploadRetried) {
                    uploadRetried = true;
                    dismiss();
                    doUploadEach();
                } else {
                    dismiss();
                    errorToast(t);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_other:
                // `what` must be set before picking, because both controalBitMap and the upload
                // callback branch on it.
                what = 2;
                goChosepicture(v, 0);
                break;
            case R.id.iv_license:
                what = 1;
                goChosepicture(v, 0);
                break;
        }
    }

    public void clickApply(View view) {
        // Only the licence is required; the extra images are optional.
        if (StringUtil.isEmpty(bunisess_img)) {
            Toaster.show(BaseApplication.getInstance(),
                    getString(R.string.please_fill_in_the_required_information), 0);
        } else {
            doSubmit();
        }
    }

    /**
     * 提交
     */
    private void doSubmit() {
        String submitUrl = ApiEndpoints.uploadBusinessLicenceUrl;
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_token", UserSession.accessToken);
        map.put("business_licence_image", bunisess_img);
        // The extra images are joined into one string and sent only when the list is non-empty.
        if (imgList.size() > 0) {
            map.put("other_information_image", StringUtil.listToStr(imgList));
        }
        show();

        doPost(submitUrl, map, new StateCallback() {
            @Override
            public void successState1(String t) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), "上传成功");
                // Finishing triggers onDestroy, which posts the review-state update.
                finish();

            }

            @Override
            public void successState0(String t) {
                dismiss();
                JSONObject js = null;
                try {
                    js = new JSONObject(t);
                    // getString throws when errcode is missing, and bad JSON throws too; both are
                    // caught and printed, so no message appears.
                    String errcode = js.getString("errcode");
                    // 10303 不提示
                    if (!"10303".equals(errcode)) {
                        // Every other errcode shows the server message; "10303" is shown silently.
                        stateOToast(t);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(String t) {
                // A network failure only closes the dialog, with no message.
                dismiss();

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, whether or not anything was submitted.
        EventBus.getDefault().post(new CommonMsgEvent(EventCode.MSG_COMMON_UPDATE_REVIEW_STATE, ""));
    }
}
