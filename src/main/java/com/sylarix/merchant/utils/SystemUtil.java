/*
 * Reads this app's versionCode from the PackageManager.
 */
package com.sylarix.merchant.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 设备与应用信息
 */
public class SystemUtil {

    /**
     * 本应用的 versionCode；取不到时为 0
     */
    public static int getVersionCode(Context context) {
        try {
            // The lookup is for the app's own package; if it throws NameNotFoundException anyway,
            // the error is logged and 0 returned.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("SystemUtil", "getVersionCode error: " + e.getMessage());
            return 0;
        }
    }
}
