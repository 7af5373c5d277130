/*
 * Completes a phone binding with a second auth code, opened by BindAuthFragment after it tries to
 * send one. Sending and verifying always use the current account and code type 12. The mode read
 * in initData decides what follows a successful check. Mode 2 saves the contact info, announces
 * the verified phone and closes the activity; mode 3 re-checks the login token; any other mode
 * saves and opens CancelBindFragment.
 */
package com.evdavan.sdk.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.PrivacyAccount;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.ui.login.task.CheckTokenTask;
import com.evdavan.sdk.ui.setting.task.CellphoneAuthTasks;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.ToastUtils;

/**
 * 一个验证码验证成功后，提示绑定手机，在该页面通过另一个验证码完成手机绑定
 */
public class BindContactInfoFragment extends BaseAuthCodeFragment {
    
    private static final String LOG_TAG = "BindContactInfoFragment";
    
    /**
     * Copied from "extra_bind_phone_type" in initData; stays 0 when that key is absent.
     */
    private short bindPhoneType = 0;

    @Override
    protected void applyTitle(boolean isCloseVisible) {
        // Always requests a visible close, whatever isCloseVisible says.
        super.applyTitle(true);
        titleLayout.setTitle(getStringByName("lib_bind_contact_info"));
    }

    @Override
    protected BaseResult2<?> requestVerifyCode(String areaCodeForRequest, String account,
            String authCode) {
        EvdavanApiClient apiClient = new EvdavanApiClient(context);
        // Verification always targets the current account, with no override account as in
        // BindAuthFragment.
        return apiClient.verifyCellphoneCodeForAccount(appManager.getCurrentAccount(context), areaCodeForRequest, account,
                authCode);
    }

    @Override
    protected BaseResult2<?> requestResendCode(String areaCodeForRequest, String account) {
        EvdavanApiClient apiClient = new EvdavanApiClient(context);
        // Resends with code type 12, the same type that sendAuthCodeAndOpenContact used for the
        // first send.
        return apiClient.requestCellphoneCode(appManager.getCurrentAccount(context), areaCodeForRequest, account,
                12);
    }

    @Override
    protected void onVerifyResult(BaseResult2<?> result, String account) {
        // The logged account is the parameter, while the saves below use the field this.account.
        LogUtil.info(LOG_TAG, "onCheckAuthCodeSuccess account is " + account);
        
        if (bindPhoneType == 2) {
            // Mode 2 saves the contact info, announces the verified phone and closes the whole
            // activity instead of opening another screen.
            CellphoneAuthTasks.saveContactInfo(context, this.account);
            CellphoneAuthTasks.notifyPhoneVerified(context);
            finishActivity2();
        } else if (bindPhoneType == 3) {
            reloginAndRefresh();
        } else {
            // Any mode other than 2 or 3, including 0, saves and then shows CancelBindFragment
            // with type 1.
            CellphoneAuthTasks.saveContactInfo(context, this.account);
            Bundle bundle = new Bundle();
            bundle.putBoolean("bindInfoState", true);
            bundle.putShort("extra_cancel_bind_type", (short) 1);
            startFragment(CancelBindFragment.class, bundle);
        }
    }
    
    @Override
    protected String getAuthCodeType() {
        return String.valueOf(dfgaAuthCodeType);
    }

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            bindPhoneType = getArguments().getShort("extra_bind_phone_type");
        }
        LogUtil.info(LOG_TAG, "onInitData BindPhoneType is " + bindPhoneType);
    }

    private void reloginAndRefresh() {
        // Same precondition as in BindAuthFragment: the host activity must implement Checker, and
        // check() is evaluated before the task starts.
        LoginManager2.Checker checker = (LoginManager2.Checker) activity;
        final boolean defaultAccountDiffer = checker.check();
        // Unlike BindAuthFragment, this always uses the platform's current account.
        final Account targetAccount = CorePlatform.getInstance().getCurrentAccount(context);
        new CheckTokenTask(context, targetAccount.getUserId(), targetAccount.getToken(), false,
                true, new CheckTokenTask.CheckTokenListener() {

                    @Override
                    public void onFail2(BaseResult2<PrivacyAccount> result) {
                        if (!TextUtils.isEmpty(result.getMessage())) {
                            ToastUtils.showLongToast(context, result.getMessage());
                        }
                        String platform = ReportParams.getAccountPlatformKey(targetAccount);
                        LoginManager2.getInstance().reportLoginFailureResult(context, platform,
                                CommonUtils.LOGIN_NAME, result);
                    }

                    @Override
                    public void onNeedLogin() {
                        // Removes the account if check() returned true, refreshes it otherwise,
                        // then finishes the activity.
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
