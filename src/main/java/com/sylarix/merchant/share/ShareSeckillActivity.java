/*
 * Builds a share preview for one of three kinds of item, chosen by the intent's type extra: "0"
 * shows a checkable grid of images with share text, while "1" and "2" show a single poster. Each
 * loader posts the user token and an item id, keeps the returned share URL, and downloads images
 * to local files; the poster always goes to savePath, and grid images go to numbered files. For
 * type "0", ShareUtils shows the share panel, and its callbacks download the checked images and
 * pass them all to the WeChat share screens in one intent. For types "1" and "2", a popup sends
 * the saved poster through the WeChat SDK or copies the link. show() opens a loading dialog that
 * the network callbacks close with dismiss(), and one-time guide overlays are tracked in
 * preferences.
 */
package com.sylarix.merchant.share;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.Constants;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.adapter.SharePreviewAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseAuthorityActivity;
import com.sylarix.merchant.bean.micro.PosterBean;
import com.sylarix.merchant.bean.shop.SharePreviewBean;
import com.sylarix.merchant.http.ApiClient;
import com.sylarix.merchant.http.ResponseCallback;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.BitmapUtils;
import com.sylarix.merchant.utils.FileUtil;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.Logger;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.MyGridview;
import com.sylarix.merchant.widgets.PopupWindowHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * Acts as the grid adapter's selection listener and as the ShareUtils listener, so checkbox
 * changes and share-panel taps both come back into this activity's shared lists.
 */
public class ShareSeckillActivity extends BaseAuthorityActivity implements SharePreviewAdapter.SelectListener, ShareUtils.ShareListener {
    @BindView(R.id.gv_list)
    MyGridview gv_list;
    @BindView(R.id.iv_banner_list)
    ImageView iv_banner_list;
    @BindView(R.id.rl_content)
    RelativeLayout rl_content;
    @BindView(R.id.rl_banner_list)
    RelativeLayout rl_banner_list;
    @BindView(R.id.rl_text_title)
    RelativeLayout rl_text_title;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_share)
    TextView tv_share;
    @BindView(R.id.rl_guide_share)
    RelativeLayout rl_guide_share;

    /**
     * Single poster file, shared by loadPosterBanner, which writes it, and share(int), which reads
     * it. Each new poster deletes and replaces the previous one.
     */
    private String savePath = Constants.posterImagePath;
    private String shareUrl = "";
    /**
     * Prefix for numbered download files. With imageCounter this gives share_1.jpg, share_2.jpg
     * and so on under the DownLoad folder.
     */
    private String filePrefix = "share_";
    /**
     * Incremented by every download method before it checks the URL, so file names do not repeat
     * while the activity is alive, even across the three download paths.
     */
    private int imageCounter = 0;

    private SharePreviewAdapter adapter;
    /**
     * Server image URLs for the grid. After a successful seckill load this list is replaced by the
     * server's list, and the same reference is given to the adapter.
     */
    private List<String> imageUrls;
    /**
     * URLs currently checked in the grid, kept up to date by onSelectChanged. It is the input for
     * both saving to the gallery and multi-image sharing.
     */
    private List<String> selectedImages = new ArrayList<>();

    private List<File> imageFiles = new ArrayList<>();
    /**
     * Local paths written by downloadForShare when the seckill data loads.
     */
    private List<String> downloadedPaths = new ArrayList<>();
    /**
     * Local paths collected for one multi-image share. goShare clears it before each type "0"
     * share, so files from an earlier round are not sent again.
     */
    private List<String> shareFilePaths = new ArrayList<>();

    private String shareType;
    private String goodsId;
    private String goodsName;
    private String contentId;
    private String distributorName;
    private File imageFile;
    private ShareUtils shareUtils;
    private PopupWindowHelper sharePopup;
    private boolean imagesSaved = true;
    /**
     * Created on first use in share(int) and reused after that.
     */
    private IWXAPI wxApi;
    private boolean firstShareGuide = true;
    private boolean firstDialogGuide = true;
    /**
     * Number of downloadToShareList calls still outstanding. It is set before the downloads start
     * and counted down in onShareDownloadDone.
     */
    private int pendingShares = 0;
    /**
     * Target chosen for the pending multi-image share: true sends to the timeline screen, false to
     * the chat screen.
     */
    private boolean pendingTimeLine;



    @Override
    public void setRootView() {
        super.setRootView();
        // The layout must be set before ButterKnife.bind, because binding looks up the @BindView
        // ids in the inflated view tree.
        setContentView(R.layout.activity_share_preview);
        ButterKnife.bind(this);
    }



    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.share_preview));
    }

    @Override
    public void onInit() {
        super.onInit();
        // Order matters: parseIntent fills shareType and the ids that updateViewByType and the
        // loaders read.
        parseIntent();
        updateViewByType();
        showShareGuide();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    private void parseIntent(){
        Intent intent = getIntent();
        if(null!= intent){
            shareType = intent.getStringExtra("type");
            // shareType is compared with equals here and in later methods, so the launching intent
            // must carry a type extra. Types "0" and "2" are both keyed by goods_id, while "1"
            // uses content_id.
            if(shareType.equals("0") || shareType.equals("2")){
                goodsId = intent.getStringExtra("goods_id");
                goodsName = intent.getStringExtra("goods_name");
            }else if(shareType.equals("1")){
                contentId = intent.getStringExtra("content_id");
            }
        }
    }

    private void updateViewByType(){

        // Only type "0" builds the grid adapter. adapter stays null for the other types, and only
        // the seckill callback uses it.
        if(shareType.equals("0")){//秒杀
            rl_content.setVisibility(View.VISIBLE);
            rl_banner_list.setVisibility(View.GONE);
            initImageGrid();
            loadSeckillShareData();
        }else if(shareType.equals("1")){//内容banner
            rl_content.setVisibility(View.GONE);
            rl_banner_list.setVisibility(View.VISIBLE);
            loadContentShareData();
        }else if(shareType.equals("2")){//商品
            rl_content.setVisibility(View.GONE);
            rl_banner_list.setVisibility(View.VISIBLE);
            loadGoodsPosterData();
        }
    }

    private void initImageGrid(){
        imageUrls = new ArrayList<>();
        adapter = new SharePreviewAdapter(this);
        adapter.setImageUrls(imageUrls);
        adapter.setSelectListener(this);
        gv_list.setAdapter(adapter);
    }

    private void showShareGuide(){
        // The flag defaults to true and is written false the first time it is shown, so the guide
        // overlay appears on the first visit only. A tap hides it for the current visit.
        firstShareGuide = PreferenceHelper.readBoolean(BaseApplication.getInstance(), "first_show_file", "is_first_share",true);
        if(firstShareGuide){
            rl_guide_share.setVisibility(View.VISIBLE);
            PreferenceHelper.write(BaseApplication.getInstance(), "first_show_file", "is_first_share", false);
        }else{
            rl_guide_share.setVisibility(View.GONE);
        }

        rl_guide_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_guide_share.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same one-time pattern as showShareGuide, under a separate preference key. It is applied to
     * the guide view inside the share popup each time the popup is built.
     */
    private void showDialogGuide3(final View guideView){
        firstDialogGuide = PreferenceHelper.readBoolean(BaseApplication.getInstance(), "first_show_file", "is_first_dialog_share",true);
        if(firstDialogGuide){
            guideView.setVisibility(View.VISIBLE);
            PreferenceHelper.write(BaseApplication.getInstance(), "first_show_file", "is_first_dialog_share", false);
        }else{
            guideView.setVisibility(View.GONE);
        }

        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideView.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Seckill load for type "0": fills the share text, swaps image order for a full grid,
     * refreshes the adapter, and starts downloading every image.
     */
    private void loadSeckillShareData(){
        show();
        String url = ApiEndpoints.microshopSeckillShareUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("id", goodsId);

        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String s) {
                SharePreviewBean bean = Gson2Java.getInstance().get(s, SharePreviewBean.class);
                // Stop when there is no data or no share images. The grid then stays empty and
                // share() later has no first image to read. The loading dialog is dismissed
                // before returning.
                if(bean==null || bean.getData()==null || bean.getData().getShare_img()==null ||
                        bean.getData().getShare_img().size()<=0){
                    dismiss();
                    return;
                }

                // Share text may contain HTML, so it is rendered with Html.fromHtml. When it is
                // empty, both the title row and the text are hidden.
                if(StringUtil.isEmpty(bean.getData().getShare_content())){
                    rl_text_title.setVisibility(View.GONE);
                    tv_content.setVisibility(View.GONE);
                }else{
                    rl_text_title.setVisibility(View.VISIBLE);
                    tv_content.setVisibility(View.VISIBLE);
                    tv_content.setText(Html.fromHtml(bean.getData().getShare_content()));
                }
                imageUrls = bean.getData().getShare_img();
                shareUrl = bean.getData().getShare_url();
                distributorName = bean.getData().getDistributor_name();
                // Only a list of exactly nine images is reordered. (9-1)/2 = 4, so index 4 and
                // index 8 trade places. Other sizes keep the server order.
                if(imageUrls.size() ==9){
                       // swap the middle image with the last one
                       String tempImgUrl = imageUrls.get((imageUrls.size()-1)/2);
                       imageUrls.set((imageUrls.size()-1)/2,imageUrls.get(imageUrls.size()-1));
                       imageUrls.set(imageUrls.size()-1,tempImgUrl);
                }
                adapter.setImageUrls(imageUrls);
                adapter.notifyDataSetChanged();

                // downloadAllImages dismisses the loading dialog, so this success path does not
                // call dismiss() itself.
                downloadAllImages();
            }

            @Override
            public void successState0(String s) {
               dismiss();
                stateOToast(s);
            }

            @Override
            public void failure(String s) {
                dismiss();
                errorToast(s);
            }
        });
    }

    /**
     * Content banner load for type "1". The share_url and poster_url fields are read from the top
     * level of the response JSON.
     */
    private void loadContentShareData(){
        show();
        String url = ApiEndpoints.microshopBannerShareUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("content_id", contentId);

        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    shareUrl = jsonObject.getString("share_url");
                    String posterUrl = jsonObject.getString("poster_url");
                    // loadPosterBanner takes over the loading dialog and closes it after the
                    // download.
                    loadPosterBanner(posterUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void successState0(String s) {
                dismiss();
                stateOToast(s);
            }

            @Override
            public void failure(String s) {
                dismiss();
                errorToast(s);
            }
        });
    }

    private void loadGoodsPosterData(){
        show();
        String url = ApiEndpoints.goodsDetailShareUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("goods_id", goodsId);

        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String s) {
                // Goods poster load for type "2". The poster URL comes from data.img, and the link
                // comes from data.share_url.
                PosterBean bean =  Gson2Java.getInstance().get(s, PosterBean.class);
                if(bean!=null && bean.getData()!=null){
                    shareUrl = bean.getData().getShare_url();
                    loadPosterBanner(bean.getData().getImg());
                }
            }

            @Override
            public void successState0(String s) {
                dismiss();
                stateOToast(s);
            }

            @Override
            public void failure(String s) {
                dismiss();
                errorToast(s);
            }
        });
    }

    private void showShareDialog(){
        // A new popup is built on every call, and its guide overlay is rechecked through
        // showDialogGuide3.
        sharePopup = new PopupWindowHelper(this,getResources().getColor(R.color.window_color), 2);
        View view = LayoutInflater.from(this).inflate(R.layout.window_goods_share, null);
        LinearLayout llBlack = (LinearLayout) view.findViewById(R.id.ll_black);
        View guide_dialog_share = (View) view.findViewById(R.id.guide_dialog_share);
        ImageView ivWeixin = (ImageView) view.findViewById(R.id.iv_weixin);
        ImageView ivFriend = (ImageView) view.findViewById(R.id.iv_friend);
        ImageView ivUrl = (ImageView) view.findViewById(R.id.iv_url);
        LinearLayout llCancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
        llBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
            }
        });
        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
            }
        });
        ivWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before sharing. share(0) sends to a WeChat chat, and
                // share(1) sends to the timeline.
                sharePopup.dismiss();
                share(0);
            }
        });
        ivFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
                share(1);
            }
        });
        ivUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the link stored by whichever loader ran last. It stays empty if no load
                // has succeeded.
                clip.setText(shareUrl);
                Toaster.show(BaseApplication.getInstance(), "商品链接已复制");
            }
        });
        sharePopup.show(view);
        showDialogGuide3(guide_dialog_share);
    }

    /**
     * Writes the poster to savePath, adds it to the gallery, and shows it in the banner. An empty
     * or null URL, or a poster that does not decode, only dismisses the loading dialog.
     */
    private void loadPosterBanner(final String posterUrl){
        if(!StringUtil.isEmpty(posterUrl)){
            ApiClient.getInstance().download(posterUrl, new ResponseCallback() {
                @Override
                public void success(Response response) {
                    if (null != response) {
                        //删除旧的海报图片
                        if (FileUtil.deleteFile(savePath)) {
                            Logger.e("cs", "====IndexFragment====share===海报图片删除成功");
                        }
                        Bitmap originalBitmap = BitmapFactory.decodeStream(response.body().byteStream());
                        //把图片存入到本地中
                        FileUtil.bitmapToFile(originalBitmap, savePath, Bitmap.CompressFormat.JPEG);
                        File file = new File(savePath);
                        try {
                            // Adds a copy of the poster to the device gallery. If this fails, it
                            // is only logged, and the broadcast and banner steps still run.
                            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), "", null);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        //通知图库更新
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(file.getAbsolutePath())));
                        // A null bitmap means the body did not decode as an image. The banner is
                        // then left unchanged, and only the loading dialog is closed.
                        if (null != originalBitmap) {
                            // View work is posted with runOnUiThread. The banner is loaded from
                            // posterUrl through LoadImage, not from the local copy.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(shareType.equals("1") || shareType.equals("2")){
                                        dismiss();
                                        LoadImage.load(iv_banner_list,posterUrl,R.mipmap.ic_placeholder_square);
                                    }
                                }
                            });
                        } else {
                            Logger.e("cs", "分享海报下载失败");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                }
                            });
                        }
                    }
                }

                @Override
                public void failure(String msg) {
                    dismiss();
                }
            });
        } else {
            dismiss();
        }
    }


    /**
     * 下载图片到相册中
     */
    public void downloadToGallery(final String url) {
        // Saves one checked image into the gallery under a numbered name. An empty URL still uses
        // a counter value but starts no download.
        imageCounter++;
        final String fileName = filePrefix + imageCounter + ".jpg";
        final String localPath = FileUtil.getFile("DownLoad", fileName).getAbsolutePath();
        if (!StringUtil.isEmpty(url)) {
            ApiClient.getInstance().download(url, new ResponseCallback() {
                @Override
                public void success(Response response) {
                    if (null != response) {
                        //删除旧的海报图片
                        if (FileUtil.deleteFile(localPath)) {
                            Logger.e("cs", "====IndexFragment====share===海报图片删除成功");
                        }
                        Bitmap originalBitmap = BitmapFactory.decodeStream(response.body().byteStream());
                        //把图片存入到本地中
                        FileUtil.bitmapToFile(originalBitmap, localPath, Bitmap.CompressFormat.JPEG);
                        imageFile = new File(localPath);

                        // When the saved file decodes at the 800 by 800 bound, the original bitmap
                        // is compressed again into the same file before it is added to the
                        // gallery.
                        Bitmap scaledBitmap = BitmapUtils.getBitmap(imageFile.getAbsolutePath(), 800, 800);
                        if (scaledBitmap != null) {
                            BitmapUtils.compressBmpToFile(originalBitmap, imageFile);
                        }
                        try {
                            // The numbered file name is also given as the gallery title.
                            MediaStore.Images.Media.insertImage(getContentResolver(), imageFile.getAbsolutePath(), fileName, null);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        //通知图库更新
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(imageFile.getAbsolutePath())));
                        if (null != originalBitmap) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        } else {
                            Logger.e("cs", "分享海报下载失败");
                        }
                    }
                }

                @Override
                public void failure(String msg) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Same download and compress steps as downloadToGallery, but the result is only recorded in
     * downloadedPaths and is not added to the gallery.
     */
    public void downloadForShare(final String url) {
        imageCounter++;
        File file = FileUtil.getFile("DownLoad", filePrefix+ imageCounter + ".jpg");
        final String localPath = file.getAbsolutePath();

        if (!StringUtil.isEmpty(url)) {
            ApiClient.getInstance().download(url, new ResponseCallback() {
                @Override
                public void success(Response response) {
                    if (null != response) {
                        if (FileUtil.deleteFile(localPath)) {
                            Logger.e("cs", "====IndexFragment====share===海报图片删除成功");
                        }
                        Bitmap originalBitmap = BitmapFactory.decodeStream(response.body().byteStream());

                        //把图片存入到本地中
                        FileUtil.bitmapToFile(originalBitmap, localPath, Bitmap.CompressFormat.JPEG);
                        imageFile = new File(localPath);

                        Bitmap scaledBitmap  = BitmapUtils.getBitmap(imageFile.getAbsolutePath(),800,800);
                        if(scaledBitmap!=null){
                            BitmapUtils.compressBmpToFile(originalBitmap,imageFile);
                        }
                        // The path is recorded even when decoding failed, since this add runs
                        // before the null check on the bitmap.
                        downloadedPaths.add(imageFile.getAbsolutePath());
                        if (null != originalBitmap) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        } else {
                            Logger.e("cs", "分享海报下载失败");
                        }
                    }
                }

                @Override
                public void failure(String msg) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Download step for multi-image sharing. Each call ends in exactly one onShareDownloadDone:
     * after a response, on failure, or at once for an empty URL. This keeps the pendingShares
     * count accurate.
     */
    public void downloadToShareList(final String url) {
        imageCounter++;
        File file = FileUtil.getFile("DownLoad", filePrefix+ imageCounter + ".jpg");
        final String localPath = file.getAbsolutePath();

        if (!StringUtil.isEmpty(url)) {
            ApiClient.getInstance().download(url, new ResponseCallback() {
                @Override
                public void success(Response response) {
                    if (null != response) {
                        if (FileUtil.deleteFile(localPath)) {
                            Logger.e("cs", "====IndexFragment====share===海报图片删除成功");
                        }
                        Bitmap originalBitmap = BitmapFactory.decodeStream(response.body().byteStream());

                        //把图片存入到本地中
                        FileUtil.bitmapToFile(originalBitmap, localPath, Bitmap.CompressFormat.JPEG);
                        imageFile = new File(localPath);

                        // Paths are appended as each download finishes, so the list order follows
                        // completion order, not grid order.
                        shareFilePaths.add(imageFile.getAbsolutePath());

                        if (null != originalBitmap) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        } else {
                            Logger.e("cs", "分享海报下载失败");
                        }
                    }
                    // Also reached when the response is null, so a missing response still counts
                    // down.
                    onShareDownloadDone();
                }

                @Override
                public void failure(String msg) {
                    dismiss();
                    onShareDownloadDone();
                }
            });
        } else {
            onShareDownloadDone();
        }
    }

    /**
     * Synchronized because completion callbacks can arrive one after another from the download
     * client. The decrement and the zero test must happen together. Example: with three checked
     * images, pendingShares goes 3, 2, 1, 0, and only the last call starts the share.
     */
    private synchronized void onShareDownloadDone() {
        if (--pendingShares == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread because it starts an activity. It passes the shared
                    // list as it stands when the count reaches zero.
                    shareMultipleImages(shareFilePaths, pendingTimeLine);
                }
            });
        }
    }

    /**
     * Downloads all grid images to local files when the seckill data loads. dismiss() runs once
     * the requests have been started, not when they finish.
     */
    private void downloadAllImages() {
        if(imageUrls.size()>0){
            for (int i = 0; i < imageUrls.size(); i++) {
                downloadForShare(imageUrls.get(i));
            }
            dismiss();
        } else {
            // Reached when the server list is empty. The seckill callback returns earlier in that
            // case, so this branch is not reached from there.
            Toaster.show(BaseApplication.getInstance(), "请勾选要保存的图片");
        }
    }

    /**
     * The success toast and the imagesSaved flag are set as soon as the downloads start. Each
     * download saves to the gallery when it completes.
     */
    private void saveSelectedImages() {
        if (selectedImages.size() > 0) {
            for (int i = 0; i < selectedImages.size(); i++) {
                downloadToGallery(selectedImages.get(i));
            }
            Toaster.show(BaseApplication.getInstance(), "图片保存成功");
            imagesSaved = false;
        } else {
            Toaster.show(BaseApplication.getInstance(), "请勾选要保存的图片");
        }
    }
    /**
     * Permission check first, then a login check, then the ShareUtils panel. Both WeChat options
     * and Save come back through the listener methods below.
     */
    private void  share(){
        //分享
        String description ="来自"+ distributorName + "——云杉平台认证优质商家";
        checkpremission(MSDCARDPERMISSION, new PermissionCallback() {
            @Override
            public void success() {
                if(!UserSession.isLoggedIn()){
                    Toaster.show(ShareSeckillActivity.this,"您还未登录,请先登录");
                    return;
                }
                // ShareUtils is built once and cached. Later taps reuse the first title,
                // description, URL and images, even if those fields change afterward.
                if(shareUtils == null){
                    shareUtils = new ShareUtils(new ShareUtils.Helper()
                            .setWxAppId("YOUR_WECHAT_APP_ID")
                            .setTitle(goodsName)
                            .setDescription(description)
                            .setUrl(TextUtils.isEmpty(shareUrl) ? "https://www.yunshan.example" : shareUrl)
                            .setQqAppId("YOUR_QQ_APP_ID")
                            .setImageUrl(fullImageUrl(imageUrls.isEmpty() ? null : imageUrls.get(0)))
                            .setThumbResId(R.drawable.share_icon)
                            .setWeiboAppKey("YOUR_WEIBO_APP_KEY")
                            .setImageList((ArrayList<String>) fullImageUrls(imageUrls))) {

                        @Override
                        public void copLink() {
                            ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setText(shareUrl);
                            Toaster.show(BaseApplication.getInstance(), "复制成功");
                        }
                    };
                }

                shareUtils.setShareListener(ShareSeckillActivity.this);
                shareUtils.showShare(ShareSeckillActivity.this,1);
            }

            @Override
            public void failure() {

            }
        });
    }

    /**
     * For type "0", any share text is copied to the clipboard first, so the user can paste it next
     * to the images. shareFilePaths is then reset for a new round.
     */
    public void goShare(View view) {
        //分享
        if(shareType.equals("0")){
            if(!StringUtil.isEmpty(tv_content.getText().toString())){
                ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(tv_content.getText().toString());
                Toaster.show(BaseApplication.getInstance(), "文案已复制");
            }
            shareFilePaths.clear();
            share();
        }else  if(shareType.equals("1") || shareType.equals("2")){
            showShareDialog();
        }
    }

    /**
     * Sends the single poster at savePath as an image message. type 0 goes to a chat session, and
     * any other value goes to the timeline.
     */
    private void share(int type) {
        if(sharePopup !=null){
            sharePopup.dismiss();
        }
        // Checks for the WeChat app package before building a request. If it is not installed, the
        // user gets a prompt instead.
        if (!ShareHelpers.isAppInstalled(BaseApplication.getInstance(), "com.tencent.mm")) {
            Toaster.show(BaseApplication.getInstance(), "检测到您手机未安装微信程序");
        } else {
            File file = new File(savePath);
            if (!file.exists()) {
                // A missing file only shows a toast. decodeFile then returns null, and the else
                // branch below reports the failure.
                Toast.makeText(BaseApplication.getInstance(), "图片不存在", Toast.LENGTH_LONG).show();
            }
            WXImageObject imageObject = new WXImageObject();
            imageObject.setImagePath(savePath);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;

            Bitmap bmp = BitmapFactory.decodeFile(savePath);
            if (bmp != null) {
                // The thumbnail is scaled to 150 by 150 from the full poster. The full bitmap is
                // then recycled, because the message only needs the thumbnail and the file path.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                msg.setThumbImage(thumbBmp);
                bmp.recycle();

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "imageshare";
                req.message = msg;
                req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                if(wxApi==null){
                    wxApi =  WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                }
                wxApi.sendReq(req);
            } else {
                Toaster.show(BaseApplication.getInstance(),"美图生成失败");
            }
        }
    }

    /**
     * 获取完整的图片路径
     */
    public String fullImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!url.contains("http")) {
            url = BaseApplication.imageServerUrl + url;
        }
        return url;
    }

    /**
     * Returns null for a null or empty list. With one to three URLs, all of them are prefixed.
     * With more than three, the loop breaks after the first, so a list of five gives a single
     * entry.
     */
    public List<String> fullImageUrls(List<String> urls) {
        List<String> list =  new ArrayList<>();
        try {
            if (urls != null && urls.size() > 0) {
                for (String url : urls) {
                    list.add(fullImageUrl(url));
                    if(urls.size()>3){
                        break;
                    }
                }
            }else{
                list = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }
    @Override
    public void onSelectChanged(boolean selected, String url) {
        if (selected) {
            selectedImages.add(url);

        } else {
            selectedImages.remove(url);
        }
    }

    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        Uri uri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {// 若游标移动到第一个位置
                int id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
                // 将id与content://media/external/images/media拼接起来就是我们我们想要得到的uri
                Uri baseUri = Uri.parse("content://media/external/images/media");
                uri = Uri.withAppendedPath(baseUri, "" + id);
            }
            cursor.close();
        }
        if (uri == null) {// 数据库中无
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            // 将路径写入到数据库中返回uri
            uri = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return uri;
    }

    /**
     * Starts one download per checked image. The share itself is started later by
     * onShareDownloadDone, once all of them have finished.
     */
    private void shareImagesToWeChat(final boolean  timeLine) {

        if (!ShareHelpers.isAppInstalled(BaseApplication.getInstance(), "com.tencent.mm")) {
            Toaster.show(BaseApplication.getInstance(), "检测到您手机未安装微信程序");
        } else {
            
            // selectedImages holds the URLs checked in the grid, through onSelectChanged. With
            // none checked, the user only gets a prompt.
            if (selectedImages.size() > 0) {
                // The count and the target must be set before any download starts, so the first
                // completion decrements the right value.
                pendingShares = selectedImages.size();
                pendingTimeLine = timeLine;
                // the share starts once every download has finished
                for (int i = 0; i < selectedImages.size(); i++) {
                    downloadToShareList(selectedImages.get(i));
                }
            } else {
                Toaster.show(BaseApplication.getInstance(), getString(R.string.share_check_to_share_image));
            }
        }
    }

    @Override
    public void onWeChatShare() {
        // Chat share from the ShareUtils panel.
        shareImagesToWeChat(false);
    }

    @Override
    public void onWeChatMomentsShare() {
        // Timeline share from the ShareUtils panel.
        shareImagesToWeChat(true);
    }

    @Override
    public void onSaveClick() {
        // The Save button in the ShareUtils panel saves the checked images to the gallery.
        saveSelectedImages();
    }

    /**
     * Turns local files into stream URIs and opens one WeChat share screen with all of them. Files
     * that do not exist are skipped. If none remain, no intent is started.
     */
    public void shareMultipleImages(List<String> filePaths,boolean timeLine) {
        ArrayList<Uri> imageUris = new ArrayList<>();
        for (String filePath : filePaths) {

            File file = new File(filePath);
            // From API 24 on, file URIs may not be passed to other apps, so a MediaStore content
            // URI is used. Older versions use a plain file URI.
            if (file.exists() && Build.VERSION.SDK_INT >= 24){
                Uri contentUri =  getImageContentUri(this, file);
                imageUris.add(contentUri);
            }else{
                if (file.exists()) {
                    Uri uri = Uri.fromFile(file);
                    imageUris.add(uri);
                }
            }
        }

        if (imageUris.size() != 0) {
            Intent intent = new Intent( );

            // An explicit component picks the timeline screen or the chat screen inside the WeChat
            // app, bypassing the system chooser.
            if(timeLine){
                intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
            }else{
                intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
            }

            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, imageUris);
            intent.putExtra("Kdescription", "多图分享");
            // Grants the receiving app read access to the content URIs in EXTRA_STREAM.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);

        }

    }
}
