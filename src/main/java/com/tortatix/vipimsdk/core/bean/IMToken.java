/*
 * Wraps a single IM login token string, read-only and filled only by reflection-based JSON
 * parsing.
 */
package com.tortatix.vipimsdk.core.bean;

/**
 * IM登录token
 */
public class IMToken {
    private String token;

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "IMToken{" +
                "token='" + token + '\'' +
                '}';
    }
}
