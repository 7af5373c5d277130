/*
 * Runs the periodic anti-cheat upload. sendEvent posts a delayed main-thread message keyed by the
 * task's ordinal, and the handler dispatches it. uploadCheatInfo then builds the report on a new
 * thread, sends it through DfgaPlatform and, while the quota allows, schedules the next run after
 * a random number of minutes. The class also signs the request parameters for the config fetch.
 */
package com.wellevia.onegameguard.core.report;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.wellevia.dfga.sdk.DfgaPlatform;
import com.wellevia.onegameguard.app.OneGuardImpl;
import com.wellevia.onegameguard.bean.DetectConfig;
import com.wellevia.onegameguard.bean.RealConfigResult;
import com.wellevia.onegameguard.utils.AppContext;
import com.wellevia.onegameguard.utils.CertDecoder;
import com.wellevia.onegameguard.utils.DeviceGuardInfo;
import com.wellevia.onegameguard.utils.GuardLog;
import com.wellevia.onegameguard.utils.PrefsUtils;
import com.wellevia.onegameguard.utils.RandomUtils;
import com.wellevia.onegameguard.utils.detect.EmulatorDetector;
import com.wellevia.onegameguard.utils.detect.NativeGuard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class UploadScheduler {

    /**
     * Last built report, which is the same map object CheatReportBuilder keeps.
     */
    private static Map<String, String> reportParams;

    private static Set<TaskType> pendingActions = new HashSet<>(5);

    /**
     * Runs on the main looper and ignores messages whose obj is not a TaskType.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null && msg.obj instanceof TaskType) {
                dispatch((TaskType) msg.obj);
            }
        }
    };

    // Joins the non-empty keys sorted as key=value pairs, appends the secret and hashes the result
    public static String signParams(Map<String, String> params) {
        List<String> signKeys = new ArrayList<>();

        StringBuilder signSrc = new StringBuilder();
        for (String key : params.keySet()) {
            if (!TextUtils.isEmpty(key)) {
                signKeys.add(key);
            }
        }

        // Sorting makes the signature independent of map order. For example, {t=5, aid=7} becomes
        // "aid=7&t=5" before the secret is appended; a null value is formatted as "null".
        Collections.sort(signKeys);
        for (int i = 0; i < signKeys.size(); i++) {
            String key = signKeys.get(i);
            signSrc.append(String.format("%s=%s", key, params.get(key)));
            if (i != signKeys.size() - 1) {
                signSrc.append("&");
            }
        }
        signSrc.append("SIGN_SECRET_PLACEHOLDER");
        return CertDecoder.hash(signSrc.toString());
    }

    public static synchronized void sendEvent(TaskType action, long delay) {
        // A task already queued is not queued again, and the new delay is discarded. A second
        // setUserInfo before the first message fires therefore adds nothing.
        if (!handler.hasMessages(action.ordinal())) {
            GuardLog.logDebug("sendEvent() action:" + action + ", delay:" + delay);
            pendingActions.add(action);
            Message msg = handler.obtainMessage(action.ordinal());
            msg.obj = action;
            handler.sendMessageDelayed(msg, delay);
        }
    }

    private static void uploadCheatInfo() {
        new Thread() {
            @Override
            public void run() {
                Context context = AppContext.getContext();
                // Counted before the report is built, so a run uses up quota even if building
                // fails.
                UploadController.getInstance().incrementUploadedTimes(context);
                EmulatorDetector.record(context, NativeGuard.collect(context));
                reportParams = CheatReportBuilder.getInstance().buildReport();
                addBadBehaviorInfo(reportParams);
                // A copy, so the "config" key does not land in the builder's shared map.
                Map<String, String> params = new HashMap<>(reportParams);
                params.put("config", RealConfigResult.getConfigType());
                DfgaPlatform.getInstance().uploadEvent(context, 15, "kWMAHEUploadAHESDKFileSuccess", params);
                // The count was already incremented, so with a limit of 3 the third run of the day
                // schedules no follow-up.
                if (UploadController.getInstance().shouldUpload(AppContext.getContext())) {
                    // The random value is in minutes and is converted to milliseconds.
                    long delayMillis = RandomUtils.randomInRange(RandomUtils.baseValue) * 60 * 1000;
                    UploadController.getInstance().scheduleUpload(delayMillis);
                } else {
                    GuardLog.logError("ifShouldUpload return false PeriodicTimer");
                }
            }
        }.start();
    }

    private static void dispatch(TaskType action) {
        switch (action) {
            case ANTI_CHEATING:
                uploadCheatInfo();
                break;
            default:
                break;
        }
    }

    // Adds package and property details once a recorded bad behavior is older than the configured sleep time
    private static void addBadBehaviorInfo(Map<String, String> reportParams) {
        // A stored 0 means no bad behaviour is recorded.
        long findTime = PrefsUtils.getLong(AppContext.getContext(), "bad_behavior_find_time", Long.valueOf(0L));
        DetectConfig config = OneGuardImpl.getConfigInfo();
        boolean condition1 = findTime != 0L;
        // For example, with a one-hour sleep time, a behaviour recorded two hours ago qualifies.
        boolean condition2 = System.currentTimeMillis() - findTime > config.getSleepTimeMillis();
        GuardLog.logDebug("condition1 = " + condition1);
        GuardLog.logDebug("condition2 = " + condition2);
        if (condition1 && condition2) {
            GuardLog.logDebug("Add device info to cheatInfo time=" + findTime);
            Random random = new Random();

            List<String> pkgsWhiteList = config.getPkgsWhiteList();
            List<String> propsBlackList = config.getPropsBlackList();

            // nextInt(100) yields 0..99, so a probability of 25 includes packages in 25 of 100
            // draws. Properties are added on every qualifying run.
            if (random.nextInt(100) < config.getPkgsProbability()) {
                GuardLog.logDebug("Add pkgs to cheatInfo time=" + findTime);
                reportParams.put("pkgs", DeviceGuardInfo.filterPackages(pkgsWhiteList));
            } else {
                GuardLog.logDebug("Do not add pkgs to cheatInfo");
            }

            reportParams.put("getprop", DeviceGuardInfo.filterProps(propsBlackList));
            // Resetting the time to 0 means each recorded behaviour adds device details to only
            // one report.
            PrefsUtils.putLong(AppContext.getContext(), "bad_behavior_find_time", Long.valueOf(0L));
            GuardLog.logDebug("Set bad_behavior_find_time to 0 actual is " + PrefsUtils.getLong(AppContext.getContext(), "bad_behavior_find_time", Long.valueOf(-1L)));
        } else {
            GuardLog.logDebug("Do not add device to cheatInfo");
        }
    }
}
