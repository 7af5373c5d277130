/*
 * Receives the DouYin open SDK's callback and turns a share response into one ShareManager
 * notification. onCreate passes the launching intent to the SDK, which calls back onResp, onReq or
 * onErrorIntent on this activity. A share response first sets the "share_success" preference, the
 * same flag DouYinShareHandler.startShare clears before each share. The error code and sub-error
 * code then choose between success, cancellation, or a failure with a ShareStrings code and
 * message.
 */
package com.brimemex.oneshare.douyin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.brimemex.oneshare.core.ShareManager;
import com.brimemex.oneshare.util.ShareStrings;

public class DouYinEntryActivity extends Activity implements IApiEventHandler{

    DouYinOpenApi openApi;

    /**
     * Writes true to the flag that DouYinShareHandler.resetShareState sets to false, in the same
     * preference file; apply() saves it asynchronously.
     */
    private void markShareSuccess(){
        SharedPreferences prefs = getSharedPreferences("one_douyin_share_prefs",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("share_success",true);
        editor.apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openApi = DouYinOpenApiFactory.create(this);
        // Needs the api created on the line above; the SDK answers through this activity's
        // IApiEventHandler methods.
        openApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onErrorIntent(Intent intent) {
        // Reported as the same generic failure that onResp's default branch uses when errorCode is
        // not -1.
        ShareManager.INSTANCE.notifyShareFailed(DouYinEntryActivity.this, ShareStrings.SHARE_FAILED_CODE,ShareStrings.SHARE_FAILED_MSG);
    }

    /**
     * Requests arriving from DouYin are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        // 4: response to a share request
        if(baseResp.getType() != 4){
            return;
        }

        // Runs before errorCode is checked, so a failed or cancelled share response also sets the
        // flag to true.
        markShareSuccess();
        // The type check above makes this cast hold.
        Share.Response response = (Share.Response) baseResp;
        // Zero means success; every other errorCode is classified by subErrorCode.
        if (response.errorCode == 0){
            ShareManager.INSTANCE.notifyShareSucceeded(DouYinEntryActivity.this);
        }else
        {
            switch (response.subErrorCode)
            {
                // Both of these sub-errors count as cancellation, not failure.
                case 20004:
                case 20013:{
                    ShareManager.INSTANCE.notifyShareCancelled(DouYinEntryActivity.this);
                    break;
                }
                // These four sub-errors share one failure code and message, the SUB_ERROR_20007
                // pair.
                case 20007:
                case 20008:
                case 20011:
                case 22001:{
                    ShareManager.INSTANCE.notifyShareFailed(DouYinEntryActivity.this,ShareStrings.SUB_ERROR_20007_CODE,ShareStrings.SUB_ERROR_20007_MSG);
                    break;
                }
                case 20006:{
                    ShareManager.INSTANCE.notifyShareFailed(DouYinEntryActivity.this,ShareStrings.SUB_ERROR_20006_CODE,ShareStrings.SUB_ERROR_20006_MSG);
                    break;
                }
                case 20012:{
                    ShareManager.INSTANCE.notifyShareFailed(DouYinEntryActivity.this,ShareStrings.SUB_ERROR_20012_CODE,ShareStrings.SUB_ERROR_20012_MSG);
                    break;
                }
                case 20010:{
                    ShareManager.INSTANCE.notifyShareFailed(DouYinEntryActivity.this,ShareStrings.SUB_ERROR_20010_CODE,ShareStrings.SUB_ERROR_20010_MSG);
                    break;
                }
                case 20002:{
                    ShareManager.INSTANCE.notifyShareFailed(DouYinEntryActivity.this,ShareStrings.SUB_ERROR_20002_CODE,ShareStrings.SUB_ERROR_20002_MSG);
                    break;
                }
                case 20017:{
                    ShareManager.INSTANCE.notifyShareFailed(DouYinEntryActivity.this,ShareStrings.SUB_ERROR_20017_CODE,ShareStrings.SUB_ERROR_20017_MSG);
                    break;
                }
                // Uses the same not-installed code and message that DouYinShareHandler.startShare
                // sends when its install check fails.
                case 20036:{
                    ShareManager.INSTANCE.notifyShareFailed(DouYinEntryActivity.this, ShareStrings.APP_NOT_INSTALLED_CODE, ShareStrings.APP_NOT_INSTALLED_MSG);
                    break;
                }
                case 20003: {
                    ShareManager.INSTANCE.notifyShareFailed(DouYinEntryActivity.this,ShareStrings.SUB_ERROR_20003_CODE,ShareStrings.SUB_ERROR_20003_MSG);
                    break;
                }
                default:{
                    // For any sub-error not listed above, errorCode -1 gives the common error and
                    // any other value the generic share failure; for example errorCode -1 with
                    // subErrorCode 0 reports COMMON_ERROR_CODE.
                    if(response.errorCode == -1 ) {
                        ShareManager.INSTANCE.notifyShareFailed(DouYinEntryActivity.this,ShareStrings.COMMON_ERROR_CODE, ShareStrings.COMMON_ERROR_MSG);
                    } else {
                        ShareManager.INSTANCE.notifyShareFailed(DouYinEntryActivity.this, ShareStrings.SHARE_FAILED_CODE, ShareStrings.SHARE_FAILED_MSG);
                    }
                }
            }
        }

    }
}
