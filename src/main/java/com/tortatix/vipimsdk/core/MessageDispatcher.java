/*
 * Fans each incoming MXMessage out to every registered listener, and to one optional single
 * listener that sees a filtered subset. It also tracks a connected flag. Each call to setConnected
 * forwards the new state to the StateChangeFilter and triggers a statistics report, while
 * disconnect resets the filter instead.
 */
package com.tortatix.vipimsdk.core;

import com.sdk.mxsdk.bean.MXMessage;
import com.tortatix.vipimsdk.SingleMessageListener;
import com.tortatix.vipimsdk.core.beat.BeatMessageSender;
import com.tortatix.vipimsdk.dfga.StatisticsReporter;

import java.util.ArrayList;
import java.util.List;

public class MessageDispatcher {
    private boolean connected;
    private final List<SingleMessageListener> listeners;
    private StateChangeFilter stateCallback;

    public MessageDispatcher() {
        this.connected = false;
        listeners = new ArrayList<>();
    }

    /**
     * Registered listeners receive every message. The single listener gets only messages that fail
     * BeatMessageSender.isWmKefuMsg and whose type is in SdkContext's allowed set, which by
     * default is text and rich text.
     */
    public void dispatchMessage(MXMessage message) {
        for (SingleMessageListener listener : listeners) {
            listener.onRecNewSingleMessage(message);
        }

        if (singleListener != null) {
            if (!BeatMessageSender.isWmKefuMsg(message) && SdkContext.instance.containsMsgType(message.getMsgType())) {
                singleListener.onRecNewSingleMessage(message);
            }
        }
    }

    public void addListener(SingleMessageListener listener){
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void setStateCallback(StateChangeFilter stateCallback) {
        this.stateCallback = stateCallback;
    }

    /**
     * This notifies and reports on every call, even when the value is unchanged.
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
        if (null != stateCallback) {
            stateCallback.onStateChanged(connected);
        }
        StatisticsReporter.report(SdkContext.instance.getContext());

    }

    public boolean isConnected() {
        return this.connected;
    }

    /**
     * Unlike setConnected, this calls reset rather than onStateChanged and sends no statistics
     * report.
     */
    public void disconnect() {
        if (null != stateCallback) {
            stateCallback.reset();
        }
        this.connected = false;
    }

    public void removeListener(SingleMessageListener listener){
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    private SingleMessageListener singleListener;
    public void setSingleMessageListener(SingleMessageListener singleListener){
        this.singleListener = singleListener;
    }

}
