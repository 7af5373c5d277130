/*
 * Counts started activities that have not stopped, so upload code can tell whether anything is
 * visible. On the first start ever, it also stores the CheatingChecker.isLaunchFromAssist result
 * under "is_launch_from_other".
 */
package com.wellevia.onegameguard.core;

import com.wellevia.onegameguard.utils.AppContext;
import com.wellevia.onegameguard.utils.CheatingChecker;
import com.wellevia.onegameguard.utils.PrefsUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ForegroundCounter {

    private final AtomicInteger counter = new AtomicInteger(0);
    private final AtomicBoolean firstLaunch = new AtomicBoolean(true);

    public static ForegroundCounter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * True at zero, that is before any start or once every start has a matching stop. Extra stop
     * calls drive the count negative, which makes this false.
     */
    public boolean isStopped() {
        return this.counter.get() == 0;
    }

    public void onActivityStarted() {
        this.counter.getAndIncrement();

        // compareAndSet lets exactly one start call win, even when starts run concurrently. If the
        // context is unset on that call, the flag is never written.
        if (this.firstLaunch.compareAndSet(true, false) && AppContext.getContext() != null) {
            PrefsUtils.putBoolean(AppContext.getContext(), "is_launch_from_other", Boolean.valueOf(CheatingChecker.isLaunchFromAssist()));
        }
    }

    public void onActivityStopped() {
        this.counter.getAndDecrement();
    }

    /**
     * Holder idiom: the single instance is created lazily and thread-safely by class
     * initialisation.
     */
    private static class InstanceHolder {
        private static ForegroundCounter instance = new ForegroundCounter();
    }
}
