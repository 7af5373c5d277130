/*
 * Click handler that calls page.startLogin with QQ code 1 and then sends the QQ click event;
 * unlike the shared handler, it does not consult isLoginEnabled.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.common.ReportParams;

final class QqLoginClickListener implements View.OnClickListener {

    final BaseLoginPage page;

    QqLoginClickListener(BaseLoginPage thePage) {
        page = thePage;
    }

    @Override
    public final void onClick(View view) {
        page.startLogin((short) 1);
        DfgaManager.getInstance().reportEvent(page.context, "clickQQLoginButton", ReportParams.buildEmptyUidParams());
    }

}
