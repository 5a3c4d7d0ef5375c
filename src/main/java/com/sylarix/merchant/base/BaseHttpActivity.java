/*
 * Base activity for screens driven by a single form-post request. Subclasses set mUrl, mHttpParams
 * and, if they want, a SharedPreferences file name and key; initData then checks that cache and
 * posts the request with this activity as the StateCallback. The three callback methods close the
 * loading dialog, and helper methods read reply JSON to pick toast text. onInit creates the dialog
 * that show, dismiss and onPause use, and finish sets isDie, which stops further posts and
 * uploads.
 */
package com.sylarix.merchant.base;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.AppFlags;
import com.sylarix.merchant.http.ApiClient;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.DialogWindow;
import com.sylarix.merchant.utils.ErrcodeUtil;
import com.sylarix.merchant.utils.Logger;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHttpActivity extends BaseActivity implements StateCallback {

    /**
     * A LinkedHashMap iterates in insertion order, so parameters are handed over in the order they
     * were put.
     */
    protected Map<String, String> mHttpParams = new LinkedHashMap<String, String>();
    protected String mUrl = "";//Action
    protected String fileName = "";//缓存文件名
    protected String jsonName = "";//缓存json字段
    protected DialogWindow dialogLoading;
    //是否需要显示系统自带的loading
    protected boolean isNeedDialoading = true;

    /**
     * Wraps this activity, which implements StateCallback, so loadNetworkData passes the screen
     * itself as the request callback.
     */
    protected SoftReference<StateCallback> mCallBack = new SoftReference<StateCallback>(this);//回调

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        isDie = false;
    }

    @Override
    public void initData() {
        // super.initData binds the views and runs onInit, onBindList and bindData first, so the
        // URL and parameters can be set in any of those hooks before the request below is sent.
        super.initData();

        // Order matters: localDataParams can set fileName and jsonName before isNeedLocalData
        // reads them, and both run before the network post.
        localDataParams();
        isNeedLocalData();
        loadNetworkData();//加载网络数据
    }

    @Override
    public void onInit() {
        super.onInit();
        // super.onInit also calls initTitle, so initTitle runs twice each time the screen is
        // created.
        initTitle();
        // The dialog exists from this point on for show, dismiss and onPause.
        dialogLoading = new DialogWindow(BaseHttpActivity.this).loading();
    }

    public abstract void initTitle();

    public void localDataParams() {

    }


    /**
     * Exactly one hook runs: jsonFromLocal when the cache file and key are both named and the key
     * holds a non-empty string, otherwise onRequest. Example: with fileName a and jsonName b, a
     * stored empty b gives onRequest and a missing b also gives onRequest; an empty fileName skips
     * SharedPreferences entirely.
     */
    public void isNeedLocalData() {
        if (!fileName.equals("")) {
            SharedPreferences preferences = getSharedPreferences(fileName, MODE_PRIVATE);
            if (!jsonName.equals("")) {
                if (preferences.contains(jsonName)) {
                    String data = preferences.getString(jsonName, "");
                    if (data.equals("")) {
                        onRequest();
                    } else {
                        //说明本地有数据
                        jsonFromLocal(data);
                    }
                    return;
                }
            }
            onRequest();

        } else {
            onRequest();
        }
    }

    //没有本地缓存数据时调用
    protected void onRequest() {

    }

    //读取到本地缓存数据时调用
    public void jsonFromLocal(String json) {

    }


    public void loadNetworkData() {
        // An empty or null mUrl is only logged; no request is sent and no callback fires.
        if (TextUtils.isEmpty(getmUrl())) {
            Logger.e("URL:", "the filed mUrl is empty !");
        } else {
            doPost(mUrl, mHttpParams, mCallBack.get());
        }
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // onLoadDataAgain runs first, so a subclass can change mUrl or mHttpParams before the post
        // is repeated.
        onLoadDataAgain();
        loadNetworkData();
    }

    protected void onLoadDataAgain() {

    }

    protected void setHttpCommonParams(Map<String, String> paramsMap) {//设置网络请求公共参数

    }

    private boolean isDie = false;

    public void doPost(String url, Map<String, String> paramsMap, StateCallback callback) {
        SoftReference temp = new SoftReference(callback);
        // finish sets isDie, after which this returns without sending anything or calling the
        // callback.
        if (!isDie) {
            try {
                // Any exception thrown by postForm is logged with the parameters and reported
                // through callback.failure only when AppFlags.enabled is true.
                ApiClient.getInstance().postForm(url, paramsMap, (StateCallback) temp.get());
            } catch (Exception e) {
                Logger.e("========", "=======" + paramsMap.toString());
                e.printStackTrace();
                Logger.e("doPost", e.toString());
                Logger.w(TAG, "doPost 请求发生异常,请检查参数");
                if (callback != null && AppFlags.enabled) {
                    callback.failure("doPost 请求发生异常,请检查参数");
                }
            }
        }
    }

    public void doUpload(String url, Map<String, String> paramsMap, Map<String, File> file, StateCallback callback) {
        SoftReference temp = new SoftReference(callback);
        if (!isDie) {
            try {
                // Unlike doPost, an exception here is reported to any non-null callback whatever
                // the value of AppFlags.enabled.
                ApiClient.getInstance().postWithFiles(url, paramsMap, file, (StateCallback) temp.get());
            } catch (Exception e) {
                Logger.e("doPost", e.toString());
                Logger.w(TAG, "doPost 请求发生异常,请检查参数");
                if (callback != null) {
                    callback.failure("doPost 请求发生异常,请检查参数");
                }
            }
        }
    }

    @Override
    public void failure(String message) {
        dismiss();
    }

    @Override
    public void successState0(String message) {
        dismiss();
    }

    @Override
    public void successState1(String message) {
        dismiss();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Called without a null check, so it relies on onInit having created the dialog.
        dialogLoading.dismiss();
    }

    /**
     * 关闭屏幕loading
     */
    public void dismiss() {
        if (dialogLoading != null && dialogLoading.isShowing()) {
            dialogLoading.dismiss();
        }
    }

    /**
     * 显示屏幕loading
     */
    public void show() {

        if (dialogLoading != null && !dialogLoading.isShowing() && isNeedDialoading) {
            dialogLoading.show();
        }
    }

    /**
     * 显示屏幕loading
     */
    public void show(String msg) {

        if (dialogLoading != null && !dialogLoading.isShowing() && isNeedDialoading) {
            dialogLoading.show(msg);
        }
    }

    public void state0Msg(String data) {
        try {
            JSONObject object = new JSONObject(data);
            // Reads the info field; a reply without info throws JSONException, which is printed,
            // and nothing is shown.
            String content = object.getString("info");
            if (!TextUtils.isEmpty(content)) {
                Toaster.show(BaseApplication.getInstance(), content, Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void stateOToast(String data) {
        try {
            JSONObject object = new JSONObject(data);
            // errcode must be present or nothing is shown. Its mapped text wins, and info is used
            // only when ErrcodeUtil returns empty text. Example: an errcode with no mapping plus
            // info "done" toasts done.
            String errcode = object.getString("errcode");
            String content = ErrcodeUtil.getErrorInfo(errcode);
            if (StringUtil.isEmpty(content) && object.has("info")) {
                content = object.getString("info");
            }
            if (!TextUtils.isEmpty(content)) {
                Toaster.show(BaseApplication.getInstance(), content, Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void stateOToastByJava(String data) {
        try {
            JSONObject object = new JSONObject(data);
            String content = object.getString("info");
            if (!TextUtils.isEmpty(content)) {
                Toaster.show(BaseApplication.getInstance(), content, Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络错误提示
     */
    public void errorToast(String msg) {
        Toaster.show(BaseApplication.getInstance(), getString(R.string.network_error), Toast.LENGTH_SHORT);
    }

    public void errorJavaToast(String msg) {
        try {
            JSONObject object = new JSONObject(msg);

            // Only a message equal to TIMEOUT shows the network error text; any other message, or
            // a reply without that key, shows nothing.
            if (object.getString("message").equals("TIMEOUT")) {
                Toaster.show(BaseApplication.getInstance(), getString(R.string.network_error), Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 成功
     */
    public void successToast(String msg) {
        Toaster.show(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void finish() {
        super.finish();
        // isDie is set after super.finish; from then on doPost and doUpload return without
        // sending.
        isDie = true;
        if (dialogLoading != null) {
            dialogLoading.recycle();
        }
    }


    /**
     * Recolours fixed character ranges of the current text and sets it back as a spannable. The
     * text must have at least nine characters or setSpan throws IndexOutOfBoundsException. Index
     * 4, the fifth character, gets color_fc9f0c.
     */
    public void setPayPassNotoice(TextView textView) {
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText().toString());
        ForegroundColorSpan colorBlack = new ForegroundColorSpan(getResources().getColor(R.color.text_black_777777));
        ForegroundColorSpan colorYellow = new ForegroundColorSpan(getResources().getColor(R.color.color_fc9f0c));
        builder.setSpan(colorBlack, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(colorYellow, 4, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(colorBlack, 5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }
}
