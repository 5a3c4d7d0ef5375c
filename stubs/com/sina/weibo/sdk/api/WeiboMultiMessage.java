// Stand-in for the Weibo share SDK (legacy API): see the class comment below.
package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo share SDK (legacy API): a share of text, a picture and a media object.
 */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
