/*
 * Handles the tips response: after the base handling, it casts the result to a KeyValueEntry and
 * passes it to TipsQueueManager to update the tip queue.
 */
package com.evdavan.sdk.floatwindow;

import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.KeyValueEntry;
import com.evdavan.sdk.floatwindow.tips.TipsQueueManager;
import com.evdavan.sdk.request.NetworkRequester;

final class TipsDefaultCallback extends NetworkRequester.DefaultCallback {
    private final ShowTipsTask task;

    TipsDefaultCallback(ShowTipsTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(BaseResult response) {
        // Base handling runs first, before the queue is touched.
        super.onSuccess(response);

        // Any result type other than KeyValueEntry throws ClassCastException here; a null result
        // skips the update.
        KeyValueEntry data = (KeyValueEntry) response.getResult();
        if (data != null) {
            TipsQueueManager.getInstance().update(task.handler.owner.mContext, data);
        }
    }
}
