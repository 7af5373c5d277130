/*
 * Uploads stored type "2" network-correction events in batches when the request type is "2", and
 * passes any other type down the chain. Unlike the client-log handler, it checks only the monitor
 * switch, keeps no failure count and is not synchronized. The round count and the batch size both
 * come from the monitor piece size, capped at ten rounds. A successful batch is deleted and a
 * failed one is left stored.
 */
package com.wellevia.dfga.sdk.upload.chain;

import android.content.Context;

import com.wellevia.dfga.sdk.bean.EventBean;
import com.wellevia.dfga.sdk.bean.NetResponse;
import com.wellevia.dfga.sdk.core.ConfigManager;
import com.wellevia.dfga.sdk.db.EventDatabase;
import com.wellevia.dfga.sdk.net.EmulatorVerifier;
import com.wellevia.dfga.sdk.utils.Logger;

import java.util.List;

/**
 * 网络纠错日志上传控制器
 */

final class NetCorrectLogUploadHandler extends UploadHandler {

    NetCorrectLogUploadHandler(UploadHandler nextHandler) {
        super(nextHandler);
    }

    @Override
    public void handle(Context context, String eventType) {
        if ("2".equals(eventType)) {

            if (ConfigManager.isMonitorDisabled(context)) {
                Logger.d("---LogxUpload---net correct upload is stopped.");
                return;
            }

            // The round count and each query both use the monitor piece size.
            long uploadTime = calcUploadRounds(context);
            if (uploadTime <= 0) {
                Logger.e("---LogxUpload---net correct upload events isEmpty");
                return;
            }
            Logger.d("---LogxUpload---net correct log uploadTime is " + uploadTime);
            for (int i = 0; i < uploadTime; ++i) {

                // <editor-fold defaultstate="collapsed" desc="upload net correct log">

                List<EventBean> netCorrectEvents = EventDatabase.getInstance().queryEvents(context,
                        ConfigManager.getMonitorPieceSize(context), "2");
                NetResponse response = EmulatorVerifier.postEvents(context,
                        UploadEventManager.EventType.DB_NET_CORRECT_LOG, netCorrectEvents);
                // A failure is only logged; the loop still runs every remaining round.
                if (response != null && response.isSuccess()) {
                    deleteEvents(context, netCorrectEvents);
                    Logger.d("---LogxUpload---net correct event succeed.");
                } else {
                    Logger.d("---LogxUpload---upload net correct event failed.");
                }

                // </editor-fold>
            }
        } else {
            // Type "1" does not reach here through UploadEventManager's chain, since
            // ClientLogUploadHandler sits ahead of this handler.
            super.handle(context, eventType);
        }
    }

    /**
     * calculate net correct log upload times
     * @param context the application context.
     * @return uploadTimes
     */
    private long calcUploadRounds(Context context) {
        long size = EventDatabase.getInstance().countEvents(context, "2");
        if (size == 0) {
            return 0;
        }
        long pieceSize = ConfigManager.getMonitorPieceSize(context);
        // Rounds up: 7 events with a monitor piece size of 5 gives (7 + 4) / 5 = 2 rounds. A piece
        // size of zero makes the long division throw ArithmeticException.
        int uploadTime = (int) ((size + pieceSize - 1) / pieceSize);
        return Math.min(uploadTime, 10);
    }

    /**
     * delete the uploaded data.
     * @param context  the application context.
     * @param events the event ready to be uploaded.
     */
    void deleteEvents(Context context, List<EventBean> events) {
        boolean result = EventDatabase.getInstance().deleteEvents(context, events);
        Logger.d("delete result: " + result);
        // One retry on a failed delete; its result is not checked.
        if (!result) {
            EventDatabase.getInstance().deleteEvents(context, events);
        }
    }
}
