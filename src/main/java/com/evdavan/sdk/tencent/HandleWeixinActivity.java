/*
 * Serves as the activity that WeChat calls back into. On start it passes the incoming intent to
 * the platform's WeixinShareHelper with itself as the event handler, so the WeChat API dispatches
 * the intent to onReq or onResp here.
 */
package com.evdavan.sdk.tencent;

import android.content.Intent;

import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.ui.BaseActivity;
import com.evdavan.sdk.util.WelcomeToast;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调
 * 
 */
public class HandleWeixinActivity extends BaseActivity implements IWXAPIEventHandler {

    private WeixinShareHelper helper;

    @Override
    protected void onInitViews(){

    }

    @Override
    protected void onInitData(Intent paramIntent) {
        // The base class runs first, so mCorePlatform and mContext are ready before the helper is
        // looked up.
        super.onInitData(paramIntent);

        helper = mCorePlatform.getWeixinShareHelper();
        helper.handleIntent(paramIntent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // The request object's string form is appended to the localized prompt, and the activity
        // then closes itself.
        WelcomeToast.show(HandleWeixinActivity.this, ResourceHelper.getPluginString(mContext, "lib_forum_wechat_request")+ baseReq);
        finishSelf();
    }

    /**
     * Responses arrive here but are not acted on, and the activity is not finished from this path.
     */
    @Override
    public void onResp(BaseResp baseResp) {

    }

}
