/*
 * A process-wide singleton that wraps DfgaPlatform. init hands the platform the Application,
 * initApp builds a DfgaConfig and registers the app, and the send and report methods pass events
 * and network results on to the platform's upload calls. The only state kept here is the debug
 * flag, which initApp reads when it builds the config.
 */
package com.evdavan.pay.util;

import android.app.Application;
import android.content.Context;

import com.evdavan.sdk.util.LogUtil;
import com.wellevia.dfga.sdk.AccessType;
import com.wellevia.dfga.sdk.DfgaConfig;
import com.wellevia.dfga.sdk.DfgaPlatform;
import com.wellevia.dfga.sdk.IDfgaCommonCallback;

import java.util.Map;

public class DfgaManager {

    private static final String TAG = "EvdavanDfgaPlatform";

    private static final DfgaManager INSTANCE = new DfgaManager();

    private boolean debugMode;

    private DfgaManager() {
    }

    public static DfgaManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        DfgaPlatform.getInstance().setApplication(application);
    }

    public interface InitCallback2 {
        void onInitialized();
    }

    public void initApp(Context context, int taskId, int channelId, final InitCallback2 callback) {
        LogUtil.info(TAG, "initAppInfo context = " + context + " appId = " + taskId + " channelId = " + channelId);
        // The config's task id is fixed at 1, and the taskId argument is used as the app id. The
        // channel, a fixed task version and mainland access type are set alongside it.
        DfgaConfig config = new DfgaConfig.Builder().setTaskId(1)
                .setAppId(taskId)
                .setChannelId(channelId)
                .setTaskVersion("4.350.0")
                .setAccessType(AccessType.MAIN_LAND)
                .setOnGetUUID(new IDfgaCommonCallback<String>() {
                    @Override
                    public void onCallback(String result) {
                        // Runs when the platform delivers the UUID through setOnGetUUID. The UUID
                        // string is not passed on, and a null callback is allowed.
                        if (callback != null){
                            callback.onInitialized();
                        }
                    }
                })
                .setDebugMode(debugMode || LogUtil.getDebugEnabled())
                .build();
        DfgaPlatform.getInstance().initAppInfo(context, config);
    }

    /**
     * Debug logging of the platform, taken by the next initApp; the SDK's debug log switches it on
     * too.
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void reportEvent(Context context, String eventKey, Map extraData) {
        // reportEvent and reportEvent2 behave the same: both go through sendEvent with task id 1.
        DfgaManager.getInstance().sendEvent(context, 1, eventKey, extraData);
    }

    public void reportEvent2(Context context, String eventKey, Map extraData) {
        DfgaManager.getInstance().sendEvent(context, 1, eventKey, extraData);
    }

    public void sendEvent(Context context, int taskId, String eventId, Map hints) {
        // hints must not be null, because it is turned into text for the log before the upload.
        LogUtil.info(TAG, "uploadEvent context = " + context + " taskId = " + taskId + " eventKey = " + eventId + " hint = " + hints.toString());
        DfgaPlatform.getInstance().uploadEvent(context, taskId, eventId, hints);
    }

    public void sendNetError(Context context, int taskId, String eventId,
            String errorCode, String netReq, String netType, String netVersion, Map<String, String> eventHints) {
        DfgaPlatform.getInstance().uploadNetError(context, taskId, eventId, errorCode, netReq, netType, netVersion, eventHints);
    }

    public void sendNetCorrect(Context context, int taskId, String eventId,
            String correctCode, int correctTime, Map<String, String> eventHints) {
        DfgaPlatform.getInstance().uploadNetCorrect(context, taskId, eventId, correctCode, correctTime, eventHints);
    }

}
