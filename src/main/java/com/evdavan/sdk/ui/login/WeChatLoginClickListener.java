/*
 * Click handler that sends the WeChat click event first and then calls page.startLogin with code
 * 13, without the isLoginEnabled check used by the shared handler.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.common.ReportParams;

final class WeChatLoginClickListener implements View.OnClickListener {

    final BaseLoginPage page;

    WeChatLoginClickListener(BaseLoginPage thePage) {
        page = thePage;
    }

    @Override
    public final void onClick(View view) {
        DfgaManager.getInstance().reportEvent(page.context, "clickWeChatLoginButton", ReportParams.buildEmptyUidParams());
        page.startLogin((short) 13);
    }

}
