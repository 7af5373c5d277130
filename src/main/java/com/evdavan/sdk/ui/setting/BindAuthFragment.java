/*
 * Runs the second step of binding or changing an email address or phone number. The base auth-code
 * screen calls back into this class to send a code, verify it and act on the result. initData
 * reads arguments that set the mode (bindPhoneType), whether the close listener is cleared, and an
 * optional account to use in place of the current one. After a successful check the updated
 * account is stored and announced, then CancelBindFragment opens; in mode 3 the login token is
 * re-checked instead. Result code 12101 opens a confirmation dialog, which may lead through
 * verifyPhoneAuthCode to BindContactInfoFragment.
 */
package com.evdavan.sdk.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.CellphoneDisplay;
import com.evdavan.sdk.bean.PrivacyAccount;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.net.OpenApiDownloader;
import com.evdavan.sdk.net.ResponseListener;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.ui.login.task.CheckTokenTask;
import com.evdavan.sdk.ui.setting.task.CellphoneAuthTasks;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;

import java.io.Serializable;
import java.util.HashMap;

public class BindAuthFragment extends BaseAuthCodeFragment {

    /**
     * Mode from "extra_bind_phone_type". This class branches on 0 (adds to the secure score), 3
     * (token re-check instead of a local update) and 4 (code type 13 and the rebind endpoint).
     * Other values take the default paths. The mode is also forwarded to BindContactInfoFragment.
     */
    private short bindPhoneType = 0;
    /**
     * When true, applyTitle clears the title bar's close listener.
     */
    private boolean bindPhoneForced = false;
    
    // 不为null时对该账号操作，为null时使用当前账号
    private Account bindAccount = null;

    @Override
    protected void initData() {
        super.initData();
        if(getArguments() != null) {
            // Bundle.getShort returns 0 when the key is absent, so a missing argument selects mode
            // 0. getBoolean gives false in the same case.
            bindPhoneType = getArguments().getShort("extra_bind_phone_type");
            bindPhoneForced = getArguments().getBoolean("extra_bind_phone_forced");
            Serializable serializable = getArguments().getSerializable("extra_account_bind");
            if (serializable != null) {
                // The cast throws ClassCastException if the argument holds a Serializable of
                // another type.
                bindAccount = (Account) serializable;
            }
        }
    }

    @Override
    protected BaseResult2<?> requestResendCode(String areaCodeForShow, String account) {
        EvdavanApiClient apiClient = new EvdavanApiClient(context);
        if (TextUtils.isEmpty(account)) {
            // An empty account sends nothing and returns null instead of a result.
            return null;
        }
        if (StringUtils.isEmail(account)) {
            // Email codes always go to the current account. bindAccount and codeType apply only to
            // phone numbers.
            return apiClient.sendEmailCodeForAccount(appManager.getCurrentAccount(context), account);
        } else {
            // Phone code type is 12, or 13 in mode 4. For example, mode 4 with bindAccount null
            // requests type 13 for the current account.
            int codeType = 12;
            if (bindPhoneType == 4) {
                codeType = 13;
            }
            if (bindAccount != null) {
                return apiClient.requestCellphoneCode(bindAccount, areaCodeForShow, account, codeType);
            } else {
                return apiClient.requestCellphoneCode(appManager.getCurrentAccount(context), areaCodeForShow, account, codeType);
            }
        }
    }

    @Override
    protected void applyTitle(boolean isCloseVisible) {
        // Always passes true, whatever the caller asked for.
        super.applyTitle(true);
        if (StringUtils.isEmail(account)) {
            titleLayout.setTitle(getStringByName("BindAuthFragment_1"));
        } else {
            titleLayout.setTitle(getStringByName("BindAuthFragment_2"));
        }
        if (bindPhoneForced) {
            titleLayout.setCloseListener(null);
        }
    }

    @Override
    protected BaseResult2<?> requestVerifyCode(String areaCodeForRequest, String account,
            String authCode) {
        EvdavanApiClient apiClient = new EvdavanApiClient(context);
        if (StringUtils.isEmail(account)) {
            // Email verification calls changeEmail for the current account; bindAccount is not
            // used on this path.
            return apiClient.changeEmail(appManager.getCurrentAccount(context), account, authCode);
        } else {
            // Mode 4 uses the separate rebind endpoint, whose argument order is code, then number,
            // then area code.
            if (bindPhoneType == 4) {
                // 更换手机号接口
                return new OpenApiDownloader(context).rebindCellphone(
                        appManager.getCurrentAccount(context), authCode, account,
                        areaCodeForRequest);
            } else {
                if (bindAccount != null) {
                    // Other phone modes verify with code type 12 against bindAccount when given,
                    // otherwise against the current account.
                    return apiClient.verifyCellphoneWithArea(bindAccount, areaCodeForRequest, account, authCode, 12);
                } else {
                    return apiClient.verifyCellphoneWithArea(appManager.getCurrentAccount(context), areaCodeForRequest, account, authCode, 12);
                }
            }
        }
    }

    @Override
    protected String getAuthCodeType() {
        // Hands back the inherited dfgaAuthCodeType as a string.
        return String.valueOf(dfgaAuthCodeType);
    }

    @Override
    @SuppressWarnings({
            "rawtypes", "unchecked"
    })
    protected void onVerifyResult(BaseResult2 result, String account) {
        
        // Mode 3 skips every local update and relies on the token re-check to refresh the account.
        if (bindPhoneType == 3) {
            // 重新校验登录状态，刷新当前账号信息
            reloginAndRefresh();
            return;
        }

        // The local update always targets the current account, even when bindAccount was supplied.
        Account updatedAccount = appManager.getCurrentAccount(context);
        if (updatedAccount == null) {
            return;
        }
        if (StringUtils.isEmail(account)) {
            updatedAccount.setEmail(account);
        } else {
            Object object = result.getResult();
            // The display form of the number is taken only when the result carries a
            // CellphoneDisplay. The raw number is stored either way.
            if (object instanceof CellphoneDisplay) {
                CellphoneDisplay cellphoneDisplay = (CellphoneDisplay) object;
                String showCellphone = cellphoneDisplay.showCellphone;
                updatedAccount.setShowCellphone(showCellphone);
            }
            updatedAccount.setPhone(account);
        }
        // Mode 0 raises the score on every success, for an email as well as a phone.
        // BindEmailFragment opens this screen without a mode, so email binds land here.
        if (bindPhoneType == 0) {
            // A missing score counts as 0. With "60" the new value is "80".
            int score = Integer.parseInt(updatedAccount.getSecureScore());
            score += 20;
            updatedAccount.setSecureScore("" + score);
        }

        // The same account object is set on appManager, saved through AccountManager and then
        // announced, so listeners receive the stored values.
        appManager.setCurrentAccount(updatedAccount);
        AccountManager.getInstance().updateCurrentAccount(context, updatedAccount);
        AccountManager.getInstance().notifyAccountChanged(updatedAccount);

        // The local broadcast is sent only when the account is a valid phone number for countryId,
        // so email binds never send it.
        if (StringUtils.isValid(countryId, account)) {
            Intent intent = new Intent();
            intent.setAction("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
            intent.putExtra("bind_or_verify_phone", 1);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        // 绑定成功后，跳转到解绑页面
        Bundle bundle = new Bundle();
        // CancelBindFragment gets type 3 for an email and 0 for a phone number. The contact-info
        // paths in verifyPhoneAuthCode and BindContactInfoFragment use type 1.
        bundle.putBoolean("bindInfoState", true);
        bundle.putString("account", account);
        if (StringUtils.isEmail(account)) {
            bundle.putShort("extra_cancel_bind_type", (short) 3);
        } else {
            bundle.putShort("extra_cancel_bind_type", (short) 0);
        }
        startFragment(CancelBindFragment.class, bundle);
    }

    @Override
    @SuppressWarnings({
            "rawtypes", "unchecked"
    })
    protected void onCodeVerified(final BaseResult2<?> result, final String account) {
        // Only result code 12101 is acted on; any other code passed here does nothing. One map of
        // uid params plus a type (platformIdOne in mode 3, platformIdTwo otherwise) is reused for
        // the open, confirm and cancel events.
        if (result.getCode() == 12101) {
            final HashMap map = ReportParams.buildContextUidParams(context);
            if (bindPhoneType == 3) {
                map.put("type", ReportParams.platformIdOne);
            } else {
                map.put("type", ReportParams.platformIdTwo);
            }
            DfgaManager.getInstance().reportEvent2(
                    context,
                    "openLinkPhoneConfirmationButton",
                    map);
            
            showTwoButtonDialog(getStringByName("lib_tips_need_add_contact_info"),
                    getStringByName("lib_dialog_confirm"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DfgaManager.getInstance().reportEvent2(
                                    context,
                                    "clickConfirmLinkPhoneButton",
                                    map);
                            
                            // Confirm binds the contact info through verifyPhoneAuthCode. If that
                            // fails, it falls back to sending a code and opening
                            // BindContactInfoFragment.
                            verifyPhoneAuthCode(account);
                        }
                    }, getStringByName("lib_dialog_cancel"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DfgaManager.getInstance().reportEvent2(
                                    context,
                                    "clickCancelLinkPhoneButton",
                                    map);
                            // Cancel leaves through goBack2 without binding anything.
                            goBack2();
                        }
                    });
        }

    }

    @Override
    protected boolean isResultHandled(BaseResult2<?> result) {
        // Code 12101 returns false without consulting the superclass. Every other code is decided
        // by the base class.
        if (result.getCode() == 12101) {
            return false;
        }
        return super.isResultHandled(result);
    }

    /**
     * Sends a type-12 phone code for the current account to the field account and countryId, then
     * opens BindContactInfoFragment whether sending succeeded or not. "auth_code_fail" is set to
     * true only on failure, and the mode is forwarded so the next screen can pick its own
     * follow-up.
     */
    private void sendAuthCodeAndOpenContact() {
        Account currentAccount = appManager.getCurrentAccount(context);
        CellphoneAuthTasks.sendPhoneCaptchaForAccount(context, currentAccount, account, countryId, 12, false,
                new ResponseListener<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                        Bundle bundle = new Bundle();
                        bundle.putString("account", account);
                        bundle.putString("countryId", countryId);
                        bundle.putString("dfgaAuthCodeType", dfgaAuthCodeType);
                        bundle.putShort("extra_bind_phone_type", bindPhoneType);
                        startFragment(BindContactInfoFragment.class, bundle);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        Bundle bundle = new Bundle();
                        bundle.putString("account", account);
                        bundle.putString("countryId", countryId);
                        bundle.putString("dfgaAuthCodeType", dfgaAuthCodeType);
                        bundle.putShort("extra_bind_phone_type", bindPhoneType);
                        bundle.putBoolean("auth_code_fail", true);
                        startFragment(BindContactInfoFragment.class, bundle);
                    }
                });
    }

    private void verifyPhoneAuthCode(final String phone) {
        // Binds the phone argument together with the field account and countryId. On success, mode
        // 3 re-checks the token; other modes save the contact info and open CancelBindFragment
        // with type 1.
        CellphoneAuthTasks.bindContactInfo(context, countryId, account, phone, true,
                new CellphoneAuthTasks.ContactBindCallback() {
                    @Override
                    public void onSuccess() {
                        if (bindPhoneType == 3) {
                            reloginAndRefresh();
                            return;
                        }

                        CellphoneAuthTasks.saveContactInfo(context, account);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("bindInfoState", true);

                        bundle.putShort("extra_cancel_bind_type", (short) 1);
                        startFragment(CancelBindFragment.class, bundle);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // Any failure falls back to the code-based flow in
                        // sendAuthCodeAndOpenContact.
                        sendAuthCodeAndOpenContact();
                    }
                });
    }

    private void reloginAndRefresh() {
        // The host activity must implement LoginManager2.Checker, or this cast throws
        // ClassCastException.
        LoginManager2.Checker checker = (LoginManager2.Checker) activity;
        // check() runs once before the task starts, and its result is captured for onNeedLogin.
        final boolean defaultAccountDiffer = checker.check();
        // Same choice as the requests: bindAccount when given, otherwise the platform's current
        // account.
        final Account targetAccount = bindAccount == null ? CorePlatform.getInstance()
                .getCurrentAccount(context) : bindAccount;
        // Re-checks the target account's user id and token on a background task. Only failure and
        // need-login are handled in this listener.
        new CheckTokenTask(context, targetAccount.getUserId(), targetAccount.getToken(), false,
                true, new CheckTokenTask.CheckTokenListener() {

                    @Override
                    public void onFail2(BaseResult2<PrivacyAccount> result) {
                        // On failure, the server message is shown as a long toast when present,
                        // and the failure is reported under the account's platform key.
                        if (!TextUtils.isEmpty(result.getMessage())) {
                            ToastUtils.showLongToast(context, result.getMessage());
                        }
                        String platform = ReportParams.getAccountPlatformKey(targetAccount);
                        LoginManager2.getInstance().reportLoginFailureResult(context, platform,
                                CommonUtils.LOGIN_NAME, result);
                    }

                    @Override
                    public void onNeedLogin() {
                        // Reports the login, then removes the account if check() returned true or
                        // refreshes it otherwise, and finally finishes the activity.
                        handleLoginState(defaultAccountDiffer);
                        finishActivity2();
                    }

                    private void handleLoginState(boolean defaultAccountDiffer) {
                        LoginManager2.getInstance().reportLogin(context, CommonUtils.LOGIN_NAME);
                        if (defaultAccountDiffer) {
                            LoginManager2.getInstance().removeAccount(context);
                        } else {
                            LoginManager2.getInstance().refreshAccount(context);
                        }
                    }

                }).execute(new Integer[0]);
    }

}
