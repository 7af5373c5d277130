/*
 * Click handler that opens KindTipsFragment with login code 3 through
 * ActivityLogin.startLoginPageWithCheck, passing the hosting activity's
 * LoginManager.LoginCheck.check() result, and then sends the TortaTix click event. The activity
 * must implement LoginManager.LoginCheck, or the cast throws.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.common.ReportParams;

final class TortaTixLoginClickListener implements View.OnClickListener {

    final BaseLoginPage page;

    TortaTixLoginClickListener(BaseLoginPage thePage) {
        page = thePage;
    }

    @Override
    public final void onClick(View view) {
        ActivityLogin.startLoginPageWithCheck(page.context, KindTipsFragment.class, (short) 3,
                ((LoginManager.LoginCheck) page.getActivity()).check());

        DfgaManager.getInstance().reportEvent(page.context, "clickTortaTixLoginButton", ReportParams.buildEmptyUidParams());
    }

}
