// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves: access token.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {

    private final String accessToken;
    private final long expiresTime;

    public Oauth2AccessToken(String accessToken, long expiresTime) {
        this.accessToken = accessToken;
        this.expiresTime = expiresTime;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
