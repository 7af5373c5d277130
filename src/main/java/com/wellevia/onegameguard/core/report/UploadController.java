/*
 * Enforces a daily upload quota. It persists the upload count and the day counting began, and
 * resets both on a new day. Another upload is allowed only while the count is below the configured
 * per-day limit and an activity is started. Scheduling is passed straight to UploadScheduler.
 */
package com.wellevia.onegameguard.core.report;

import android.content.Context;

import com.wellevia.onegameguard.app.OneGuardImpl;
import com.wellevia.onegameguard.bean.DetectConfig;
import com.wellevia.onegameguard.core.ForegroundCounter;
import com.wellevia.onegameguard.utils.DateUtils;
import com.wellevia.onegameguard.utils.PrefsUtils;

public class UploadController {

    private UploadController() {
    }

    public static synchronized UploadController getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Defaults to 0 when nothing is stored, for example right after a reset.
     */
    int getUploadedTimes(Context context) {
        return PrefsUtils.getInt(context, "uploaded_times", Integer.valueOf(0));
    }

    public synchronized void scheduleUpload(long delay) {
        UploadScheduler.sendEvent(TaskType.ANTI_CHEATING, delay);
    }

    /**
     * Adds one to the stored count; each upload run calls this before it builds its report.
     */
    void incrementUploadedTimes(Context context) {
        int currentValue = this.getUploadedTimes(context);
        PrefsUtils.putInt(context, "uploaded_times", Integer.valueOf(currentValue + 1));
    }

    public synchronized boolean shouldUpload(Context context) {
        boolean result = false;
        if (context != null) {
            this.refreshInitDate(context);
            DetectConfig config = OneGuardImpl.getConfigInfo();

            // For example, with a limit of 3, once three uploads have run today this returns false
            // until the date changes.
            if (this.getUploadedTimes(context) < config.getTimesPerDay() && !ForegroundCounter.getInstance().isStopped()) {
                result = true;
            }
        }
        return result;
    }

    // Resets the upload counter when the stored date is no longer the current day
    void refreshInitDate(Context context) {
        long currentTimeMillis = System.currentTimeMillis();

        if (PrefsUtils.hasPref(context, "inited_date")) {
            long initedDate = this.getInitDate(context);
            if (!DateUtils.isSameDay(initedDate, currentTimeMillis)) {
                // The reset removes both keys, and the date is then rewritten with the current
                // time, so the count restarts at 0.
                this.resetUploadState(context);
                PrefsUtils.putLong(context, "inited_date", Long.valueOf(currentTimeMillis));
            }
        } else {
            PrefsUtils.putLong(context, "inited_date", Long.valueOf(currentTimeMillis));
        }
    }

    long getInitDate(Context context) {
        return PrefsUtils.getLong(context, "inited_date", Long.valueOf(-1L));
    }

    void resetUploadState(Context context) {
        PrefsUtils.removePref(context, "inited_date");
        PrefsUtils.removePref(context, "uploaded_times");
    }

    private static class InstanceHolder {
        private static final UploadController instance = new UploadController();
    }
}
