/*
 * Click handler that opens LocalLoginFragment with login code 0 through
 * ActivityLogin.startLoginPageWithCheck, passing the result of the hosting activity's
 * LoginManager.LoginCheck.check(), and then sends the email login click event. The activity must
 * implement LoginManager.LoginCheck, or the cast throws.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.common.ReportParams;

final class EmailLoginClickListener implements View.OnClickListener {

    final BaseLoginPage page;

    EmailLoginClickListener(BaseLoginPage thePage) {
        page = thePage;
    }

    @Override
    public final void onClick(View view) {
        ActivityLogin.startLoginPageWithCheck(page.context, LocalLoginFragment.class, (short) 0,
                ((LoginManager.LoginCheck) page.getActivity()).check());

        DfgaManager.getInstance().reportEvent(page.context, "clickEvdaVanEmailLoginButton", ReportParams.buildEmptyUidParams());
    }

}
