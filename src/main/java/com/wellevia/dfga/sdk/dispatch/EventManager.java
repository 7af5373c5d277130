/*
 * Turns tracking calls into EventBeans and runs them on one background dispatcher. Every public
 * entry copies the caller's parameters, adds its own fields, and calls buildEvent with a type
 * code. The codes are "1" for client log, "2" for net correct, "3" for net error and "4" for game
 * error. submit drops everything while collection is switched off, and otherwise queues a task
 * that checks DiscardedKeyStore first. It then either sends at once, for types "3" and "4", or
 * stores the event and starts an upload of its type. trackEvent alone skips the queue and the
 * duplicate check.
 */
package com.wellevia.dfga.sdk.dispatch;

import android.content.Context;

import com.wellevia.dfga.sdk.bean.EventBean;
import com.wellevia.dfga.sdk.core.ConfigManager;
import com.wellevia.dfga.sdk.core.DeviceBaseDataInfoManager;
import com.wellevia.dfga.sdk.core.DiscardedKeyStore;
import com.wellevia.dfga.sdk.db.EventDatabase;
import com.wellevia.dfga.sdk.event.tracking.model.TrackingEvent;
import com.wellevia.dfga.sdk.net.JsonUtil;
import com.wellevia.dfga.sdk.upload.chain.UploadEventManager;
import com.wellevia.dfga.sdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 事件核心：把每次打点做成{@link EventBean}交给{@link EventDispatcher}。在工作线程上，
 * 去重后客户端日志（type "1"）与网络纠错日志（type "2"）先存入数据库再上传，网络错误与游戏错误实时上传。
 * The mode of a call is the event's discard type: "1" drops a repeat of the same event and
 * parameters within 3 s, "2" within 60 s in the same task.
 */
public class EventManager {

    /**
     * The single dispatcher that every queued event goes through; the constructor starts it, so
     * the first getInstance call starts it too.
     */
    private final EventDispatcher dispatcher = new EventDispatcher();

    private EventManager() {
        dispatcher.start();
    }

    private static class InstanceHolder {
        private static final EventManager INSTANCE = new EventManager();
    }

    public static EventManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void uploadEvent(Context context, int taskId, String eventKey, Map<String, String> extraParams, int mode) {
        // A type "1" client log with the caller's dedup mode.
        submit(context, null, buildEvent("1", taskId, eventKey, extraParams, mode));
    }

    public void uploadNetCorrect(Context context, int taskId, String url, String httpCode, int netDelay,
                                 Map<String, String> extraParams, int mode) {
        // Copied so the caller's map is never changed. Fields put after the copy replace caller
        // entries with the same name, such as url.
        Map<String, String> params = copy(extraParams);
        params.put("url", url);
        params.put("responseCode", httpCode);
        params.put("netDelay", String.valueOf(netDelay));
        // Type "2" events are stored and then uploaded as net correct logs.
        submit(context, null, buildEvent("2", taskId, "netCorrect", params, mode));
    }

    public void uploadNetError(Context context, int taskId, String url, String httpCode, String errCode,
                               String netLib, String netLibVersion, Map<String, String> extraParams, int mode) {
        Map<String, String> params = copy(extraParams);
        params.put("url", url);
        params.put("responseCode", httpCode);
        params.put("netErrorCode", errCode);
        params.put("netLib", netLib);
        params.put("netLibVersion", netLibVersion);
        // Type "3" events are sent at once and never stored.
        submit(context, UploadEventManager.EventType.REALTIME_NET_ERROR,
                buildEvent("3", taskId, "netError", params, mode));
    }

    /**
     * 游戏错误，category 为错误类别（login、mxsupdate）
     */
    public void reportErrorEvent(Context context, String category, int taskId, String url, String errCode,
                                 String errMessage, int mode) {
        // A fresh map, so no extra parameters can be added to a game error.
        Map<String, String> params = new HashMap<>();
        params.put("domain", url);
        params.put("errorCode", errCode);
        params.put("errorMessage", errMessage);
        // The category becomes the event key of a type "4" event.
        submit(context, UploadEventManager.EventType.REALTIME_GAME_ERROR,
                buildEvent("4", taskId, category, params, mode));
    }

    /**
     * SDK 内部事件（错误、native崩溃），message 放在参数 "message" 中
     */
    public void reportEvent(Context context, int taskId, String eventKey, String message, Map<String, String> extraParams) {
        Map<String, String> params = copy(extraParams);
        params.put("message", message);
        // Always uses mode 2, the 60-second rule within the same task.
        submit(context, null, buildEvent("1", taskId, eventKey, params, 2));
    }

    /**
     * Java 崩溃事件：在崩溃线程上直接写入数据库，下次启动后随客户端日志上传
     */
    public void trackEvent(Context context, int taskId, String eventKey, String message, Map<String, String> extraParams) {
        Map<String, String> params = copy(extraParams);
        params.put("message", message);
        // Runs on the calling thread and skips the collection switch, the dispatcher and the
        // duplicate check. Like any insert, it may wipe a full table first.
        EventDatabase.getInstance().insertEvent(context, buildEvent("1", taskId, eventKey, params, 2));
    }

    /**
     * 设备基础信息事件
     */
    public void trackDeviceBaseInfoEvent(Context context) {
        // Fixed task id 8 and mode 2, sent as a client log through uploadEvent.
        Map<String, String> baseInfo = copy(DeviceBaseDataInfoManager.getInstance().collectBaseInfo(context));
        uploadEvent(context, 8, "deviceBaseInfo", baseInfo, 2);
    }

    private static Map<String, String> copy(Map<String, String> map) {
        // null becomes an empty map. The copy is shallow, but keys and values are immutable
        // Strings.
        return map == null ? new HashMap<String, String>() : new HashMap<>(map);
    }

    private static EventBean buildEvent(String type, int taskId, String eventKey, Map<String, String> params, int mode) {
        Map<String, String> value = copy(params);
        // The TreeMap sorts keys, so the same parameters in any order give the same key. Example:
        // eventKey login with {b=2, a=1} and with {a=1, b=2} both give login followed by the JSON
        // of {a=1, b=2}.
        String dedupKey = eventKey + JsonUtil.toJson(new TreeMap<>(value));
        // The key is a random UUID, the group key is the task id as text, the timestamp is the
        // current epoch milliseconds, and the upload status starts as "0".
        return new EventBean(UUID.randomUUID().toString(), type, taskId, eventKey, String.valueOf(taskId), dedupKey,
                String.valueOf(mode), String.valueOf(System.currentTimeMillis()), "0", value);
    }

    /**
     * A null realtimeType stores the event (type "1" or "2") and uploads the stored events of its
     * type; otherwise the event is sent at once. Nothing is collected while the server has switched
     * collection off.
     */
    private void submit(final Context context, final UploadEventManager.EventType realtimeType, final EventBean bean) {
        // Checked on the caller's thread before queuing, so a dropped event is neither stored nor
        // sent.
        if (!ConfigManager.isDataCollectionEnabled(context)) {
            Logger.d("---EventManager---data collection is off, drop " + bean.getEventKey());
            return;
        }
        dispatcher.submit(new TrackingEvent() {
            @Override
            public void execute() {
                try {
                    // A discarded event is only recorded in DiscardedKeyStore; it is neither
                    // stored nor sent.
                    if (DiscardedKeyStore.isDiscarded(bean)) {
                        DiscardedKeyStore.recordDiscard(bean);
                        Logger.d("---EventManager---discard repeated event " + bean.getEventKey());
                        return;
                    }
                    // Realtime events never touch the database here.
                    if (realtimeType != null) {
                        UploadEventManager.getInstance().uploadEvent(context, realtimeType, bean);
                        return;
                    }
                    // Stored before the upload starts; the insert result is not checked. Any type
                    // other than "2" is uploaded as a client log.
                    EventDatabase.getInstance().insertEvent(context, bean);
                    UploadEventManager.getInstance().uploadEvent(context, "2".equals(bean.getType())
                            ? UploadEventManager.EventType.DB_NET_CORRECT_LOG
                            : UploadEventManager.EventType.DB_CLIENT_LOG, bean);
                } catch (Exception e) {
                    Logger.e("---EventManager---event " + bean.getEventKey() + " failed: " + e.toString());
                }
            }
        });
    }
}
