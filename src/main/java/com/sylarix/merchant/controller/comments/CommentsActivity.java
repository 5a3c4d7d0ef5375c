/*
 * Lets a merchant rate the goods of one shop order, identified by the order_shop_sn and store_id
 * extras. initData loads the order's goods into a list that this activity shares with
 * AddCommentsAdapter. The adapter reports stars, photo requests, service ratings and the publish
 * tap back through the CommentActionListener methods. Each chosen photo is uploaded on its own,
 * and the returned URL is added to the good recorded in position. Publishing posts the whole list
 * as JSON with the three service scores, then posts a notification request and closes the screen
 * once that succeeds.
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
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.Constants;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.adapter.AddCommentsAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.SystemImgActivity;
import com.sylarix.merchant.bean.comments.CommentListBean;
import com.sylarix.merchant.bean.comments.EvaluateGoodInfoBean;
import com.sylarix.merchant.bean.upload.UploadPictureBean;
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
 * Description:商品评价
 */

public class CommentsActivity extends SystemImgActivity implements AddCommentsAdapter.CommentActionListener {
    /**
     * Assigned by ButterKnife.bind in setRootView, so it is null before that call.
     */
    @BindView(R.id.product_evaluate_lv)
    ListView productEvaluateLv;

    private String storeId;
    private String orderShopSn;
    /**
     * The three service scores stay 0 until setServiceStar sets them, and publishEvaluate treats 0
     * as not rated.
     */
    private int descriptionLevel;//描述相符得分
    private int serviceAttitudeLevel;//服务态度得分
    private int logisticsServiceLevel;//物流服务得分

    private AddCommentsAdapter mAddCommentsAdapter;

    /**
     * The same instance is handed to the adapter, so stars and images written here show up there.
     * showGoodsInfo replaces it with the server's list.
     */
    List<EvaluateGoodInfoBean.ListBean> list;
    /**
     * The upload callback writes into whatever index this holds when the response arrives, not
     * when the upload started.
     */
    private int position;//照片所属商品在集合里的位置

    /**
     * Holds at most one file, because controalBitMap clears it before adding; doUpload sends its
     * entries.
     */
    private Map<String, File> fileMap;
    /**
     * Reset for each new picture, so each picture gets at most one automatic retry.
     */
    private boolean uploadRetried;
    private String img_temp;

    @Override
    public void setRootView() {
        // setContentView must come before ButterKnife.bind so the bound views exist in the
        // inflated layout.
        super.setRootView();
        setContentView(R.layout.activity_product_evaluate);
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.product_evaluate));
    }

    @Override
    public void initData() {
        // Order matters: intent extras are read first because initAdapter passes storeId and
        // showGoodsInfo sends orderShopSn; the adapter must exist before the goods request can
        // answer. fileMap is first used only when a picture comes back.
        super.initData();
        initIntentData();
        initListener();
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

    private void initListener() {
    }


    private void initAdapter() {
        // Starts empty so the adapter has a non-null list to draw until the goods request answers.
        list = new ArrayList<>();
        mAddCommentsAdapter = new AddCommentsAdapter(this);
        mAddCommentsAdapter.setActionListener(this);
        mAddCommentsAdapter.setEvaluateList(list);
        mAddCommentsAdapter.setMerchantType(storeId);
        productEvaluateLv.setAdapter(mAddCommentsAdapter);
    }

    /**
     * Description:查询商品数据
     */
    private void showGoodsInfo() {
        String url = ApiEndpoints.commentsOrReviewUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("order_shop_sn", orderShopSn);
        // status "0" is sent with every goods query here; the response supplies both the goods
        // list and order_status.
        map.put("status", "0");
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                EvaluateGoodInfoBean bean = Gson2Java.getInstance().get(json, EvaluateGoodInfoBean.class);
                if (bean != null) {
                    // An empty or missing list leaves the adapter and the list field unchanged.
                    if (bean.getList() != null && bean.getList().size() > 0) {
                        // The field is replaced, not filled, so the adapter must be handed the new
                        // reference; otherwise it would keep drawing the old empty list.
                        list = bean.getList();
                        mAddCommentsAdapter.setEvaluateList(list);
                        mAddCommentsAdapter.setOrderSource(bean.getOrder_status());
                        mAddCommentsAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void successState0(String message) {
                dismiss();
                stateOToast(message);
            }

            @Override
            public void failure(String message) {
                dismiss();
                errorJavaToast(message);
            }
        });
    }


    /**
     * Description:发表评论
     */
    private void publishEvaluate() {
        String url = ApiEndpoints.saveCommentsUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("store_id", storeId);
        map.put("order_shop_sn", orderShopSn);
        map.put("from_type", "1");
        map.put("commentsList", getCommentList());
        map.put("type", "1");
        // All three scores set, e.g. 5/4/5, sends them. Some but not all set, e.g. 5/0/0, shows a
        // prompt and sends nothing. All 0 sends the comments without the three score keys.
        if (serviceAttitudeLevel != 0 && logisticsServiceLevel != 0 && descriptionLevel != 0) {
            map.put("attitude_estimate", serviceAttitudeLevel + "");
            map.put("logistics_estimate", logisticsServiceLevel + "");
            map.put("describe_estimate", descriptionLevel + "");
        } else if (serviceAttitudeLevel != 0 || logisticsServiceLevel != 0 || descriptionLevel != 0) {
            Toaster.show(BaseApplication.getInstance(), "请完成服务评价!");
            return;
        }
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), "商品评价成功");
                // The notify request starts only after the comments were saved. The screen closes
                // only when that second request succeeds, so on its failure the saved screen stays
                // open.
                messagePush();
            }

            @Override
            public void successState0(String message) {
                dismiss();
                stateOToast(message);
            }

            @Override
            public void failure(String message) {
                dismiss();
                errorJavaToast(message);
            }
        });
    }

    /**
     * Description:
     * 评论成功通知买家
     */
    private void messagePush() {
        show();
        String url = ApiEndpoints.sendCommentsUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("order_shop_sn", orderShopSn);
        map.put("type", "1");
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                finish();
            }

            @Override
            public void successState0(String message) {
                dismiss();
                stateOToast(message);
            }

            @Override
            public void failure(String message) {
                dismiss();
                errorToast(message);
            }
        });
    }

    /**
     * Builds one CommentListBean per good, in list order, and serializes the array with Gson. For
     * example, two goods give a JSON array of two objects. The id and star are turned into strings
     * by concatenation.
     */
    private String getCommentList() {
        List<CommentListBean> commentList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CommentListBean bean = new CommentListBean();
            bean.setGoods_id(list.get(i).getProduct_id() + "");
            bean.setGoods_estimate(list.get(i).getGoods_star() + "");
            bean.setComments_content(list.get(i).getContent());

            // comments_images is set only when the good has at least one uploaded URL, joined by
            // StringUtil.listToStr; otherwise the field is left unset.
            if (list.get(i).getImg_list() != null && list.get(i).getImg_list().size() > 0) {
                bean.setComments_images(StringUtil.listToStr(list.get(i).getImg_list()));
            }
            bean.setIs_anonymous(list.get(i).getIs_anonymous());
            commentList.add(bean);
        }
        return new Gson().toJson(commentList);
    }

    /**
     * 单个上传评论的图片
     */
    private void doUploadEach() {
        // Sends every entry of fileMap, which is one file, to the comments upload directory. Only
        // the first upload_info entry of the reply is used.
        String url = ApiEndpoints.uploadUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("uploadpath", Constants.ModuleDirs.commentsDir);
        show(getString(R.string.submiting));
        doUpload(url, map, fileMap, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                UploadPictureBean bean = Gson2Java.getInstance().get(json, UploadPictureBean.class);
                if (bean != null && bean.getUpload_info() != null && bean.getUpload_info().size() > 0) {
                    UploadPictureBean.UploadInfoBean infoBean = bean.getUpload_info().get(0);
                    img_temp = infoBean.getUrl();

                    // The new URL is inserted at index 0, so the newest photo comes first. For
                    // example, [a, b] becomes [new, a, b]; a good with no list gets a new
                    // one-element list.
                    List<String> img = new ArrayList<>();
                    if (list.get(position).getImg_list() != null) {
                        img = list.get(position).getImg_list();
                    }
                    img.add(0, img_temp);
                    list.get(position).setImg_list(img);
                    mAddCommentsAdapter.setEvaluateList(list);
                    mAddCommentsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void successState0(String message) {
                dismiss();
                stateOToast(message);
            }

            @Override
            public void failure(String message) {
                // An "unexpected end of stream" failure retries the same upload once; a second one
                // and other failures stop.
                if ("unexpected end of stream".equals(message) && !uploadRetried) {
                    // The flag is set before calling again, so a second identical failure falls to
                    // the else branch. fileMap is untouched, so the same file is sent.
                    uploadRetried = true;
                    dismiss();
                    doUploadEach();
                } else {
                    dismiss();
                    errorToast(message);
                }
            }
        });
    }


    /**
     * 图片
     */

    @Override
    protected void controalBitMap(Bitmap bitmap) {
        // imgFile is inherited from SystemImgActivity. The bitmap is only checked for null, and
        // the upload uses the file.
        if (imgFile != null) {
            if (bitmap != null) {
                if (!fileMap.isEmpty()) {
                    fileMap.clear();
                }
                fileMap.put(imgFile.getName(), imgFile);
                //上传
                uploadRetried = false;
                doUploadEach();
            }
        }
    }


    @Override
    public void setStar(int position, int star) {
        // The star is stored on the good's bean, where getCommentList reads it as goods_estimate.
        list.get(position).setGoods_star(star);
    }

    @Override
    public void addGoodImg(int position) {
        // A good that already has exactly 9 images gets a prompt. Otherwise its index is
        // remembered before the picker opens, so the resulting upload knows which good to update.
        if (list.get(position).getImg_list() != null && list.get(position).getImg_list().size() == 9) {
            Toaster.show(getApplicationContext(), "最多只能上传9张照片");
        } else {
            this.position = position;
            goChosepicture(new View(this), 0);
        }
    }

    @Override
    public void setServiceStar(int type, int level) {
        // type 1 sets service attitude, 2 sets logistics, 3 sets description; any other type is
        // ignored.
        switch (type) {
            case 1//服务态度
                    :
                serviceAttitudeLevel = level;
                break;
            case 2//物流服务
                    :
                logisticsServiceLevel = level;
                break;
            case 3//描述相符
                    :
                descriptionLevel = level;
                break;
        }
    }

    @Override
    public void publish() {
        publishEvaluate();
    }
}
