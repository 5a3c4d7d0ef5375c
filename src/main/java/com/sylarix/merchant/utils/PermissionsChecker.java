/*
 * Checks runtime permissions against the application context, which is fetched once when the class
 * initializes.
 */
package com.sylarix.merchant.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.sylarix.merchant.base.BaseApplication;

public class PermissionsChecker {

    private final static Context mContext = BaseApplication.getInstance();

    // 判断权限集合
    public static boolean lacksPermissions(String... permissions) {
        // Returns true at the first denied permission; an empty argument list returns false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    // 判断是否缺少权限
    private static boolean lacksPermission(String permission) {
        // Only PERMISSION_DENIED counts as lacking.
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
