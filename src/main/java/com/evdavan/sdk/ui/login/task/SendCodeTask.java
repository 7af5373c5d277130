/*
 * Sends a phone verification code for the given account with a fixed type code and no area code.
 * The result goes to an optional ResponseListener after the base task's own success or error
 * handling.
 */
package com.evdavan.sdk.ui.login.task;

import android.content.Context;

import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.net.ResponseListener;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.ui.BaseApiTask;
import com.evdavan.sdk.util.ResourceUtil;

public class SendCodeTask extends BaseApiTask {
    private final String account;
    private ResponseListener<Void> callback;

    public SendCodeTask(Context context, String account) {
        super(context, ResourceUtil.getStringByName(context, "lib_sending"));
        this.account = account;
    }

    @Override
    protected BaseResult2 doInBackground(Object... params) {
        EvdavanApiClient client = new EvdavanApiClient(contextRef.get());
        // Always uses the phone endpoint, whatever the account's format.
        return client.sendCellphoneCode(account, 18);
    }

    @Override
    protected void onSuccess3(BaseResult2<?> result) {
        super.onSuccess3(result);
        if (callback != null) {
            // There is no payload to deliver, so success passes null.
            callback.onSuccess(null);
        }
    }

    @Override
    protected void onError(BaseResult2<?> result) {
        super.onError(result);
        if (callback != null) {
            callback.onFail(result.getCode(), result.getMessage());
        }
    }

    /**
     * Must be set before the task completes for any result to be delivered.
     */
    public void setCallback(ResponseListener<Void> callback) {
        this.callback = callback;
    }
}
