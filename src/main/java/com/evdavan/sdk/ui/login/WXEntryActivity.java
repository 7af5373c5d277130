package com.evdavan.sdk.ui.login;

import android.content.Intent;

import com.evdavan.sdk.lite.LoginHandlerRegistry;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.ui.BaseActivity2;
import com.evdavan.sdk.util.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登陆
 * 
 */
public class WXEntryActivity extends BaseActivity2 implements IWXAPIEventHandler{

	private static final String TAG = "WXEntryActivity";
	private IWXAPI wxApi;

	/**
	 * Static, so the WeChat app id read in readIntent stays visible to other classes after this
	 * activity finishes.
	 */
	public static String wxAppId = "";

	@Override
	protected void readIntent(Intent intent) {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		wxAppId = AppPreferences.getInstance().getWeixinAppId(WXEntryActivity.this.mContext);
		wxApi = WXAPIFactory.createWXAPI(mContext, wxAppId,
				true);
		// 将该app注册到微信
		wxApi.registerApp(wxAppId);
		// handleIntent returning false or throwing both count as not handled, and either way the
		// intent goes to handleUnhandledIntent.
		boolean isVisable = false;
		try {
			isVisable = wxApi.handleIntent(getIntent(), this);
		} catch (Exception e) {
			isVisable = false;
			e.printStackTrace();
		}
		if(!isVisable){
			handleUnhandledIntent();
		}
	}

	@Override
	protected void loadFragment() {
		performLogin();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful child result is passed up as this activity's result; the login helper
		// still sees every result.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
		}

		LoginHandlerRegistry.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replace the stored intent first so that getIntent below returns the new WeChat callback
		// and not the one that started the activity.
		setIntent(intent);
		boolean isVisable = false;
		try {
			isVisable = wxApi.handleIntent(getIntent(), this);
		} catch (Exception e) {
			isVisable = false;
			e.printStackTrace();
		}
		if(!isVisable){
			handleUnhandledIntent();
		}
	}

	/**
	 * WeChat login is started from onResp through LoginHandlerRegistry, so this relay page has no
	 * login of its own to start when it loads.
	 */
	private void performLogin() {
	}

	/**
	 * An intent that is not a WeChat callback leaves nothing for this page to do.
	 */
	private void handleUnhandledIntent() {
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
		req.getType();
	}

	@Override
	public void onResp(BaseResp baseresp) {
		LogUtil.info(TAG, "baseresp.errorCode = "+baseresp.errCode);
		LogUtil.info(TAG, "baseresp.getType = "+baseresp.getType());
		// The response is forwarded to the registry before finishing, because this activity only
		// relays the WeChat callback.
		LoginHandlerRegistry.getInstance().onWeixinResp((BaseResp)baseresp);
		finish();
	}
}
