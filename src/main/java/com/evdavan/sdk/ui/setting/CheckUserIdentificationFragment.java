/*
 * Collects a real name and ID number, checks them locally, and submits them to the
 * identity-verification API for the current account. createContentView injects the views and wires
 * the confirm button; a valid tap stores the trimmed inputs in fields that the request worker
 * reads when it runs. IdentificationCallback turns the server reply into one of three outcomes: a
 * pending-review dialog, a failure dialog, or saving the result to the account and finishing.
 * LoginManager2 is notified with 0 when the result is saved and with -1 when the user backs or
 * closes out.
 */
package com.evdavan.sdk.ui.setting;

import com.evdavan.sdk.util.DisplayUtil;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.UserIdentification;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.net.ApiRequest;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.net.RequestDispatcher;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.view.EditTextWithClearButton;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

import java.util.HashMap;

public class CheckUserIdentificationFragment extends BaseFragment {

	private static final String TAG23 = "CheckUserIdentification";
	@ResourceId(str_ID="tvRealNameTips")
	private TextView realNameTipsView;
	@ResourceId(str_ID="etRealNameInput")
	private EditTextWithClearButton realNameInput;
	@ResourceId(str_ID="etIdNumberInput")
	private EditTextWithClearButton idNumberInput;
	@ResourceId(str_ID="btnConfirm")
	private Button confirmButton;
	private Account account;
	private long userId;
	private String realName;
	private String idNumber;
	/**
	 * True for overseas accounts; it picks the type reported on open and skips deriving sex from
	 * the ID number.
	 */
	private boolean overseas;
	private final String source = CommonUtils.defaultSource;
	/**
	 * Sent as the type argument of verifyIdentity.
	 */
	private final String typeCode = "1";
	/**
	 * Focus flags saved by saveInputs so restoreInputs can refocus the same field.
	 */
	private boolean nameFocused;
	private boolean idFocused;

	private boolean validateInput() {
		// Both checks work on trimmed text, so a name of only spaces counts as empty.
		String name = realNameInput.getText().toString().trim();
		if (StringUtils.isEmptyOrNull(name)) {
			ToastUtils.showLongToast(context, getStringByName("lib_real_name_input_name_not_null"));
			return false;
		}
		// Length must be 2 to 15 characters: a single character fails, as does a 16-character
		// name.
		if (name.length()<2 || name.length()>15) {
			ToastUtils.showLongToast(context, getStringByName("lib_real_name_input_name_error"));
			return false;
		}

		String id = idNumberInput.getText().toString().trim();
		if (StringUtils.isEmptyOrNull(id)) {
			ToastUtils.showLongToast(context, getStringByName("lib_real_name_input_id_not_null"));
			return false;
		}
		// Only an upper bound of 20 is checked for the ID, so any non-empty value up to that
		// length passes.
		if (id.length() > 20) {
			ToastUtils.showLongToast(context, getStringByName("lib_real_name_input_id_error"));
			return false;
		}
		return true;
	}

	private void setupConfirmAction() {
		// The open and auth-begin events are reported when the view is built, not on click.
		HashMap<String, String> params = ReportParams.buildLongUidParams(userId);
		params.put("type", overseas ? CommonUtils.typeOversea : CommonUtils.typeDomestic);
		params.put("source", source);
		DfgaManager.getInstance().reportEvent2(context, "openRealNameView", params);
		HashMap<String, String> map2 = ReportParams.buildAccountUidParams(CorePlatform.getInstance().getCurrentAccount(context));
		DfgaManager.getInstance().reportEvent2(context, "realnameAuthBegin" ,map2);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DfgaManager.getInstance().reportEvent2(context, "clickRealNameButton", ReportParams.buildLongUidParams(userId));
				if (validateInput()) {
					// Stored in fields because the request worker reads realName and idNumber when
					// it runs.
					realName = realNameInput.getText().toString().trim();
					idNumber = idNumberInput.getText().toString().trim();
					submitIdentification(context);
				}
			}
		});
	}

	@Override
	protected void onViewCreated() {
		// Tips from the real-name config replace the layout text only when present.
		if (LoginManager2.getInstance().loadRealNameConfig(context).getRealNameTips() != null) {
			realNameTipsView.setText(LoginManager2.getInstance().loadRealNameConfig(context).getRealNameTips());
		} 
		realNameInput.setClearButtonDrawable(getDrawable("lib_clear_check_identification"));
		idNumberInput.setClearButtonDrawable(getDrawable("lib_clear_check_identification"));
	}

	@Override
	protected void restoreInputs() {
		// Puts back the text and focus that saveInputs stored; empty saved values leave the fields
		// untouched.
		if (!TextUtils.isEmpty(realName)) {
			realNameInput.setText(realName);
		} 
		if (nameFocused) {
			realNameInput.requestFocus();
		} 
		if (!TextUtils.isEmpty(idNumber)) {
			idNumberInput.setText(idNumber);
		} 
		if (idFocused) {
			idNumberInput.requestFocus();
		}
	}

	@Override
	protected void saveInputs() {
		// Empty inputs are saved as an empty string so restoreInputs skips them.
		if (!TextUtils.isEmpty(realNameInput.getText())) {
			realName = realNameInput.getText().toString();
		} else {
			realName = "";
		}
		nameFocused = realNameInput.isFocused();
		if (!TextUtils.isEmpty(idNumberInput.getText())) {
			idNumber = idNumberInput.getText().toString();
		} else {
			idNumber = "";
		}
		idFocused = idNumberInput.isFocused();
	}

	@Override
	public void onReturnClicked() {
		super.onReturnClicked();
		// -1 tells LoginManager2 the identification ended without a saved result.
		LoginManager2.getInstance().notifyIdentificationFinished(-1);
	}
	
	@Override
	protected void initData() {
		super.initData();
		setFragmentFlag(6);
		setTitleVisible(true);
		account = CorePlatform.getInstance().getCurrentAccount(context);
		// The current account has to exist here, since its user id and overseas flag are read at
		// once.
		userId = account.getUserId();
		overseas = account.isOversea();
	}

	@Override
	protected void applyTitle(boolean showTitle) {
		super.applyTitle(true);
		// The default return listener is cleared and closing goes through onReturnClicked, so
		// closing also sends -1.
		clearReturnListener();
		titleLayout.setCloseListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onReturnClicked();
			}
		});
		titleLayout.setTitle(getStringByName("lib_real_name"));
	}

	@Override
	protected View createContentView(View parent) {
		View layout = LayoutInflater.from(context).inflate(getLayoutResId("lib_fragment_check_identification"), null);
		ViewInjector.inject(this, layout);
		setupConfirmAction();
		return layout;
	}

	private void submitIdentification(final Context context) {
		// The path is a string resource; the worker runs verifyIdentity with the account's id,
		// token, typeCode and the saved inputs.
		ApiRequest request = new ApiRequest.Builder().withPath(getStringByName("lib_real_name_committing_card_info"))
				.withCallback(new IdentificationCallback(context))
				.withWorker(new RequestDispatcher.ResultSupplier() {
					@Override
					public BaseResult2<UserIdentification> getResult() {
						return new EvdavanApiClient(context).verifyIdentity( 
								String.valueOf(account.getUserId()),
								account.getToken(),
								typeCode,
								idNumber,
								realName,
								true);
					}
				}).build();
		RequestDispatcher.getInstance().sendRequest(context, request);
	}


	private class IdentificationCallback extends RequestDispatcher.EmptyResponseCallback<UserIdentification> {

		private final Context context;

		public IdentificationCallback(Context context) {
			this.context = context;
		}

		@Override
	    public void onSuccess(BaseResult2<UserIdentification> result) {
	        super.onSuccess(result);
			// A reply whose result is null is ignored by handleResult.
			handleResult(result.getResult());
	    }

	    private void saveIdentification(UserIdentification result) {
	    	if (!overseas) {
	    		// Sex is derived from the ID number only for domestic accounts.
	    		account.setSex(String.valueOf(DisplayUtil.getSexByIdNumber(idNumber)));
	    	}
			account.setIdentification(result);
			// Adds 30 to the score kept as a string, e.g. "40" becomes "70"; the stored score has
			// to parse as an integer.
			account.setSecureScore((Integer.valueOf(account.getSecureScore()) + 30) + "");
			AccountManager.getInstance().updateCurrentAccount(context, account);
			AccountManager.getInstance().notifyAccountChanged(account);
			// 0 tells LoginManager2 the identification finished with a saved result.
			LoginManager2.getInstance().notifyIdentificationFinished(0);
			HashMap<String, String> map2 = ReportParams.buildAccountUidParams(CorePlatform.getInstance().getCurrentAccount(context));
			DfgaManager.getInstance().reportEvent2(context, "realnameAuthSuccess" ,map2);
		}
	    
	    private void finishRealName() {
	    	// If the fragment is detached the toast and finish are skipped and only a warning is
	    	// logged.
	    	if (getActivity() != null) {
	    		ToastUtils.showLongToast(context, getStringByName("lib_real_name_commit_card_info_success"));
				finishActivity2();
			} else {
				Log.w(TAG23, "finishRealName: activity is null");
			}
	    }
	    
	    public void handleResult(final UserIdentification result) {
	    	if (result != null) {
	    		// Button 2 saves only after the user confirms the under-review dialog; button 1
	    		// shows the failure dialog with a modify button and no listener, so nothing is
	    		// saved; any other value saves and finishes at once.
	    		switch (result.getButton()) {
				case 2:
					showDialogWithButton(Html.fromHtml(getStringByName("lib_real_name_under_review")), getStringByName("lib_real_name_confirm"), new View.OnClickListener() {
						public void onClick(View v) {
							saveIdentification(result);
							finishRealName();
						}
					});;
					break;
				case 1:
					showDialogWithButton(Html.fromHtml(getStringByName("lib_real_name_review_failed")), getStringByName("lib_real_name_modify"), null);
					break;
				default:
					saveIdentification(result);
					finishRealName();
					break;
				}
	    	}
	    }

		@Override
		public void onFailure(BaseResult2<UserIdentification> result) {
			super.onFailure(result);
			HashMap<String, String> map2 = ReportParams.buildAccountUidParams(CorePlatform.getInstance().getCurrentAccount(context));
			// The server message is attached to the failure event.
			map2.put("error", result.getMessage());
			DfgaManager.getInstance().reportEvent2(context, "realnameAuthFail",map2);
		}
	}

}
