/*
 * Shows the signed-in user's micro-shop profile, earnings and team figures, and lets the user
 * share an invite poster. On init it sets click handlers and asks the state endpoint about the
 * account. Only a state-1 reply leads to the profile request that fills the views. Separately it
 * fetches a poster image URL and invite link, downloads the image to the fixed file at path, and
 * share() later sends that file to WeChat chat or timeline. The fields posterUrl, inviteUrl and
 * isMsgPush carry data from the network callbacks to the poster popup, and a stored preference
 * flag makes the popup open by itself once the download finishes.
 */
package com.sylarix.merchant.controller.micro;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.Constants;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpFragmentV4;
import com.sylarix.merchant.bean.micro.ShoperBean;
import com.sylarix.merchant.http.ApiClient;
import com.sylarix.merchant.http.ResponseCallback;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.controller.seller.helptosell.WelfareActivity;
import com.sylarix.merchant.controller.seller.myaccount.balance.SellerBalanceActivity;
import com.sylarix.merchant.controller.shop.ShopInfoActicity;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.PreferenceHelper;

//佣金
public class MicroFragment extends BaseHttpFragmentV4 {
    /**
     * The bound views below are assigned by MicroFragment_ViewBinding from the layout that
     * inflateView returns, and are null again after its unbind.
     */
    @BindView(R.id.ll_fans)
    LinearLayout ll_fans;
    @BindView(R.id.ll_profit)
    LinearLayout ll_profit;
    @BindView(R.id.iv_invite)
    ImageView iv_invite;
    @BindView(R.id.rl_account)
    RelativeLayout rl_account;
    @BindView(R.id.iv_invite_open_micro)
    ImageView iv_invite_open_micro;
    //头像
    @BindView(R.id.civ_micro_img)
    CircleImageView civ_micro_img;
    //姓名
    @BindView(R.id.tv_micro_name)
    TextView tv_micro_name;
    //推荐人
    @BindView(R.id.tv_recommend_name)
    TextView tv_recommend_name;
    //粉丝
    @BindView(R.id.tv_fans)
    TextView tv_fans;
    //收益
    @BindView(R.id.tv_profit)
    TextView tv_profit;

    @BindView(R.id.tv_account)
    TextView tv_account;
    @BindView(R.id.tv_director)
    TextView tv_director;

    @BindView(R.id.ll_director_income)
    LinearLayout ll_director_income;
    @BindView(R.id.tv_today_income)
    TextView tv_today_income;
    @BindView(R.id.tv_month_income)
    TextView tv_month_income;
    @BindView(R.id.tv_total_income)
    TextView tv_total_income;

    @BindView(R.id.tv_today_micro)
    TextView tv_today_micro;
    @BindView(R.id.tv_month_director)
    TextView tv_month_director;
    @BindView(R.id.tv_month_micro)
    TextView tv_month_micro;

    /**
     * A new popup is created on every showPosterWindow call and kept here so share() can close the
     * one currently shown.
     */
    private PopupWindowHelper posterWindow;
    /**
     * The one local file the poster is written to and share() reads from; each successful download
     * deletes it and writes it again.
     */
    private String path = Constants.posterImagePath;
    private IWXAPI iwxapi;
    /**
     * Starts empty, so downloadPosterImg skips the download when no poster response has set an img
     * value yet.
     */
    private String posterUrl = "";
    /**
     * Stays null until a poster response carries a url key; the copy-link button checks it with
     * StringUtil.isEmpty before use.
     */
    private String inviteUrl;
    /**
     * Set by msgPush so that the next successful download opens the poster popup once; cleared
     * again right after.
     */
    private boolean isMsgPush = false;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        // Passing false leaves attaching the returned view to the caller.
        return inflater.inflate(R.layout.fragment_micro_indentity, container, false);
    }


    @Override
    public void onInit() {
        super.onInit();
        initListener();
        // The profile request depends on this call: getMicroShoper runs only from its state-1
        // callback.
        getMicroShopState();
        // The poster request does not wait for the state check; the two run independently.
        getPosterImg();
        // When the stored flag is set, this issues one more poster request whose result opens the
        // popup.
        msgPush();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes the profile only when the fragment becomes visible again, not when it is
        // hidden.
        if (!hidden) {
            getMicroShopState();
        }
    }

    private void initListener() {
        civ_micro_img.setOnClickListener(this);
        ll_fans.setOnClickListener(this);
        ll_profit.setOnClickListener(this);
        iv_invite.setOnClickListener(this);
        rl_account.setOnClickListener(this);
        iv_invite_open_micro.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // Only delegates; the refresh on return happens in onHiddenChanged instead.
        super.onResume();
    }

    /**
     * Posts type "weitao" with the user token. State 1 chains to getMicroShoper, state 0 shows the
     * server's message through stateOToast, and failure shows errorToast; each branch calls
     * dismiss to balance the show() above.
     */
    private void getMicroShopState() {
        String microshopStateUrl = ApiEndpoints.microshopStateUrl;
        Map<String, String> map = new HashMap<>();
        map.put("type", "weitao");
        map.put("user_token", UserSession.accessToken);
        show();
        doPost(microshopStateUrl, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                // Dismissed before getMicroShoper, which calls show() again for its own request.
                dismiss();
                getMicroShoper();
            }

            @Override
            public void successState0(String result) {
                dismiss();
                stateOToast(result);
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }

    /**
     * Parses a state-1 reply into ShoperBean with Gson2Java and hands its data to initView; if
     * parsing yields null, the views keep their earlier contents.
     */
    private void getMicroShoper() {
        show();
        String microshoperUrl = ApiEndpoints.microshoperUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        doPost(microshoperUrl, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                ShoperBean shoperBean = Gson2Java.getInstance().get(result, ShoperBean.class);
                if (shoperBean != null) {
                    ShoperBean.DataBean dataBean = shoperBean.getData();
                    initView(dataBean);
                }

            }

            @Override
            public void successState0(String result) {
                dismiss();
                stateOToast(result);
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }

    private void getPosterImg() {
        String posterUrlApi = ApiEndpoints.posterUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        show();
        // On state 1 the reply's img and url values are stored for the popup, and the image
        // download starts.
        doPost(posterUrlApi, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing key keeps the field's previous value, so a reply without img
                    // downloads the poster URL from an earlier reply again.
                    if (jsonObject.has("img"))
                        posterUrl = jsonObject.getString("img");
                    if (jsonObject.has("url"))
                        inviteUrl = jsonObject.getString("url");
                    // No dismiss here: downloadPosterImg closes the loading state on its
                    // empty-URL, failure and success paths.
                    downloadPosterImg(posterUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void successState0(String result) {
                dismiss();
                stateOToast(result);
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }


    /**
     * Fills the header and income views from the profile data. The referrer line shows the nnw
     * string when the referrer is empty or equals the nnw_waiwang string, and the referrer's name
     * otherwise.
     */
    private void initView(ShoperBean.DataBean dataBean) {
        LoadImage.load(civ_micro_img, dataBean.getImage(), R.mipmap.icon_login);
        // Appending "" turns the value into text; a null value appears as the text "null".
        tv_micro_name.setText(dataBean.getNickname() + "");
        if (StringUtil.isEmpty(dataBean.getRecommend_user())) {
            tv_recommend_name.setText(getString(R.string.recommend) + getString(R.string.nnw));
        } else if (dataBean.getRecommend_user().equals(getString(R.string.nnw_waiwang))) {
            tv_recommend_name.setText(getString(R.string.recommend) + getString(R.string.nnw));
        } else {
            tv_recommend_name.setText(getString(R.string.recommend) + dataBean.getRecommend_user());
        }

        tv_fans.setText(dataBean.getFans() + "");
        tv_profit.setText(dataBean.getEarnings() + "");
        // Builds the balance line, for example an amount of 12.5 shows as "账户余额 12.5元".
        tv_account.setText("账户余额 " + dataBean.getAmount() + "元");
        // The director label and income block are shown only when the data has a director object,
        // and are hidden otherwise.
        if (dataBean.getDirector() != null) {
            ll_director_income.setVisibility(View.VISIBLE);
            tv_director.setVisibility(View.VISIBLE);
            ShoperBean.DataBean.DirectorBean directorBean = dataBean.getDirector();
            tv_today_income.setText(directorBean.getToday_reward() + "");
            tv_month_income.setText(directorBean.getMonth_reward() + "");
            tv_total_income.setText(directorBean.getTotal_reward() + "");
        } else {
            ll_director_income.setVisibility(View.GONE);
            tv_director.setVisibility(View.GONE);
        }
        // There is no else branch, so when team is missing the three team views keep whatever text
        // they had before.
        if (dataBean.getTeam() != null) {
            ShoperBean.DataBean.TeamBean teamBean = dataBean.getTeam();
            tv_today_micro.setText(teamBean.getToday_micro() + "");
            tv_month_director.setText(teamBean.getMonth_director() + "");
            tv_month_micro.setText(teamBean.getMonth_micro() + "");
        }

    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ll_fans:
                //粉丝列表
                startActivity(new Intent(getActivity(), FansActivity.class));
                break;
            case R.id.civ_micro_img:
                //个人微页信息
                Intent intent = new Intent(getActivity(), ShopInfoActicity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.iv_invite_open_micro:
                // Uses the current posterUrl, which is still empty if the poster request has not
                // returned.
                showPosterWindow(posterUrl);
                break;
            case R.id.ll_profit:
                startActivity(new Intent(getActivity(), ProfitActivity.class));
                break;
            case R.id.iv_invite:
                startActivity(new Intent(getActivity(), WelfareActivity.class));
                break;
            case R.id.rl_account:
                startActivity(new Intent(getActivity(), SellerBalanceActivity.class));
                break;
        }
    }

    /**
     * 下载图片
     */
    private void downloadPosterImg(final String posterUrl) {
        // With an empty URL nothing is downloaded; only the loading state is closed.
        if (!StringUtil.isEmpty(posterUrl)) {
            ApiClient.getInstance().download(posterUrl, new ResponseCallback() {
                @Override
                public void success(Response response) {
                    // Deletes the old poster before writing the new one. The file is written
                    // only when the data decodes to a bitmap.
                    if (response != null) {
                        //删除后再生成新的海报
                        if (FileUtil.deleteFile(path)) {
                            Logger.e("cs", "====IndexFragment====share===海报图片删除成功");
                        }
                        // decodeStream returns null for data that is not an image. Then no file is
                        // written, and because the old poster was already deleted, share() later
                        // finds no file.
                        final Bitmap poster = BitmapFactory.decodeStream(response.body().byteStream());
                        if (poster != null)
                            FileUtil.bitmapToFile(poster, path, Bitmap.CompressFormat.JPEG);
                        else
                            Logger.e("cs", "分享海报下载失败");
                        // If the fragment was detached before the download ended, getActivity is
                        // null and neither dismiss nor the popup runs.
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                    // Opens the popup only for a decoded poster on the msgPush
                                    // path; clearing the flag keeps later downloads from opening
                                    // it again.
                                    if (poster != null && isMsgPush) {
                                        showPosterWindow(posterUrl);
                                        isMsgPush = false;
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void failure(String error) {
                    // A failed download only closes the loading state and shows no message.
                    dismiss();
                }
            });
        } else {
            dismiss();
        }
    }

    /**
     * 展示海报弹出框
     */
    private void showPosterWindow(String img) {
        // The popup is rebuilt on every call, with fresh listeners bound to the current inviteUrl
        // and posterWindow.
        posterWindow = new PopupWindowHelper(getActivity(), R.color.window_color, 2);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.window_index_poster, null);
        ImageView window_poster_iv = ((ImageView) contentView.findViewById(R.id.window_poster_iv));
        TextView poster_cancel = ((TextView) contentView.findViewById(R.id.poster_cancel));
        ImageView poster_share_wx = ((ImageView) contentView.findViewById(R.id.poster_share_wx));
        ImageView poster_share_wx_zone = ((ImageView) contentView.findViewById(R.id.poster_share_wxzone));
        ImageView poster_share_url = ((ImageView) contentView.findViewById(R.id.poster_share_url));
        // The popup shows the image from its URL, while share() sends the local file at path.
        LoadImage.load(window_poster_iv, img, R.mipmap.icon_micro_bg);

        poster_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                posterWindow.dismiss();
            }
        });
        poster_share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scene 0 maps to a WeChat chat session in share(); 1 below maps to the timeline.
                share(0);
            }
        });
        poster_share_wx_zone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(1);
            }
        });
        poster_share_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the invite link to the clipboard, or shows a message when no link has
                // arrived yet.
                if (!StringUtil.isEmpty(inviteUrl)) {
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(inviteUrl);
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.copy_success));
                } else
                    Toaster.show(BaseApplication.getInstance(), "链接被外星人偷走啦～～");

            }
        });
        // The dismiss callback is set but does nothing.
        posterWindow.setOnDismissListener(new PopupWindowHelper.OnWindowDismissListener() {
            @Override
            public void windowDismissed() {
            }
        });
        posterWindow.show(contentView);
    }


    /**
     * Checks that the WeChat package is installed and builds an image message from the file at
     * path with a 150×150 thumbnail. It sends the request through a cached IWXAPI and then closes
     * the popup. A file that cannot be decoded ends the method with a toast before anything is
     * sent.
     */
    private void share(int scene) {
        if (!ShareHelpers.isAppInstalled(BaseApplication.getInstance(), "com.tencent.mm")) {
            Toaster.show(BaseApplication.getInstance(), "检测到您手机未安装微信程序");
            return;
        }

        File file = new File(path);
        // A missing file only shows a toast here; decodeFile below then returns null, so the
        // method stops at the bmp check.
        if (!file.exists()) {
            Toast.makeText(BaseApplication.getInstance(), "图片不存在", Toast.LENGTH_LONG).show();
        }
        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(path);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap bmp = BitmapFactory.decodeFile(path);
        if (bmp == null) {
            Toaster.show(BaseApplication.getInstance(), "海报生成失败");
            return;
        }
        // The thumbnail is always scaled to exactly 150×150 with filtering, whatever the poster's
        // aspect ratio.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        msg.setThumbImage(thumbBmp);
        // The full-size bitmap is recycled once the thumbnail has been made from it.
        bmp.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();

        req.transaction = "imageshare";
        req.message = msg;
        // Only 0 selects the chat session; any other value, such as 1, selects the timeline.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // Created on the first share and reused for later ones.
        if (iwxapi == null)
            iwxapi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        iwxapi.sendReq(req);
        if (posterWindow != null)
            posterWindow.dismiss();
    }

    /**
     * 消息推送跳转行为
     */
    private void msgPush() {
        // Reads a stored boolean that defaults to false, so the auto-open path runs only after
        // something has written true.
        boolean isFirstRead = PreferenceHelper.readBoolean(BaseApplication.getInstance(), "is_dialog_file", "is_dialog_show", false);
        if (isFirstRead) {
            isMsgPush = isFirstRead;
            getPosterImg();
            // Writes false right away, so the automatic popup happens at most once each time the
            // flag is set.
            PreferenceHelper.write(getActivity(), "is_dialog_file", "is_dialog_show", false);
        }
    }

}
