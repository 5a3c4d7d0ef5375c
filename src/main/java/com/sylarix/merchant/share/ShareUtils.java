/*
 * Shows a share sheet in a popup and sends a web page (url, title, description, thumbnail)
 * described by a Helper to WeChat, QQ, Qzone or Weibo. showShare() stores the activity and mode,
 * builds the popup and inflated layout once, wires the buttons through shareClick(), and shows the
 * popup. Each tap arrives in onClick(), which builds the platform request here or, when the mode
 * is non-zero, hands the WeChat taps to the ShareListener, and then closes the popup. Weibo is not
 * sent from here: the Helper is parceled into WeiBoShareActivity, which builds its own ShareUtils
 * and calls shareWB().
 */
package com.sylarix.merchant.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.utils.Utility;
import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.PopupWindowHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class ShareUtils implements View.OnClickListener {

    private View link;
    private View wx;
    private View wxmoments;
    private View qq;
    private View qqzoon;
    private View weibo;
    private View cacel;
    private View cancleV;
    private View ll_black;
    private View save;
    /**
     * Holds the stored first-show flag as read by the latest showDialogGuide() call.
     */
    private boolean isDialogFirst = true;
    /**
     * Mode set by showShare(): 0 sends WeChat shares directly, and any other value sends both
     * WeChat buttons to mListener.
     */
    private int type = 0;
    /**
     * Inflated on the first showShare() and reused by later calls, so button visibility changes
     * persist between showings of this instance.
     */
    private ViewGroup mGroup;
    private PopupWindowHelper mShareWindow;
    private Helper helper;
    /**
     * Created by the first WeChat send with the Helper's wxAppId and kept for later sends.
     */
    private IWXAPI iwxapi;
    /**
     * Activity from the latest showShare() or showOneShare(); the WeChat, QQ, Qzone and
     * Weibo-launch paths use it, so one of those calls must come first.
     */
    private Activity context;
    private TextView tv_tips;
    /**
     * Must be set before a tap on save, or on a WeChat button when type is non-zero, because those
     * paths call it without a null check.
     */
    public ShareListener mListener;

    public ShareUtils(Helper helper) {
        this.helper = helper;
    }

    /**
     * Only records the activity: it shows nothing and leaves type as it was.
     */
    public void showOneShare(Activity context) {
        this.context = context;
    }

    public void showShare(Activity context, int type) {
        this.context = context;
        this.type = type;
        if (mShareWindow == null) {
            mShareWindow = new PopupWindowHelper(context);
        }
        if (mGroup == null) {
            mGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.share_item, null);
        }
        // Runs on every show: it finds the buttons again in the reused layout, sets their
        // listeners again and checks the guide flag again.
        shareClick();
        mShareWindow.show(mGroup);
    }

    private void showDialogGuide(final View view) {
        // The stored flag defaults to true, so the guide shows on the first call; writing false
        // below hides it on later calls.
        isDialogFirst = PreferenceHelper.readBoolean(BaseApplication.getInstance(), "first_show_file", "is_first_dialog_share", true);
        if (isDialogFirst) {
            // 将引导页设置窗口为可视状态
            view.setVisibility(View.VISIBLE);
            PreferenceHelper.write(BaseApplication.getInstance(), "first_show_file", "is_first_dialog_share", false);
        } else {
            // 将引导页设置窗口为不可视状态
            view.setVisibility(View.GONE);
        }
        // Tapping the guide hides it for the rest of this showing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 创建微博分享请求
     */
    public SendMultiMessageToWeiboRequest shareWB(Activity context) {
        // Returns null when the Helper has no Weibo key or no title; see weiBo().
        return weiBo(context);
    }

    public void setShareListener(ShareListener listener) {
        this.mListener = listener;
    }

    /**
     * Precondition: showShare() must have run, because tv_tips and the buttons are found in
     * shareClick(). The link and both WeChat buttons stay visible. The layout is reused and
     * shareClick() never resets visibility, so the hidden views stay hidden on later showings.
     */
    public void setOnlyWXShareShow() {
        tv_tips.setVisibility(View.GONE);
        qq.setVisibility(View.GONE);
        qqzoon.setVisibility(View.GONE);
        weibo.setVisibility(View.GONE);
        save.setVisibility(View.GONE);
    }

    private void shareClick() {
        link = mGroup.findViewById(R.id.link);
        wx = mGroup.findViewById(R.id.wx);
        wxmoments = mGroup.findViewById(R.id.wxmoments);
        qq = mGroup.findViewById(R.id.qq);
        qqzoon = mGroup.findViewById(R.id.qqzoon);
        weibo = mGroup.findViewById(R.id.weibo);
        cacel = mGroup.findViewById(R.id.cancel);
        cancleV = mGroup.findViewById(R.id.cancel);
        ll_black = mGroup.findViewById(R.id.ll_black);
        save = mGroup.findViewById(R.id.save);
        tv_tips = (TextView) mGroup.findViewById(R.id.tv_tips);
        // The tip is parsed as HTML so the two quoted phrases render in the accent colour.
        tv_tips.setText(Html.fromHtml("小提示：微信朋友圈如无法一键分享，请先<font color=\"#F38901\">\"一键存图\"</font>" +
                " ，再手动<font color=\"#F38901\">\"发朋友圈\"</font>哦~"));

        link.setOnClickListener(this);
        wx.setOnClickListener(this);
        wxmoments.setOnClickListener(this);
        qq.setOnClickListener(this);
        qqzoon.setOnClickListener(this);
        weibo.setOnClickListener(this);
        cacel.setOnClickListener(this);
        cancleV.setOnClickListener(this);
        save.setOnClickListener(this);
        showDialogGuide(ll_black);
    }

    @Override
    public void onClick(View v) {
        // A tap on cancel, or on any id without a case, does no work here and only reaches the
        // dismiss below.
        switch (v.getId()) {
            case R.id.link:// 复制链接
                copLink();
                break;
            case R.id.wx:// 分享微信
                // In mode 0 the share is sent from here; in any other mode the listener does the
                // WeChat share.
                if (type == 0)
                    shareWx(false);
                else
                    mListener.onWeChatShare();
                break;
            case R.id.wxmoments:// 微信朋友圈
                if (type == 0)
                    shareWx(true);
                else
                    mListener.onWeChatMomentsShare();
                break;
            case R.id.save:
                mListener.onSaveClick();
                break;
            case R.id.qq:// QQ
                QQ();
                break;
            case R.id.weibo:// 微博
                // Weibo sharing runs in its own activity, which receives the Helper as a parcel;
                // if the Weibo package is absent, only a toast is shown.
                if (ShareHelpers.isAppInstalled(BaseApplication.getInstance(), "com.sina.weibo")) {
                    Intent intent = new Intent(context, WeiBoShareActivity.class);
                    intent.putExtra("helper", helper);
                    context.startActivity(intent);
                } else {
                    Toaster.show(BaseApplication.getInstance(), "检测到您手机未安新浪微博程序");
                }
                break;
            case R.id.qqzoon:
                QQZoon();
                break;
        }
        // Each tap closes the popup after the share call returns.
        mShareWindow.dismiss();
    }

    public void copLink() {
    }

    /**
     * Returns early with a toast if the WeChat package is missing. Otherwise it sends the Helper's
     * url, title and description as a web page, with the thumbResId drawable compressed to about
     * 32 KB as the thumbnail. Setting wxCircle to true picks the timeline scene, and false picks a
     * chat.
     */
    public void shareWx(boolean wxCircle) {
        if (!ShareHelpers.isAppInstalled(BaseApplication.getInstance(), "com.tencent.mm")) {
            Toaster.show(BaseApplication.getInstance(), "检测到您手机未安装微信程序");
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = helper.url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = helper.title;
        msg.description = helper.description;
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), helper.thumbResId);
        msg.thumbData = ShareHelpers.compressBitmap(bmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is "webpage" followed by the current milliseconds, so sends made in
        // different milliseconds get distinct ids.
        req.transaction = Helper.buildTransaction("webpage");
        req.message = msg;
        req.scene = (wxCircle) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        if (iwxapi == null) {
            // The first send fixes the app id, and later sends reuse this API object.
            iwxapi = WXAPIFactory.createWXAPI(context, helper.wxAppId);
        }
        iwxapi.sendReq(req);
    }


    /**
     * Shares the Helper's page to QQ as req_type 1 with a single remote image taken from imageUrl,
     * creating a new Tencent instance on each call.
     */
    private void QQ() {
        Bundle params = new Bundle();
        Tencent mTencent = Tencent.createInstance(helper.qqAppId, context);
        params.putInt("req_type", 1);
        params.putString("title", helper.title);
        params.putString("summary", helper.description);
        params.putString("targetUrl", helper.url);
        params.putString("imageUrl", helper.imageUrl);
        params.putString("appName", "示例商城");
        mTencent.shareToQQ(context, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {

            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void QQZoon() {
        Tencent mTencent = Tencent.createInstance(helper.qqAppId, context);
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", helper.title);
        params.putString("summary", helper.description);
        params.putString("targetUrl", helper.url);
        //分享图片的URL或者本地路径
        params.putStringArrayList("imageUrl", helper.imageList);
        mTencent.shareToQzone(context, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {

            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 创建微博分享请求
     */

    private SendMultiMessageToWeiboRequest weiBo(Activity context) {
        // Returns null unless the helper, its Weibo key and its title are all set; description,
        // url and thumbResId are not checked.
        if (helper != null && helper.weiboAppKey != null && helper.title != null) {
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            // Text, picture and web page card are all built from the same Helper fields.
            weiboMessage.textObject = getTextObj();
            weiboMessage.imageObject = getImageObj(context);
            weiboMessage.mediaObject = getWebpageObj(context);
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();

            // 用transaction唯一标识一个请求
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;
            return request;
        }
        return null;
    }

    /**
     * 创建文本消息对象
     *
     * @return 文本消息对象
     */
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = helper.description;
        textObject.title = helper.title;
        textObject.actionUrl = helper.url;
        return textObject;
    }

    /**
     * 创建图片消息对象
     *
     * @return 图片消息对象
     */
    private ImageObject getImageObj(Context context) {
        ImageObject imageObject = new ImageObject();
        // This is the same drawable as the web page thumbnail, decoded again and passed
        // uncompressed, unlike the WeChat thumbnail.
        imageObject.setImageObject(BitmapFactory.decodeResource(context.getResources(),
                helper.thumbResId));
        return imageObject;
    }

    /**
     * 创建网页消息对象
     *
     * @return 网页消息对象
     */
    private WebpageObject getWebpageObj(Context context) {
        WebpageObject webpageObject = new WebpageObject();
        // A fresh GUID on each call identifies this card.
        webpageObject.identify = Utility.generateGUID();
        webpageObject.title = helper.title;
        webpageObject.description = helper.description;
        webpageObject.setThumbImage(BitmapFactory.decodeResource(context.getResources(), helper.thumbResId));
        webpageObject.actionUrl = helper.url;
        webpageObject.defaultText = "示例商城商品分享";
        return webpageObject;
    }

    @Override
    public String toString() {
        return "ShareUtils{" +
                "mGroup=" + mGroup +
                ", mShareWindow=" + mShareWindow +
                ", helper=" + helper +
                ", iwxapi=" + iwxapi +
                ", context=" + context +
                '}';
    }

    /**
     * Builder-style holder for one share. Each setter returns this so calls can be chained. The
     * fields are private but the enclosing ShareUtils reads them directly. Unset strings and the
     * list stay null, and thumbResId stays 0.
     */
    public static class Helper implements Parcelable {

        private String url;
        private String title;
        private String description;
        private int thumbResId;
        private String wxAppId;
        private String qqAppId;
        private ArrayList<String> imageList;
        private String imageUrl;
        private String weiboAppKey;

        public String getWeiboAppKey() {
            return weiboAppKey;
        }

        /**
         * For type "webpage" the result is "webpage" followed by the current millisecond digits; a
         * null type gives the digits alone.
         */
        private static String buildTransaction(final String type) {
            return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
        }

        public Helper setUrl(String url) {
            this.url = url;
            return this;
        }

        public Helper setTitle(String title) {
            this.title = title;
            return this;
        }

        public Helper setDescription(String description) {
            this.description = description;
            return this;
        }

        public Helper setThumbResId(int thumbResId) {
            this.thumbResId = thumbResId;
            return this;
        }

        public Helper setWxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public Helper setQqAppId(String qqAppId) {
            this.qqAppId = qqAppId;
            return this;
        }

        public Helper setImageList(ArrayList<String> imageList) {
            this.imageList = imageList;
            return this;
        }

        public Helper setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Helper setWeiboAppKey(String key) {
            this.weiboAppKey = key;
            return this;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match readFromParcel exactly: a new field goes at the same
            // position in both.
            dest.writeString(url);
            dest.writeString(title);
            dest.writeString(description);
            dest.writeInt(thumbResId);
            dest.writeString(wxAppId);
            dest.writeString(qqAppId);
            dest.writeStringList(imageList);
            dest.writeString(imageUrl);
            dest.writeString(weiboAppKey);
        }

        public static final Creator<Helper> CREATOR = new Creator<Helper>() {
            @Override
            public Helper createFromParcel(Parcel source) {
                return readFromParcel(source);
            }

            @Override
            public Helper[] newArray(int size) {
                return newHelperArray(size);
            }

            public Helper readFromParcel(Parcel in) {
                Helper helper = new Helper();
                helper.url = in.readString();
                helper.title = in.readString();
                helper.description = in.readString();
                helper.thumbResId = in.readInt();
                helper.wxAppId = in.readString();
                helper.qqAppId = in.readString();
                // Pairs with writeStringList; a null list written there comes back as null.
                helper.imageList = in.createStringArrayList();
                helper.imageUrl = in.readString();
                helper.weiboAppKey = in.readString();
                return helper;
            }

            public Helper[] newHelperArray(int size) {
                return new Helper[size];
            }
        };

    }

    /**
     * Callbacks used instead of the built-in WeChat sends when type is non-zero, and always for
     * save.
     */
    public interface ShareListener {
        void onWeChatShare();

        void onWeChatMomentsShare();

        void onSaveClick();
    }
}
