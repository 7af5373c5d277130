/*
 * Countdown of 60 seconds that ticks every second. It locks the resend controls while running and
 * unlocks them on finish, and it also drives the activity's ready flag.
 */
package com.evdavan.sdk.ui;

import android.graphics.Color;
import android.os.CountDownTimer;

final class BaseActivity2$6
extends CountDownTimer {
    final BaseActivity2 val$activity;

    BaseActivity2$6(BaseActivity2 baseActivity2) {
        super(60000L, 1000L);
        this.val$activity = baseActivity2;
    }

    public final void onFinish() {
        BaseActivity2.setCountingDown(this.val$activity, false);
        BaseActivity2.getCountdownView(this.val$activity).setEnabled(true);
        BaseActivity2.getCountdownView(this.val$activity).setTextColor(Color.parseColor("#ffffff"));
        BaseActivity2.getCountdownView(this.val$activity).setText(this.val$activity.getResString("lib_send_auth_code_resend"));
        this.val$activity.resendButton.setEnabled(true);
        this.val$activity.setReady(true);
    }

    public final void onTick(long l2) {
        // Integer division: 59000 ms left shows 59s, and 59999 ms also shows 59s.
        BaseActivity2.getCountdownView(this.val$activity).setText(l2 / 1000L + "s");
        BaseActivity2.setCountingDown(this.val$activity, true);
        this.val$activity.resendButton.setEnabled(false);
        BaseActivity2 baseActivity2 = this.val$activity;
        // While ready is false, onConfigurationChanged hides the keyboard and reloads the
        // fragment.
        baseActivity2.setReady(false);
    }
}
