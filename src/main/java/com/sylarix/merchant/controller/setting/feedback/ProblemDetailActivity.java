/*
 * Shows the entries of one feedback item in a paged list and lets the user append a reply with
 * text and at most one picture. The item id comes from the intent extra "id"; getProblemDetailList
 * fetches pages of 10, restarting at page 1 on refresh and appending on load more. The reply form
 * is a list footer built in addFoorter, whose text field and picture layout are kept in fields.
 * Submitting with a picture uploads it first, then doSubmit posts the reply with its URL; without
 * a picture doSubmit posts directly, and success closes the screen. The fold button switches the
 * adapter between showing all entries and not.
 */
package com.sylarix.merchant.controller.setting.feedback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.FeedbackDetailAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.SystemImgActivity;
import com.sylarix.merchant.bean.feedback.DetailBean;
import com.sylarix.merchant.bean.upload.UploadPictureBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.PictureDisPlay;
import com.sylarix.merchant.utils.ScreenUtil;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.AutoExpandLayout;
import com.sylarix.merchant.widgets.DeleteImageView;
import com.sylarix.merchant.widgets.LoadMoreListView;

import org.kymjs.kjframe.ui.BindView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 问题详情
public class ProblemDetailActivity extends SystemImgActivity {

    @BindView(id = R.id.lv_list)
    private LoadMoreListView loadMoreListView;

    @BindView(id = R.id.rl_fold, click = true)
    private RelativeLayout rl_fold;
    @BindView(id = R.id.iv_fold)
    private ImageView iv_fold;
    @BindView(id = R.id.tv_fold)
    private TextView tv_fold;
    /**
     * Whether the adapter shows all entries; flipped by each tap on rl_fold.
     */
    private boolean isExpand = false;
    /**
     * Page number sent to the server, starting at 1; reset on refresh and raised by one on each
     * load more.
     */
    private int mCurrentPage = 1;
    private FeedbackDetailAdapter adapter;
    /**
     * Read from the intent extra "id"; sent with both the list request and the reply.
     */
    private String detailId = "";//详情id
    private AutoExpandLayout imgsLayout;
    private int mCurrentImgIndex;//记录添加img下标
    private PictureDisPlay pictureDisPlay;
    /**
     * Attached picture files keyed by file name, the same key used by imgsLayout's callbacks;
     * non-empty means submit uploads first.
     */
    private Map<String, File> fileMap;
    /**
     * Set once a retry has been made, so the upload failure handler retries at most once per
     * submit tap.
     */
    private boolean uploadRetried;
    /**
     * URLs returned by the upload, comma-joined and sent as "image" with the reply.
     */
    private String descriptionImgUrls = "";
    private EditText questionEt;
    /**
     * The same list object is handed to the adapter, so it is cleared and filled in place rather
     * than replaced.
     */
    private List<DetailBean.DataBean> dataList = new ArrayList<>();

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_mine_setting_myfeedback_list_detail);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.mine_setting_my_feedback));
    }

    @Override
    public void onInit() {
        super.onInit();
        mCurrentImgIndex = 0;
        fileMap = new HashMap<String, File>();
        // Creates the adapter and starts the first page request, so the adapter is non-null by the
        // time setAdapter runs.
        initIntent();
        // The footer is added before setAdapter, which older ListView versions require for
        // footers.
        addFoorter();
        loadMoreListView.setAdapter(adapter);
        loadMoreListView.setDivider(getResources().getDrawable(R.drawable.divider_recycle_view));
        loadMoreListView.setDividerHeight(ScreenUtil.dip2px(BaseApplication.getInstance(), 1.0F));
        loadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onRefresh() {
                //刷新操作
                mCurrentPage = 1;
                getProblemDetailList();
            }

            @Override
            public void onLoadMore() {
                // A size that is not a multiple of 10 means the last page came back short, so no
                // request is made; 25 entries stop here, while 20 entries ask for page 3.
                if (dataList == null || dataList.size() % 10 != 0) {
                    loadMoreListView.onLoadComplete();
                } else {
                    mCurrentPage++;
                    getProblemDetailList();
                }
            }
        });

    }

    public void initIntent() {
        detailId = getIntent().getStringExtra("id");
        adapter = new FeedbackDetailAdapter(ProblemDetailActivity.this, dataList);
        // The loading dialog opened here is closed in each callback of the request.
        show();
        getProblemDetailList();
    }

    private void getProblemDetailList() {
        final String detailUrl = ApiEndpoints.feedbackDetailUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("id", detailId);
        params.put("page", mCurrentPage + "");
        // The page size of 10 must match the multiple-of-10 test in onLoadMore.
        params.put("pagesize", 10 + "");
        doPost(detailUrl, params, new StateCallback() {

            @Override
            public void successState1(String responseInfo) {
                dismiss();
                DetailBean bean = Gson2Java.getInstance().get(responseInfo, DetailBean.class);
                if (bean != null && bean.getData() != null) {
                    // Page 1 replaces the list contents; later pages are appended after the
                    // existing entries.
                    if (mCurrentPage == 1) {
                        ProblemDetailActivity.this.dataList.clear();
                    }
                    ProblemDetailActivity.this.dataList.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                    // Ends the list's refresh or load-more state once the new rows are shown.
                    loadMoreListView.onLoadComplete();
                }
            }

            @Override
            public void successState0(String responseInfo) {
                dismiss();
                loadMoreListView.onLoadComplete();
                stateOToast(responseInfo);
            }

            @Override
            public void failure(String error) {
                dismiss();
                loadMoreListView.onLoadComplete();
                errorToast(error);
            }
        });
    }

    @Override
    protected void controalBitMap(final Bitmap photoBitmap) {
        if (photoBitmap != null && imgFile != null) {
            // imgFile is the inherited field holding the chosen picture's file; both it and the
            // bitmap must be non-null or nothing is added.
            fileMap.put(imgFile.getName(), imgFile);

            int marginRight = 10;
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
                    // Keeps the count and the map in step, so deleting the picture lets the picker
                    // open again.
                    mCurrentImgIndex--;
                    fileMap.remove(name);
                }

                @Override
                public void onClick(String name) {
                    File file = fileMap.get(name);
                    // Decodes the stored file at full size from disk for the preview instead of
                    // reusing the row's bitmap.
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    displayImg(bitmap);
                }
            });
            mCurrentImgIndex++;
        }
    }

    public void addFoorter() {
        // Inflated without a parent because the view is handed to the list as a footer.
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_expert_consult_detial_foot, null);
        imgsLayout = (AutoExpandLayout) itemView.findViewById(R.id.imgs_layout);
        questionEt = (EditText) itemView.findViewById(R.id.publish_inquire_question_et);
        questionEt.setHint(getString(R.string.add_address_hint_1));
        Button commuSubmitBtn = (Button) itemView.findViewById(R.id.expert_commu_submit);
        // Clicks go to this activity as listener; widgetClick holds the case for this button's id.
        commuSubmitBtn.setOnClickListener(this);
        TextView replyTv = (TextView) itemView.findViewById(R.id.expert_detail_response_tv);
        replyTv.setText(R.string.consult_type_ask);
        RelativeLayout addImgLayout = (RelativeLayout) itemView.findViewById(R.id.add_img_rl);
        addImgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one picture can be attached here; a second tap while one is present shows a
                // toast.
                if (mCurrentImgIndex >= 1) {
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.upload_up_to_one_pictures), 0);
                } else {
                    goChosepicture(v, 0);
                }
            }
        });
        loadMoreListView.addFooterView(itemView);
    }

    //提交
    private void doSubmit() {
        String detail = "";
        if (questionEt != null) {
            detail = questionEt.getText().toString();
        }
        // A request is sent if there is text or an attached picture; otherwise the method returns
        // without a request or a toast. The text is sent untrimmed.
        if (!StringUtil.isEmpty(detail) || (fileMap != null && !fileMap.isEmpty())) {
            String submitUrl = ApiEndpoints.feedbackReplyUrl;
            Map<String, String> params = new HashMap<>();
            params.put("user_token", UserSession.accessToken);
            params.put("id", detailId);
            params.put("content", detail);
            if (!StringUtil.isEmpty(descriptionImgUrls)) {
                params.put("image", descriptionImgUrls);
            }
            params.put("plant_type", "2");
            // The dialog is closed in each callback; only successState1 closes the screen.
            show();
            doPost(submitUrl, params, new StateCallback() {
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
        }
    }

    private void doUpload() {
        String submitUrl = ApiEndpoints.uploadUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        // Pictures for replies are uploaded to the "other" path.
        params.put("uploadpath", "other");
        show(getString(R.string.uploading));

        doUpload(submitUrl, params, fileMap, new StateCallback() {
            @Override
            public void successState1(String responseInfo) {
                dismiss();
                // Cleared before rebuilding so URLs from an earlier upload are not carried over.
                descriptionImgUrls = "";
                UploadPictureBean bean = Gson2Java.getInstance().get(responseInfo, UploadPictureBean.class);
                // If the response holds no upload_info, the dialog is closed and no reply is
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
                    // The reply is posted only after the URL list is built, so it goes out in the
                    // same request.
                    doSubmit();
                }
            }

            @Override
            public void successState0(String responseInfo) {
                dismiss();
                stateOToast(responseInfo);
            }

            @Override
            public void failure(String error) {
                // This error string triggers one immediate re-upload. All other failures, or a
                // second one, dismiss the dialog and show the error.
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
            pictureDisPlay = new PictureDisPlay(ProblemDetailActivity.this);
        }
        pictureDisPlay.display(photoBitmap);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            //提交详情反馈
            case R.id.expert_commu_submit:
                // Text made only of spaces blocks submit even when a picture is attached.
                if (questionEt != null && StringUtil.isEmpty(questionEt.getText().toString().trim())) {
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.append_content_cant_be_null));
                } else {
                    if (fileMap != null && !fileMap.isEmpty()) {
                        // Reset here so each submit tap gets its own single retry.
                        uploadRetried = false;
                        doUpload();
                    } else {
                        doSubmit();
                    }
                }
                break;

            //折叠
            case R.id.rl_fold:
                // Both branches flip isExpand; after expanding the label becomes retracted with an
                // up arrow, after collapsing it becomes expand with a down arrow.
                if (isExpand) {
                    isExpand = !isExpand;
                    tv_fold.setText(R.string.expand);
                    iv_fold.setImageResource(R.mipmap.icon_down_boult);
                    adapter.setShowAll(isExpand);
                } else {
                    isExpand = !isExpand;
                    tv_fold.setText(R.string.retracted);
                    iv_fold.setImageResource(R.mipmap.icon_up_boult);
                    adapter.setShowAll(isExpand);
                }
                // Redraws the rows so the new show-all setting takes effect.
                adapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }
}
