/*
 * Click handler for resending a verification code. It clears the code input and reports an
 * analytics event. When a network is available, it also starts ResendCodeTask, locks the countdown
 * view and starts the countdown.
 */
package com.evdavan.sdk.ui;

import android.graphics.Color;
import android.view.View;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.NetworkUtil;

import java.util.HashMap;

final class BaseActivity2$2 implements View.OnClickListener {
    final BaseActivity2 val$activity;

    BaseActivity2$2(BaseActivity2 baseActivity2) {
        this.val$activity = baseActivity2;
    }

    @Override
    public final void onClick(View view) {
        BaseActivity2.getVerifyCodeView(this.val$activity).clear();
        HashMap<String, String> map = ResourceHelper.currentUidMap(this.val$activity.mContext);
        map.put("cellphone", this.val$activity.mAccount);
        // An account that looks like an email address reports clickResendEmailButton. Any other
        // account is treated as a phone number and also sends mCountryId as areaCode.
        if (DisplayUtil.isEmailAddress(this.val$activity.mAccount)) {
            map.put("type", this.val$activity.inputMethodManager);
            DfgaManager.getInstance().reportEvent(this.val$activity.mContext, "clickResendEmailButton", map);
        } else {
            map.put("areaCode", this.val$activity.mCountryId);
            map.put("type", this.val$activity.closeActivity());
            DfgaManager.getInstance().reportEvent(this.val$activity.mContext, "clickResendSMSButton", map);
        }
        // Offline, the click only clears the input and reports the event. Nothing is sent, and the
        // countdown view stays enabled.
        if (NetworkUtil.getInstance(this.val$activity.mContext).isNetworkAvailable()) {
            this.val$activity.new ResendCodeTask().execute(new Object[0]);
            // Disabled and greyed here. BaseActivity2$6.onFinish is the shown code that enables it
            // again with white text.
            BaseActivity2.getCountdownView(this.val$activity).setEnabled(false);
            BaseActivity2.getCountdownView(this.val$activity).setTextColor(Color.parseColor("#bababa"));
            this.val$activity.startCountdown();
        }
    }
}
