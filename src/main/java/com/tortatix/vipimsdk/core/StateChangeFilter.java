/*
 * Wraps a state listener so that it hears only changes. The first event after construction or
 * reset always passes; later events pass only when they differ from the last value seen. For
 * example, true, true, false delivers true and then false. With a null delegate, events are still
 * tracked but dropped.
 */
package com.tortatix.vipimsdk.core;

import com.tortatix.vipimsdk.WMKefuCusStateChangeListener;

public class StateChangeFilter implements WMKefuCusStateChangeListener {
    private final WMKefuCusStateChangeListener delegate;
    private boolean firstEvent;
    private boolean lastState;

    public StateChangeFilter(WMKefuCusStateChangeListener delegate) {
        this.lastState = false;
        this.firstEvent = true;
        this.delegate = delegate;
    }

    private void dispatch(boolean state) {
        final WMKefuCusStateChangeListener delegate = this.delegate;
        if (delegate != null) {
            delegate.onStateChanged(state);
        }
    }

    /**
     * After a reset, the next event is forwarded even if it repeats the previous value.
     */
    public void reset() {
        this.firstEvent = true;
        this.lastState = false;
    }

    @Override
    public void onStateChanged(boolean isCusService) {
        if (firstEvent) {
            lastState = isCusService;
            firstEvent = false;
        } else {
            if (lastState == isCusService) {
                return;
            }
            lastState = isCusService;
        }

        dispatch(isCusService);
    }
}
