/*
 * Confirm button handler for the real-name page. It reports the click, validates the fields and
 * saves the trimmed name and ID on the fragment. When an AccountTemp is present, it starts the
 * commit with the account's user id as text and its ticket.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.common.ReportParams;

class RealNameSubmitListener implements View.OnClickListener {
    final RealNameInputFragment fragment;

    RealNameSubmitListener(RealNameInputFragment realNameInputFragment) {
        fragment = realNameInputFragment;
    }

    public void onClick(View view) {
        DfgaManager.getInstance().reportEvent2(fragment.context, "clickRealNameButton", ReportParams.buildLongUidParams(fragment.userId));
        if (fragment.validateInput()) {
            fragment.inputName = fragment.nameInput.getText().toString().trim();
            fragment.inputId = fragment.idInput.getText().toString().trim();
            if (fragment.accountTemp != null) {
                long uid = fragment.accountTemp.getUserId();
                String userTicket = fragment.accountTemp.getTicket();
                RealNameInputFragment.startRealNameCommit(fragment, fragment.context, String.valueOf(uid), userTicket);
            }
        }
    }
}
