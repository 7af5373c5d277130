/*
 * Logs the elapsed-realtime timestamp under BaseLoginPage.TAG and then hands each authorization
 * result to the owning page's onAuthorResult.
 */
package com.evdavan.sdk.ui.login;

import android.os.SystemClock;

import com.evdavan.sdk.util.Logger;

import org.json.JSONObject;

final class AuthorSwitchCallback extends BaseLoginPage.BaseAuthorCallback {

    final BaseLoginPage page;

    AuthorSwitchCallback(BaseLoginPage thePage) {
        super(thePage);
        page = thePage;
    }

    @Override
    protected final void onAuthorResult(JSONObject result) {
        Logger.log(BaseLoginPage.TAG, "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
        page.onAuthorResult(result);
    }

}
