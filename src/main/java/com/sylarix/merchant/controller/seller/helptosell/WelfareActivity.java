/*
 * Shows the welfare rules as HTML in a WebView and prepares a poster that can be shared to WeChat
 * or copied as a link. onInit starts two requests: getRule loads the rules HTML, and getPosterImg
 * reads the poster image URL and share link. The poster is then downloaded and saved as a JPEG at
 * Constants.posterImagePath. Tapping tv_go opens a popup that displays the poster from its remote
 * URL. From there the user can share the saved local file to a WeChat chat or the Moments
 * timeline, or copy the share link. Both requests call show(). The poster's progress dialog is
 * dismissed only after the download finishes, fails, or is skipped for an empty URL. onDestroy
 * tears the WebView down.
 */
package com.sylarix.merchant.controller.seller.helptosell;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.Constants;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.seller.WelfareRuleBean;
import com.sylarix.merchant.http.ApiClient;
import com.sylarix.merchant.http.ResponseCallback;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.share.ShareHelpers;
import com.sylarix.merchant.utils.FileUtil;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.Logger;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.PopupWindowHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微商城-福利
 */

public class WelfareActivity extends BaseHttpActivity {
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.tv_ads)
    TextView tv_ads;
    @BindView(R.id.tv_go)
    TextView tv_go;

    /**
     * Created on the first share that reaches sending and reused after that.
     */
    private IWXAPI iwxapi;
    /**
     * The same file is written by downloadPosterImg and read by share, so sharing depends on a
     * finished download.
     */
    private String path = Constants.posterImagePath;
    private PopupWindowHelper posterWindow;
    /**
     * Stays empty until the poster response provides "img". It is used both for the download and
     * for the image shown in the popup.
     */
    private String posterUrl="";
    /**
     * Filled from the poster response's "url"; while it is empty, the copy-link button shows a
     * toast instead of copying.
     */
    private String shareUrl = "";

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_welfare);
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.welfare));
    }

    /**
     * Both requests run at once, each opening the progress dialog; the WebView is configured
     * before getRule can load content into it.
     */
    @Override
    public void onInit() {
        super.onInit();
        initListener();
        initWebView();
        getRule();
        getPosterImg();
    }

    private void initListener() {
        tv_go.setOnClickListener(this);
        tv_ads.setSelected(true);
    }

    /**
     * 初始化   WebView
     */

    public void initWebView() {
        // 支持js
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕大小

        /*异常情况*/
        /*https嵌套http安全隐患问题*/

        /*
        * 然后在WebView的WebSettings中进行设置即可，
        *
        * WebSettings.setMixedContentMode后的设置分别如下：
        *
        * MIXED_CONTENT_ALWAYS_ALLOW：允许从https加载http内容，即使这可能会带来高安全风险；
        * MIXED_CONTENT_NEVER_ALLOW：不允许https加载http内容；
        * MIXED_CONTENT_COMPATIBILITY_MODE：尝试兼容模式，在这种模式下一些内容是否允许被加载将取决于各种因素。例如，被动内容（视频、音频或图像）可能会被加载，而脚本内容会被屏蔽。
        *
        * */
        if (Build.VERSION.SDK_INT >= 21) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

    }

    /**
     * 微商城-福利规则
     */
    private void getRule() {
        String cA = ApiEndpoints.bonusRulesUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        show();
        doPost(cA, map, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                WelfareRuleBean bean = Gson2Java.getInstance().get(response,WelfareRuleBean.class);
                if(bean != null && bean.getData() != null){
                    String content = bean.getData().getContent();
                    webview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                }
            }

            @Override
            public void successState0(String response) {
                dismiss();
                stateOToast(response);
            }

            @Override
            public void failure(String response) {
                dismiss();
                errorToast(response);
            }
        });
    }

    /**
     * 微商城-获取海报图片
     */
    private void getPosterImg() {
        String cA = ApiEndpoints.posterUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        show();
        doPost(cA, map, new StateCallback() {
            @Override
            public void successState1(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.has("img")) {
                        posterUrl = jsonObject.getString("img");
                    }
                    if(jsonObject.has("url")){
                        shareUrl = jsonObject.getString("url");
                    }
                    // Called even when "img" was absent; downloadPosterImg only dismisses the
                    // dialog for an empty URL.
                    downloadPosterImg(posterUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void successState0(String response) {
                dismiss();
                stateOToast(response);
            }

            @Override
            public void failure(String response) {
                dismiss();
                errorToast(response);
            }
        });
    }

    /**
     * 下载海报图
     * @param url
     */
    private void downloadPosterImg(String url){
        // With an empty URL no request is made and the progress dialog is dismissed.
        if (!StringUtil.isEmpty(url)) {
            ApiClient.getInstance().download(url, new ResponseCallback() {
                @Override
                public void success(Response response) {
                    if (response != null) {
                        //删除原来的
                        if (FileUtil.deleteFile(path)) {
                            Logger.e("cs","====IndexFragment====share===海报图片删除成功");
                        }
                        Bitmap b = BitmapFactory.decodeStream(response.body().byteStream());
                        FileUtil.bitmapToFile(b, path, Bitmap.CompressFormat.JPEG);
                        if (b == null) {
                            Logger.e("cs","分享海报下载失败");
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        });
                    }
                }

                @Override
                public void failure(String response) {
                    dismiss();
                }
            });
        } else {
            dismiss();
        }
    }

    /**
     * 显示海报
     */
    private void showPosterWindow(String url) {
        posterWindow = new PopupWindowHelper(this, R.color.window_color, 2);
        View vPop = LayoutInflater.from(this).inflate(R.layout.window_index_poster, null);
        final ImageView ivPoster = vPop.findViewById(R.id.window_poster_iv);
        TextView tvCancel = vPop.findViewById(R.id.poster_cancel);
        ImageView ivWX = vPop.findViewById(R.id.poster_share_wx);
        ImageView ivWXZone = vPop.findViewById(R.id.poster_share_wxzone);
        ImageView ivUrl = vPop.findViewById(R.id.poster_share_url);
        LoadImage.load(ivPoster, url, R.mipmap.icon_micro_bg);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                posterWindow.dismiss();
            }
        });
        ivWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share(0);
            }
        });
        ivWXZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share(1);
            }
        });
        ivUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The copy button puts shareUrl on the system clipboard and shows copy_success;
                // with no link it only shows a toast.
                if(!StringUtil.isEmpty(shareUrl)){
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(shareUrl);
                    Toaster.show(BaseApplication.getInstance(),getString(R.string.copy_success));
                }else{
                    Toaster.show(BaseApplication.getInstance(),"链接被外星人偷走啦～～");
                }

            }
        });
        posterWindow.setOnDismissListener(new PopupWindowHelper.OnWindowDismissListener() {
            @Override
            public void windowDismissed() {

            }
        });
        posterWindow.show(vPop);
    }
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.tv_go:
                showPosterWindow(posterUrl);
                break;
        }
    }
    /**
     * 分享
     * @param type
     */
    private void share(int type){
        //检测是否安装微信
        if(!ShareHelpers.isAppInstalled(BaseApplication.getInstance(),"com.tencent.mm")){
            Toaster.show(BaseApplication.getInstance(),"检测到您手机未安装微信程序");
            return;
        }
        //检测是否存在图片
        File poster=new File(path);
        if (!poster.exists()) {
            Toast.makeText(BaseApplication.getInstance(),"图片不存在",Toast.LENGTH_LONG).show();
        }
        //初始化
        WXImageObject imgObj = new WXImageObject();
        //设置图片
        imgObj.setImagePath(path);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        Bitmap bmp = BitmapFactory.decodeFile(path);
        if (bmp == null) {
            Toaster.show(BaseApplication.getInstance(),"海报生成失败");
        } else {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            msg.setThumbImage(thumbBmp);
            bmp.recycle();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A fixed transaction tag, so every share request carries the same value.
            req.transaction = "imageshare";
            //3. 把消息填充进去
            req.message = msg;
            //4.  如果是朋友分享的话 必须是0 如果传1是朋友圈 0是朋友
            req.scene = type==0? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            if (iwxapi == null) {
                iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            }
            iwxapi.sendReq(req);
            if (posterWindow != null)  {
                posterWindow.dismiss();
            }
        }
    }
    /**
     * 删除webview
     */
    private void desdroyWebView() {
        if (webview != null) {
            webview.stopLoading();
            webview.getSettings().setJavaScriptEnabled(false);
            webview.clearHistory();
            webview.clearView();
            webview.removeAllViews();
            webview.destroy();
            webview = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. The WebView is released together with the activity.
        desdroyWebView();
    }
}
