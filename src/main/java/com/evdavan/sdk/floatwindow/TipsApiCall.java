/*
 * Supplies the body of the tips request. It asks the API client for updates for the captured
 * account and interval, using the owner view's context reached through the task's handler.
 */
package com.evdavan.sdk.floatwindow;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.request.NetworkRequester;

final class TipsApiCall implements NetworkRequester.ApiCall {
    private final ShowTipsTask task;
    private final Account account;
    private final long interval;

    TipsApiCall(ShowTipsTask task, Account account, long interval) {
        this.task = task;
        this.account = account;
        this.interval = interval;
    }

    @Override
    public BaseResult onExecuteEvdavanNetworkInterface() {
        // The account and interval are the ones captured when ShowTipsTask ran, not re-read at
        // execution time.
        return new ApiClient(task.handler.owner.mContext).getUpdates(account, interval);
    }
}
