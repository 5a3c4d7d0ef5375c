/*
 * Base for support-library fragments that post forms through ApiClient while showing a loading
 * dialog. onCreateView inflates the subclass layout, binds ButterKnife views, then runs onInit,
 * which builds the dialog, and initData, in that order. doPost sends a request and reports a
 * thrown exception to the given callback as a failure. show and dismiss toggle the dialog, and the
 * toast helpers turn a server error code into a message.
 */
package com.sylarix.merchant.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.sylarix.merchant.R;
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

public abstract class BaseHttpFragmentV4 extends Fragment implements View.OnClickListener {
    protected DialogWindow dialogLoading;
    protected String mUrl = "";
    /**
     * LinkedHashMap keeps the parameters in insertion order.
     */
    protected Map<String, String> mHttpParams = new LinkedHashMap<String, String>();
    /**
     * Set false to make show() and show(String) do nothing.
     */
    protected boolean isNeedDialoading = true;
    private View root;
    private static final String TAG = "BaseHttpFragmentV4:";
    private boolean isDie = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflateView(inflater, container);
        // Binding needs the inflated root, so it comes after inflateView and before the hooks that
        // may touch bound views.
        ButterKnife.bind(this, root);
        onInit();
        initData();
        return root;
    }

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    /**
     * 初始化控件
     */
    protected void onInit() {
        // A subclass that overrides onInit without calling super leaves dialogLoading null, and
        // show and dismiss then do nothing.
        dialogLoading = new DialogWindow(getActivity()).loading();
    }

    /**
     * 加载布局文件
     */

    protected abstract View inflateView(LayoutInflater inflater, ViewGroup container);

    /**
     * 简单封装调用网络框架发送请求方法
     *
     * @param url
     * @param params
     * @param callback
     */
    protected void doPost(String url, Map<String, String> params, StateCallback callback) {
        SoftReference<StateCallback> callBacks = new SoftReference<StateCallback>(callback);

        // Requests are sent only while isDie is false; otherwise the call returns without sending
        // anything or calling back.
        if (!isDie) {
            try {
                ApiClient.getInstance().postForm(url, params, callBacks.get());
            } catch (Exception e) {
                Logger.w(TAG, "doPost 请求发生异常,请检查参数");
                // An exception thrown while building or sending the request reaches the caller's
                // callback as a failure with a fixed message instead of propagating.
                callback.failure("doPost 请求发生异常,请检查参数");
            }
        }
    }


    /**
     * 关闭对话框
     */
    public void dismiss() {
        if (dialogLoading != null) {
            if (dialogLoading.isShowing()) {
                dialogLoading.dismiss();
            }
        }
    }

    /**
     * 显示dialog
     */
    public void show() {
        if (dialogLoading != null) {
            if (!dialogLoading.isShowing() && isNeedDialoading) {
                dialogLoading.show();
            }
        }
    }

    /**
     * 显示dialog
     */
    public void show(String Msg) {
        if (dialogLoading != null) {
            if (!dialogLoading.isShowing() && isNeedDialoading) {
                dialogLoading.show(Msg);
            }
        }
    }

    /**
     * 显示错误代码吐丝
     *
     * @param message
     */
    public void stateOToast(String message) {
        try {
            JSONObject object = new JSONObject(message);
            // JSON without errcode, or text that is not JSON, throws JSONException, which is
            // caught below, so no toast appears.
            String code = object.getString("errcode");
            String info = "";
            // For {"errcode":"x"} the toast text is whatever ErrcodeUtil.getErrorInfo("x")
            // returns; an empty result shows nothing.
            info = ErrcodeUtil.getErrorInfo(code);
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

    /**
     * failute 回调
     */
    public void errorToast(String message) {
        try {
            // The argument is not shown; every call toasts the fixed network_error string.
            Toaster.show(BaseApplication.getInstance(), getString(R.string.network_error), Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        if (dialogLoading != null) {
            dialogLoading.recycle();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Subclasses that register this fragment as a click listener handle clicks by overriding
        // widgetClick.
        widgetClick(view);
    }

    protected void widgetClick(View view) {

    }

}
