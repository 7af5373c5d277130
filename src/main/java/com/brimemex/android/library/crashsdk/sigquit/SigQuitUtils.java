/*
 * Static helpers that ask the ActivityManager about the current process. They check whether it is
 * marked CRASHED, whether it is in the running-process list, and whether it appears as
 * NOT_RESPONDING, polled over time. They also judge whether the main looper has stalled by reading
 * its queue head through reflection. `getErrorStateInfo` confirms an ANR and `isProcessCrashing`
 * is the crash check in the handler's gate.
 */
package com.brimemex.android.library.crashsdk.sigquit;

import android.app.ActivityManager;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.Process;
import android.os.SystemClock;

import com.brimemex.android.library.crashsdk.log.CrashLogger;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

public class SigQuitUtils {
    private static final CrashLogger logger = CrashLogger.getLogger("CrashSDK.SigQuitCrashHandler");

    /**
     * The first call uses timeout 0, which still performs one query and one 500 ms sleep. If that
     * finds nothing, a second call polls up to 40 times (20000 / 500). Any Throwable, including a
     * SecurityException from the system service, yields null.
     */
    public static ActivityManager.ProcessErrorStateInfo getErrorStateInfo(ActivityManager activityManager) {
        try {
            ActivityManager.ProcessErrorStateInfo errorStateInfo = pollErrorStateInfo(activityManager, 0L);
            if (errorStateInfo == null) {
                errorStateInfo = pollErrorStateInfo(activityManager, 20000L);
            }

            return errorStateInfo;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null manager is treated as crashing so callers skip reporting. Only an entry with this
     * process's pid and condition CRASHED counts; NOT_RESPONDING entries do not.
     */
    public static boolean isProcessCrashing(ActivityManager activityManager) {
        if (activityManager == null) {
            return true;
        } else {
            List<ActivityManager.ProcessErrorStateInfo> errStateList = activityManager.getProcessesInErrorState();
            if (errStateList != null && errStateList.size() > 0) {
                Iterator iterator = errStateList.iterator();

                while (iterator.hasNext()) {
                    ActivityManager.ProcessErrorStateInfo processErrorStateInfo = (ActivityManager.ProcessErrorStateInfo) iterator.next();
                    logger.info("processErrorStateInfo.processName:" + processErrorStateInfo.processName);
                    logger.info("processErrorStateInfo.condition:" + processErrorStateInfo.condition);
                    if (processErrorStateInfo.pid == Process.myPid() && processErrorStateInfo.condition == ActivityManager.ProcessErrorStateInfo.CRASHED) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * A null manager reports running, while a null process list reports not running. The do-while
     * advances until an entry's pid equals this process's pid, or returns false when the list runs
     * out.
     */
    public static boolean isRunningProcess(ActivityManager activityManager) {
        if (activityManager == null) {
            logger.info("isRunningProcess activityManager == null");
            return true;
        } else {
            List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
            if (appProcessInfos == null) {
                logger.info("isRunningProcess runningAppProcesses == null");
                return false;
            } else {
                int pid = Process.myPid();
                Iterator iterator = appProcessInfos.iterator();

                ActivityManager.RunningAppProcessInfo appProcessInfo;
                do {
                    if (!iterator.hasNext()) {
                        logger.info("isRunningProcess process is not running");
                        return false;
                    }

                    appProcessInfo = (ActivityManager.RunningAppProcessInfo) iterator.next();
                } while (appProcessInfo.pid != pid);

                logger.info("isRunningProcess process is running");
                return true;
            }
        }
    }

    /**
     * Negative timeouts are clamped to 0, and `times` is the floor of timeout/500. The loop
     * queries, sleeps 500 ms after each miss (including the last), and stops after max(times, 1)
     * queries. Example: 1200 ms gives times = 2, so two queries and about 1 second of sleeping
     * before null.
     */
    private static ActivityManager.ProcessErrorStateInfo pollErrorStateInfo(ActivityManager manager, long timeoutMs) {
        if (manager == null) {
            return null;
        } else {
            long clampedTimeoutMs = timeoutMs < 0L ? 0L : timeoutMs;
            long times = clampedTimeoutMs / 500L;
            long count = 1L;

            while (true) {
                List<ActivityManager.ProcessErrorStateInfo> errStateList = manager.getProcessesInErrorState();
                if (errStateList == null || errStateList.size() <= 0) {
                    logger.info("get getProcessesInErrorState failed times:" + count);
                } else {
                    Iterator iterator = errStateList.iterator();

                    while (iterator.hasNext()) {
                        ActivityManager.ProcessErrorStateInfo processErrorStateInfo = (ActivityManager.ProcessErrorStateInfo) iterator.next();
                        logger.info("processErrorStateInfo.processName:" + processErrorStateInfo.processName);
                        logger.info("processErrorStateInfo.condition:" + processErrorStateInfo.condition);
                        // Only this process's own NOT_RESPONDING entry is returned; entries for
                        // other processes or other conditions are skipped.
                        if (processErrorStateInfo.pid == Process.myPid() && processErrorStateInfo.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                            return processErrorStateInfo;
                        }
                    }
                }

                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (count >= times) {
                    return null;
                }
                ++count;
            }
        }
    }

    /**
     * Reads the private `mMessages` field, the head of the main MessageQueue, and compares its
     * `when` against uptime. Example: head `when` 1000, uptime 7000, threshold 5000 gives 6000 >
     * 5000, so true. It returns false below API 23, on an empty queue, on a zero `when`, or on any
     * reflection failure.
     */
    public static boolean isHandlerBlocked(long minBlockTimeMs) {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        } else {
            try {
                Looper looper = Looper.getMainLooper();
                MessageQueue mainQueue = looper.getQueue();
                Field f = mainQueue.getClass().getDeclaredField("mMessages");
                f.setAccessible(true);
                Message msg = (Message) f.get(mainQueue);
                if (msg == null) {
                    logger.info("isHandlerBlock message is null");
                    return false;
                } else {
                    long when = msg.getWhen();
                    if (when == 0L) {
                        logger.info("isHandlerBlock when is 0");
                        return false;
                    } else {
                        long upTimeMillis = SystemClock.uptimeMillis() - when;
                        logger.info("isHandlerBlock upTimeMillis:" + upTimeMillis);
                        return upTimeMillis > minBlockTimeMs;
                    }
                }
            } catch (Exception e) {
                logger.info("isHandlerBlock exception:" + e.getMessage());
                e.printStackTrace();
                return false;
            }
        }
    }
}
