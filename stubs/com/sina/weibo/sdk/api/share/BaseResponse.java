// Stand-in for the Weibo share SDK (legacy API): see the class comment below.
package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo share SDK (legacy API): Weibo's answer to a share request.
 */
public class BaseResponse {
    public int errCode;
    public String errMsg;
}
