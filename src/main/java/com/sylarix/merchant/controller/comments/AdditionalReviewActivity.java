/*
 * Lets a buyer add follow-up reviews to the goods of one shop order. initData reads the order and
 * store ids from the intent, binds the adapter to an empty list, then posts for the goods to
 * review. Choosing an image for a row records that row in position, and controalBitMap uploads the
 * single file; the returned URL goes to the front of the row's image list. Submitting runs
 * getCommentList to turn the filled-in rows into JSON and posts it, closing the screen on success.
 */
package com.sylarix.merchant.controller.comments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.AdditionalReviewAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.SystemImgActivity;
import com.sylarix.merchant.bean.comments.AdditionalReviewBean;
import com.sylarix.merchant.bean.comments.ReviewListBean;
import com.sylarix.merchant.bean.upload.UploadPictureBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.Constants;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe:追评
 */
public class AdditionalReviewActivity extends SystemImgActivity implements AdditionalReviewAdapter.ReviewActionListener {

    @BindView(R.id.addition_review_lv)
    ListView additionReviewLv;

    private String orderShopSn;
    private AdditionalReviewAdapter adapter;
    private String commentsId;
    List<AdditionalReviewBean.ListBean> list;

    /**
     * Only the first URL of each upload response is kept here before it is added to the row.
     */
    private String img_temp;//每次上传图之后服务器返回的path

    /**
     * Row index saved by addGoodImg and read when the upload answer arrives, so it must still name
     * the row that asked for the image.
     */
    private int position;

    private List<String> imgList = new ArrayList<String>();

    private String storeId;
    /**
     * Holds one file at a time; controalBitMap clears it before adding the new pick.
     */
    private Map<String, File> fileMap;
    /**
     * Allows a single automatic retry per picked image; controalBitMap resets it.
     */
    private boolean uploadRetried;

    /**
     * Counts rows added to the review payload; it is reset on each build, and empty rows are
     * skipped unless every row is empty.
     */
    int num = 0;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_addto_evaluate);
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.add_evaluate));
    }

    @Override
    public void initData() {
        super.initData();
        initIntentData();
        initAdapter();
        showGoodsInfo();
        fileMap = new HashMap<>();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            orderShopSn = intent.getStringExtra("order_shop_sn");
            storeId = intent.getStringExtra("store_id");
        }
    }

    private void initAdapter() {
        list = new ArrayList<>();
        adapter = new AdditionalReviewAdapter(this);
        adapter.setActionListener(this);
        // Starts from an empty list so the ListView has data before the goods request returns.
        adapter.setReviewList(list);
        additionReviewLv.setAdapter(adapter);
    }

    /**
     * Describe:显示要评价的商品
     */
    private void showGoodsInfo() {
        String url = ApiEndpoints.commentsOrReviewUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("order_shop_sn", orderShopSn);
        params.put("status", "1");
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();
                AdditionalReviewBean review = Gson2Java.getInstance().get(data, AdditionalReviewBean.class);
                if (review != null) {
                    // The field takes the server's list, so position and getCommentList refer to
                    // these rows; the adapter is only updated when that list has rows.
                    list = review.getList();
                    if (list != null && list.size() > 0) {
                        adapter.setReviewList(list);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void successState0(String t) {
                dismiss();
                stateOToast(t);
            }

            @Override
            public void failure(String e) {
                dismiss();
                errorJavaToast(e);
            }
        });
    }

    /**
     * Describe:提交追评
     */
    private void additionReview() {
        String url = ApiEndpoints.commentsReviewUrl;
        HashMap<String, String> params = new HashMap<>();
        // getCommentList can show a toast and return "", which stops the submit.
        String reviewList = getCommentList();
        if (!StringUtil.isEmpty(reviewList)) {
            params.put("reviewList", reviewList);
            params.put("type", "1");
            show();
            doPost(url, params, new StateCallback() {
                @Override
                public void successState1(String data) {
                    dismiss();
                    Toaster.show(getApplicationContext(), "追评成功！");
                    // Closes the screen once the server accepts the reviews.
                    finish();
                }

                @Override
                public void successState0(String t) {
                    dismiss();
                    stateOToast(t);
                }

                @Override
                public void failure(String e) {
                    dismiss();
                    errorJavaToast(e);
                }
            });
        }
    }


    /**
     * Describe:上传图片
     */
    private void doUploadEach() {
        String url = ApiEndpoints.uploadUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("uploadpath", Constants.ModuleDirs.commentsDir);
        show(getString(R.string.submiting));
        doUpload(url, params, fileMap, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();
                UploadPictureBean uploadPictureBean = Gson2Java.getInstance().get(data, UploadPictureBean.class);
                // Rows stay unchanged unless the response has at least one upload entry.
                if (uploadPictureBean != null && uploadPictureBean.getUpload_info() != null && uploadPictureBean.getUpload_info().size() > 0) {

                    img_temp = uploadPictureBean.getUpload_info().get(0).getUrl();

                    List<String> tempList = new ArrayList<String>();

                    // A row with no image list starts from a new empty list.
                    if (list.get(position).getImg_list() != null) {
                        tempList = list.get(position).getImg_list();
                    }

                    // Inserting at index 0 puts the newest image first.
                    tempList.add(0, img_temp);

                    list.get(position).setImg_list(tempList);

                    // Passes the list to the adapter again so the new image shows.
                    adapter.setReviewList(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void successState0(String t) {
                dismiss();
                stateOToast(t);
            }

            @Override
            public void failure(String e) {
                // This error means the stream was cut off, and the same file is uploaded again
                // once while the progress dialog stays up.
                if ("unexpected end of stream".equals(e) && !uploadRetried) {//出现这个错误时直接再次提交
                    // The flag is set before retrying, so a second stream error falls through to
                    // the toast branch instead of looping.
                    uploadRetried = true;
                    doUploadEach();
                } else {
                    dismiss();
                    errorToast(e);
                }
            }
        });
    }

    /**
     * Describe:获得评页列表
     */
    private String getCommentList() {
        List<ReviewListBean> list1 = new ArrayList<>();
        num = 0;
        // Trace: rows (no text, no images) and ("good", [a, b]). Row 0 is skipped because it is
        // not last. Row 1 gives one entry with images "a,b", and num becomes 1. The result is a
        // one-item JSON array.
        for (int i = 0; i < list.size(); i++) {
            String content = list.get(i).getContent();
            int imageSize = 0;
            List<String> imgs = list.get(i).getImg_list();
            if (list.get(i).getImg_list() != null) imageSize = imgs.size();
            // Rows with no text and no image are skipped; if every row is empty the submit is
            // blocked with a message.
            if (StringUtil.isEmpty(content) && imageSize <= 0) {
                // This fires only at the last row and only when no earlier row was added, so empty
                // rows are dropped without a message as long as some row has content.
                if (num == 0 && i == list.size() - 1) {
                    Toaster.show(BaseApplication.getInstance(), "商品的追评内容不能为空");
                    return "";
                }
            } else {//若是有评论  则跳下去
                ReviewListBean reviewListBean = new ReviewListBean();
                reviewListBean.setComments_id(list.get(i).getComments_id());
                // A row with images but no text blocks the whole submit, even when other rows are
                // filled.
                if (StringUtil.isEmpty(content) && imageSize > 0) {
                    Toaster.show(BaseApplication.getInstance(), "商品的追评内容不能为空");
                    return "";
                }
                reviewListBean.setReview_content(list.get(i).getContent());
                if (imgs != null && imageSize > 0) {
                    reviewListBean.setReview_images(getImgsString(imgs));
                }
                list1.add(reviewListBean);
                num++;
            }
        }
        Gson gson = new Gson();
        // With no rows the loop never runs and the result is "[]", which is not empty, so the post
        // still goes out.
        return gson.toJson(list1);
    }

    /**
     * Joins paths with commas and no trailing comma: [a, b, c] gives "a,b,c"; null or empty gives
     * "".
     */
    public String getImgsString(List<String> list) {
        StringBuilder s = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i < list.size() - 1) {
                    s.append(list.get(i) + ",");
                } else {
                    s.append(list.get(i));
                }
            }
        }
        return s.toString();
    }

    @Override
    protected void controalBitMap(Bitmap bitMap) {
        if (imgFile != null && bitMap != null) {
            // Clearing first means each upload sends only the newest file.
            if (!fileMap.isEmpty())
                fileMap.clear();
            fileMap.put(imgFile.getName(), imgFile);
            // Each new image gets its own single retry.
            uploadRetried = false;
            doUploadEach();
        }
    }

    @Override
    public void addGoodImg(int position) {
        if (imgList.size() == 3) {
            Toaster.show(getApplicationContext(), "最多只能上传3张照片");
        } else {
            // Saved so the upload callback knows which row gets the image.
            this.position = position;
            goChosepicture(new View(this), 0);
        }
    }

    @Override
    public void addReview(String commentsId) {//点击追评
        this.commentsId = commentsId;
        // Submits every filled-in row together, not only the row whose button was tapped.
        additionReview();
    }
}
