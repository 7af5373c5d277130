/*
 * Click handler that reads the field as a phone number and reports the tap with the area code and
 * the number. When the network is available and the number is valid for the area code, it starts
 * an EmailNextClickListener task with both values.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.WelcomeToast;

import java.util.HashMap;

final class SendEmailFragment$1 implements View.OnClickListener {
    final SendEmailFragment fragment;

    SendEmailFragment$1(final SendEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        final String phone = this.fragment.emailField.getText().toString().trim();
        final HashMap<String, String> currentUidMap = ResourceHelper.currentUidMap(((BaseFragment) this.fragment).context);
        currentUidMap.put("areaCode", SendEmailFragment.getAreaCode(this.fragment));
        currentUidMap.put("cellphone", phone);
        // The event is sent before the network check, so taps made offline are still reported.
        DfgaManager.getInstance().reportEvent(((BaseFragment) this.fragment).context, "clickPhoneLoginButton", currentUidMap);
        if (!NetworkUtil.getNetworkState(((BaseFragment) this.fragment).context).isAvailable()) {
            return;
        }
        // An invalid number shows a toast and stops before any request is made.
        if (!DisplayUtil.isValidPhone(SendEmailFragment.getAreaCode(this.fragment), phone)) {
            WelcomeToast.show(SendEmailFragment.getToastContext(this.fragment), SendEmailFragment.getStringFrom(this.fragment, "BindPhoneFragment_2"));
            return;
        }
        new EmailNextClickListener(this.fragment, SendEmailFragment.getAreaCode(this.fragment), phone).execute(0);
    }
}
