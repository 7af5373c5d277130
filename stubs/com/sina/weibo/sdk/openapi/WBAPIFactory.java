// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves. Registration
// succeeds; there is no Weibo client here, so authorize reports an error, a share opens nothing and
// its result reports an error.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WBAPIFactory {

    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            @Override
            public void registerApp(Context context, AuthInfo authInfo, SdkListener listener) {
                if (listener != null) {
                    listener.onInitSuccess();
                }
            }

            @Override
            public void authorize(Activity activity, WbAuthListener listener) {
                if (listener != null) {
                    listener.onError(new UiError(-1, "Weibo is not available", "Weibo stand-in"));
                }
            }

            // Empty here, while Weibo passes this result on to the authorize listener.
            @Override
            public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
            }

            @Override
            public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
            }

            @Override
            public void doResultIntent(Intent data, WbShareCallback callback) {
                if (callback != null) {
                    callback.onError(new UiError(-1, "Weibo is not available", "Weibo stand-in"));
                }
            }
        };
    }
}
