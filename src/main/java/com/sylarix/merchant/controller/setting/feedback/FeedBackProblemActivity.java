/*
 * Lets the user file a new feedback item with a title, a detail text and up to three pictures,
 * then closes the screen once the server accepts it. Pictures come back from the inherited picker
 * through controalBitMap, are kept in fileMap by file name, shown in imgsLayout and counted in
 * mCurrentImgIndex. On submit with pictures attached, doUpload sends the files first, joins the
 * returned URLs into descriptionImgUrls and only then calls doSubmit to post the feedback. With no
 * pictures, doSubmit posts straight away.
 */
package com.sylarix.merchant.controller.setting.feedback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.SystemImgActivity;
import com.sylarix.merchant.bean.upload.UploadPictureBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.Constants;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.PictureDisPlay;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.AutoExpandLayout;
import com.sylarix.merchant.widgets.DeleteImageView;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;

import org.kymjs.kjframe.ui.BindView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

// 意见反馈
public class FeedBackProblemActivity extends SystemImgActivity implements View.OnClickListener {

    @BindView(id = R.id.et_title_content)
    private ForbidEmojiEditText et_title_content;//标题
    @BindView(id = R.id.et_detail_content)
    private ForbidEmojiEditText et_detail_content;//详情
    @BindView(id = R.id.btn_submit, click = true)
    private Button btn_submit;
    @BindView(id = R.id.add_img_rl, click = true)
    RelativeLayout addImgRl;
    @BindView(id = R.id.imgs_layout)
    private AutoExpandLayout imgsLayout;
    /**
     * Number of pictures attached: incremented in controalBitMap, decremented on delete, and
     * checked against 3 before the picker opens.
     */
    private int mCurrentImgIndex;
    private PictureDisPlay pictureDisPlay;
    /**
     * Attached files keyed by file name; the same name is passed to imgsLayout, so its delete and
     * click callbacks find the file by it. A non-empty map means submit must upload first.
     */
    private Map<String, File> fileMap;
    /**
     * Set once a retry has been made, so doUpload's failure handler retries at most once per
     * submit tap.
     */
    private boolean uploadRetried;
    /**
     * Comma-joined URLs from the last successful upload, sent as "image" by doSubmit.
     */
    private String descriptionImgUrls = "";

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_mine_setting_feedback_question);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.mine_setting_feedback_question));
    }

    @Override
    public void onInit() {
        super.onInit();
        mCurrentImgIndex = 0;
        fileMap = new HashMap<String, File>();
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.add_img_rl:
                // With three pictures already attached the picker is not opened and a toast is
                // shown instead.
                if (mCurrentImgIndex >= 3) {
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.upload_up_to_three_pictures), 0);
                } else {
                    goChosepicture(v, 0);
                }
                break;
            case R.id.btn_submit:
                // 提交反馈问题

                if (fileMap != null && !fileMap.isEmpty()) {
                    // Reset here so each tap of submit gets its own single retry.
                    uploadRetried = false;
                    doUpload();
                } else {
                    doSubmit(ApiEndpoints.feedbackAddUrl);
                }

                break;
            default:
                break;
        }
    }

    //提交
    private void doSubmit(String url) {
        // Both fields are trimmed, so a title or detail of only spaces counts as empty and only
        // the toast is shown.
        String title = et_title_content.getText().toString().trim();
        String content = et_detail_content.getText().toString().trim();
        if (!StringUtil.isEmpty(title) && !StringUtil.isEmpty(content)) {
            Map<String, String> params = new HashMap<>();
            params.put("user_token", UserSession.accessToken);
            params.put("title", title);
            params.put("content", content);

            // With no uploaded pictures the "image" key is left out of the request.
            if (!StringUtil.isEmpty(descriptionImgUrls)) {
                params.put("image", descriptionImgUrls);
            }
            params.put("plant_type", "2");
            show(getString(R.string.submiting));
            // Only successState1 closes the screen; the other outcomes keep the entered text and
            // pictures for another try.
            doPost(url, params, new StateCallback() {
                @Override
                public void successState1(String responseInfo) {
                    dismiss();
                    finish();
                }

                @Override
                public void successState0(String responseInfo) {
                    dismiss();
                    stateOToast(responseInfo);
                }

                @Override
                public void failure(String error) {
                    dismiss();
                    errorToast(error);
                }
            });
        } else {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.please_fill_in_the_required_information), 0);
        }
    }

    private void doUpload() {
        String submitUrl = ApiEndpoints.uploadUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("uploadpath", Constants.ModuleDirs.expertDir);
        show(getString(R.string.submiting));

        doUpload(submitUrl, params, fileMap, new StateCallback() {
            @Override
            public void successState1(String responseInfo) {
                dismiss();
                // Cleared before rebuilding so URLs from an earlier upload are not carried over.
                descriptionImgUrls = "";
                UploadPictureBean bean = Gson2Java.getInstance().get(responseInfo, UploadPictureBean.class);
                // If the response holds no upload_info, the dialog is closed and no feedback is
                // posted.
                if (bean != null && bean.getUpload_info() != null && bean.getUpload_info().size() > 0) {

                    for (int i = 0; i < bean.getUpload_info().size(); i++) {
                        UploadPictureBean.UploadInfoBean info = bean.getUpload_info().get(i);
                        if (!StringUtil.isEmpty(info.getUrl())) {
                            // Each non-empty URL gets a trailing comma; for URLs a and b this
                            // builds "a,b,", and the next step cuts the last character to give
                            // "a,b".
                            descriptionImgUrls = descriptionImgUrls + info.getUrl() + ",";
                        }
                    }
                    descriptionImgUrls = descriptionImgUrls.substring(0, descriptionImgUrls.length() - 1);
                    // The feedback is posted only after the URLs are in descriptionImgUrls, so
                    // they go out in the same request.
                    doSubmit(ApiEndpoints.feedbackAddUrl);
                }
            }

            @Override
            public void successState0(String responseInfo) {
                dismiss();
                stateOToast(responseInfo);
            }

            @Override
            public void failure(String error) {
                // This error text triggers one immediate re-upload of the same fileMap. Any other
                // failure, or a second one, dismisses the dialog and shows the error.
                if ("unexpected end of stream".equals(error) && !uploadRetried) {
                    uploadRetried = true;
                    // The dialog is closed before doUpload, which opens it again for the second
                    // attempt.
                    dismiss();
                    doUpload();
                } else {
                    dismiss();
                    errorToast(error);
                }
            }
        });
    }

    public void displayImg(Bitmap photoBitmap) {
        if (pictureDisPlay == null) {
            pictureDisPlay = new PictureDisPlay(FeedBackProblemActivity.this);
        }
        pictureDisPlay.display(photoBitmap);
    }

    @Override
    protected void controalBitMap(final Bitmap photoBitmap) {
        if (imgFile != null && photoBitmap != null) {
            // imgFile is the inherited field holding the chosen picture's file; both it and the
            // bitmap must be non-null or nothing is added.
            fileMap.put(imgFile.getName(), imgFile);

            int marginRight = 10;
            // The third picture (index 2) is the last in the row, so it gets no right margin.
            if (mCurrentImgIndex == 2) {
                marginRight = 0;
            }

            imgsLayout.addImage(imgFile.getName(), marginRight, new AutoExpandLayout.OnImageItemListener() {
                @Override
                public void init(View v) {
                    DeleteImageView delImgV = (DeleteImageView) v;
                    delImgV.setImageBitmap(photoBitmap);
                }

                @Override
                public void onDeleteImg(String name) {
                    // Keeps the count and the map in step, so deleting a picture frees a slot for
                    // the picker.
                    mCurrentImgIndex--;
                    fileMap.remove(name);
                }

                @Override
                public void onClick(String name) {
                    File file = fileMap.get(name);
                    // Decodes the stored file at full size from disk for the preview instead of
                    // reusing the bitmap shown in the row.
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    displayImg(bitmap);
                }
            });
            // Counted only after the image is added, so the limit check in widgetClick sees it.
            mCurrentImgIndex++;
        }
    }
}
