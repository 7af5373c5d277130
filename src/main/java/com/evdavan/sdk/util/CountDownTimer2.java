package com.evdavan.sdk.util;

/**
 * CountDownTimer with the onTick of the framework's timer in its shape. CountDownHandler only
 * calls onFinish, so onTick is never called.
 */
public abstract class CountDownTimer2 extends CountDownTimer {

    public CountDownTimer2(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public abstract void onTick(long millisUntilFinished);
}
