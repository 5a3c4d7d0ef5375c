/*
 * Shows one state's page of a merchant's coupon list and acts on single coupons. The list loads
 * page by page from the coupon index endpoint, using the state held in type. Row callbacks from
 * the adapter delete a coupon, open its statistics, share a link, or fetch a poster. A poster
 * takes three steps in order: the poster endpoint returns an image URL, the image is downloaded
 * and saved as a JPEG at path, and a popup shows it with buttons that send the saved file to
 * WeChat. The saved file is deleted when the popup closes, and currentPage is shared by load-more,
 * refresh and the visibility hooks.
 */
package com.sylarix.merchant.controller.coupon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.CouponProvideAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseFragment3;
import com.sylarix.merchant.bean.coupon.CouponManagerListBean;
import com.sylarix.merchant.bean.coupon.CouponPosterBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.Constants;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.marketing.coupon.CouponStatisticsActivity;
import com.sylarix.merchant.http.ApiClient;
import com.sylarix.merchant.http.ResponseCallback;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.share.ShareHelpers;
import com.sylarix.merchant.share.ShareUtils;
import com.sylarix.merchant.utils.DialogSureOrCancel;
import com.sylarix.merchant.utils.FileUtil;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.Logger;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.LoadMoreListView;
import com.sylarix.merchant.widgets.PopupWindowHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券-是否开始发放
 */

public class CouponProvideFragment extends BaseFragment3 {
    /**
     * Coupon state, sent as coupon_state and checked in the row callbacks. The container sets it
     * to the tab index as a string, "0" to "3". It stays null until setTYPE is called, and the
     * callbacks call type.equals, so it must be set before the list is used.
     */
    public String type = null;
    @BindView(R.id.fragment_coupon_lv)
    LoadMoreListView loadMoreListView;
    @BindView(R.id.coupon_rl)
    RelativeLayout couponRl;
    @BindView(R.id.empty_rl)
    RelativeLayout emptyRl;
    /**
     * Set by the container that creates this fragment; nothing in this class reads it.
     */
    public CouponProvideFragmentContainer container;
    private CouponProvideAdapter adapter;
    /**
     * 1-based page number sent to the server. Load-more raises it; refresh, needRefresh and
     * setUserVisibleHint reset it to 1.
     */
    private  int currentPage=1;
    /**
     * The list handed to the adapter. It is changed in place: cleared on a first-page load and
     * appended to on load-more.
     */
    private List<CouponManagerListBean.DataBean> dataList = new ArrayList<>();
    private PopupWindowHelper posterWindow;
    /**
     * One local file shared by the poster download, the popup and the WeChat share, so a new
     * poster overwrites the previous one.
     */
    private String path = Constants.posterImagePath;

    public CouponProvideFragment() {

    }

    public void setTYPE(String type){
        this.type=type;
    }

    public String getType(){
        return this.type;
    }
    @Override
    protected View inflateView(LayoutInflater inflater, final ViewGroup container) {
        return inflater.inflate(R.layout.fragment_coupon_provide, container, false);
    }
    @Override
    public void lazyLoad() {
        // Loads only once both isPrepare and isVisible are true; isPrepare is set in
        // setUserVisibleHint below. Passing false makes the response replace the list.
        if(isPrepare&&isVisible){
            getPersonCouponls(type,false);
        }
    }

    @Override
    protected void onInit() {
        super.onInit();
        initList();
    }

    public void setContainer(CouponProvideFragmentContainer container) {
        this.container = container;
    }

    /**
     * Wires the adapter to dataList and the current type, then routes row actions and list
     * gestures. The adapter receives type when it is created, so setTYPE has to run before onInit.
     */
    private void initList(){
        adapter = new CouponProvideAdapter(getActivity(),dataList,type);
        loadMoreListView.setAdapter(adapter);
        adapter.setListener(new CouponProvideAdapter.OnCouponProvideListener() {
            @Override
            public void qrCode(String id) {
                // States "2" and "3" get a toast instead of a poster; any other state, including
                // "0" and "1", fetches the poster.
                if (type.equals("2")){
                    Toaster.show(BaseApplication.getInstance(),getString(R.string.this_coupon_rule_title));
                }else if(type.equals("3")){
                    Toaster.show(BaseApplication.getInstance(),getString(R.string.this_coupon_has_expired));
                }else {
                    getCouponPoster(id);
                }
            }

            @Override
            public void delete(String id) {
                showDeleteCouponDialog(id);
            }

            @Override
            public void share(String shareUrl, String imageUrl, String title, String summary) {
                // Same state gate as qrCode: sharing is refused with a toast for states "2" and
                // "3".
                if (type.equals("2")){
                    Toaster.show(BaseApplication.getInstance(),getString(R.string.this_coupon_rule_title));
                }else if(type.equals("3")){
                    Toaster.show(BaseApplication.getInstance(),getString(R.string.this_coupon_has_expired));
                }else {
                    doShare(shareUrl,imageUrl,title,summary);
                }
            }

            @Override
            public void count(String id) {
                goCouponCount(id);
            }
        });

        loadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Page is bumped before the request and rolled back if the request fails, so the
                // next load-more asks for that page again.
                currentPage++;
                // isLoadMore true makes the response append to dataList instead of replacing it.
                getPersonCouponls(type,true);
            }

            @Override
            public void onRefresh() {
                // Pull-to-refresh starts again from page 1 and replaces the list rather than
                // appending.
                currentPage=1;
                getPersonCouponls(type,false);
            }
        });
    }

    /**
     * Opens the statistics screen for one coupon, passing its id as the gc_ids extra.
     */
    private void goCouponCount(String id) {
        Intent intent = new Intent();
        intent.setClass(getActivity(),CouponStatisticsActivity.class);
        intent.putExtra("gc_ids",id);
        startActivity(intent);
    }

    /**
     * Asks for confirmation; deleteCoupon runs only when the sure button is clicked.
     */
    private void showDeleteCouponDialog(final String id) {
        DialogSureOrCancel dialogSureCancel = new DialogSureOrCancel(getActivity());
        dialogSureCancel.init(getString(R.string.prompt), getString(R.string.are_you_sure_to_delete_this_coupon), new DialogSureOrCancel.OnSureClickListener() {
            @Override
            public void click(View v) {
                deleteCoupon(id);
            }
        });
    }

    /**
     * Linear search of the adapter's list by id. Returns null when no entry matches.
     */
    private CouponManagerListBean.DataBean findCurrentCouponById(String id) {
        CouponManagerListBean.DataBean result = null;
        for (int i = 0; i < adapter.getDataList().size(); i++) {
            if(id.equals(adapter.getDataList().get(i).getId())) {
                result = adapter.getDataList().get(i);
                break;
            }
        }
        return result;
    }

    /**
     * Posts the coupon id to the coupon-off endpoint. On success it removes only the matching row
     * locally instead of reloading the page.
     */
    private void deleteCoupon(final String id) {
        show();
        String url = ApiEndpoints.couponOffUrl;
        Map<String,String> postParam = new HashMap<>();
        postParam.put("id",id);
        doPost(url, postParam, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                // The row is looked up again by id when the response arrives, because the list may
                // have been reloaded since the dialog was shown.
                CouponManagerListBean.DataBean currentCoupon = findCurrentCouponById(id);
                if(currentCoupon != null) {
                    adapter.getDataList().remove(currentCoupon);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void successState0(String result) {
                dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    String error_code = object.getString("errcode");
                    // errcode 10303 is passed over with no message; any other code is shown
                    // through stateOToast. A body that is not JSON or lacks errcode only prints a
                    // stack trace.
                    if ("10303".equals(error_code)) {
                    } else {
                        stateOToast(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void failure(String result) {
                dismiss();
            }
        });
    }

    /**
     * A size of 0 shows the empty placeholder and hides the list container; any positive size does
     * the reverse.
     */
    private void isCouponListEmpty(int size) {
        if (size > 0){
            couponRl.setVisibility(View.VISIBLE);
            emptyRl.setVisibility(View.GONE);
        }else{
            couponRl.setVisibility(View.GONE);
            emptyRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests page currentPage for the given coupon state. With isLoadMore false the returned
     * rows replace dataList; with true they are appended, so loading page 2 after page 1 leaves
     * the rows of both pages in order.
     */
    private void getPersonCouponls(String couponNum, final boolean isLoadMore) {
        show();
        String url = ApiEndpoints.couponIndexUrl;
        Map<String,String> postParam = new HashMap<>();
        postParam.put("user_token", UserSession.accessToken);
        postParam.put("coupon_state", couponNum);
        // The page is read when the request is built, after onLoadMore has already raised it.
        postParam.put("page", String.valueOf(currentPage));
        doPost(url, postParam, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                CouponManagerListBean bean = Gson2Java.getInstance().get(result,CouponManagerListBean.class);
                if (bean != null && bean.getData()!=null) {
                    // The list is cleared only once a non-null response has arrived, so a failed
                    // refresh keeps the old rows on screen.
                    if(!isLoadMore) {
                        dataList.clear();
                    }
                    dataList.addAll(bean.getData());
                    adapter.setDataList(dataList);
                    adapter.notifyDataSetChanged();
                }
                // Runs even when the body had no data, so an empty first page shows the
                // placeholder. onLoadComplete ends the list's loading state in every callback.
                isCouponListEmpty(adapter.getDataList().size());
                loadMoreListView.onLoadComplete();

            }

            @Override
            public void successState0(String result) {
                dismiss();
                loadMoreListView.onLoadComplete();
                // Undoes the load-more increment. For example, if page 3 was requested and
                // refused, currentPage goes back to 2. Page 1 is never decremented.
                if (isLoadMore && currentPage > 1) {
                    currentPage--;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    String error_code = object.getString("errcode");
                    if ("10303".equals(error_code)) {
                    } else {
                        stateOToast(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void failure(String result) {
                dismiss();
                loadMoreListView.onLoadComplete();
                // Same rollback as successState0, here for a request that failed outright.
                if (isLoadMore && currentPage > 1) {
                    currentPage--;
                }
            }
        });
    }

    /**
     * First step of the poster flow: asks the server for one coupon's poster and hands its picurl
     * to downloadPosterImg. A response with no data block ends the flow without a message.
     */
    private void getCouponPoster(String id) {
        show();
        String url = ApiEndpoints.couponPosterUrl;
        Map<String,String> postParam = new HashMap<>();
        postParam.put("user_token", UserSession.accessToken);
        postParam.put("gc_ids", id);
        doPost(url, postParam, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                CouponPosterBean bean = Gson2Java.getInstance().get(result,CouponPosterBean.class);
                if (bean != null && bean.getData()!=null) {
                    // This local url shadows the endpoint url above and holds the poster image
                    // address.
                    String url = bean.getData().getPicurl();
                    downloadPosterImg(url);
                }
            }

            @Override
            public void successState0(String result) {
                dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    String error_code = object.getString("errcode");
                    if ("10303".equals(error_code)) {
                    } else {
                        stateOToast(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void failure(String result) {
                dismiss();
            }
        });
    }

    /**
     * Second step: downloads the image and writes it as a JPEG to path. The popup is shown only
     * when the write succeeds, and an empty URL does nothing.
     */
    private void downloadPosterImg(final String url) {
        if (!StringUtil.isEmpty(url)) {
            ApiClient.getInstance().download(url, new ResponseCallback() {
                @Override
                public void success(Response response) {
                    // This callback can run off the UI thread, so view work is posted with
                    // runOnUiThread; nothing is posted once the fragment has left its activity.
                    final Activity activity = getActivity();
                    if (response != null && activity != null) {
                        // decodeStream reads the whole response body, and the boolean from
                        // bitmapToFile picks between the popup and a download-failed toast.
                        if (FileUtil.bitmapToFile(BitmapFactory.decodeStream(response.body().byteStream()), path, Bitmap.CompressFormat.JPEG)) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showPosterWindow(url);
                                }
                            });
                        }else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toaster.show(BaseApplication.getInstance(), "下载图片失败");
                                }
                            });
                        }
                    }
                }

                @Override
                public void failure(String error) {
                    // A failed download shows no message. The progress dialog from getCouponPoster
                    // was already dismissed before the download began.
                    dismiss();
                }
            });
        }
    }

    /**
     * Third step: builds the poster popup. Glide loads the image from the remote URL, while the
     * share buttons use the saved file at path.
     */
    private void showPosterWindow(String url) {
        posterWindow = new PopupWindowHelper(getActivity(),R.color.window_color,2);
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.window_poster, null);
        ImageView poster = (ImageView) rootView.findViewById(R.id.window_poster_iv);
        TextView cancel = (TextView) rootView.findViewById(R.id.poster_cancel);
        ImageView wxShare = (ImageView) rootView.findViewById(R.id.poster_share_wx);
        ImageView wxZoneShare = (ImageView) rootView.findViewById(R.id.poster_share_wxzone);

        Glide.with(BaseApplication.getInstance()).load(url).into(poster);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                posterWindow.dismiss();
            }
        });
        wxShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 sends the poster to a WeChat chat and 1 to the timeline; see shareWXOnly.
                shareWXOnly(0);
            }
        });
        wxZoneShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWXOnly(1);
            }
        });

        // Runs on every dismiss, including the one shareWXOnly makes after sending, so each popup
        // needs a fresh download.
        posterWindow.setOnDismissListener(new PopupWindowHelper.OnWindowDismissListener() {
            @Override
            public void windowDismissed() {
                if (FileUtil.deleteFile(path)){
                    Logger.e("cs","====CouponManageFragment====share===海报图片删除成功");
                }
            }
        });
        posterWindow.show(rootView);
    }
    /**
     * Sends the saved poster to WeChat as an image message. way 0 picks the chat scene and any
     * other value the timeline. The thumbnail is the file decoded and scaled to 150x150; if
     * decoding fails, a poster-failed toast is shown and nothing is sent.
     */
    private void shareWXOnly(int way) {
        // Checks that the com.tencent.mm package is installed before any SDK object is built.
        if (!ShareHelpers.isAppInstalled(BaseApplication.getInstance(),"com.tencent.mm")){
            Toaster.show(BaseApplication.getInstance(), "检测到您手机未安装微信程序");
        } else {
            if (!new File(path).exists()) {
                Toast.makeText(BaseApplication.getInstance(),"图片不存在", Toast.LENGTH_LONG).show();
            }
            WXImageObject imageObject = new WXImageObject();
            imageObject.setImagePath(path);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if(bitmap == null) {
                Toaster.show(BaseApplication.getInstance(), "海报生成失败");
            } else {
                Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                msg.setThumbImage(thumbBitmap);
                bitmap.recycle();
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "imageshare";
                req.message = msg;
                req.scene = way == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID").sendReq(req);
                // posterWindow is null only if no popup has been shown yet. Closing it here also
                // triggers the file deletion set up in showPosterWindow.
                if (posterWindow != null) {
                    posterWindow.dismiss();
                }
            }
        }
    }
    /**
     * Opens the share sheet with one set of values for WeChat, QQ and Weibo. An empty link falls
     * back to the site's home URL. The image goes through checkURL for QQ but is passed unchanged
     * in the Weibo list.
     */
    private void doShare(final String url, String imgUrl, String title, String summary) {
        new ShareUtils(new ShareUtils.Helper()
                //微信分享
                .setWxAppId("YOUR_WECHAT_APP_ID")
                .setTitle(title).setDescription(summary)
                .setUrl(TextUtils.isEmpty(url) ?
                        "https://www.shop.example" : url)

                //qq分享
                .setQqAppId("YOUR_QQ_APP_ID")
                .setImageUrl(checkURL(imgUrl))
                .setThumbResId(R.drawable.share_icon)

                //新浪分享
                .setWeiboAppKey("YOUR_WEIBO_APP_KEY")
                .setImageList((ArrayList<String>) getListURL(imgUrl))

        ) {

            // Copy-link action: puts the url argument itself on the clipboard, not the fallback
            // given to the sheet.
            @Override
            public void copLink() {
                ((android.text.ClipboardManager) getActivity().
                        getSystemService(getActivity().CLIPBOARD_SERVICE))
                        .setText(url);
                Toaster.show(BaseApplication.getInstance(), "复制成功");
            }
        }.showShare(getActivity(), 0);
    }
    /**
     * Makes a relative image path absolute by prefixing imageServerUrl; for example "/a.jpg"
     * becomes imageServerUrl + "/a.jpg". Null or empty input returns an empty string, and any
     * string containing "http" anywhere is returned unchanged.
     */
    public String checkURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            if (!url.contains("http")) {
                return BaseApplication.imageServerUrl + url;
            } else {
                return url;
            }
        }
    }
    /**
     * Wraps one URL in a new ArrayList. The concrete type matters because doShare casts the result
     * to ArrayList.
     */
    private List<String> getListURL(String url) {
        List<String> list = new ArrayList<>();
        list.add(url);
        return list;
    }
    /**
     * The null check skips the reload when views are not bound yet. It always reloads starting
     * again from page 1.
     */
    public void needRefresh() {
        if (loadMoreListView != null) {
            currentPage=1;
            getPersonCouponls(type,false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Marks the fragment prepared and resets to page 1 before the base class handles
        // visibility, so a following lazyLoad requests the first page.
        isPrepare = true;
        currentPage=1;
        super.setUserVisibleHint(isVisibleToUser);
    }
}
