/*
 * Runs a WeChat login in the background and then applies its outcome. doInBackground logs in with
 * the account name, checks the account and, when the check passes, loads account info and saves
 * the account. It returns a BaseResult whose code selects what follows. The result goes to
 * onLoginResult, which finishes WXEntryActivity. The account handler reports success, then
 * refreshes or logs out the account or opens the bind-phone screen. The error handler reports a
 * WeChat login failure.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.view.View;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.PayOrder;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.ui.BaseFragment;

/**
 * Piece: the WeChat login task once nested in WXEntryActivity. Nothing creates it, and the task
 * base it was written against (onLoginResult, handleLoginAccount, handleLoginError, the context
 * accessors) is not in the tree, so it stays out of the build.
 */
final class LoginTask extends BaseFragment {
		/**
		 * The name sent to loginByWeixin.
		 */
		private String accountName;

		@Override
		protected final void onPostExecute(Object result) {
			// Every result, whether success or not, goes through onLoginResult.
			onLoginResult((BaseResult<?>) result);
		}

		public LoginTask(Context context, String accountName) {
			super(context, ResourceHelper.getPluginString(context, "lib_login_tips"), true, true);
			this.accountName = accountName;
		}

		@Override
		protected View createContentView(View contentView) {
			// Throws if called; this task builds no view of its own.
			throw new AbstractMethodError();
		}

		@Override
		protected final void onLoginResult(BaseResult<?> result) {
			super.onLoginResult(result);
			// Runs after the base handling, so the WeChat entry activity closes whatever the
			// outcome.
			WXEntryActivity.this.finish();
		}

		@Override
		protected final void handleLoginAccount(BaseResult result) {
			Account account = (Account) result.getResult();
			if (account != null) {
				// Success is reported before any branching on the cellphone flag, so every
				// non-null account is reported once.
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
			// The failure report carries the WeChat platform, the user key and the whole result,
			// so the server code and message travel with it.
			LoginManager.getInstance().reportLoginFailure(getReportContext(), ResourceHelper.wechatPlatform, ResourceHelper.userKey, result);
		}

		@Override
		protected final void hideKeyboard() {
			super.hideKeyboard();
			// Hiding the keyboard here also opens the real-name screen, passing whether binding is
			// required.
			LoginManager.getInstance().startRealNameActivity(getStartContext(), isBindRequired(WXEntryActivity.this), ResourceHelper.loginKey);
		}

		@Override
		protected final Object doInBackground(final Object... params) {
			// The returned instance is not used.
			LoginManager.getInstance();
			Context context = getActivityContext();
			ApiClient apiClient = new ApiClient(context);
			BaseResult<Account> loginResult = apiClient.loginByWeixin(accountName);
			// A nonzero login code is returned unchanged at the end without any further calls.
			if (loginResult.getCode() == 0) {
				if (loginResult.getResult() != null && loginResult.getResult().isNewLogin()) {
					// Only a login that the server marks as new notifies CorePlatform, with the
					// account's platform.
					CorePlatform.getInstance().onNewLogin(loginResult.getResult().getPlatform());
				}
				Account account = loginResult.getResult();
				// A fresh result, so the code and account returned below come from the check, not
				// from loginResult.
				BaseResult result = new BaseResult<>();
				BaseResult<PayOrder> checkResult = apiClient.checkAccount(account);
				if (checkResult.getCode() == 0) {
					BaseResult<Account> infoResult = apiClient.getAccountInfo("" + account.getUserId(), account.getToken());
					// The token and platform are persisted only when the info call succeeds and
					// reports a bound cellphone. The account itself is saved either way.
					if (infoResult.getCode() == 0 && infoResult.getResult() != null && infoResult.getResult().isSetThirdCellphone()) {
						LoginManager.saveLoginToken(context, account.getUserId(), account.getToken());
						LoginManager.saveLoginPlatform(context, account.getPlatform());
						// The flag is set only when it is true, so an account returned on this
						// path either keeps its earlier flag or has it set to true.
						account.setSetThirdCellphone(infoResult.getResult().isSetThirdCellphone());
					}
					// For example, if checkAccount returns 0 but the info call fails, the account
					// is still saved and returned with code 0, but no token or platform is stored.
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
						// The PayOrder returned by checkAccount is passed on to be handled.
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
