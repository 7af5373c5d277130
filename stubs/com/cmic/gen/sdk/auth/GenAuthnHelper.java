// Stand-in for the China Mobile login SDK (com.cmic.gen.sdk), which no registry serves. There is
// no carrier network here: phone info and login answer a failure result.
package com.cmic.gen.sdk.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class GenAuthnHelper {

    private static final int REQUEST_PHONE_INFO = 1;
    private static final int REQUEST_LOGIN_AUTH = 2;

    private static GenAuthnHelper instance;

    public static synchronized GenAuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GenAuthnHelper();
        }
        return instance;
    }

    public void getPhoneInfo(String appId, String appKey, GenTokenListener listener, int timeOutMillis) {
        unavailable(REQUEST_PHONE_INFO, listener);
    }

    public void loginAuth(String appId, String appKey, GenTokenListener listener, int timeOutMillis) {
        unavailable(REQUEST_LOGIN_AUTH, listener);
    }

    public void quitAuthActivity() {
    }

    /**
     * Answers at once on the caller's thread and ignores the timeout; the real SDK answers later,
     * after its network request.
     */
    private static void unavailable(int requestCode, GenTokenListener listener) {
        if (listener == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", "-1");
            result.put("desc", "carrier login is not available");
        } catch (JSONException ignored) {
        }
        listener.onGetTokenComplete(requestCode, result);
    }
}
