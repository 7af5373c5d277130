/*
 * Uploads stored type "1" client-log events in batches when the request type is "1", and hands
 * every other type to the next handler in the chain. A run stops early when uploads are switched
 * off, when the failure counter has hit its limit, or when the store holds no such events. Each
 * round queries one batch and posts it. On success it deletes the batch, records how many were
 * still unsent and clears the failure count; a failure only bumps the counter.
 */
package com.wellevia.dfga.sdk.upload.chain;

import android.content.Context;

import com.wellevia.dfga.sdk.bean.EventBean;
import com.wellevia.dfga.sdk.bean.NetResponse;
import com.wellevia.dfga.sdk.core.ConfigManager;
import com.wellevia.dfga.sdk.core.stats.ClientLogCounter;
import com.wellevia.dfga.sdk.core.stats.UploadFailureCounter;
import com.wellevia.dfga.sdk.db.EventDatabase;
import com.wellevia.dfga.sdk.net.EmulatorVerifier;
import com.wellevia.dfga.sdk.utils.Logger;

import java.util.List;

/**
 * 客户端日志(行为数据)上传控制器
 */

public final class ClientLogUploadHandler extends UploadHandler {

    public ClientLogUploadHandler(UploadHandler nextHandler) {
        super(nextHandler);
    }

    @Override
    public synchronized void handle(Context context, String eventType) {
        if ("1".equals(eventType)) {

            // 关闭开关
            if (ConfigManager.isUploadDisabled(context)) {
                Logger.d("---ClientLogUpload---client log upload is stopped.");
                return;
            }

            // 上传失败次数达到上限后不再上传
            if (UploadFailureCounter.isLimitReached()) {
                Logger.d("---ClientLogUpload---client log upload failed times is reached limitation.");
                return;
            }

            long uploadTime = calcUploadRounds(context);//算出本次要上传轮次
            if (uploadTime <= 0) {
                Logger.w("---ClientLogUpload---client log upload events isEmpty");
                return;
            }

            Logger.d("---ClientLogUpload---client log uploadTime is " + uploadTime);
            for (int i = 0; i < uploadTime; ++i) {
                // 获取type为1的事件
                List<EventBean> events = EventDatabase.getInstance().queryEvents(context,
                        ConfigManager.getPieceSize(context), "1");
                NetResponse response = EmulatorVerifier.postEvents(context,
                        UploadEventManager.EventType.DB_CLIENT_LOG, events);
                if (response != null && response.isSuccess()) { // upload DB client log success.
                    deleteEvents(context, events);
                    recordUnsentCount(context, events);
                    UploadFailureCounter.reset();//注意在这里清零的
                    Logger.d("---ClientLogUpload---upload client event succeed.");
                } else { // upload failed, count the failure.
                    // A failed round deletes nothing, so those events stay stored.
                    UploadFailureCounter.increment();
                    Logger.d("---ClientLogUpload---upload client event failed.");
                }
            }
        } else {
            super.handle(context, eventType);
        }
    }

    /**
     * calculate client log upload times
     * @param context the application context.
     * @return uploadTimes
     */
    private long calcUploadRounds(Context context) {
        // 获取DB中type=1的事件数量
        long eventCount = EventDatabase.getInstance().countEvents(context, "1");
        if (eventCount == 0) {
            return 0;
        }

        // 每轮上传的事件数
        long pieceSize = ConfigManager.getPieceSize(context);

        // 防止循环次数超过10次
        int uploadTimes = (int) ((eventCount + pieceSize - 1) / pieceSize);//除不尽向上取整
        return Math.min(uploadTimes, 10);
    }

    /**
     * delete the uploaded data.
     * @param context the application context.
     * @param events the events ready to be uploaded.
     */
    void deleteEvents(Context context, List<EventBean> events) {
        boolean result = EventDatabase.getInstance().deleteEvents(context, events);//网络上传成功 删除已上传的日志
        Logger.d("---ClientLogUpload---delete client event result: " + result);
        // Retried once; the second attempt's result is ignored.
        if (!result) {//删除失败再次删除
            EventDatabase.getInstance().deleteEvents(context, events);
        }
    }

    /**
     * record the count of unsent client log.
     * @param context the application context.
     * @param events the events ready to be uploaded.
     */
    private void recordUnsentCount(Context context, List<EventBean> events) {
        int unsentCount = 0;
        for (int i = 0; i < events.size(); ++i) {
            // Counts batch events whose upload status is the string "0" and adds that number to
            // ClientLogCounter.
            if (events.get(i).getUploadStatus().equals(String.valueOf(0))) {//统计状态为0的事件
                unsentCount += 1;
            }
        }
        ClientLogCounter.add(context, unsentCount);
    }

}
