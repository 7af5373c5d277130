/*
 * Runs the face verification flow: a terms dialog first, then detection. showTermsDialogWithDetect
 * decides whether to show the terms, and every path that reaches detection ends in startDetect.
 * startDetect only logs and reports failure. The callback may be null, and each use of it is
 * guarded.
 */
package com.evdavan.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.evdavan.sdk.ui.login.FacialTermsDialog;
import com.evdavan.sdk.ui.login.OnDialogActionListener;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.ResourceUtil;

/**
 * 完美人脸识别：先展示人脸识别协议，同意后开始检测，检测到的人脸图片通过RequestCallback.onSuccess返回。
 * 本构建中没有人脸检测引擎，开始检测时与腾讯人脸SDK缺失时一样以 -999 和 lib_tips_fas_unavailable 结束。
 */
public class FasVerifyManager {

    private static final String TAG = "FasVerifyManager";
    private static final int CODE_UNAVAILABLE = -999;

    private static final FasVerifyManager INSTANCE = new FasVerifyManager();

    private FasVerifyManager() {
    }

    public static FasVerifyManager getInstance() {
        return INSTANCE;
    }

    /**
     * 重试时不再展示协议，直接开始检测；用户不同意协议时回调onFinish
     */
    public void showTermsDialogWithDetect(final Context context, String termsUrl, final String ticket,
                                          boolean retry, final RequestCallback callback) {
        // The dialog needs an Activity's FragmentManager, so a plain Context skips the terms in
        // the same way a retry does.
        if (retry || !(context instanceof Activity)) {
            startDetect(context, ticket, callback);
            return;
        }
        FacialTermsDialog dialog = FacialTermsDialog.newInstance(context, termsUrl);
        dialog.setResultListener(new OnDialogActionListener() {
            @Override
            public void onConfirm(View v) {
                startDetect(context, ticket, callback);
            }

            @Override
            public void onCancel(View v) {
                // Declining ends the flow through onFinish rather than onFail, so callers can tell
                // a refusal apart from a failure.
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
        dialog.showAllowingStateLoss(((Activity) context).getFragmentManager(), TAG);
    }

    private void startDetect(Context context, String ticket, RequestCallback callback) {
        LogUtil.warn(TAG, "face detect engine not found, ticket = " + ticket);
        if (callback != null) {
            // Nothing in this class calls onSuccess; detection always ends here in onFail.
            callback.onFail(CODE_UNAVAILABLE, ResourceUtil.getString(context, "lib_tips_fas_unavailable"));
        }
    }

    /**
     * 停止检测；没有检测引擎时没有进行中的检测
     */
    public void stopDetect() {
        LogUtil.debug(TAG, "stopDetect");
    }
}
