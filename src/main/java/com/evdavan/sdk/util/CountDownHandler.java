/*
 * Drives a CountDownTimer from the message loop. Each message of what 1 recomputes the time left
 * from stopTimeInFuture and either finishes, waits out the remainder, or ticks and schedules the
 * next message. It reads the timer's fields under the timer's own lock, and a cancelled timer
 * makes it return without rescheduling, which ends the chain.
 */
package com.evdavan.sdk.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

final class CountDownHandler extends Handler {

    final CountDownTimer timer;

    CountDownHandler(CountDownTimer timer) {
        this.timer = timer;
    }

    @Override
    public final void handleMessage(Message msg) {

        synchronized (this.timer) {
            if (this.timer.cancelled) {
                return;
            }

            final long millisLeft = this.timer.stopTimeInFuture - SystemClock.elapsedRealtime();
            if(millisLeft<=0) {
                timer.onFinish();
            }else if (millisLeft < this.timer.countdownInterval) {
                // no tick, just delay until done
                sendMessageDelayed(obtainMessage(1), millisLeft);
            } else {
                long lastTickStart = SystemClock.elapsedRealtime();
                timer.onTick(millisLeft);
                // Subtracting the time onTick took keeps ticks on the interval grid. If onTick ran
                // longer than an interval, whole intervals are added until the delay is
                // non-negative: interval 1000 and onTick 2300 ms gives -1300, -300, then 700.
                long delay = lastTickStart + this.timer.countdownInterval - SystemClock.elapsedRealtime();

                while (delay < 0)
                    delay += this.timer.countdownInterval;

                sendMessageDelayed(obtainMessage(1), delay);
            }
        }
    }
}
