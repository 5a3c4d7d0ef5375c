// Stand-in for the Weibo share SDK (legacy API): see the class comment below.
package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo share SDK (legacy API): the text of a share.
 */
public class TextObject extends BaseMediaObject {
    public String text;
}
