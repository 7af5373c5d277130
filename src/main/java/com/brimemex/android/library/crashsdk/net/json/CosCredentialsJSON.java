/*
 * Read-only holder for temporary COS credentials and their validity window. Its fields are private
 * and it has no setters, so its values can only be filled by reflection, such as a JSON parser.
 */
package com.brimemex.android.library.crashsdk.net.json;

/**
 * COS临时秘钥JSON：秘钥和有效时间（秒）.
 */
public class CosCredentialsJSON {
    private Credentials credentials;
    /**
     * 生效时间.
     */
    private long startTime;
    /**
     * 失效时间.
     */
    private long expiredTime;

    public Credentials getCredentials() {
        return credentials;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    /**
     * Nested object holding the three temporary credential strings; each one is null when it was
     * not set.
     */
    public static class Credentials {
        private String tmpSecretId;
        private String tmpSecretKey;
        private String sessionToken;

        public String getTmpSecretId() {
            return tmpSecretId;
        }

        public String getTmpSecretKey() {
            return tmpSecretKey;
        }

        public String getSessionToken() {
            return sessionToken;
        }
    }
}
