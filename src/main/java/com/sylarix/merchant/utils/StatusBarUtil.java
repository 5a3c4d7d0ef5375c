/*
 * Switches the status bar to dark icons by trying, in order, MIUI's window extra flag, Flyme's
 * LayoutParams flag and the standard Android 6.0 flag. Each vendor path works through reflection
 * and returns false when its classes or fields are absent. The returned code tells the caller
 * which path worked.
 */
package com.sylarix.merchant.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏工具
 */
public class StatusBarUtil {

    /**
     * 把状态栏设成浅色模式（深色图标文字），返回用上的方式：
     * 1 小米 MIUI，2 魅族 Flyme，3 Android 6.0 及以上的系统接口，0 都不支持
     */
    public static int StatusBarLightMode(Activity activity) {
        int result = 0;
        // Below Android 4.4 nothing is tried and 0 is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A vendor path that succeeds ends the chain, so on such a device the Android 6.0 flag
            // is not set as well.
            if (MIUISetStatusBarLightMode(activity.getWindow())) {
                result = 1;
            } else if (FlymeSetStatusBarLightMode(activity.getWindow())) {
                result = 2;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = activity.getWindow().getDecorView();
                // OR-ing keeps the visibility flags already set on the decor view.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                result = 3;
            }
        }
        return result;
    }

    /**
     * MIUI 的深色状态栏图标，通过其 Window 扩展标志设置；不是 MIUI 时返回 false
     */
    private static boolean MIUISetStatusBarLightMode(Window window) {
        if (window == null) {
            return false;
        }
        try {
            // On a device without this class, forName throws and the catch returns false; this is
            // how the method tells whether it is on MIUI.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask; passing the same bit as both turns just that
            // bit on.
            extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Flyme 的深色状态栏图标，通过 WindowManager.LayoutParams 上的魅族私有标志设置；不是 Flyme 时返回 false
     */
    private static boolean FlymeSetStatusBarLightMode(Window window) {
        if (window == null) {
            return false;
        }
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            // These fields exist only on Flyme; elsewhere getDeclaredField throws and the method
            // returns false.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The dark-icon bit is static, so null is passed; meizuFlags belongs to each instance
            // and is read from lp.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            meizuFlags.setInt(lp, value | bit);
            // Changes to lp take effect only once they are set back on the window.
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
