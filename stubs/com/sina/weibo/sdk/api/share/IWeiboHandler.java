// Stand-in for the Weibo share SDK (legacy API): see the class comment below.
package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo share SDK (legacy API): receivers of Weibo's answers.
 */
public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
