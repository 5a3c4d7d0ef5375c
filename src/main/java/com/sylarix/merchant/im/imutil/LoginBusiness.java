/*
 * Logs the app into the Tencent IM SDK through TIMManager and logs it out again. The no-argument
 * login reads the saved identity and signature from the user_im preferences and passes them to the
 * two-argument form. That form supplies a callback that only logs, and every login path ends in
 * the three-argument call.
 */
package com.sylarix.merchant.im.imutil;

import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.utils.Logger;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * IM 登录、登出
 */
public class LoginBusiness {

    private static final String TAG = "LoginBusiness";

    private LoginBusiness() {
    }

    /**
     * 用本地保存的帐号（user_im 的 user_identify、im_usersig）登录 IM
     */
    public static void loginIM() {
        // Both values default to null when nothing was saved, and are passed on unchanged.
        String identify = PreferenceHelper.readString(BaseApplication.getInstance(), "user_im", "user_identify", null);
        String userSig = PreferenceHelper.readString(BaseApplication.getInstance(), "user_im", "im_usersig", null);
        loginIM(identify, userSig);
    }

    /**
     * 登录 IM，结果只记日志
     */
    public static void loginIM(String identify, String userSig) {
        loginIM(identify, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Logger.e(TAG, "login IM failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                Logger.e(TAG, "login IM success");
            }
        });
    }

    /**
     * Callers that need to react to the outcome pass their own callback here.
     */
    public static void loginIM(String identify, String userSig, TIMCallBack callBack) {
        TIMManager.getInstance().login(identify, userSig, callBack);
    }

    /**
     * 登出 IM
     */
    public static void logout(TIMCallBack callBack) {
        TIMManager.getInstance().logout(callBack);
    }
}
