/*
 * Records each public SDK call in a lazily built Reporter. Every method builds an ordered map
 * whose "method" key names the call and passes it to addParams. The reporting methods also hand it
 * to addInfo and report under a fixed code: 1000 for initAppInfo, 1001 for events, 1002 and 1003
 * for network results, and 2000 for device info. The Reporter is created only in initAppInfo, so
 * until that has run every other method skips its reporter calls. The subclass calls super first,
 * then does the real work.
 */
package com.wellevia.dfga.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.dfga.sdk.bean.EmulatorInfo;
import com.wellevia.dfga.sdk.report.Reporter;
import com.wellevia.dfga.sdk.report.ReporterImpl;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

abstract class BaseDfgaImpl implements Dfga {

    /**
     * Null until initAppInfo runs; volatile lets the double-checked creation publish a fully built
     * ReporterImpl to threads that read it without the lock.
     */
    private volatile Reporter mReporter;
    /**
     * Set in initAppInfo before initReporter, because ReporterImpl is built from it.
     */
    protected Context context;

    /**
     * The outer check skips locking once the reporter exists; the inner one stops two threads
     * racing through a first initAppInfo from building two reporters.
     */
    private void initReporter() {
        if (mReporter == null) {
            synchronized (this) {
                if (mReporter == null) {
                    mReporter = new ReporterImpl(context);
                }
            }
        }
    }

    /**
     * Sends the task id as text plus an error message, unlike the report(int, int, map) calls; it
     * does no null check, so it is reached only after initReporter or inside a null guard.
     */
    private void reportTask(int taskId, int errCode, String errMsg, Map<String, String> extraParams) {
        mReporter.report(String.valueOf(taskId), errCode, errMsg, extraParams);
    }

    @Override
    public void identifyAndroidEmulator(Context context, IDfgaCommonCallback<EmulatorInfo> callback) {
        if (mReporter != null) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("method", "identifyAndroidEmulator");
            mReporter.addParams(map);
        }
    }

    @Override
    public void initAppInfo(Context context, DfgaConfig dfgaConfig) {
        // The application context is kept rather than the caller's; context must not be null here.
        this.context = context.getApplicationContext();
        initReporter();

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("method", "initAppInfo");
        // A null config is reported under task 8, code 1000, and the map then holds only method
        // and taskId.
        if (dfgaConfig == null) {
            map.put("taskId", String.valueOf(8));
            reportTask(8, 1000, "dfgaConfig is null!!!", map);
        } else {
            map.put("appId", String.valueOf(dfgaConfig.appId));
            map.put("channel", String.valueOf(dfgaConfig.channelId));
            map.put("accessType", dfgaConfig.accessType.name());
            // A config is always reported once; appId 0 adds a second report with a message, so
            // for appId 0 the same map is reported twice.
            mReporter.report(8, 1000, map);

            if (dfgaConfig.appId == 0) {
                reportTask(8, 1000, "appId is 0!!!", map);
            }
        }
        mReporter.addParams(map);
    }

    @Override
    public HashMap<String, String> getDeviceInfo(Context context) {
        if (mReporter != null) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("method", "getDeviceInfo");
            mReporter.addParams(map);
            mReporter.addInfo(context, 0, 2000, map);
        }
        return null;
    }

    @Override
    public void dispose(Context context) {
        if (mReporter != null) {
            mReporter.release();
        }
    }

    @Override
    public void uploadEvent(Context context, int taskId, String eventKey, Map<String, String> extraParams) {
        if (mReporter != null) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("method", "uploadEvent");
            map.put("taskId", String.valueOf(taskId));
            map.put("eventKey", eventKey);
            mReporter.addParams(map);
            mReporter.addInfo(context, taskId, 1001, map);
            mReporter.report(taskId, 1001, map);

            if (TextUtils.isEmpty(eventKey)) {
                reportTask(taskId, 1001, "eventKey is null!!!", map);
            }
        }
    }

    @Override
    public void uploadNetCorrect(Context context, int taskId, String url, String httpCode, int netDelay,
                                 Map<String, String> extraParams) {
        if (mReporter != null) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("method", "uploadNetCorrect");
            map.put("taskId", String.valueOf(taskId));
            map.put("url", url);
            map.put("responseCode", httpCode);
            map.put("netDelay", String.valueOf(netDelay));
            mReporter.addParams(map);
            mReporter.addInfo(context, taskId, 1002, map);
            mReporter.report(taskId, 1002, map);
        }
    }

    @Override
    public void uploadNetError(Context context, int taskId, String url, String httpCode, String errCode,
                               String netLib, String netLibVersion, Map<String, String> extraParams) {
        if (mReporter != null) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("method", "uploadNetError");
            map.put("taskId", String.valueOf(taskId));
            map.put("url", url);
            map.put("responseCode", httpCode);
            map.put("netErrorCode", errCode);
            map.put("netLib", netLib);
            map.put("netLibVersion", netLibVersion);
            mReporter.addParams(map);
            mReporter.addInfo(context, taskId, 1003, map);
            mReporter.report(taskId, 1003, map);
        }
    }

    /**
     * Used by the subclass's login and update errors: funcKey becomes the method name, errKey the
     * report code (1005 or 1014 there), and url is logged as domain; an empty url adds a second
     * report.
     */
    public void reportErrorEvent(Context context, int taskId, String url, String errCode, String errMessage,
                                 String funcKey, int errKey) {
        if (mReporter != null) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("method", funcKey);
            map.put("taskId", taskId + "");
            map.put("domain", url);
            map.put("errorCode", errCode);
            map.put("errorMessage", errMessage);
            mReporter.addParams(map);
            mReporter.addInfo(context, taskId, errKey, map);
            mReporter.report(taskId, errKey, map);
            if (TextUtils.isEmpty(url)) {
                reportTask(taskId, errKey, "domain or url is null!!!", map);
            }
        }
    }

    @Override
    public void enterGameScene(Context context, int taskId, String sceneId, int totalDuration,
                               Map<String, String> extraParamMap) {
        if (mReporter != null) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("method", "enterGameScene");
            mReporter.addParams(map);
        }
    }

    @Override
    public void exitGameScene(Context context, int taskId) {
        if (mReporter != null) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("method", "exitGameScene");
            mReporter.addParams(map);
        }
    }

    @Override
    public void addExtraDeviceInfo(Context context, Map<String, String> extraParams) {
        if (mReporter != null) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("method", "addExtraDeviceInfo");
            mReporter.addParams(map);
        }
    }

}
