/*
 * Lets a seller edit a goods description text and up to twenty description images, starting from
 * any text and image URLs passed in the launching intent. Photos picked in the Album picker, and
 * removals made in the preview, flow into mData, which mixes remote URLs with local file paths. On
 * submit, cropImg sorts mData into URLs that are already uploaded and local files, shrinking the
 * large files. uploadImgs sends the local files and appends the URLs it gets back.
 * backToPublishGoods then returns the text and a comma-separated URL string with RESULT_OK.
 * choosePicture must run before the picker result arrives, so that onActivityResult knows whether
 * to replace or append.
 */
package com.sylarix.merchant.controller.seller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.Constants;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.utils.BitmapUtils;
import com.sylarix.merchant.utils.DialogSureOrCancel;
import com.sylarix.merchant.utils.FileUtil;
import com.sylarix.merchant.utils.ImageUploadThreadManager;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.PictureDelDisPlay;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.yanzhenjie.album.Album;

import org.kymjs.kjframe.ui.BindView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品描述
 */
public class SellerGoodsDescribeActivity extends BaseHttpActivity {

    @BindView(id = R.id.goods_description_iv)
    private ImageView descriptionIv;

    @BindView(id = R.id.goods_description_rl, click = true)
    private RelativeLayout descriptionRl;

    @BindView(id = R.id.add_img_rl)
    private ImageView iv;

    @BindView(id = R.id.imgs_total_tv)
    private TextView totalTv;

    @BindView(id = R.id.publish_inquire_question_et)
    private EditText et;

    private PictureDelDisPlay pictureDelDisPlay;
    /**
     * Image entries in display order. An entry containing "upload" is taken as a remote URL;
     * anything else is taken as a local file path.
     */
    private List<String> mData;

    private File imgFile;

    private String description;
    private String descriptionStr;
    /**
     * Comma-terminated accumulator of image URLs. cropImg rebuilds it from empty on every submit,
     * and its last comma is trimmed only when the result is sent.
     */
    private String descriptionImgUrls = "";
    private boolean isLastOne = false;
    private boolean isHttpData = false; //是否是网络请求通知的数据
    private DialogSureOrCancel permissionDialog;
    private Map<String, File> fileMap;
    /**
     * Holds one single-entry map per local file to upload, keyed by the file's name; cropImg fills
     * it and it is handed to the upload manager.
     */
    private List<Map<String, File>> fileMapList;

    protected static final String ICON = "icon";
    protected static final int PHORO_CROP = 400;
    protected static final int REQUEST_CROP = 200;

    private static final int ACTIVITY_REQUEST_SELECT_PHOTO = 100;
    private static final int MAX_IMGS_NUM = 20;
    private List<String> descriptionUrlsList;

    /**
     * Set by choosePicture and read in onActivityResult: true means the picked photos replace
     * mData, and false means they are appended to it.
     */
    private boolean isNeedClearData = true;
    private boolean hasGotPic = true;
    /**
     * Set by cropImg on each submit: true only when there are local files to upload.
     */
    private boolean shouldUpload = false;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_goods_describe);
    }

    @Override
    public void initTitle() {

        mCenterTitle.setText(R.string.goods_description);
        descriptionRl.setVisibility(View.GONE);
    }

    @Override
    public void onInit() {
        super.onInit();

        mData = new ArrayList<>();
        fileMap = new HashMap<>();
        fileMapList = new ArrayList<>();

        initIntent();
    }

    /**
     * Loads the starting text and image list from the intent. With a non-empty image list, mData
     * becomes a copy of those URLs, the preview shows the last one and the counter shows "+N".
     */
    private void initIntent() {

        Intent intent = getIntent();
        if(intent != null){
            if(intent.hasExtra("goods_description")){
                descriptionStr = intent.getStringExtra("goods_description");
                if(!StringUtil.isEmpty(descriptionStr)){
                    et.setText(descriptionStr);
                }
            }

            if(intent.hasExtra("goods_description_picture")){
                descriptionUrlsList = intent.getStringArrayListExtra("goods_description_picture");
                if(descriptionUrlsList != null && descriptionUrlsList.size() > 0){
                    isHttpData = true;
                    descriptionRl.setVisibility(View.VISIBLE);
                    mData.clear();
                    mData.addAll(descriptionUrlsList);

                    //展示最后一项
                    String imagePath = descriptionUrlsList.get(descriptionUrlsList.size() - 1);
                    LoadImage.load(descriptionIv, imagePath, R.mipmap.ic_placeholder_square);

                    totalTv.setText("+" + descriptionUrlsList.size());
                }
            }

        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {

            case R.id.goods_description_rl: //显示图片

                reviewPicture();
                break;

        }
    }

    /**
     * 选择图片按钮的点击事件
     * @param v
     */
    public void choosePicture(View v){
        int selectCount;

        // Caps the picker so mData never passes twenty. With 5 images already held, the picker
        // allows 15 more and they are appended. With none, or with a full twenty, it allows 20 and
        // the result replaces the list.
        int size = mData.size();
        if(size > 0 && size < 20){
            isNeedClearData = false;
            selectCount = 20 - size;
        }else{
            isNeedClearData = true;
            selectCount = 20;
        }

        Album.album(this)
                .requestCode(ACTIVITY_REQUEST_SELECT_PHOTO)
                .toolBarColor(getResources().getColor(R.color.window_color))
                .statusBarColor(getResources().getColor(R.color.color_f3f3f3))
                .title(getString(R.string.pictures_of_goods_description))
                .selectCount(selectCount)
                .columnCount(3)
                .camera(true)
                .start();
    }

    /**
     * 发布按钮的点击事件
     * @param v
     */
    public void doSubmit(View v){

        description = et.getText().toString().trim();

        // cropImg runs before the text check, so shouldUpload and descriptionImgUrls match the
        // current mData. An empty description stops at the toast below, and nothing is returned.
        cropImg();

        if(!StringUtil.isEmpty(description)){

            if(shouldUpload){
                if(mData != null && mData.size() > 0){
                    // When local files need uploading, the result is sent later from the upload
                    // callback, so this path returns without finishing. Otherwise only remote URLs
                    // are present and the result is sent at once.
                    show(getString(R.string.uploading));

                    uploadImgs();
                    return;
                }
            }

            backToPublishGoods();

        }else{
            Toaster.show(BaseApplication.getInstance(), getString(R.string.description_cannot_be_blank));
        }
    }

    /**
     * Drops the trailing comma before sending, so "u1,u2," becomes "u1,u2". The pictures extra
     * goes back as one String, unlike the list extra read on entry.
     */
    private void backToPublishGoods() {

        if(!StringUtil.isEmpty(descriptionImgUrls)){
            descriptionImgUrls = descriptionImgUrls.substring(0, descriptionImgUrls.length() - 1);
        }

        Intent intent = new Intent();
        intent.putExtra("goods_description", description);
        intent.putExtra("goods_description_picture", descriptionImgUrls);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Walks mData in order: remote URLs go straight into descriptionImgUrls, and local paths
     * become upload entries. Files under 102400 bytes are sent as they are. Larger ones are
     * decoded with 800 by 800 bounds and compressed into a new jpg named by the current time; if
     * decoding returns null, the original file is used instead. Remote URLs therefore come first
     * in the final string, ahead of every uploaded one, whatever their order in mData.
     */
    private void cropImg() {
        fileMapList.clear();
        descriptionImgUrls = "";
        for (int i = 0; i < mData.size(); i++) {
            if(mData.get(i).contains("upload")){
                descriptionImgUrls += mData.get(i) + ",";
            }else{
                Map<String, File> fileMap = new HashMap<>();
                imgFile = FileUtil.getFile(ICON, System.currentTimeMillis() + ".jpg");
                if (imgFile == null) {
                    return;
                }
                String filePath = mData.get(i);
                if (StringUtil.isEmpty(filePath)) {
                    return;
                }
                File file = new File(filePath);
                if (file.length() < 102400L) {
                    imgFile = file;
                } else {
                    Bitmap bitmap = BitmapUtils.getBitmap(file.getAbsolutePath(), 800, 800);
                    if (bitmap != null) {
                        BitmapUtils.compressBmpToFile(bitmap, imgFile);
                    }else{
                        imgFile = file;
                    }
                }

                fileMap.put(imgFile.getName(), imgFile);
                fileMapList.add(fileMap);
            }
        }

        shouldUpload = fileMapList.size() > 0;
    }

    /**
     * 上传图片
     */
    private void uploadImgs() {
        // Sends the access token and the upload directory as form fields, together with
        // fileMapList, through the manager instance from getInstance. The completion listener is
        // the only place a result leaves this path.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_token", UserSession.accessToken);
        map.put("uploadpath", Constants.ModuleDirs.kindeditorDir);
        final ImageUploadThreadManager manager = ImageUploadThreadManager.getInstance();
        manager.setList(map, fileMapList);
        manager.setCompletedListener(new ImageUploadThreadManager.CompletedUploadListener() {
            @Override
            public void completedUpload(final List<String> fileList) {
                // Counts the non-empty URLs returned, and appends each one after the remote URLs
                // that cropImg already added.
                int uploaded = 0;
                if (fileList != null && fileList.size() > 0) {

                    for (int i = 0; i < fileList.size(); i++) {
                        String url = fileList.get(i);

                        if(!StringUtil.isEmpty(url)){
                            descriptionImgUrls += url + ",";
                            uploaded++;
                        }
                    }

                }

                // The manager is destroyed and the progress dialog dismissed whether or not every
                // file succeeded.
                manager.destroy();

                dismiss();

                // Any missing URL, for example 2 returned for 3 files, keeps the user on this
                // screen with a failure toast. The partly filled descriptionImgUrls is rebuilt
                // from empty by cropImg on the next submit.
                if (uploaded < fileMapList.size()) {
                    Toaster.show(BaseApplication.getInstance(), "图片上传失败");
                    return;
                }

                backToPublishGoods();
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Handles only the picker result. A non-empty list either replaces or extends mData,
        // according to isNeedClearData from choosePicture, and then the counter and preview are
        // redrawn.
        if (resultCode == RESULT_OK && intent != null) {
            switch (requestCode) {

                case ACTIVITY_REQUEST_SELECT_PHOTO: //选择图片，传来的是photoPath
                    List<String> photoList = Album.parseResult(intent);

                    if (photoList != null && photoList.size() > 0) {
                        hasGotPic = true;

                        if (isNeedClearData) {
                            mData.clear();
                        }

                        mData.addAll(photoList);

                        refreshList(mData);
                    }
                    break;
            }
        }
    }

    /**
     * Redraws the counter and thumbnail from the given list. The container is hidden when the list
     * is empty; otherwise it shows the bitmap of the last path, decoded with 800 by 800 bounds.
     * The loop stops early on a null target file or an empty path, which can leave the thumbnail
     * unchanged. This method is also called with the remaining list after a deletion in the
     * preview.
     */
    private void refreshList(List<String> photoList) {

        fileMap.clear();

        totalTv.setText("+" + photoList.size());

        if (photoList == null || photoList.size() == 0) { //list已空，隐藏图片
            descriptionRl.setVisibility(View.GONE);
        } else {
            descriptionRl.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < photoList.size(); i++) {
            imgFile = FileUtil.getFile(ICON, System.currentTimeMillis() + ".jpg");
            if (imgFile == null) {
                break;
            }
            String filePath = photoList.get(i);
            if (StringUtil.isEmpty(filePath)) {
                break;
            }
            File file = new File(filePath);
            imgFile = file;

            if (i == photoList.size() - 1) { //最后一张，刷新描述img
                isLastOne = true;
                descriptionIv.setImageBitmap(BitmapUtils.getBitmap(file.getAbsolutePath(), 800, 800));
            } else {
                isLastOne = false;
            }
        }
    }

    /**
     * 预览图片
     */
    public void reviewPicture() {
        // Reuses one preview helper. The first preview after loading URLs from the intent calls
        // the one-argument setImgList, and later previews pass true. Each deletion reports the
        // remaining images back to refreshList.
        if(pictureDelDisPlay == null){
            pictureDelDisPlay = new PictureDelDisPlay(this);
        }

        if(isHttpData){
            pictureDelDisPlay.setImgList(mData);

            isHttpData = false;
        }else{
            pictureDelDisPlay.setImgList(mData, true);
        }

        pictureDelDisPlay.display(0, new PictureDelDisPlay.OnDataChangedListener() {
            @Override
            public void onImgDeleted(List<String> remainList) {
                refreshList(remainList);
            }
        });
    }

}
