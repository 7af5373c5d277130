/*
 * Fetches tip updates for the logged-in account. It reads the stored fetch interval and the
 * current login, then issues one network request that uses TipsApiCall as its call and
 * TipsDefaultCallback as its listener.
 */
package com.evdavan.sdk.floatwindow;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.floatwindow.tips.TipsQueueManager;
import com.evdavan.sdk.request.NetworkRequest;
import com.evdavan.sdk.request.NetworkRequester;

final class ShowTipsTask implements Runnable {
    final FoldableHandler handler;

    ShowTipsTask(FoldableHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // The interval is read before the login check and passed to TipsApiCall as captured here.
        long interval = TipsQueueManager.getInstance().getInterval(handler.owner.mContext);
        Account account = CorePlatform.getInstance().getLoginInfo(handler.owner.mContext);

        // With no logged-in account, no request is made and the tip queue stays as it is.
        if (account != null) {
            NetworkRequest request = new NetworkRequest.Builder()
                    .setNetworkCallback(new TipsApiCall(this, account, interval))
                    .setErrorListener(new TipsDefaultCallback(this))
                    .build();
            NetworkRequester.getInstance().request(handler.owner.mContext, request, true);
        }
    }
}
