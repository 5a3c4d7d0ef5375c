/*
 * Read-only token holder. All four fields are strings with getters only, so expires_in must be
 * parsed before it is used as a number.
 */
package com.sylarix.merchant.bean.userInfo;

/**
 * Tokens returned by a log-in on the user service (account, phone, WeChat or QQ).
 */
public class LoginInfoJava {

    private String access_token;
    private String refresh_token;
    private String expires_in;
    private String token_type;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getToken_type() {
        return token_type;
    }
}
