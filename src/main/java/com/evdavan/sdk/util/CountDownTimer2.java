/*
 * Adds nothing beyond redeclaring onTick abstract, so subclasses still implement both onTick and
 * onFinish.
 */
package com.evdavan.sdk.util;

/**
 * CountDownTimer with the onTick of the framework's timer in its shape.
 */
public abstract class CountDownTimer2 extends CountDownTimer {

    public CountDownTimer2(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public abstract void onTick(long millisUntilFinished);
}
