/*
 * Click handler for the refresh button. It restarts the QR code request on the fragment and
 * reports the regenerate event, the same event the scan-again link sends.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;

import com.evdavan.pay.common.CommonParams;
import com.evdavan.pay.util.DfgaManager;

import java.util.HashMap;

class QRCodeRefreshListener implements View.OnClickListener {
    final QRCodeLoginFragment fragment;

    QRCodeRefreshListener(QRCodeLoginFragment accountdelete) {
        fragment = accountdelete;
    }

    public void onClick(View view) {
        fragment.requestLoginQrCode();
        HashMap<String, String> params = CommonParams.createBaseParams(fragment.context);
        DfgaManager.getInstance().reportEvent2(fragment.context, "clickRegenerateLoginButton", params);
    }
}
