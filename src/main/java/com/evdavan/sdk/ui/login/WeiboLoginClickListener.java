/*
 * Click handler that calls page.startLogin with Weibo code 2 and then sends the Weibo click event,
 * without the isLoginEnabled check used by the shared handler.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.common.ReportParams;

final class WeiboLoginClickListener implements View.OnClickListener {

    final BaseLoginPage page;

    WeiboLoginClickListener(BaseLoginPage thePage) {
        page = thePage;
    }

    @Override
    public final void onClick(View view) {
        page.startLogin((short) 2);
        DfgaManager.getInstance().reportEvent(page.context, "clickWeiBoLoginButton", ReportParams.buildEmptyUidParams());
    }

}
