/*
 * Lets a screen that also makes HTTP requests ask for Android runtime permissions before it runs
 * an action. A caller passes a permission group and a callback. The request methods ask the system
 * only when some permission is still missing; when all are already held they report success at
 * once. The system's answer comes back through onRequestPermissionsResult, which uses isAllGranted
 * to turn the grant array into success or failure on the stored callback.
 */
package com.sylarix.merchant.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.sylarix.merchant.utils.PermissionsChecker;
import com.sylarix.merchant.utils.Toaster;

/**
 * Request screen that can ask for runtime permissions first. Holds one pending permission
 * callback; a newer request replaces the older one before its result comes back.
 */
public abstract class BaseAuthorityActivity extends BaseHttpActivity {

    /**
     * 权限检查回调
     */
    private PermissionCallback checkPermissionCallback;

    /**
     * Outcome of one permission check. For each answered request exactly one of these runs, and a
     * refusal also shows a short toast after failure returns.
     */
    public interface PermissionCallback {
        void success();

        void failure();
    }

    /**
     * 权限请求码
     */
    public static final int SDCARD_PERMISSION_CODE = 2;
    /**
     * Both request codes get the same handling in onRequestPermissionsResult. Any other code is
     * ignored there.
     */
    public static final int CALL_PHONE_PERMISSION_CODE = 4;

    //申请这两个权限用来访问外部存储
    public static final String[] MSDCARDPERMISSION = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    //开打摄像头权限
    public static final String[] CAMERA_PERMISSION = {
            Manifest.permission.CAMERA};

    //打电话的权限
    public static final String[] CALL_PHONE_PERMISSION = {
            Manifest.permission.CALL_PHONE};

    //读取设备状态权限
    public static final String[] READ_PHONE_STATE = {
            Manifest.permission.READ_PHONE_STATE};

    //录音权限
    public static final String[] RECORD_AUDIO_PERMISSION = {
            Manifest.permission.RECORD_AUDIO};

    /**
     * 权限检查：已有全部权限时直接 success，否则先向系统申请
     */
    public void checkpremission(String[] requestPermission, PermissionCallback callBack) {
        // If either argument is null the call does nothing, so no success or failure is reported.
        if (requestPermission != null && callBack != null) {
            // Stored before asking, because the system's answer arrives later in
            // onRequestPermissionsResult and reaches the callback only through this field.
            checkPermissionCallback = callBack;
            if (PermissionsChecker.lacksPermissions(requestPermission)) {
                // checkpremission always sends SDCARD_PERMISSION_CODE, whatever group it is given,
                // for example CAMERA_PERMISSION or RECORD_AUDIO_PERMISSION.
                ActivityCompat.requestPermissions(BaseAuthorityActivity.this, requestPermission, SDCARD_PERMISSION_CODE);
            } else {
                // Everything is already granted, so success runs synchronously on the caller's
                // thread and the field keeps this callback.
                callBack.success();
            }
        }
    }

    /**
     * 打电话权限检查
     */
    public void openCallPhonePermission(String[] requestPermission, PermissionCallback callBack) {
        // Same flow as checkpremission. Only the request code handed to the system differs.
        if (requestPermission != null && callBack != null) {
            checkPermissionCallback = callBack;
            if (PermissionsChecker.lacksPermissions(requestPermission)) {
                ActivityCompat.requestPermissions(BaseAuthorityActivity.this, requestPermission, CALL_PHONE_PERMISSION_CODE);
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
        // Codes that are not listed fall through without touching the stored callback, so the
        // super call is all that runs for them.
        switch (requestCode) {
            case SDCARD_PERMISSION_CODE:
            case CALL_PHONE_PERMISSION_CODE:
                if (isAllGranted(grantResults)) { //权限通过
                    if (checkPermissionCallback != null) {
                        checkPermissionCallback.success();
                    }
                } else {                          // 权限拒绝
                    if (checkPermissionCallback != null) {
                        checkPermissionCallback.failure();
                    }
                    // Shown after failure has run, so the caller's failure handler always runs
                    // before this toast appears.
                    Toaster.show(BaseApplication.getInstance(), "获取权限失败", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * Returns true only if every entry equals PERMISSION_GRANTED. For example, {GRANTED, DENIED}
     * stops at the second entry and returns false.
     */
    static boolean isAllGranted(int[] grantResults) {
        // An empty result means the request was interrupted, which counts as a refusal.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
