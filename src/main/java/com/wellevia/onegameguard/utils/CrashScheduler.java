/*
 * Reports a protective crash event at once, then after the delay hands the process id to
 * CheatingChecker.callNativeSafely from a one-shot Timer thread. reportAheCheat is the shortcut
 * that builds the event map itself and always uses a 5000 ms delay.
 */
package com.wellevia.onegameguard.utils;

import android.os.Process;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CrashScheduler {
    public static void scheduleCrash(String reason, long delay, final Map<String, String> params) {
        // The params map goes to GuardReporter, which adds the user fields to it in place, before
        // the delayed task is created.
        GuardReporter.reportProtectiveCrash(params);
        GuardLog.logError("app will crash after " + delay + " reason=" + reason);
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                CheatingChecker.callNativeSafely(Process.myPid());
            }
        }, delay);
    }

    public static void reportAheCheat(String name, String type, String cheatId) {
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("type", type);
        map.put("cheatId", cheatId);
        scheduleCrash("ahe", 5000, map);
    }
}
