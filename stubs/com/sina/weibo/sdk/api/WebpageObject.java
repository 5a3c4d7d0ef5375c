// Stand-in for the Weibo share SDK (legacy API): see the class comment below.
package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo share SDK (legacy API): the web page of a share.
 */
public class WebpageObject extends BaseMediaObject {
    public String defaultText;
}
