// Stand-in for the TapTap SDK 4 (com.taptap.sdk.login), which no registry serves: the signed-in
// account with its MAC access token.
package com.taptap.sdk.login;

public class TapTapAccount {

    private final AccessToken accessToken;

    public TapTapAccount(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public static class AccessToken {

        private final String kid;
        private final String macKey;

        public AccessToken(String kid, String macKey) {
            this.kid = kid;
            this.macKey = macKey;
        }

        public String getKid() {
            return kid;
        }

        public String getMacKey() {
            return macKey;
        }
    }
}
