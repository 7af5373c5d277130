/*
 * Combines two in-memory switches with the stop-reporting flag saved in preferences. The two
 * getters answer different questions. Because each getter reads preferences again on every call, a
 * change to the stored flag takes effect at once, without notice to this class.
 */
package com.wellevia.dfga.sdk.core;

import android.content.Context;

import com.wellevia.dfga.sdk.utils.AppContextHolder;

/**
 * 数据采集开关。
 * isDataCollectEnabled: uploads may run (enableDataCollect on and the user has not stopped reporting).
 * isEnabled: a local collection limit is on (privacy mode or stopped reporting), so device ids
 * are not fetched again.
 */
public class DataCollectConfig {

    /**
     * Collection starts on and privacy mode starts off in every process; neither value is saved
     * here.
     */
    private volatile boolean dataCollect = true;
    private volatile boolean privacyMode = false;

    private static class InstanceHolder {
        private static final DataCollectConfig INSTANCE = new DataCollectConfig();
    }

    public static DataCollectConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * enable and disable change only the collection switch; they do not touch privacy mode or the
     * stop flag.
     */
    public void enable() {
        dataCollect = true;
    }

    public void disable() {
        dataCollect = false;
    }

    /**
     * There is no method in this class to turn privacy mode off, so once it is opened it stays on
     * for the life of the process.
     */
    public void openPrivacyModel() {
        privacyMode = true;
    }

    public boolean isPrivacyMode() {
        return privacyMode;
    }

    public boolean isDataCollectEnabled() {
        // Even with collection on, a stored stop flag makes this false.
        return dataCollect && !isReportingStopped();
    }

    public boolean isEnabled() {
        return privacyMode || isReportingStopped();
    }

    /**
     * The flag written by Dfga.stopReporting.
     */
    private boolean isReportingStopped() {
        // With no context yet, reporting counts as not stopped, so isDataCollectEnabled then
        // depends only on the in-memory switch.
        Context context = AppContextHolder.getContext();
        return context != null && PreferenceHelper.getBoolean(context, "dfga_one_stop_reporting", false);
    }
}
