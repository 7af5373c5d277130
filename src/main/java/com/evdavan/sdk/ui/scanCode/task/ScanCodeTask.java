/*
 * Checks a scanned QR value with the server for the current account. It runs through BaseApiTask,
 * whose result routing calls onSuccess3 or onError here. Both success and failure, including an
 * invalid token, go to the optional ScanCallback.
 */
package com.evdavan.sdk.ui.scanCode.task;

import android.content.Context;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.QrLoginInfo;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.ui.BaseApiTask;
import com.evdavan.sdk.util.ResourceUtil;

/**
 * Checks a scanned QR value with the server for the current account and hands the QR info, or
 * the failure code and message, to the callback.
 */
public class ScanCodeTask extends BaseApiTask {

    public interface ScanCallback {
        void onSuccess(QrLoginInfo qrLoginInfo);

        void onFail(int code, String msg);
    }

    private String qrValue;
    /**
     * May be null; every hook checks it before calling it.
     */
    private ScanCallback callback;

    public ScanCodeTask(Context context, String qrValue, ScanCallback callback) {
        super(context, ResourceUtil.getString(context, "lib_loading_wait_msg"));
        this.qrValue = qrValue;
        this.callback = callback;
    }

    @Override
    protected BaseResult2 doInBackground(Object... params) {
        Context context = contextRef.get();
        EvdavanApiClient client = new EvdavanApiClient(context);
        // The current account is read when the task runs, not when it is created.
        return client.confirmQrLogin(CorePlatform.getInstance().getCurrentAccount(context), qrValue);
    }

    @Override
    protected void onSuccess3(BaseResult2<?> result) {
        if (callback != null) {
            // The server result is expected to be a QrLoginInfo; the callback receives it as it
            // is.
            callback.onSuccess((QrLoginInfo) result.getResult());
        }
    }

    @Override
    protected void onError(BaseResult2<?> result) {
        if (callback != null) {
            callback.onFail(result.getCode(), result.getMessage());
        }
    }

    @Override
    protected void onInvalidToken(BaseResult2<?> result) {
        // An invalid token is reported like any other failure, with its code and message, and gets
        // no separate handling.
        onError(result);
    }
}
