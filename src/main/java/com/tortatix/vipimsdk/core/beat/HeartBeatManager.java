/*
 * Tracks whether the backend answers heartbeats and reports the result through the
 * MessageDispatcher's connected flag. start registers a listener for the online-status reply and
 * schedules a Timer that sends a heartbeat on each tick. The listener sets replyReceived and the
 * next tick consumes it, so both atomics are shared between the listener's thread and the timer
 * thread. Every setConnected call is posted to SdkContext's handler.
 */
package com.tortatix.vipimsdk.core.beat;

import com.sdk.mxsdk.bean.MXMessage;
import com.tortatix.vipimsdk.SingleMessageListener;
import com.tortatix.vipimsdk.core.SdkContext;
import com.tortatix.vipimsdk.core.MessageDispatcher;
import com.tortatix.vipimsdk.core.util.ErrorLogger;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class HeartBeatManager {

    private Timer timer;

    // 心跳检测丢失的个数
    private final AtomicInteger missedCount = new AtomicInteger(0);

    /**
     * Set by the reply listener and cleared by the timer tick that consumes it.
     */
    private final AtomicBoolean replyReceived = new AtomicBoolean(false);

    private SingleMessageListener messageListener;

    private final MessageDispatcher callback;

    public HeartBeatManager(MessageDispatcher callback) {
        this.callback = callback;
    }

    private void registerReplyListener() {
        messageListener = new SingleMessageListener() {
            @Override
            public void onRecNewSingleMessage(MXMessage message) {
                if (BeatMessageSender.isKefuOnlineMsg(message)) {
                    ErrorLogger.info("commonBeatMsg: " + message);
                    replyReceived.set(true);
                    // Reports connected as soon as the reply arrives rather than waiting for the
                    // next tick.
                    SdkContext.instance.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.setConnected(true);
                        }
                    });
                }
            }
        };
        callback.addListener(messageListener);
    }

    private void unregisterReplyListener() {
        callback.removeListener(messageListener);
    }

    public void start() {
        // Stopping first cancels any earlier timer and removes the earlier listener, so repeated
        // start calls leave only one of each running.
        stop();
        registerReplyListener();
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                BeatMessageSender.sendHeartBeat();
                // The counter goes up on every tick, even when the VIP check below returns early.
                missedCount.addAndGet(1);
                SdkContext sdkContext = SdkContext.instance;
                if (sdkContext.getVipService() == null) {
                    return;
                }
                int hearLimit = sdkContext.getVipService().getHeartLimitSendCount();

                if (replyReceived.get()) {
                    sdkContext.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.setConnected(true);
                        }
                    });
                    missedCount.set(0);
                    replyReceived.set(false);
                } else {
                    // With a limit of 2, silent ticks 1 and 2 leave the count at 1 and 2, and tick
                    // 3 reaches 3 and posts disconnected. The count is then held at 3, so each
                    // further silent tick posts disconnected again until a reply resets it.
                    if (missedCount.get() >= hearLimit + 1) {
                        sdkContext.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.setConnected(false);
                            }
                        });
                        missedCount.set(hearLimit + 1);
                    }
                }
            }
        };

        // The first run is immediate, then it repeats with a fixed delay of getHeartInter
        // milliseconds; the VIP service must be non-null here or start throws.
        timer.schedule(timerTask, 0, SdkContext.instance.getVipService().getHeartInter());
    }


    public void stop() {
        if (timer != null) {
            timer.cancel();
        }
        unregisterReplyListener();
    }
}
