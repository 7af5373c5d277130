/*
 * Shows the signed-in account's settings page (nickname, avatar, phone, email and a set-or-change
 * password row) and sends each row's tap to the matching screen. initData registers the fragment
 * as an account listener and loads the cached account. createContentView inflates and injects the
 * views and wires the click handlers. onResume picks the password wording and auth-code type,
 * shows cached data at once and then refreshes it from the server, with listener callbacks and the
 * refresh both repainting through fillAccountInfo. The password row runs SendAuthCodeTask, which
 * checks the username, may request a captcha, and then opens the auth-code screen using the
 * authCodeType2 chosen by the last onResume.
 */
package com.evdavan.sdk.ui.account2;

import com.evdavan.sdk.ui.ProgressTask;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.request.ImageLoader;
import com.evdavan.sdk.request.NetworkRequest;
import com.evdavan.sdk.request.NetworkRequester;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.login.ActivityAuthCode;
import com.evdavan.sdk.ui.login.OnDialogActionListener;
import com.evdavan.sdk.ui.view.CircleImageView;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.ViewInjector2;

import java.util.HashMap;

public class AccountManagerFragment extends BaseAuthCodeFragment
		implements AccountManager.AccountListener {

	@InjectView(name = "lib_my_avatar_textview", type = "id")
	private TextView avatarTextView;

	@InjectView(name = "lib_rl_nickname", type = "id")
	private RelativeLayout nicknameLayout;

	@InjectView(name = "lib_nickname", type = "id")
	private TextView nicknameText;

	@InjectView(name = "lib_phone_num_textview", type = "id")
	private TextView phoneNumTextView;

	@InjectView(name = "lib_email_textview", type = "id")
	private TextView emailTextView;

	@InjectView(name = "lib_account_avatar", type = "id")
	private CircleImageView avatarImage;

	@InjectView(name = "lib_rl_email", type = "id")
	private RelativeLayout emailLayout;

	@InjectView(name = "lib_rl_phone_number", type = "id")
	private RelativeLayout phoneLayout;

	@InjectView(name = "lib_phone_number", type = "id")
	private TextView phoneText;

	@InjectView(name = "lib_email", type = "id")
	private TextView emailText;

	@InjectView(name = "lib_rl_modify_pwd", type = "id")
	private RelativeLayout modifyPwdLayout;

	@InjectView(name = "lib_set_or_modify_pwd", type = "id")
	private TextView setOrModifyPwdText;

	@InjectView(name = "lib_phone_number_arrow_right", type = "id")
	private ImageView phoneArrow;

	@InjectView(name = "lib_email_arrow_right", type = "id")
	private ImageView emailArrow;

	private Account currentAccount;

	private ScrollView scrollView;

	/**
	 * Set in onResume: 3 when the account has a password or none is loaded, 2 otherwise;
	 * onSendResult passes it on as auth_code_type.
	 */
	private int authCodeType2;
	/**
	 * Set to "set" only by an email-mode SendAuthCodeTask; a phone-mode run leaves the earlier
	 * value, which is null if no email run came first.
	 */
	private String emailAuthCodeType2;

	private boolean showDialog = false;

	protected void initData() {
		Logger2.debug("AccountManagerFragment", "onInitData");
		// The listener added next is removed again in onDetach.
		setViewCreated(false);
		AccountManager.getInstance().addAccountListener(this);
		currentAccount = appManager.getCurrentAccount(context);
		// Arguments are optional; without them showDialog stays false.
		if (getArguments()!=null) {
			showDialog = getArguments().getBoolean("showDialog",false);
		}
	}

	@Override
	protected void applyTitle(boolean hasStack) {
		// Always passes true, whatever hasStack the caller gave.
		super.applyTitle(true);
		titleLayout.setTitle(getStringByName("lib_account_manager"));
	}

	protected View createContentView(View view) {
		Logger2.debug("AccountManagerFragment", "onInitView");
		setTransparentBackground();
		scrollView = (ScrollView) activity.getLayoutInflater().inflate(
				getLayoutResId("lib_fragment_person_center"), null);
		// Must run before the listeners below are set, because every @InjectView field stays null
		// until injection fills it from the inflated tree.
		ViewInjector2.inject(this, scrollView);

		DfgaManager.getInstance().reportEvent(context, "openAccountSetView", ResourceHelper.currentUidMap(context));

		modifyPwdLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DfgaManager.getInstance().reportEvent(context, "clickAccountPwdButton", ResourceHelper.currentUidMap(context));

				// Reads the account again at click time, so changes made after the view was built
				// are seen.
				Account account = appManager.getCurrentAccount(context);
				String phone = account.getPhone();
				// With no network the tap does nothing. The phone is preferred: only an empty
				// phone makes the task use the email in mode 0, while a non-empty phone uses mode
				// 1.
				if (NetworkUtil.getInstance(context).isNetworkAvailable()) {
					if (DisplayUtil.isEmpty(phone)) {
						String email = account.getEmail();
						new SendAuthCodeTask(email, 0).execute(new Object[]{0});
					} else {
						new SendAuthCodeTask(phone, 1).execute(new Object[]{0});
					}
				}
			}
		});

		emailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DfgaManager.getInstance().reportEvent(context, "clickSetEmailButton", ResourceHelper.currentUidMap(context));

				Account account = appManager.getCurrentAccount(context);
				// With no account the tap is ignored, although the click was already reported
				// above.
				if (account == null) {
					return;
				}
				// With no email yet, the bind screen opens; an existing email is passed as
				// "account" to the auth screen so it can be changed.
				if (DisplayUtil.isEmpty(account.getEmail())) {
					startFragment(BindEmailFragment.class, null);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("account", account.getEmail());
					startFragment(BindAuthFragment2.class, bundle);
				}
			}
		});

		nicknameLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DfgaManager.getInstance().reportEvent(context, "pressName", ResourceHelper.currentUidMap(context));
				startFragment(ModifyNickFragment.class, null);
			}
		});

		phoneLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Account account = appManager.getCurrentAccount(context);
				// The map is reported only after the branch below adds account "0" for bind or "1"
				// for change, and is not reported at all when no account is loaded.
				HashMap<String, String> map = ResourceHelper.currentUidMap(context);

				if (account == null) {
					return;
				}
				// if phone is null or empty, need to bind phone
				if (DisplayUtil.isEmpty(account.getPhone())) {
					map.put("account","0");
					Bundle bundle = new Bundle();
					bundle.putString("source", ResourceHelper.settingKey);
					bundle.putString("dfgaAuthCodeType", "12-2");
					startFragment(BindPhoneFragment2.class, bundle);
				}
				// if phone is not empty, need to update phone
				else {
					Bundle bundle = new Bundle();
					bundle.putString("account", account.getPhone());
					map.put("account","1");
					startFragment(BindAuthFragment2.class, bundle);
				}

				DfgaManager.getInstance().reportEvent(context, "clickUpdatePhoneButton", map);
			}
		});

		// Shows the account loaded in initData; onResume fills the views again and then repaints
		// with a fresh copy from the server.
		fillAccountInfo(currentAccount);
		scrollToTop();
		return scrollView;
	}

	@Override
	protected void onViewCreated() {
		// Phone and email can't be edited for a GM account, so both rows are disabled and their
		// arrows and values are grayed. This checks currentAccount from initData, not a fresh
		// read.
		if (currentAccount!=null&&currentAccount.isGMAccount()) {
			phoneLayout.setEnabled(false);
			emailLayout.setEnabled(false);
			phoneArrow.setBackgroundResource(getDrawableId("lib_gray_arrow_right"));
			emailArrow.setBackgroundResource(getDrawableId("lib_gray_arrow_right"));
			phoneText.setTextColor(ResourceHelper.getColorValue(context, "lib_text_gray"));
			emailText.setTextColor(ResourceHelper.getColorValue(context, "lib_text_gray"));
		}
		avatarTextView.setText(getStringByName("lib_my_avatar"));
		phoneNumTextView.setText(getStringByName("lib_my_phone_number"));
		nicknameText.setText(getStringByName("lib_nickname"));
		emailTextView.setText(getStringByName("lib_my_email"));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Returns the page to the top after a rotation or other configuration change.
		scrollToTop();
	}

	private void scrollToTop() {
		scrollView.smoothScrollTo(0, 0);
	}

	private void fillAccountInfo(Account account) {
		// An empty email, phone or avatar leaves the view's current text or image as it was, so
		// only non-empty values overwrite it; the nickname is always set for a non-null account.
		if (account != null) {
			nicknameText.setText(account.getNick());
			if (!DisplayUtil.isEmpty(account.getEmail())) {
				emailText.setText(DisplayUtil.formatForDisplay(account.getEmail()));
			}
			if (!DisplayUtil.isEmpty(account.getPhone())) {
				phoneText.setText(DisplayUtil.formatForDisplay(account.getPhone()));
			}
			if (!DisplayUtil.isEmpty(account.getAvatar())) {
				ImageLoader.getInstance(context).loadHead(avatarImage, account.getAvatar());
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger2.info("AccountManagerFragment", "onResume");
		Account account = appManager.getCurrentAccount(context);
		// Example: an account with no password but a bound phone shows the set-password text,
		// keeps the row visible and sets authCodeType2 to 2. With neither email nor phone bound,
		// the row is hidden. A null account is handled like one that has a password.
		if (account == null || account.isHasPwd()) {
			modifyPwdLayout.setVisibility(View.VISIBLE);
			setOrModifyPwdText.setText(getStringByName("SettingFragment_modify_pwd"));
			authCodeType2 = 3;
		}else{
			setOrModifyPwdText.setText(getStringByName("SettingFragment_set_pwd"));
			authCodeType2 = 2;
			if (account.isHasBindEmailOrPhone()) {
				modifyPwdLayout.setVisibility(View.VISIBLE);
			}else{
				modifyPwdLayout.setVisibility(View.GONE);
			}
		}
		// Once an email exists, the email row is disabled, so its click handler no longer fires.
		if (account != null && !DisplayUtil.isEmpty(account.getEmail())) {
			emailLayout.setEnabled(false);
		}

		if (account != null) {
			// Refreshes the account. On success, the server's account replaces the stored one and
			// repaints the screen; the DefaultCallback given as error listener is where that
			// onSuccess lives.
			NetworkRequest request = new NetworkRequest.Builder().setErrorListener(new NetworkRequester.DefaultCallback() {
				@Override
				public void onSuccess(BaseResult baseResult) {
					if (baseResult.getResult() != null) {
						Account resultAccount = (Account) baseResult.getResult();
						AccountManager.getInstance().updateCurrentAccount(context, resultAccount);
						fillAccountInfo(resultAccount);
					}
				}
			}).setNetworkCallback(new NetworkRequester.ApiCall() {
				@Override
				public BaseResult onExecuteEvdavanNetworkInterface() {
					return new ApiClient(context).getAccountInfo(account);
				}
			}).build();

			NetworkRequester.getInstance().request(context, request, true);
		}

		// Runs at once with the cached account, before the refresh above answers.
		fillAccountInfo(account);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Logger2.debug("AccountManagerFragment", "onDetach");
		// Undoes the registration made in initData, so no further account changes reach this
		// fragment.
		AccountManager.getInstance().removeAccountListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onAccountChanged(Account account) {
		// Repaints whenever a change is reported to registered account listeners.
		fillAccountInfo(account);
	}

	protected BaseResult2 requestVerifyCode(String account, String authCode, String extra) {
		throw new AbstractMethodError();
	}

	protected void onVerifyResult(BaseResult2 result, String account) {
		throw new AbstractMethodError();
	}

	protected BaseResult2 requestResendCode(String account, String extra) {
		throw new AbstractMethodError();
	}

	protected String getAuthCodeType() {
		throw new AbstractMethodError();
	}

	/**
	 * Mode 0 sends to an email and mode 1 to a phone; the progress dialog shows the lib_sending
	 * string while it runs.
	 */
	final class SendAuthCodeTask extends ProgressTask {
		private String account;
		private int mode; // 0:email, 1:phone

		public SendAuthCodeTask(String account, int mode) {
			super(AccountManagerFragment.this.context, AccountManagerFragment.this.getStringByName("lib_sending"));
			this.account = account;
			this.mode = mode;
		}

		protected Object doInBackground(Object[] objects) {
			ApiClient client = new ApiClient(AccountManagerFragment.this.context);
			// The check code decides the path: 10008 requests a captcha for the address, 0 becomes
			// code 1 with a localized message and no request, and any other code is returned
			// unchanged. Example: mode 1 with code 0 returns code 1 with the
			// AccountManagerFragment_2 message.
			BaseResult baseResult = client.checkUsername(account);
			if (baseResult.getCode() == 10008) {
				switch (mode) {
					case 0:
						emailAuthCodeType2 = "set";
						baseResult = client.requestEmailCaptcha(account);
						break;
					case 1:
						baseResult = client.requestCaptchaForCellphone(account, 10);
						break;
				}
			} else if (baseResult.getCode() == 0) {
				baseResult.setCode(1);
				switch (mode) {
					case 0:
						emailAuthCodeType2 = "set";
						baseResult.setMessage(AccountManagerFragment.this.getStringByName("AccountManagerFragment_1"));
						break;
					case 1:
						baseResult.setMessage(AccountManagerFragment.this.getStringByName("AccountManagerFragment_2"));
						break;
				}
			}
			return baseResult;
		}

		protected void onSendResult(BaseResult baseResult) {
			// Builds the auth-code screen's arguments: the address, the type picked by onResume, a
			// fixed dfgaAuthCodeType of 10, the email type from doInBackground, and a flag marking
			// the settings page as the source.
			Bundle bundle = new Bundle();
			bundle.putString("account", account);
			bundle.putInt("auth_code_type", authCodeType2);
			bundle.putInt("dfgaAuthCodeType", 10);
			bundle.putString("dfgaEmailAuthCodeType", emailAuthCodeType2);
			bundle.putBoolean("isFromSetting", true);
			ActivityAuthCode.startWithNormalLogin(AccountManagerFragment.this.context,
					(Class<? extends Fragment>) (Class) OnDialogActionListener.class, bundle, true);
		}

		protected View createContentView(View view) {
			throw new AbstractMethodError();
		}
	}
}
