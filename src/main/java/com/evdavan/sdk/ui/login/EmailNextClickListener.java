/*
 * Handles the email page's next button by reading and trimming the entered address. It stops
 * silently if the network is unavailable or the address fails the fragment's check. Otherwise it
 * reports a click event and starts the fragment's email-sending task.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.util.NetworkUtil2;

class EmailNextClickListener implements View.OnClickListener {

    final SendEmailFragment fragment;

    EmailNextClickListener(SendEmailFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onClick(View v) {
        final String emailAddress = fragment.emailField.getText().toString().trim();
        if (!NetworkUtil2.getNetworkInfo(fragment.context).isAvailable()) {
            return;
        }
        if (!fragment.isValidEmail(emailAddress)) {
            return;
        }
        DfgaManager.getInstance().sendEvent(fragment.context, 1, "clickEvdaVanEmailNextButton", CommonUtils.buildEmptyUidParams());
        fragment.new SendEmailTask(emailAddress).execute();
    }
}
