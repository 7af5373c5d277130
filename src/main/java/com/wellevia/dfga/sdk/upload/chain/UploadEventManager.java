/*
 * Singleton entry point for uploads. Every public method first checks that SDK init has started
 * and that data collection is enabled. It then either runs the handler chain for stored logs or
 * posts a single realtime error directly. The chain is built once as the client-log handler
 * followed by the net-correction handler, so "1" and "2" requests each land on their own handler
 * while other types fall through to the base class log. Realtime and SDK error posts get one retry
 * after RetryHelper.prepareRetry. The methods differ in whether they also refuse in the background
 * or while all events are being deleted, and in which thread they run on.
 */
package com.wellevia.dfga.sdk.upload.chain;

import android.content.Context;

import com.wellevia.dfga.sdk.bean.EventBean;
import com.wellevia.dfga.sdk.bean.NetResponse;
import com.wellevia.dfga.sdk.core.AppHolder;
import com.wellevia.dfga.sdk.core.DataCollectConfig;
import com.wellevia.dfga.sdk.core.InitManager;
import com.wellevia.dfga.sdk.core.RetryHelper;
import com.wellevia.dfga.sdk.db.EventDatabase;
import com.wellevia.dfga.sdk.net.EmulatorVerifier;
import com.wellevia.dfga.sdk.utils.AsyncRunner;
import com.wellevia.dfga.sdk.utils.Logger;

import java.util.Collections;

/**
 * 上传事件管理器 用于上传接入数据和记录日志等,采用单例模式实现
 */
public class UploadEventManager {

    /**
     * 上传事件类型
     */
    public enum EventType {
        DB_CLIENT_LOG,//客户端日志上传
        DB_NET_CORRECT_LOG,//网络纠错日志上传
        REALTIME_SDK_ERROR,//服务自身错误上传
        REALTIME_NET_ERROR,//网络错误上传
        REALTIME_GAME_ERROR,//游戏错误上传
    }

    /**
     * 上传责任链集合
     */
    private UploadHandler handlerChain;

    private UploadEventManager() {
        // Order matters: a type string is offered to the client-log handler first and reaches the
        // net-correction handler only if it is not "1". The final null ends the chain in
        // UploadHandler's error log.
        handlerChain = new ClientLogUploadHandler(new NetCorrectLogUploadHandler(null));
    }

    /**
     * 获取实例
     * @return {@link UploadEventManager}
     */
    public static UploadEventManager getInstance() {
        // The holder class is initialized on the first call, so the instance is built lazily and
        // once, under the JVM's class-initialization locking.
        return SingletonHolder.INSTANCE;
    }

    /**
     * 上传实时错误事件
     * @param context  the application context.
     * @param bean  待上传的事件
     * @param errorType  the error type.
     */
    private void uploadRealtimeError(Context context, EventBean bean, EventType errorType) {
        NetResponse response = EmulatorVerifier.postEvents(context, errorType, Collections.singletonList(bean));
        if (response == null || !response.isSuccess()) {
            RetryHelper.prepareRetry();
            response = EmulatorVerifier.postEvents(context, errorType, Collections.singletonList(bean));
            if (response == null || !response.isSuccess()) {
                // upload the realtime error failed again.
                Logger.d("--UploadEventManager---result = upload again realtime error failed. key = "
                        + bean.getKey() + ", value = " + bean.getValue().toString());
                return;
            }
            // upload the realtime error succeed again.
            Logger.d("--UploadEventManager---result = upload again realtime error success. key = "
                    + bean.getKey() + ", value = " + bean.getValue().toString());
            return;
        }
        // upload the realtime error succeed.
        Logger.d("--UploadEventManager---result = upload realtime error success. key = "
                + bean.getKey() + ", value = " + bean.getValue().toString());
    }

    /**
     * 上传SDK错误
     * @param context Context
     * @param content  报错提示
     */
    private void uploadSdkError(Context context, String content) {
        NetResponse response = EmulatorVerifier.postSdkError(context, content);
        if (response == null || !response.isSuccess()) {
            RetryHelper.prepareRetry();
            response = EmulatorVerifier.postSdkError(context, content);
            if (response == null || !response.isSuccess()) {
                // upload the sdk error failed again.
                Logger.d("result = upload again sdk error failed.");
                return;
            }
            Logger.d("result = upload again sdk error success.");
            return;
        }
        Logger.d("result = upload sdk error success");
    }

    /**
     * 上传客户端本地数据
     * @param context  the application context.
     */
    public void uploadClientLog(final Context context) {
        if (!InitManager.isInitStarted()) {
            Logger.d("--UploadEventManager---Dfgasdk is not initialized yet");
            return;
        }

        if (!DataCollectConfig.getInstance().isDataCollectEnabled()) {
            Logger.d("--UploadEventManager---enableDataCollect is false");
            return;
        }

        if (EventDatabase.getInstance().isDeletingAllEvents()) {
            Logger.d("--UploadEventManager---deletingAllEvent is true");
            return;
        }

        // 子线程中上传客户端日志
        AsyncRunner.execute(new Runnable() {
            @Override
            public void run() {
                handlerChain.handle(context, "1");
            }
        });

    }

    /**
     * 上传事件
     * @param context the application context.
     * @param eventType  the event type.
     * @param eventBean the event bean ready to be uploaded.
     */
    public void uploadEvent(Context context, EventType eventType, EventBean eventBean) {
        if (!InitManager.isInitStarted()) {
            Logger.w("--UploadEventManager---Dfgasdk is not initialized yet");
            return;
        }

        if (!DataCollectConfig.getInstance().isDataCollectEnabled()) {
            Logger.w("--UploadEventManager---enableDataCollect is false");
            return;
        }

        if (AppHolder.getInstance().isInBackground()) {
            Logger.w("--UploadEventManager---uploadEvent: running in background");
            return;
        }

        if (EventDatabase.getInstance().isDeletingAllEvents()) {
            Logger.w("--UploadEventManager---deletingAllEvent is true");
            return;
        }

        // Unlike the log methods, this runs the chain or the post on the caller's thread, blocking
        // it for every network round.
        switch (eventType) {
            case DB_CLIENT_LOG:
                // 上传客户端日志
                handlerChain.handle(context, "1");
                break;
            case DB_NET_CORRECT_LOG:
                // 上传网络纠错日志
                handlerChain.handle(context, "2");
                break;
            // There is no break, so REALTIME_NET_ERROR falls through and shares the realtime
            // upload. REALTIME_SDK_ERROR lands in default and does nothing here; it is sent
            // through reportSdkError instead.
            case REALTIME_NET_ERROR:
                // 上传网络异常
            case REALTIME_GAME_ERROR:
                uploadRealtimeError(context, eventBean, eventType);
                break;
            default:
        }
    }

    /**
     * 上报SDK错误
     * @param context the application context.
     * @param eventType  the event type.
     * @param errorContent the error content.
     */
    public void reportSdkError(Context context, EventType eventType, String errorContent) {
        if (!InitManager.isInitStarted()) {
            Logger.w("--UploadEventManager---Dfgasdk is not initialized yet");
            return;
        }

        if (!DataCollectConfig.getInstance().isDataCollectEnabled()) {
            Logger.w("--UploadEventManager---enableDataCollect is false");
            return;
        }

        if (AppHolder.getInstance().isInBackground()) {
            Logger.w("--UploadEventManager---uploadEvent: running in background");
            return;
        }

        // Any other event type is silently ignored. This method does not check the all-events
        // deletion flag.
        if (eventType == EventType.REALTIME_SDK_ERROR) {
            uploadSdkError(context, errorContent);
        }
    }

    /**
     * 上传客户端日志(行为日志) 开启子线程
     * @param context the application context.
     */
    public void uploadClientLogAsync(final Context context) {

        if (!InitManager.isInitStarted()) {
            Logger.w("--UploadEventManager---Dfgasdk is not initialized yet");
            return;
        }

        if (!DataCollectConfig.getInstance().isDataCollectEnabled()) {
            Logger.w("--UploadEventManager---enableDataCollect is false");
            return;
        }

        if (AppHolder.getInstance().isInBackground()) {
            Logger.w("--UploadEventManager---uploadEvent: running in background");
            return;
        }

        if (EventDatabase.getInstance().isDeletingAllEvents()) {
            Logger.w("--UploadEventManager---deletingAllEvent is true");
            return;
        }

        AsyncRunner.execute(new Runnable() {
            @Override
            public void run() {
                // 客户端上传日志
                handlerChain.handle(context, "1");
            }
        });

    }

    /**
     * 单例模式 SingletonHolder实现
     */
    private static class SingletonHolder {
        private static final UploadEventManager INSTANCE = new UploadEventManager();
    }
}
