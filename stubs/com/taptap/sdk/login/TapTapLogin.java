// Stand-in for the TapTap SDK 4 (com.taptap.sdk.login), which no registry serves. There is no
// TapTap client or server here, so login reports a failure.
package com.taptap.sdk.login;

import android.app.Activity;

import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

public class TapTapLogin {

    public static void loginWithScopes(Activity activity, String[] scopes, TapTapCallback<TapTapAccount> callback) {
        // Fails at once, while TapTap answers after its login screen closes.
        if (callback != null) {
            callback.onFail(new TapTapException("TapTap is not available"));
        }
    }
}
