/*
 * Singleton that drives a periodic memory check. init clears any earlier run, creates a fresh
 * Timer and calls CheatingChecker.allocPage. schedule then starts one fixed-rate MemoryCheckTask,
 * and destroy cancels the timer, clears the running flag and calls CheatingChecker.freePage. The
 * config, including the period, is read once from OneGuardImpl when the singleton is built. Each
 * tick calls CheatingChecker.check; a result of 1 uploads a suspicious report, and for counter "4"
 * it also schedules a crash.
 */
package com.wellevia.onegameguard.utils;

import com.wellevia.onegameguard.app.OneGuardImpl;
import com.wellevia.onegameguard.bean.DetectConfig;
import com.wellevia.onegameguard.bean.DetectRule;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MemoryCheckManager {
    private static final MemoryCheckManager instance = new MemoryCheckManager();
    /**
     * Keeps schedule to one task per timer. Only destroy, which init also calls, sets it back to
     * false.
     */
    private boolean running;
    private DetectConfig config;
    private Timer timer;

    private MemoryCheckManager() {
        this.config = OneGuardImpl.getConfigInfo();
    }

    public static MemoryCheckManager getInstance() {
        return instance;
    }

    public void schedule(DetectRule info) {
        try {
            if (!this.running) {
                // Needs init first: without a timer the call throws, the exception is printed, and
                // running stays false. The first tick runs at once, then once every
                // getPageFaultPeriodMillis.
                timer.scheduleAtFixedRate(new MemoryCheckTask(info), 0L, this.config.getPageFaultPeriodMillis());
                this.running = true;
                GuardLog.logDebug("schedule MemoryCheckManager#check");
            } else {
                GuardLog.logDebug("MemoryCheckManager#check is running");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init() {
        try {
            // Calling destroy first cancels any old timer and frees the page, so init can safely
            // be repeated.
            destroy();
            this.timer = new Timer();
            CheatingChecker.allocPage();
            GuardLog.logDebug("Init MemoryCheckManager");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroy() {
        try {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
            this.running = false;
            CheatingChecker.freePage();
            GuardLog.logDebug("Destroy MemoryCheckManager");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static class MemoryCheckTask extends TimerTask {
        private final DetectRule info;

        MemoryCheckTask(DetectRule info) {
            this.info = info;
        }

        @Override
        public void run() {
                try {
                    if (CheatingChecker.check() == 1) {
                        Map<String, String> map = new HashMap<>();
                        // Only the rule's non-null fields go into the report.
                        if (info.type != null) {
                            map.put("type", info.type);
                        }
                        if (info.scheme != null) {
                            map.put("scheme", info.scheme);
                        }
                        if (info.counter != null) {
                            map.put("counter", info.counter);
                        }
                        if (info.name != null) {
                            map.put("name", info.name);
                        }
                        if (info.cheatId != null) {
                            map.put("cheatId", info.cheatId);
                        }
                        GuardLog.logDebug("Detect memory r/w counter=" + info.counter);
                        info.recordFirstFindTime();
                        GuardReporter.uploadSuspicious(map);
                        // The crash map is the same map that was just uploaded. It already holds
                        // the user fields, and the reason "ahe" is added on top.
                        if ("4".equals(info.counter)) {
                            GuardLog.logDebug("Schedule crash counter=" + info.counter);
                            map.put("reason", "ahe");
                            CrashScheduler.scheduleCrash("Detect config memory r/w", 5000L, map);
                        }
                    } else {
                        GuardLog.logDebug("No memory r/w detected");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

}
