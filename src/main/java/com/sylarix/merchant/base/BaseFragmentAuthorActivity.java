/*
 * Base FragmentActivity that asks for runtime permissions through a callback, sends form posts
 * through ApiClient, drives a loading dialog and shows error toasts. A permission check either
 * answers the callback at once or stores it in a single field until onRequestPermissionsResult
 * routes the outcome by request code. doPost sends nothing once onDestroy has set isDie. The
 * loading dialog is never created in this class, so show and dismiss do nothing until a subclass
 * assigns dialogLoading.
 */
package com.sylarix.merchant.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.sylarix.merchant.R;
import com.sylarix.merchant.http.ApiClient;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.config.AppFlags;
import com.sylarix.merchant.utils.DialogWindow;
import com.sylarix.merchant.utils.ErrcodeUtil;
import com.sylarix.merchant.utils.Logger;
import com.sylarix.merchant.utils.PermissionsChecker;
import com.sylarix.merchant.utils.Toaster;

import java.lang.ref.SoftReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragmentAuthorActivity extends FragmentActivity {

    protected DialogWindow dialogLoading;
    /**
     * When false, show() keeps the loading dialog hidden even if the dialog exists.
     */
    protected boolean isNeedDialoading = true;

    /**
     * 权限检查回调
     */
    private PermissionCallback checkPermissionCallback;

    public interface PermissionCallback {
        void success();
        void failure();
    }

    /**
     * 权限请求码
     */
    public static final int CAMERA_PERMISSION_CODE = 1;
    public static final int SDCARD_PERMISSION_CODE = 2;
    public static final int PHOTO_PERMISSION_CODE = 3;
    public static final int CALL_PHONE_PERMISSION_CODE = 4;

    //申请这两个权限用来访问外部存储
    public static final String[] MSDCARDPERMISSION = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    //开打摄像头权限
    public static final String[] CAMERA_PERMISSION = {
            Manifest.permission.CAMERA};

    //开卡打摄像头权限
    public static final String[] CAMERA_SD_PERMISSION = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    //打电话的权限
    public static final String[] CALL_PHONE_PERMISSION = {
            Manifest.permission.CALL_PHONE};

    //读取设备状态权限
    public static final String[] READ_PHONE_STATE = {
            Manifest.permission.READ_PHONE_STATE};

    /**
     * 权限检查
     */
    public void checkpremission(String[] requestPermission, PermissionCallback callBack) {
        // A null permission array or a null callback makes the call a silent no-op: nothing is
        // requested and no callback fires.
        if(requestPermission != null && callBack != null) {
            checkPermissionCallback = callBack;
            if (PermissionsChecker.lacksPermissions(requestPermission)) {
                // Every permission set requested through this method uses the SDCARD code, whether
                // it covers storage, camera or phone state, so its result goes through the
                // all-granted branch below.
                ActivityCompat.requestPermissions(BaseFragmentAuthorActivity.this, requestPermission, SDCARD_PERMISSION_CODE);
            } else {
                // When the permissions are already held, the callback runs synchronously and still
                // stays stored in checkPermissionCallback.
                callBack.success();
            }
        }
    }

    /**
     * 打电话权限检查
     */
    public void openCallPhonePermission(String[] requestPermission, PermissionCallback callBack) {
        if(requestPermission != null && callBack != null) {
            checkPermissionCallback = callBack;
            if (PermissionsChecker.lacksPermissions(requestPermission)) {
                // Uses its own request code, so the result is judged by the CALL_PHONE case below,
                // which looks at the first grant only.
                ActivityCompat.requestPermissions(BaseFragmentAuthorActivity.this, requestPermission, CALL_PHONE_PERMISSION_CODE);
            } else {
                callBack.success();
            }
        }
    }

    /**
     * 请求权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDCARD_PERMISSION_CODE:                //SDcard权限
                // Every result is checked; a denial of any requested permission counts as failure.
                if (BaseAuthorityActivity.isAllGranted(grantResults)) { //权限通过
                    if(checkPermissionCallback != null){
                        checkPermissionCallback.success();
                    }
                } else {                                // 权限拒绝
                    if(checkPermissionCallback != null){
                        checkPermissionCallback.failure();
                    }
                    // The toast comes after the failure callback and uses the application context
                    // rather than the activity.
                    Toaster.show(BaseApplication.getInstance(), "获取权限失败", Toast.LENGTH_SHORT);
                }
                break;
            // Results for this code fire no callback; CAMERA_PERMISSION_CODE has no case at all,
            // so its results are ignored as well.
            case PHOTO_PERMISSION_CODE:               //调起相册权限
                break;
            case CALL_PHONE_PERMISSION_CODE:
                // Only the first result is checked, and an empty array counts as denial. Example:
                // grantResults {0} succeeds, while {} or {-1} fails.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //权限通过
                    if(checkPermissionCallback != null){
                        checkPermissionCallback.success();
                    }
                } else {                                // 权限拒绝
                    if(checkPermissionCallback != null){
                        checkPermissionCallback.failure();
                    }
                    Toaster.show(BaseApplication.getInstance(), "获取权限失败", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    private String TAG = "BaseFragmentAuthorActivity:";
    /**
     * Set in onDestroy; once it is true, doPost neither sends a request nor calls the callback.
     */
    private boolean isDie = false;

    /**
     * 统一请求action入口http终端api
     */
    public void doPost(String url, Map<String, String> paramsMap, StateCallback callback) {
        SoftReference temp = new SoftReference(callback);
        if (!isDie) {
            // Any exception thrown by postForm is logged together with the parameters; the
            // callback learns of it only when AppFlags.enabled is true, otherwise the failure
            // passes silently.
            try {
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

    /**
     * 关闭屏幕loading
     */
    public void dismiss() {
        // The null and isShowing checks let dismiss be called at any time, whether or not a dialog
        // exists or is showing.
        if (dialogLoading != null && dialogLoading.isShowing()) {
            dialogLoading.dismiss();
        }
    }

    /**
     * 显示屏幕loading
     */
    public void show() {
        // Skips the call when the dialog is already showing, so repeated calls do not stack;
        // isNeedDialoading lets a screen turn the dialog off.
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

    public void stateOToast(String data) {
        try {
            JSONObject object = new JSONObject(data);
            // A reply without errcode throws JSONException, which is printed and nothing is shown;
            // an errcode that ErrcodeUtil maps to empty text also shows nothing. Example: errcode
            // X toasts whatever text ErrcodeUtil returns for X.
            String content = ErrcodeUtil.getErrorInfo(object.getString("errcode"));
            if (!TextUtils.isEmpty(content)) {
                try {
                    Toaster.show(BaseApplication.getInstance(), content, Toast.LENGTH_SHORT);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络错误提示
     */
    public void errorToast(String msg) {
        try {
            // Shows the network_error string resource; any exception from Toaster is printed and
            // swallowed.
            Toaster.show(BaseApplication.getInstance(), getString(R.string.network_error), Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        // The activity is marked dead before the dialog is recycled and the framework teardown
        // runs, so doPost calls arriving later are dropped.
        isDie = true;
        if (dialogLoading != null) {
            dialogLoading.recycle();
        }
        super.onDestroy();
    }
}
