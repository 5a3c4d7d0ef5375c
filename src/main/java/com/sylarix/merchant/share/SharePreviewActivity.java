/*
 * Shows a share preview for one of three kinds of content chosen by the launching intent's type
 * extra, then passes images and links to WeChat, other share targets or the clipboard. onInit
 * reads the intent, picks a layout and loads data from one of three endpoints. Goods data fills a
 * selectable image grid and is downloaded to local files, while banner and poster data are fetched
 * as a single image into a fixed poster file. Selections reported by the grid adapter feed saving
 * to the gallery and multi-image sharing, and the ShareUtils panel callbacks route back into these
 * flows. Download callbacks write the shared lists and counter, and they reach the views through
 * runOnUiThread.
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
 * Acts as the grid adapter's selection listener and as the share panel's listener, so image ticks
 * and panel buttons both arrive in this activity. The bound views below are only set after
 * ButterKnife.bind runs in setRootView.
 */
public class SharePreviewActivity extends BaseAuthorityActivity implements SharePreviewAdapter.SelectListener, ShareUtils.ShareListener {
    @BindView(R.id.tv_share)
    TextView tv_share;
    @BindView(R.id.rl_guide_share)
    RelativeLayout rl_guide_share;
    @BindView(R.id.rl_content)
    RelativeLayout rl_content;
    @BindView(R.id.rl_content_text)
    RelativeLayout rl_content_text;
    @BindView(R.id.rl_text_title)
    RelativeLayout rl_text_title;
    @BindView(R.id.gv_list)
    MyGridview gv_list;
    @BindView(R.id.rl_banner_list)
    RelativeLayout rl_banner_list;
    @BindView(R.id.iv_banner_list)
    ImageView iv_banner_list;
    @BindView(R.id.tv_content)
    TextView tv_content;
    /**
     * Holds the type extra: "0" for goods sharing, "1" for content banner sharing and "2" for
     * poster sharing. The branches below compare against these three strings.
     */
    private String shareType;
    private String goodsId;
    private String goodsName;
    private String contentId;
    private PopupWindowHelper sharePopup;
    private SharePreviewAdapter shareAdapter;
    /**
     * Goods image URLs as the server returns them, which may be relative (see toFullUrl). The
     * goods response replaces the whole list, and it is then set into the adapter again.
     */
    private List<String> imageUrls;
    /**
     * One fixed local path for the banner or poster image. Each poster download deletes and
     * rewrites it, and the WeChat single-image share reads from it.
     */
    private String posterPath = Constants.posterImagePath;
    private IWXAPI wxApi;
    /**
     * URLs ticked in the grid, kept in tap order by onSelectChanged.
     */
    private List<String> selectedImages = new ArrayList<>();
    /**
     * Link that is copied or sent to share targets. It stays empty until a load succeeds.
     */
    private String shareUrl = "";
    private String filePrefix = "share_";
    /**
     * Last file written by any download callback. Each callback overwrites it, so it only has
     * meaning inside the callback that just set it.
     */
    private File downloadedFile;
    /**
     * Number added to each downloaded file name. It is never reset, so names keep rising for the
     * life of the activity.
     */
    private int downloadCount = 0;
    private List<File> downloadedFiles = new ArrayList<>();
    /**
     * Local paths added by downloadToSavedList, one per finished goods-image download.
     */
    private List<String> savedImagePaths = new ArrayList<>();
    /**
     * Local paths sent to WeChat as a multi-image share. goShare clears it and downloadToShareList
     * callbacks refill it.
     */
    private List<String> shareImagePaths = new ArrayList<>();
    /**
     * Built on the first goods share and reused afterwards.
     */
    private ShareUtils shareUtils;
    private boolean canSaveImages = true;
    /**
     * Copies of the two one-time guide flags stored in preferences. Each guide is shown only while
     * its stored flag reads true.
     */
    private boolean isFirstShare = true;
    private boolean isFirstDialogShare = true;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_share_preview);
        // Binding must follow setContentView, because the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.share_preview));
    }

    @Override
    public void onInit() {
        super.onInit();
        // The type must be read before the layout is chosen, and the layout must be chosen before
        // the requests that fill it.
        readIntent();
        initContentByType();
        showShareGuide();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reads only the ids that the chosen type needs, so the others stay null. The launching intent
     * must carry a type extra, since its value is compared directly.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            shareType = intent.getStringExtra("type");
            if (shareType.equals("0") || shareType.equals("2")) {//商品分享和海报分享
                goodsId = intent.getStringExtra("goods_id");
                goodsName = intent.getStringExtra("goods_name");
            } else if (shareType.equals("1")) {//文案图片分享
                contentId = intent.getStringExtra("content_id");
            }
        }
    }

    /**
     * Goods sharing shows the text block and the image grid. The other two types hide them and
     * show the single banner image. The grid is built before the goods request because the success
     * callback writes into shareAdapter. An unknown type leaves the layouts unchanged and starts
     * no request.
     */
    private void initContentByType() {
        if (shareType.equals("0")) {
            rl_content.setVisibility(View.VISIBLE);
            rl_banner_list.setVisibility(View.GONE);
            initGoodsGrid();
            loadGoodsShareData();
        } else if (shareType.equals("1")) {
            rl_content.setVisibility(View.GONE);
            rl_banner_list.setVisibility(View.VISIBLE);
            loadContentShareData();
        } else if (shareType.equals("2")) {
            rl_content.setVisibility(View.GONE);
            rl_banner_list.setVisibility(View.VISIBLE);
            loadPosterShareData();
        }
    }

    /**
     * Starts the adapter on an empty list, so the grid can be attached before any data arrives.
     */
    private void initGoodsGrid() {
        imageUrls = new ArrayList<>();
        shareAdapter = new SharePreviewAdapter(this);
        shareAdapter.setImageUrls(imageUrls);
        shareAdapter.setSelectListener(this);
        gv_list.setAdapter(shareAdapter);
    }

    /**
     * 提示引导分享操作的弹窗
     */
    private void showShareGuide() {
        // Reads the flag with a default of true, so the guide appears on the first visit and the
        // stored false hides it on later visits.
        isFirstShare = PreferenceHelper.readBoolean(BaseApplication.getInstance(), "first_show_file", "is_first_share", true);
        if (isFirstShare) {
            rl_guide_share.setVisibility(View.VISIBLE);
            // The flag is cleared as soon as the guide is shown, not when it is tapped away, so
            // leaving the screen still counts as having seen it.
            PreferenceHelper.write(BaseApplication.getInstance(), "first_show_file", "is_first_share", false);
        } else {
            rl_guide_share.setVisibility(View.GONE);
        }
        rl_guide_share.setOnClickListener(new View.OnClickListener() {//点击任何地方 都会消失
            @Override
            public void onClick(View view) {
                rl_guide_share.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 提示引导分享操作的弹窗
     */
    private void showDialogGuide2(final View view) {
        // Same one-time logic as the page guide, under a separate key so the panel's guide is
        // tracked on its own. The view passed in is the guide overlay inside the share panel.
        isFirstDialogShare = PreferenceHelper.readBoolean(BaseApplication.getInstance(), "first_show_file", "is_first_dialog_share", true);
        if (isFirstDialogShare) {
            view.setVisibility(View.VISIBLE);
            PreferenceHelper.write(BaseApplication.getInstance(), "first_show_file", "is_first_dialog_share", false);
        } else {
            view.setVisibility(View.GONE);
        }
        view.setOnClickListener(new View.OnClickListener() {//点击任何地方 都会消失
            @Override
            public void onClick(View view) {
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 加载商品分享信息
     */
    private void loadGoodsShareData() {
        // The loading dialog opened here is closed by the failure branches below or by
        // downloadAllImages after images arrive.
        show();
        String url = ApiEndpoints.microshopShareInfoUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("goods_id", this.goodsId);
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String response) {
                SharePreviewBean sharePreviewBean = Gson2Java.getInstance().get(response, SharePreviewBean.class);
                // Only a response with at least one image updates the screen. The text block is
                // hidden when the share content is empty, and otherwise it is shown rendered from
                // HTML.
                if (sharePreviewBean.getData() != null && sharePreviewBean.getData().getShare_img() != null && sharePreviewBean.getData().getShare_img().size() > 0) {
                    if (StringUtil.isEmpty(sharePreviewBean.getData().getShare_content())) {
                        rl_content_text.setVisibility(View.GONE);
                        rl_text_title.setVisibility(View.GONE);
                        tv_content.setVisibility(View.GONE);
                    } else {
                        rl_content_text.setVisibility(View.VISIBLE);
                        rl_text_title.setVisibility(View.VISIBLE);
                        tv_content.setVisibility(View.VISIBLE);
                        tv_content.setText(Html.fromHtml(sharePreviewBean.getData().getShare_content()));
                    }
                    imageUrls = sharePreviewBean.getData().getShare_img();
                    shareUrl = sharePreviewBean.getData().getShare_url();
                    distributorName = sharePreviewBean.getData().getDistributor_name();
                    // With exactly nine images, the middle one and the last one trade places.
                    // Index (9 - 1) / 2 = 4 swaps with index 8, so the ninth image takes the
                    // middle position and the fifth moves to the end. Any other count keeps the
                    // server order.
                    if (imageUrls.size() == 9) {
                        String str = imageUrls.get((imageUrls.size() - 1) / 2);
                        imageUrls.set((imageUrls.size() - 1) / 2, imageUrls.get(imageUrls.size() - 1));
                        imageUrls.set(imageUrls.size() - 1, str);
                    }
                    shareAdapter.setImageUrls(imageUrls);
                    shareAdapter.notifyDataSetChanged();
                    // Downloads every image into savedImagePaths right after the grid is filled.
                    downloadAllImages();
                }
            }

            @Override
            public void successState0(String data) {
                dismiss();
                stateOToast(data);
            }

            @Override
            public void failure(String errorMsg) {
                dismiss();
                errorToast(errorMsg);
            }
        });
    }

    /**
     * 加载文案 banner 图分享信息
     */
    private void loadContentShareData() {
        show();
        String url = ApiEndpoints.microshopBannerShareUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("content_id", this.contentId);
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String response) {
                // The content endpoint is read as raw JSON rather than as a bean. getString throws
                // if share_url or poster_url is missing, and the catch only prints the stack
                // trace.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    shareUrl = jsonObject.getString("share_url");
                    String posterUrl = jsonObject.getString("poster_url");
                    // Passes the poster URL on; loadPosterBanner then closes the loading dialog.
                    loadPosterBanner(posterUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void successState0(String data) {
                dismiss();
                stateOToast(data);
            }

            @Override
            public void failure(String errorMsg) {
                dismiss();
                errorToast(errorMsg);
            }
        });
    }

    /**
     * 加载海报分享 信息
     */
    private void loadPosterShareData() {
        show();
        String url = ApiEndpoints.goodsDetailShareUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("goods_id", this.goodsId);
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String response) {
                PosterBean posterBean = Gson2Java.getInstance().get(response, PosterBean.class);
                // Needs both the bean and its data. The share URL is stored before the poster
                // image is fetched, so the copy-link button has it even if the image fails.
                if (posterBean != null && posterBean.getData() != null) {
                    shareUrl = posterBean.getData().getShare_url();
                    loadPosterBanner(posterBean.getData().getImg());
                }
            }

            @Override
            public void successState0(String data) {
                dismiss();
                stateOToast(data);
            }

            @Override
            public void failure(String errorMsg) {
                dismiss();
                errorToast(errorMsg);
            }
        });
    }

    /**
     * 显示选择分享平台的弹窗
     */
    private void showShareDialog() {
        // 得到弹出窗对象
        sharePopup = new PopupWindowHelper(this, getResources().getColor(R.color.window_color), 2);
        // 获取 活动布局对象
        View view = LayoutInflater.from(this).inflate(R.layout.window_goods_share, null);
        // The dark background and the cancel row both just close the panel. The two WeChat icons
        // close it and send the poster file through share(int), with 0 for a chat and 1 for
        // Moments.
        LinearLayout l = (LinearLayout) view.findViewById(R.id.ll_black);
        final View view1 = view.findViewById(R.id.guide_dialog_share);
        ImageView iv_weixin = (ImageView) view.findViewById(R.id.iv_weixin);
        ImageView iv_friend = (ImageView) view.findViewById(R.id.iv_friend);
        ImageView iv_url = (ImageView) view.findViewById(R.id.iv_url);
        LinearLayout l2 = (LinearLayout) view.findViewById(R.id.ll_cancel);
        //点击屏幕任何区域销毁弹出窗口
        l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePopup.dismiss();
            }
        });
        l2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePopup.dismiss();
            }
        });
        iv_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePopup.dismiss();
                share(0);
            }
        });
        iv_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePopup.dismiss();
                share(1);
            }
        });
        iv_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePopup.dismiss();
                // Copies the current shareUrl, which is still empty if no load has succeeded.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(shareUrl);
                Toaster.show(BaseApplication.getInstance(), getString(R.string.copy_goods_link_copy));
            }
        });
        sharePopup.show(view);
        // The guide is set up after the panel is shown, using the guide view from the same
        // inflated layout.
        showDialogGuide2(view1);
    }

    /**
     * Distributor name from the goods response, used in the share description. It stays null until
     * goods data arrives.
     */
    private String distributorName;

    /**
     * 加载推广海报
     */
    private void loadPosterBanner(final String posterUrl) {
        // An empty poster URL only dismisses the dialog from the calling request.
        if (!StringUtil.isEmpty(posterUrl)) {
            // A null response skips all of the steps below.
            ApiClient.getInstance().download(posterUrl, new ResponseCallback() {
                @Override
                public void success(Response response) {
                    if (response != null) {
                        // 删除原先保存的 文件
                        boolean isDb = FileUtil.deleteFile(posterPath);
                        if (isDb) {
                            Logger.e("cs", "====IndexFragment====share===海报图片删除成功");
                        }
                        // Decodes the whole body in memory. decodeStream returns null when the
                        // body cannot be decoded.
                        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                        // 先转到 本地文件
                        FileUtil.bitmapToFile(bitmap, posterPath, Bitmap.CompressFormat.JPEG);
                        File file = new File(posterPath);
                        //把文件插入到系统图库
                        try {
                            // Adds a copy to the system gallery with an empty title. A missing
                            // file only prints the exception, and the scan broadcast below still
                            // goes out.
                            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), "", null);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        //保存图片后发送广播通知更新数据库
                        Uri uri = Uri.parse(file.getAbsolutePath());
                        // Asks the media scanner to index the file path so gallery apps can see
                        // it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                        // The download callback may not run on the UI thread, so the banner view
                        // is updated through runOnUiThread. A null bitmap skips the update and
                        // only closes the loading dialog.
                        if (null != bitmap) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The view loads the image again from posterUrl through
                                    // LoadImage rather than from the decoded bitmap. The type
                                    // check limits this to the banner and poster screens.
                                    if (shareType.equals("1") || shareType.equals("2")) {
                                        dismiss();
                                        LoadImage.load(iv_banner_list, posterUrl, R.mipmap.ic_placeholder_square);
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
                public void failure(String errorMsg) {
                    // A network failure only closes the loading dialog, and the banner keeps
                    // whatever it showed before.
                    dismiss();
                }
            });
        } else {
            dismiss();
        }
    }

    /**
     * 下载图片并加入待分享列表
     */
    public void downloadToShareList(final String imgUrl) {
        // The counter is shared with the other two download methods, so each raise gives a
        // distinct number for the file name.
        downloadCount++;
        // The name uses downloadCount, so each call gets its own path.
        final String fileName = filePrefix + downloadCount + ".jpg";
        // Paths sit in a DownLoad folder from FileUtil. For example, the fourth download of the
        // session writes share_4.jpg.
        final String filePath = FileUtil.getFile("DownLoad", fileName).getAbsolutePath();
        // The counter is raised before this check, so an empty URL still uses up a number.
        if (!StringUtil.isEmpty(imgUrl)) {
            ApiClient.getInstance().download(imgUrl, new ResponseCallback() {
                @Override
                public void success(Response response) {
                    if (response != null) {
                        // 删除原先保存的 文件
                        boolean isDb = FileUtil.deleteFile(filePath);
                        if (isDb) {
                            Logger.e("cs", "====IndexFragment====share===海报图片删除成功");
                        }
                        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                        // 先转到 本地文件
                        FileUtil.bitmapToFile(bitmap, filePath, Bitmap.CompressFormat.JPEG);
                        downloadedFile = new File(filePath);
                        // Records the path for sendImagesToWechat. It is added whether or not the
                        // bitmap decoded.
                        shareImagePaths.add(downloadedFile.getAbsolutePath());

                        // The bitmap check only logs a failed decode; nothing runs on the UI
                        // thread after a success.
                        if (null != bitmap) {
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
                public void failure(String errorMsg) {
                    // A failed download only closes the loading dialog, and no path is added.
                    dismiss();
                }
            });
        }
    }

    /**
     * Downloads one image and rewrites it through BitmapUtils when an 800 by 800 decode of the
     * file succeeds. It then inserts the file into the gallery under its file name and broadcasts
     * a scan. Unlike the other two download methods, it adds the path to no list.
     */
    public void saveImageToGallery(final String imgUrl) {
        downloadCount++;
        //用递增的计数作为图片名
        final String fileName = filePrefix + downloadCount + ".jpg";
        final String filePath = FileUtil.getFile("DownLoad", fileName).getAbsolutePath();
        if (!StringUtil.isEmpty(imgUrl)) {
            ApiClient.getInstance().download(imgUrl, new ResponseCallback() {
                @Override
                public void success(Response response) {
                    if (response != null) {
                        // 删除原先保存的 文件
                        boolean isDb = FileUtil.deleteFile(filePath);
                        if (isDb) {
                            Logger.e("cs", "====IndexFragment====share===海报图片删除成功");
                        }
                        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                        // 先转到 本地文件
                        FileUtil.bitmapToFile(bitmap, filePath, Bitmap.CompressFormat.JPEG);
                        downloadedFile = new File(filePath);
                        // The scaled bitmap only serves as a check that the written file can be
                        // decoded. The compression below works from the full bitmap decoded from
                        // the response.
                        Bitmap bmp = BitmapUtils.getBitmap(downloadedFile.getAbsolutePath(), 800, 800);
                        if (bmp != null) {
                            //压缩到指定文件大小
                            BitmapUtils.compressBmpToFile(bitmap, downloadedFile);
                        }

                        //把文件插入到系统图库
                        try {
                            // The file name, such as share_7.jpg, becomes the gallery title.
                            MediaStore.Images.Media.insertImage(getContentResolver(), downloadedFile.getAbsolutePath(), fileName, null);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        //保存图片后发送广播通知更新数据库
                        Uri uri = Uri.parse(downloadedFile.getAbsolutePath());
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                        if (null != bitmap) {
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
                public void failure(String errorMsg) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Same download and compress steps as saveImageToGallery, but the result goes into
     * savedImagePaths instead of the gallery.
     */
    public void downloadToSavedList(final String imgUrl) {
        downloadCount++;
        //用递增的计数作为图片名
        final String fileName = filePrefix + downloadCount + ".jpg";
        final String filePath = FileUtil.getFile("DownLoad", fileName).getAbsolutePath();
        if (!StringUtil.isEmpty(imgUrl)) {
            ApiClient.getInstance().download(imgUrl, new ResponseCallback() {
                @Override
                public void success(Response response) {
                    if (response != null) {
                        // 删除原先保存的 文件
                        boolean isDb = FileUtil.deleteFile(filePath);
                        if (isDb) {
                            Logger.e("cs", "====IndexFragment====share===海报图片删除成功");
                        }
                        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                        // 先转到 本地文件
                        FileUtil.bitmapToFile(bitmap, filePath, Bitmap.CompressFormat.JPEG);
                        downloadedFile = new File(filePath);
                        Bitmap bmp = BitmapUtils.getBitmap(downloadedFile.getAbsolutePath(), 800, 800);
                        if (bmp != null) {
                            //压缩到指定文件大小
                            BitmapUtils.compressBmpToFile(bitmap, downloadedFile);
                        }
                        savedImagePaths.add(downloadedFile.getAbsolutePath());
                        if (null != bitmap) {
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
                public void failure(String errorMsg) {
                    dismiss();
                }
            });
        }
    }

    /**
     * 下载所有商品图片到本地
     */
    private void downloadAllImages() {
        // Starts one download per goods image and closes the loading dialog right away, while the
        // files are written later in their callbacks. If nothing was downloaded before, three
        // images become share_1.jpg to share_3.jpg.
        if (imageUrls.size() > 0) {
            for (int i = 0; i < imageUrls.size(); i++) {
                String imgUrl = imageUrls.get(i);
                downloadToSavedList(imgUrl);
            }
            dismiss();
        } else {
            Toaster.show(BaseApplication.getInstance(), "请勾选要保存的图片");
        }
    }

    /**
     * 保存选择的图片到相册
     */
    private void saveSelectedImages() {
        // Each selected URL is downloaded and saved by its own call. The success toast appears as
        // soon as the downloads are started, before any file is written.
        if (selectedImages.size() > 0) {
            for (int i = 0; i < selectedImages.size(); i++) {
                String imgUrl = selectedImages.get(i);
                saveImageToGallery(imgUrl);
            }
            Toaster.show(BaseApplication.getInstance(), getString(R.string.save_image_success));
            canSaveImages = false;
        } else {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.share_check_to_save_image));
        }
    }

    /**
     * 显示分享面板
     */
    private void share() {
        // Built before the permission check so the callback can capture it. distributorName is
        // read at this moment.
        String shareContent = "来自" + distributorName + "——优选平台认证优质商家";
        // Everything below waits for the storage permission, and a refusal does nothing.
        checkpremission(MSDCARDPERMISSION, new PermissionCallback() {
            @Override
            public void success() {
                if (UserSession.isLoggedIn()) {
                    // The helper is configured only once, so the title, link and images from the
                    // first share stay for later shares on this screen. imageUrls must hold at
                    // least one entry when the helper is first built.
                    if (shareUtils == null) {
                        shareUtils = new ShareUtils(new ShareUtils.Helper()
                                .setWxAppId("YOUR_WECHAT_APP_ID")
                                .setTitle(goodsName)
                                .setDescription(shareContent)
                                .setUrl(TextUtils.isEmpty(shareUrl) ? "https://www.merchant-platform.example" : shareUrl)
                                .setQqAppId("YOUR_QQ_APP_ID")
                                .setImageUrl(toFullUrl(imageUrls.get(0)))
                                .setThumbResId(R.drawable.share_icon)
                                .setWeiboAppKey("YOUR_WEIBO_APP_KEY")
                                .setImageList((ArrayList<String>) toFullUrls(imageUrls))) {
                            // Copy-link action offered by the share panel. It reads the activity's
                            // shareUrl at tap time.
                            @Override
                            public void copLink() {
                                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) SharePreviewActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboard.setText(SharePreviewActivity.this.shareUrl);
                                Toaster.show(BaseApplication.getInstance(), "复制成功");
                            }
                        };
                    }
                    // The listener is set on every call, and it routes the panel's WeChat and save
                    // buttons back to onWeChatShare, onWeChatMomentsShare and onSaveClick.
                    shareUtils.setShareListener(SharePreviewActivity.this);
                    shareUtils.showShare(SharePreviewActivity.this, 1);
                } else {
                    Toaster.show(SharePreviewActivity.this, "您还未登录,请先登录");
                }
            }

            @Override
            public void failure() {
            }
        });
    }

    /**
     * Click handler for the share button. For goods, it copies the text, restarts the share list,
     * starts one download per ticked image and opens the panel without waiting. The banner and
     * poster types open the WeChat and link panel instead.
     */
    public void goShare(View view) {
        if (shareType.equals("0")) {//商品分享
            if (!StringUtil.isEmpty(tv_content.getText().toString())) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(tv_content.getText().toString());
                Toaster.show(BaseApplication.getInstance(), "文案已复制");
            }
            // Clearing first stops paths from an earlier tap from being sent again.
            shareImagePaths.clear();
            if (selectedImages.size() > 0) {
                for (int i = 0; i < selectedImages.size(); i++) {
                    String imgUrl = selectedImages.get(i);
                    downloadToShareList(imgUrl);
                }
            }
            share();
        } else if (shareType.equals("1") || shareType.equals("2")) {//文案图片分享 和 海报分享
            showShareDialog();
        }
    }

    /**
     * 微信分享
     */
    private void share(int flag) {//0 会话 1 朋友圈
        // Sends the fixed poster file to WeChat as a single image message. flag 0 targets a chat,
        // and any other value targets the Moments timeline.
        if (sharePopup != null) {
            sharePopup.dismiss();
        }
        // com.tencent.mm is WeChat's package name. Without it, the share stops with a toast.
        if (!ShareHelpers.isAppInstalled(BaseApplication.getInstance(), "com.tencent.mm")) {
            Toaster.show(BaseApplication.getInstance(), "检测到您手机未安装微信程序");
            return;
        }
        File f = new File(posterPath);
        // A missing file only warns here. The decode below then fails and returns with its own
        // message.
        if (!f.exists()) {
            Toast.makeText(BaseApplication.getInstance(), "图片不存在", Toast.LENGTH_LONG).show();
        }
        WXImageObject w = new WXImageObject();
        w.setImagePath(posterPath);
        WXMediaMessage m = new WXMediaMessage();
        m.mediaObject = w;
        Bitmap bitmap = BitmapFactory.decodeFile(posterPath);
        if (null == bitmap) {
            Toaster.show(BaseApplication.getInstance(), "美图生成失败");
            return;
        }
        // The thumbnail is a 150 by 150 copy. The full bitmap is recycled once the copy is set,
        // since the message carries the image by path.
        Bitmap b = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        m.setThumbImage(b);
        bitmap.recycle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "imageshare";
        req.message = m;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // The API object is created on the first send and reused after that.
        if (null == wxApi) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        }
        wxApi.sendReq(req);
    }

    /**
     * Null or empty input gives an empty string. A value containing no "http" anywhere is treated
     * as relative and gets the image server prefix, so g/1.jpg becomes imageServerUrl followed by
     * g/1.jpg.
     */
    public String toFullUrl(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = "";
        } else {
            if (!imgUrl.contains("http")) {
                imgUrl = BaseApplication.imageServerUrl + imgUrl;
            }
        }
        return imgUrl;
    }

    /**
     * Returns null for a null or empty list; otherwise it returns a new list of URLs converted by
     * toFullUrl.
     */
    public List<String> toFullUrls(List<String> imgUrls) {
        List<String> fullImgUrls = new ArrayList<>();
        try {
            if (null != imgUrls && imgUrls.size() > 0) {
                for (String imgUrl : imgUrls) {
                    fullImgUrls.add(toFullUrl(imgUrl));
                    if (imgUrls.size() > 3) {
                        return fullImgUrls;
                    }
                }
            } else return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fullImgUrls;
    }

    @Override
    public void onSelectChanged(boolean isSelect, String imgUrl) {
        if (isSelect) {
            selectedImages.add(imgUrl);
        } else {
            selectedImages.remove(imgUrl);
        }
    }

    public static Uri getMediaUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Uri uri = null;
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                uri = Uri.withAppendedPath(baseUri, "" + id);
            }
            cursor.close();
        } else {
            uri = null;
        }
        if (uri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return uri;
    }

    /**
     * Checks that WeChat is installed and that at least one image is ticked. It then sends the
     * share list one second later through a Handler on the current thread's looper.
     * shareImagePaths is read when the delay ends, so only downloads finished by then are
     * included.
     */
    private void shareImagesToWechat(boolean isFriend) {
        if (!ShareHelpers.isAppInstalled(BaseApplication.getInstance(), "com.tencent.mm")) {
            Toaster.show(BaseApplication.getInstance(), "检测到您手机未安装微信程序");
            return;
        }
        if (selectedImages.size() > 0) {
            // Copied into a final local so the delayed runnable can use it; true selects the
            // Moments screen in sendImagesToWechat.
            final boolean isLast = isFriend;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendImagesToWechat(shareImagePaths, isLast);
                }
            }, 1000);
        } else {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.share_check_to_share_image));
        }
    }

    /**
     * These three ShareUtils callbacks map the panel buttons to a chat share, a Moments share and
     * saving the ticked images.
     */
    @Override
    public void onWeChatShare() {
        shareImagesToWechat(false);
    }

    @Override
    public void onWeChatMomentsShare() {
        shareImagesToWechat(true);
    }

    @Override
    public void onSaveClick() {
        saveSelectedImages();
    }

    /**
     * Builds one stream URI per existing file and opens WeChat's share screen directly with
     * ACTION_SEND_MULTIPLE. Missing files are skipped, and if none remain, nothing is started.
     */
    public void sendImagesToWechat(List<String> paths, boolean isLast) {
        ArrayList<Uri> uriList = new ArrayList<>();
        for (String path : paths) {
            File file = new File(path);
            // From Android N, passing a file URI to another app in an intent raises an exception,
            // so content URIs from the media store are used there. Older versions use file URIs
            // directly.
            if (file.exists() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//通过媒体库获取content类型的Uri
                Uri uri = getMediaUri(this, file);
                uriList.add(uri);
            } else {
                if (file.exists()) {
                    uriList.add(Uri.fromFile(file));
                }
            }
        }
        if (uriList.size() == 0) {
            return;
        }
        Intent intent = new Intent();
        // isLast true opens the timeline share screen, and false opens the chat share screen.
        if (isLast) {
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.setComponent(comp);
        } else {
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setComponent(comp);
        }
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uriList);// 分享的内容
        intent.putExtra("Kdescription", "多图分享");
        // Lets the receiving app read the content URIs in the stream extra.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
