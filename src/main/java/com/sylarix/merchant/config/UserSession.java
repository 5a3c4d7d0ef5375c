/*
 * Answers session questions for the rest of the app by reading shared preferences each time a
 * check runs: the user_file and user_im stores decide account, seller and IM login, while the user
 * store's flags decide shop and micro-shop states. A few network and token strings are instead
 * cached in static fields at class load. logout() clears the token and IM keys and blanks profile
 * strings, after which the login checks return false.
 */
package com.sylarix.merchant.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.utils.Logger;
import com.sylarix.merchant.utils.PreferenceHelper;
import com.sylarix.merchant.utils.StringUtil;

/**
 * @描述:存放用户信息
 */
public class UserSession {
    /**
     * Read a single time when UserSession is first loaded; later preference writes, including
     * those made by logout(), don't update these static copies unless code assigns them directly.
     */
    public static String netUuid = PreferenceHelper.readString(BaseApplication
            .getInstance(), "net_common_file", "netUuid");
    public static String netDeviceSn = PreferenceHelper.readString(BaseApplication
            .getInstance(), "net_common_file", "netDeviceSn");
    public static String netUnionId = PreferenceHelper.readString(BaseApplication
            .getInstance(), "net_common_file", "netUnionId");
    public static String accessToken = PreferenceHelper.readString(BaseApplication
            .getInstance(), "user_file", "access_token");
    public static String refreshToken = PreferenceHelper.readString(BaseApplication
            .getInstance(), "user_file", "refresh_token");

    public static String registrationId = PreferenceHelper.readString(BaseApplication
            .getInstance(), "user_file", "RegistrationID");


    /**
     * 用户是否已经登录,true表示用户已经登录
     */
    public static boolean isLoggedIn() {
        // Logged in only when access_token, refresh_token and expires_in all exist and are
        // non-empty; for example access_token "abc" with refresh_token "" still returns false. The
        // flag starts false so every missing-key path falls through to it.
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("user_file", Context.MODE_PRIVATE);
        boolean loggedIn = false;
        if (sp.contains("access_token") && sp.contains("refresh_token") && sp.contains("expires_in")) {
            String accessToken = sp.getString("access_token", "");
            String refreshToken = sp.getString("refresh_token", "");
            String expiresIn = sp.getString("expires_in", "");
            if (!accessToken.equals("") && !refreshToken.equals("") && !expiresIn.equals("")) {
                loggedIn = true;
                Logger.e("login state", "login success");
            } else {
                Logger.e("login state", "need login");
            }
        } else {
            Logger.e("login state", "need login");
        }
        return loggedIn;
    }

    public static boolean isImLoggedIn() {
        // Same two-stage test against the user_im store: both user_identify and im_usersig must be
        // present and non-empty.
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("user_im", Context.MODE_PRIVATE);
        boolean loggedIn = false;
        if (sp.contains("user_identify") && sp.contains("im_usersig")) {
            String user_identify = sp.getString("user_identify", "");
            String im_usersig = sp.getString("im_usersig", "");
            if (!user_identify.equals("") && !im_usersig.equals("")) {
                loggedIn = true;
                Logger.e("im login state", "login success");
            } else {
                Logger.e("im login state", "need login im");
            }
        } else {
            Logger.e("im login state", "need login im");
        }
        return loggedIn;
    }

    /**
     * 是否是卖家
     */
    public static boolean isSellerLoggedIn() {
        // Extends the isLoggedIn test with is_seller, which must exist and be stored as true; a
        // present but false flag returns false even with valid tokens.
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("user_file", Context.MODE_PRIVATE);
        boolean loggedIn = false;
        if (sp.contains("access_token") && sp.contains("refresh_token") && sp.contains("expires_in") && sp.contains("is_seller")) {
            String accessToken = sp.getString("access_token", "");
            String refreshToken = sp.getString("refresh_token", "");
            String expiresIn = sp.getString("expires_in", "");
            boolean isSeller = sp.getBoolean("is_seller", false);
            if (!accessToken.equals("") && !refreshToken.equals("") && !expiresIn.equals("") && isSeller) {
                loggedIn = true;
                Logger.e("login state", "login success");
            } else {
                Logger.e("login state", "need login");
            }
        } else {
            Logger.e("login state", "need login");
        }
        return loggedIn;
    }

    /**
     * 用户是否是微店用户
     */
    public static boolean isVdian() {

        // Reads through the kjframe helper from the user store, defaulting to false when is_vdian
        // has never been written.
        return org.kymjs.kjframe.utils.PreferenceHelper.readBoolean(BaseApplication.getInstance(),
                "user", "is_vdian", false);
    }

    /**
     * 用户是否有微店状态
     */
    public static boolean hasMicroshopState() {
        String mircoshopState = org.kymjs.kjframe.utils.PreferenceHelper.readString(BaseApplication.getInstance(), "user", "MICROSHOP_STATE");
        // Empty or "-1" means no state; any other value, including "0", counts as having one.
        if (StringUtil.isEmpty(mircoshopState) || "-1".equals(mircoshopState)) {
            return false;
        }
        return true;
    }

    /**
     * 用户是否开通微店
     */
    public static boolean isMicroshopEnabled() {
        String mircoshopState = org.kymjs.kjframe.utils.PreferenceHelper.readString(BaseApplication.getInstance(), "user", "MICROSHOP_STATE");
        // Stricter than hasMicroshopState: "0" is also rejected, so "0" has a state but is not
        // enabled, while "1" passes both checks.
        if (StringUtil.isEmpty(mircoshopState) || "-1".equals(mircoshopState) || "0".equals(mircoshopState)) {
            return false;
        }
        return true;
    }

    /**
     * 用户是否拥有店铺
     */
    public static boolean hasShop() {
        String shop_state = org.kymjs.kjframe.utils.PreferenceHelper.readString(BaseApplication.getInstance(),
                "user", "has_shop");

        // Shares the has_shop key with isShopValid; "2" passes here but fails there.
        if (StringUtil.isEmpty(shop_state) || "-1".equals(shop_state)) {
            return false;
        }
        return true;
    }

    /**
     * 店铺状态是否有效（非空且不为8）
     */
    public static boolean isStoreStateValid() {
        String store_state = org.kymjs.kjframe.utils.PreferenceHelper.readString(BaseApplication.getInstance(),
                "user", "store_state");

        // Only empty and "8" are rejected; any other store_state value, even "-1", is treated as
        // valid.
        if (StringUtil.isEmpty(store_state) || "8".equals(store_state)) {
            return false;
        }
        return true;
    }

    /**
     * 店铺是否有效（非空且不为-1、2）
     */
    public static boolean isShopValid() {
        String shop_state = org.kymjs.kjframe.utils.PreferenceHelper.readString(BaseApplication.getInstance(),
                "user", "has_shop");
        // Adds "2" to hasShop's rejected values; all other non-empty values pass.
        if (StringUtil.isEmpty(shop_state) || "-1".equals(shop_state) || "2".equals(shop_state)) {
            return false;
        }
        return true;
    }

    /**
     * 退出登录
     */
    public static void logout() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("user_file", Context.MODE_PRIVATE);
        // Token keys are removed only as a set: if any of the three is absent, nothing here is
        // removed, is_seller included.
        if (sp.contains("access_token") && sp.contains("refresh_token") && sp.contains("expires_in")) {
            PreferenceHelper.remove(BaseApplication.getInstance(), "user_file", "access_token");
            PreferenceHelper.remove(BaseApplication.getInstance(), "user_file", "refresh_token");
            PreferenceHelper.remove(BaseApplication.getInstance(), "user_file", "expires_in");
            PreferenceHelper.remove(BaseApplication.getInstance(), "user_file", "is_seller");
        }
        SharedPreferences im_sp = BaseApplication.getInstance().getSharedPreferences("user_im", Context.MODE_PRIVATE);
        // IM keys go through the kjframe helper and are removed only when both exist.
        if (im_sp.contains("user_identify") && im_sp.contains("im_usersig")) {
            org.kymjs.kjframe.utils.PreferenceHelper.remove(BaseApplication.getInstance(),
                    "user_im", "user_identify");
            org.kymjs.kjframe.utils.PreferenceHelper.remove(BaseApplication.getInstance(),
                    "user_im", "im_usersig");
        }
        SharedPreferences userSharedPreferences = BaseApplication.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userSharedPreferences.edit();
        // Profile strings are overwritten with "" instead of removed, so the keys remain present;
        // commit() writes synchronously before logout returns.
        editor.putString("user_icon", "");
        editor.putString("nick_name", "");
        editor.putString("mobile_bind", "");
        editor.putString("mail_bind", "");
        editor.putString("phone", "");
        editor.putString("email", "");
        editor.commit();
    }
}
