// Stand-in for the QQ open SDK: see the class comment below.
package com.tencent.connect.auth;

/**
 * Stand-in for the QQ open SDK: the app id, open id and access token of a QQ session.
 */
public class QQToken {
    /**
     * appId and expiresIn have no getters here, unlike the SDK.
     */
    private final String appId;
    private String openId;
    private String accessToken;
    private String expiresIn;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }
}
