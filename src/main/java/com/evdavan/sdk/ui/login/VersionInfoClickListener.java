/*
 * Hidden tap counter that shares page.debugClickCount with setupDebugTrigger: taps 1 to 20 only
 * raise the count, and the 21st shows a fixed WelcomeToast text and resets it to zero.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;

import com.evdavan.sdk.util.WelcomeToast;

final class VersionInfoClickListener implements View.OnClickListener {

    final BaseLoginPage page;

    VersionInfoClickListener(BaseLoginPage thePage) {
        page = thePage;
    }

    @Override
    public final void onClick(View view) {
        if (page.debugClickCount < 20) {
            page.debugClickCount++;
        } else {
            WelcomeToast.show(page.context,
                    "\u793a\u4f8bsdk\u7248\u672c\u53f7\uff1a4.2.0   GitVersion:961e1f0c54333e3810d5ec132360a42f90bf4520   BuildTime:2019-04-02 13:50");
            page.debugClickCount = 0;
        }
    }

}
