/*
 * Network-backed fragment built on BaseFragment that acts as its own StateCallback. During
 * BaseFragment's setup, onInit creates the loading dialog and bindData runs localDataParams, then
 * the cache check, then loadNetworkData. Subclasses therefore set fileName, jsonName, mUrl and
 * mHttpParams in localDataParams or earlier. The cache check hands a cached JSON string from
 * SharedPreferences to jsonFromLocal or, failing that, calls onRequest, and the network request is
 * posted in both cases. Results arrive at failure, successState0 and successState1, which
 * subclasses override; isDie stops requests after onDestroy.
 */
package com.sylarix.merchant.base;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sylarix.merchant.http.ApiClient;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.DialogWindow;
import com.sylarix.merchant.utils.ErrcodeUtil;
import com.sylarix.merchant.utils.Logger;
import com.sylarix.merchant.utils.Toaster;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络访问的Fragment
 */

public abstract class BaseNetFragment extends BaseFragment implements StateCallback {

    protected DialogWindow dialogLoading;
    protected String mUrl = "";
    protected Map<String, String> mHttpParams = new LinkedHashMap<String, String>();


    protected String fileName = "";
    protected String jsonName = "";

    /**
     * Points at this fragment, so results of loadNetworkData come back to this class's
     * StateCallback methods.
     */
    protected SoftReference<StateCallback> mCallBack = new SoftReference<StateCallback>(this);

    /**
     * Set false to make show() and show(String) do nothing.
     */
    protected boolean isNeedDialoading = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resetting here lets an instance whose onDestroy has run send requests again once it is
        // created anew.
        isDie = false;
    }

    @Override
    protected void onInit() {
        super.onInit();

        dialogLoading = new DialogWindow(getActivity()).loading();
    }

    @Override
    protected void bindData() {
        super.bindData();
        localDataParams();// 1.优先执行子类
        // 本地参数处理
        // 2.然后判断本地文件是否有保存数据：直接获取SharedPreference的信息
        // false--执行子类逻辑 ; true--执行jsonFromLocal(),回调给子类处理;
        // 3.无本地缓存则执行onRequest()回调
        isNeedLocalData();
        // 4.走网络，请求最新数据
        loadNetworkData();
    }

    /**
     * @Description: 获取其他参数 本方法放在 最前面，需要添加的文件名和json Key在此调用 {@link #setFileName(String
     * fileName)}, {@link #setJsonName(String fileName)}
     */
    public void localDataParams() {

    }

    /**
     * 判断本地是否需要 获取本地SharedPreferences的数据，然后判断
     */
    public void isNeedLocalData() {
        // onRequest runs when fileName is empty, when jsonName is empty or missing from the file,
        // or when its stored value is empty; only a non-empty stored string goes to jsonFromLocal.
        // For example, fileName "user" with key "info" holding "{}" passes "{}" to jsonFromLocal.
        if (!fileName.equals("")) {
            SharedPreferences userFile = BaseApplication.getInstance()
                    .getSharedPreferences(fileName, BaseApplication.getInstance().MODE_PRIVATE);
            if (jsonName.equals("") || !userFile.contains(jsonName)) {
                onRequest();
            } else {
                String jsonLoacl = userFile.getString(jsonName, "");
                if (jsonLoacl.equals("")) {
                    onRequest();
                } else {
                    jsonFromLocal(jsonLoacl);
                }
            }
        } else {
            onRequest();
        }
    }

    /**
     * 需要拿本地值做些参数判断 处理本地的SharedPreference 数据后将值作为 参数
     *
     *
     */
    protected void onRequest() {

    }

    /**
     * 定义 本地SharedPreferences解析json 方法
     *
     *
     */
    public void jsonFromLocal(String json) {

    }

    // 网络获取数据
    public void loadNetworkData() {
        if (getmUrl() == null) {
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

    // 重新获取数据
    public void refreshData() {
        // onfresh runs first so a subclass can change mUrl or mHttpParams before the request is
        // sent again.
        onfresh();
        loadNetworkData();
    }

    /**
     * 重新刷新数据 之前要做的判断
     */
    protected void onfresh() {

    }

    /**
     * 简单封装调用网络框架发送请求方法
     *
     * @param url
     * @param params
     * @param callback
     */
    protected void doPost(String url, Map<String, String> params, StateCallback callback) {
        SoftReference<StateCallback> callBacks = new SoftReference<StateCallback>(callback);

        // isDie is set true in onDestroy, so a post after destruction sends nothing and calls
        // nothing back.
        if (!isDie) {
            try {
                ApiClient.getInstance().postForm(url, params, callBacks.get());
            } catch (Exception e) {
                Logger.w(TAG, "doPost 请求发生异常,请检查参数" + url);
                // The failure goes to the given callback, which is this fragment unless another
                // one was passed in.
                callback.failure("doPost 请求发生异常,请检查参数");
            }
        }
    }

    // 三个回调
    @Override
    public void failure(String info) {
    }


    @Override
    public void successState0(String message) {
    }

    @Override
    public void successState1(String data) {
    }

    private boolean isDie = false;

    /**
     * failute 回调
     */
    public void showNoNet() {
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getJsonName() {
        return jsonName;
    }

    public void setJsonName(String jsonName) {
        this.jsonName = jsonName;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void dismiss() {
        if (dialogLoading != null) {
            if (dialogLoading.isShowing()) {
                dialogLoading.dismiss();
            }
        }
    }

    public void show() {
        if (dialogLoading != null) {
            if (!dialogLoading.isShowing() && isNeedDialoading) {
                dialogLoading.show();
            }
        }
    }

    public void show(String Msg) {
        if (dialogLoading != null) {
            if (!dialogLoading.isShowing() && isNeedDialoading) {
                dialogLoading.show(Msg);
            }
        }
    }

    public void stateOToast(String message) {
        try {
            JSONObject object = new JSONObject(message);
            String code = object.getString("errcode");
            String info = "";
            // A server-supplied info field wins, and the errcode mapping is used only without it:
            // {"errcode":"x","info":"Busy"} shows Busy.
            if (object.has("info")) {
                info = object.getString("info");
            } else {
                info = ErrcodeUtil.getErrorInfo(code);
            }
            if (!TextUtils.isEmpty(info)) {
                try {
                    Toaster.show(BaseApplication.getInstance(), info, Toast.LENGTH_SHORT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void stateOToastByJava(String message) {
        try {
            JSONObject object = new JSONObject(message);
            String info = "";
            // A missing info field throws JSONException, which is caught below, so nothing is
            // shown.
            info = object.getString("info");
            if (!TextUtils.isEmpty(info)) {
                Toaster.show(BaseApplication.getInstance(), info, Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void errorToast(String message) {
        // Shows the given message exactly as passed.
        Toaster.show(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT);
    }

    @Override
    public void onDestroy() {
        // Set before the dialog is recycled, so doPost sends nothing from this point on.
        isDie = true;
        if (dialogLoading != null) {
            dialogLoading.recycle();
        }
        super.onDestroy();
    }

}
