package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.PayOrder;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.lite.LoginHandlerRegistry;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.ui.BaseActivity2;
import com.evdavan.sdk.ui.BaseFragment;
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
	 * Static, so the WeChat app id read in initWxApi stays visible to other classes after this
	 * activity finishes.
	 */
	public static String wxAppId = "";

	@Override
	protected void initWxApi(Intent intent) {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		wxAppId = AppPreferences.getInstance().getWeixinAppId(WXEntryActivity.this.context);
		wxApi = WXAPIFactory.createWXAPI(context, wxAppId,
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
	protected void startLoginFlow() {
		performLogin();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful child result is passed up as this activity's result; the login helper
		// still sees every result.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
		}

		getLoginHelper().onActivityResult(requestCode, resultCode, data);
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

	private final class LoginTask extends BaseFragment {
		private String accountName;

		@Override
		protected final void onPostExecute(Object result) {
			onLoginResult((BaseResult<?>) result);
		}

		public LoginTask(Context context, String accountName) {
			super(context, ResourceHelper.getPluginString(context, "lib_login_tips"), true, true);
			this.accountName = accountName;
		}

		@Override
		protected View createContentView(View contentView) {
			throw new AbstractMethodError();
		}

		@Override
		protected final void onLoginResult(BaseResult<?> result) {
			super.onLoginResult(result);
			WXEntryActivity.this.finish();
		}

		@Override
		protected final void handleLoginAccount(BaseResult result) {
			Account account = (Account) result.getResult();
			if (account != null) {
				LoginManager.getInstance().reportLoginSuccess(getLoginContext(), ResourceHelper.userKey);

				// If the account has no third-party cellphone flag, it is either refreshed or
				// logged out, depending on whether binding is required. Otherwise the bind-phone
				// screen opens.
				if (!account.isSetThirdCellphone()) {
					if (isBindRequired(WXEntryActivity.this)) {
						LoginManager.getInstance().refreshCurrentAccount(getRefreshContext());
					} else {
						LoginManager.getInstance().logoutAccount(getLogoutContext());
					}
				}else{
					LoginManager.getInstance().startBindPhoneActivity(getBindContext(), isBindRequired(WXEntryActivity.this));
				}
			}
		}

		@Override
		protected final void handleLoginError(BaseResult<?> result) {
			LoginManager.getInstance().reportLoginFailure(getReportContext(), ResourceHelper.wechatPlatform, ResourceHelper.userKey, result);
		}

		@Override
		protected final void hideKeyboard() {
			super.hideKeyboard();
			LoginManager.getInstance().startRealNameActivity(getStartContext(), isBindRequired(WXEntryActivity.this), ResourceHelper.loginKey);
		}

		@Override
		protected final Object doInBackground(final Object... params) {
			LoginManager.getInstance();
			Context context = getActivityContext();
			ApiClient apiClient = new ApiClient(context);
			BaseResult<Account> loginResult = apiClient.loginByWeixin(accountName);
			// A nonzero login code is returned unchanged at the end without any further calls.
			if (loginResult.getCode() == 0) {
				if (loginResult.getResult() != null && loginResult.getResult().isNewLogin()) {
					CorePlatform.getInstance().onNewLogin(loginResult.getResult().getPlatform());
				}
				Account account = loginResult.getResult();
				BaseResult result = new BaseResult<>();
				BaseResult<PayOrder> checkResult = apiClient.checkAccount(account);
				if (checkResult.getCode() == 0) {
					BaseResult<Account> infoResult = apiClient.getAccountInfo("" + account.getUserId(), account.getToken());
					// The token and platform are persisted only when the info call succeeds and
					// reports a bound cellphone. The account itself is saved either way.
					if (infoResult.getCode() == 0 && infoResult.getResult() != null && infoResult.getResult().isSetThirdCellphone()) {
						LoginManager.saveLoginToken(context, account.getUserId(), account.getToken());
						LoginManager.saveLoginPlatform(context, account.getPlatform());
						account.setSetThirdCellphone(infoResult.getResult().isSetThirdCellphone());
					}
					AccountManager.getInstance().saveAccount(context, account);
					result.setCode(checkResult.getCode());
					result.setResult(account);
					return result;
				}
				// For 12004 the token is saved and the returned order is handled. The account is
				// still returned with code 12004.
				if (checkResult.getCode() == 12004) {
					LoginManager.saveLoginToken(context, account.getUserId(), account.getToken());
					if (checkResult.getCode() == 12004) {
						LoginManager.handleOrder(context, checkResult.getResult());
					} else {
						PayOrder order = checkResult.getResult();
						if (order != null) {
							LoginManager.handleOrderDetail(context, order.getDetail());
						}
					}
					result.setCode(checkResult.getCode());
					result.setResult(account);
					return result;
				}
				// For 12001 only the code and message are returned, with no account attached.
				if (checkResult.getCode() == 12001) {
					result.setCode(checkResult.getCode());
					result.setMessage(checkResult.getMessage());
					return result;
				}
				// Any other checkAccount code turns the login result into 10004, and the original
				// login result is then returned.
				loginResult.setCode(10004);
			}
			return loginResult;
		}
	}
}
