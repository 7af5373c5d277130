// Stand-in for the Douyin open SDK (com.bytedance.sdk.open), which no registry serves. There is no Douyin
// app here: a share request is answered at once by starting the caller's entry activity
// (Share.Request.callerLocalEntry) with a failed response whose sub error code 20036 the caller
// reads as "app not installed"; handleIntent turns that intent back into a Share.Response.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinOpenApiFactory {

    private static final String EXTRA_TYPE = "douyin_stand_in_type";
    private static final String EXTRA_ERROR_CODE = "douyin_stand_in_error_code";
    private static final String EXTRA_SUB_ERROR_CODE = "douyin_stand_in_sub_error_code";

    private static final int ERROR_CODE_FAILED = -1;
    private static final int SUB_ERROR_NOT_INSTALLED = 20036;

    private static DouYinOpenSDKConfig config;

    /**
     * The config is only stored: this stub never uses its log, network, image or host services,
     * where the real SDK sets itself up with them.
     */
    public static void initConfig(DouYinOpenSDKConfig sdkConfig) {
        config = sdkConfig;
    }

    public static DouYinOpenApi create(final Activity activity) {
        return new DouYinOpenApi() {
            @Override
            public boolean share(Share.Request request) {
                Intent intent = new Intent();
                intent.setClassName(activity, request.callerLocalEntry);
                intent.putExtra(EXTRA_TYPE, Share.TYPE_SHARE);
                intent.putExtra(EXTRA_ERROR_CODE, ERROR_CODE_FAILED);
                intent.putExtra(EXTRA_SUB_ERROR_CODE, SUB_ERROR_NOT_INSTALLED);
                activity.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IApiEventHandler eventHandler) {
                if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != Share.TYPE_SHARE) {
                    eventHandler.onErrorIntent(intent);
                    return false;
                }
                Share.Response response = new Share.Response();
                response.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, ERROR_CODE_FAILED);
                response.subErrorCode = intent.getIntExtra(EXTRA_SUB_ERROR_CODE, 0);
                eventHandler.onResp(response);
                return true;
            }

            @Override
            public boolean isAppSupportShareToPublish() {
                return false;
            }
        };
    }
}
