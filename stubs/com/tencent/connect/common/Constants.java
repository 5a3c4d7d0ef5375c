// Stand-in for the QQ open SDK: see the class comment below.
package com.tencent.connect.common;

/**
 * Stand-in for the QQ open SDK's constants: the request codes of its log-in activities and the
 * keys of a log-in answer.
 */
public class Constants {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_APPBAR = 10100;
    public static final String PARAM_OPEN_ID = "openid";
    public static final String PARAM_ACCESS_TOKEN = "access_token";
    public static final String PARAM_EXPIRES_IN = "expires_in";
}
