/*
 * Opens the login screen from any page and passes along which home tab to return to; one lazily
 * created instance serves all callers.
 */
package com.sylarix.merchant.utils;

import android.content.Context;
import android.content.Intent;

import com.sylarix.merchant.controller.login.LoginActivity;

/**
 * 需要登录的操作：打开登录页
 */
public class AuthLoginUtils {
    private static AuthLoginUtils authLoginUtils = null;

    public static AuthLoginUtils getInstance() {
        if (authLoginUtils == null) {
            authLoginUtils = new AuthLoginUtils();
        }
        return authLoginUtils;
    }

    /**
     * 跳转登录页
     *
     * @param context 发起的页面
     * @param flag    登录后回到的首页tab（-1 不指定），LoginActivity 据此设置 goWhichTab
     */
    public void initAuthLogin(Context context, int flag) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("flag", flag);
        // Started from the calling page's context; no task flags are added.
        context.startActivity(intent);
    }
}
