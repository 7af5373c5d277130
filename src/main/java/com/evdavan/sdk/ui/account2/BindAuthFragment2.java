/*
 * Shows the email address or phone number the current account is bound to, with tip and title text
 * picked by whether the account name is an email. It also offers one button whose action depends
 * on the "bindEmailOrPhoneState" argument. When that flag is true the button reopens
 * AccountManagerFragment for a result with request code 2. Otherwise a tap checks the network,
 * runs SendAuthCodeTask to request a bind captcha, and then moves to CancelBindAuthFragment with
 * the account and the auth code settings. initData fills the fields from the arguments and must
 * run before createContentView and applyTitle read them.
 */
package com.evdavan.sdk.ui.account2;

import com.evdavan.sdk.ui.ProgressTask;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.ViewInjector2;

/**
 * 描述:更换绑定-换绑身份验证
 */
public class BindAuthFragment2 extends BaseAuthCodeFragment{

	/**
	 * Set by ViewInjector2.inject in createContentView from ids in the inflated layout, so these
	 * views stay null until then.
	 */
	@InjectView(name="lib_bind_tips",type="id")
	private TextView tipsView;
	@InjectView(name="lib_bind_account",type="id")
	private TextView accountView;
	@InjectView(name="lib_change_bind",type="id")
	private Button changeButton;
	
	/**
	 * True makes the button go back to the account manager instead of sending a captcha.
	 */
	private boolean bindEmailOrPhone;
	private String accountName;
	/**
	 * Current account, passed with accountName to the captcha request.
	 */
	private Account account4;
	/**
	 * Passed on to CancelBindAuthFragment and read by goBack2, where 2 finishes the activity.
	 */
	private short bindPhoneType;

	@Override
	protected void initData(){
		setViewCreated(false);
		this.setFragmentFlag(0);
		this.account4 = appManager.getCurrentAccount(context);
		// Without arguments the fields keep their defaults: null, false and 0, and 0 sends goBack2
		// to AccountManagerFragment.
		if(getArguments() != null) {
			this.accountName = getArguments().getString("account");
			this.bindEmailOrPhone = getArguments().getBoolean("bindEmailOrPhoneState");
			this.bindPhoneType = getArguments().getShort("extra_bind_phone_type");
		}
	}

	@Override
	protected View createContentView(View view){
		View mainView = null;
		setDimBackground();

        mainView = activity.getLayoutInflater().inflate(getResourceId("lib_fragment_cancel_bind", "layout"), null);
        // Injection must follow inflation so the annotated fields point into this layout.
        ViewInjector2.inject(this,mainView);

		//打点：打开绑定手机界面
		DfgaManager.getInstance().reportEvent(context, "openBindPhoneView", ResourceHelper.currentUidMap(context));
		if(this.bindEmailOrPhone){
			this.changeButton.setBackgroundResource(getDrawableId("lib_button_blue_background"));
			this.changeButton.setText(getStringByName("lib_confirm"));
			this.changeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View paramAnonymousView) {
					startFragmentForResult(AccountManagerFragment.class,null,2);
				}
			});
		}else{
			this.changeButton.setText(getStringByName("lib_change_phone"));
			this.changeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View paramAnonymousView) {
					//打点：点击更换绑定手机按钮
					DfgaManager.getInstance().reportEvent(context, "clickChangePhoneButton", ResourceHelper.currentUidMap(context));
					// When no network is available the tap starts nothing.
					if (NetworkUtil.getInstance(context).isNetworkAvailable()) {
						new SendAuthCodeTask(context).startTask();
					}
				}
			});
		}
		// The same email check is made in applyTitle, so the value text, the tip and the title all
		// follow one choice.
		if(DisplayUtil.isEmail(this.accountName)){
			this.accountView.setText(DisplayUtil.formatEmail(this.accountName));
			this.tipsView.setText(getStringByName("lib_bind_email_tips"));
		}else{
			this.accountView.setText(DisplayUtil.formatPhone(this.accountName));
			this.tipsView.setText(getStringByName("lib_bind_phone_tips"));
		}
		return mainView;
	}

	/**
	 * Shows a progress message while doInBackground requests the captcha, then navigates in
	 * onResult.
	 */
	final class SendAuthCodeTask extends ProgressTask{

		public SendAuthCodeTask(Context paramContext){
			super(paramContext,BindAuthFragment2.this.getStringByName("BindEmailFragment_3"));
		}

		protected final Object doInBackground(Object[] paramArrayOfType){
			return new ApiClient(BindAuthFragment2.this.context).requestBindCaptcha(BindAuthFragment2.this.account4, BindAuthFragment2.this.accountName);
		}

		/**
		 * Builds the next screen's arguments from this fragment's fields; the contents of
		 * paramBaseResult are not read here.
		 */
		protected final void onResult(BaseResult<?> paramBaseResult){
			Bundle localBundle = new Bundle();
			localBundle.putString("account", BindAuthFragment2.this.accountName);
			localBundle.putShort("extra_bind_phone_type", BindAuthFragment2.this.bindPhoneType);
			// The code type 13 and the string "13-1" are handed to CancelBindAuthFragment as they
			// are.
			localBundle.putInt("auth_code_type", 13);
			localBundle.putString("dfgaAuthCodeType","13-1");
			BindAuthFragment2.this.startFragment(CancelBindAuthFragment.class,localBundle);
		}

        protected View createContentView(View paramView){
			throw new AbstractMethodError();
		}

	}

	@Override
	protected void applyTitle(boolean paramBoolean){
		// The title setup always runs with true, whatever value is passed in.
		super.applyTitle(true);
		if(DisplayUtil.isEmail(this.accountName)){
			this.titleLayout.setTitle(getStringByName("BindAuthFragment_1"));
		}else{
			this.titleLayout.setTitle(getStringByName("BindAuthFragment_2"));
		}
		showTitleLoading();
	}

	@Override
	protected BaseResult2 requestVerifyCode(String paramString1,String paramString2,String paramString3){
		throw new AbstractMethodError();
	}

	@Override
	protected void onVerifyResult(BaseResult2 paramBaseResult,String smsCode){
		throw new AbstractMethodError();
	}

	@Override
	protected BaseResult2 requestResendCode(String mid,String sign){
		throw new AbstractMethodError();
	}

	@Override
	protected String getAuthCodeType(){
		throw new AbstractMethodError();
	}

	@Override
	public void goBack2()
	{
		// Type 2 closes the whole activity; any other value, including the default 0, reopens
		// AccountManagerFragment with request code 2.
		if (this.bindPhoneType == 2)
			finishActivity2();
		else
			startFragmentForResult(AccountManagerFragment.class,null,2);
	}
	
}
