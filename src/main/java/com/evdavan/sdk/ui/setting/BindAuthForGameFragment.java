/*
 * Verifies an SMS code sent to a phone number for the current account, using code type 12 for
 * sending, resending and checking, then writes the verified number into the account. When the
 * check returns code 12101, isResultHandled reports it as not handled and onCodeVerified asks the
 * user to add the number as contact info instead; confirming submits the same code through
 * submitAuthCode. That bind either finishes the screen or, on failure, requests a fresh code and
 * moves on to BindContactInfoFragment. The account, countryId and dfgaAuthCodeType fields used
 * throughout come from BaseAuthCodeFragment.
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
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.db.AccountDBManager;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.net.ResponseListener;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.ui.setting.task.CellphoneAuthTasks;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.StringUtils;

import java.util.HashMap;

public class BindAuthForGameFragment extends BaseAuthCodeFragment {

    private static final String LOG_TAG = "BindAuthForGameFragment";

    /**
     * Sends a new code to this.account for the signed-in account, then opens
     * BindContactInfoFragment with bind type 2 in both outcomes; only a failed send adds
     * auth_code_fail=true to the bundle.
     */
    private void requestBindPhoneAuth(){
        Account currentAccount = appManager.getCurrentAccount(context);
        CellphoneAuthTasks.sendPhoneCaptchaForAccount(context, currentAccount,
                this.account, countryId, 12, false,
                new ResponseListener<Object>() {
                    @Override
                    public void onFail(int errorCode, String message) {
                        Bundle bundle = new Bundle();
                        bundle.putString("account", BindAuthForGameFragment.this.account);
                        bundle.putString("countryId", BindAuthForGameFragment.this.countryId);
                        bundle.putString("dfgaAuthCodeType", dfgaAuthCodeType);
                        bundle.putShort("extra_bind_phone_type", (short) 2);
                        bundle.putBoolean("auth_code_fail", true);
                        startFragment(BindContactInfoFragment.class, bundle);
                    }

                    @Override
                    public void onSuccess(Object t) {
                        Bundle bundle = new Bundle();
                        bundle.putString("account", BindAuthForGameFragment.this.account);
                        bundle.putString("countryId", BindAuthForGameFragment.this.countryId);
                        bundle.putString("dfgaAuthCodeType", dfgaAuthCodeType);
                        bundle.putShort("extra_bind_phone_type", (short) 2);
                        startFragment(BindContactInfoFragment.class, bundle);
                    }
                });
    }

    @Override
    protected String getAuthCodeType() {
        return String.valueOf(dfgaAuthCodeType);
    }


    private void submitAuthCode(final String authCode) {
        // On success the number is saved as contact info and a phone-verified notice goes out
        // before the screen closes; on failure requestBindPhoneAuth sends a new code.
        CellphoneAuthTasks.bindContactInfo(context, countryId, account, authCode, true, new CellphoneAuthTasks.ContactBindCallback() {
            @Override
            public void onFail(int errorCode, String message) {
                requestBindPhoneAuth();
            }

            @Override
            public void onSuccess() {
                CellphoneAuthTasks.saveContactInfo(context, account);
                CellphoneAuthTasks.notifyPhoneVerified(context);
                finishActivity2();
            }
        });
    }

    @Override
    protected void onVerifyResult(BaseResult2<?> result, String verifiedPhone) {
        Account tmpAccount = appManager.getCurrentAccount(context);
        if (tmpAccount != null) {
            // This stores the verified number as the phone. The displayed cellphone is taken
            // from the result only when it is a CellphoneDisplay.
            tmpAccount.setPhone(verifiedPhone);
            Object data = result.getResult();
            if (data instanceof CellphoneDisplay) {
                tmpAccount.setShowCellphone(((CellphoneDisplay) data).showCellphone);
            }
            // appManager and the database get the new phone first; the score raise below then goes
            // to AccountManager together with the change notice.
            appManager.setCurrentAccount(tmpAccount);
            AccountDBManager.getInstance(context).updatePhone(tmpAccount);
            // **加20分
            tmpAccount.setSecureScore(""
                    + (Integer.parseInt(tmpAccount.getSecureScore()) + 20));
            // Worked example of the raise: a stored score of "60" becomes "80" before
            // AccountManager stores the account and notifies its listeners.
            AccountManager.getInstance().updateCurrentAccount(context, tmpAccount);
            AccountManager.getInstance().notifyAccountChanged(tmpAccount);
            
            // The broadcast and the bind listener fire only when StringUtils.isValid accepts both
            // countryId and the number. The screen finishes either way.
            if(StringUtils.isValid(countryId, verifiedPhone)){
                Intent intent = new Intent();
                intent.setAction("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
                // Value 1 marks a completed bind; BindPhoneAuthFragment sends 2 for a verified
                // code and 3 for a cancel on the same action.
                intent.putExtra("bind_or_verify_phone", 1);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                
                // The listener gets the shown cellphone, which was only replaced above when the
                // result carried a CellphoneDisplay.
                if(CorePlatform.getInstance().getBindPhoneListener() != null){
                    CorePlatform.getInstance().getBindPhoneListener().onSuccess(tmpAccount.getShowCellphone());
                }
            }
            finishActivity2();
        }
    }

    @Override
    protected void applyTitle(boolean isFromAccount) {
        super.applyTitle(true);
        titleLayout.setTitle(getStringByName("BindAuthFragment_2"));
    }

    @Override
    protected BaseResult2<?> requestVerifyCode(String account, String countryId, String authCode) {
        LogUtil.info(LOG_TAG, "onCheckAuthCode: authCodeType = " + dfgaAuthCodeType);

        EvdavanApiClient evdavanApiClient = new EvdavanApiClient(context);
        // Checks the code for the entered number and country as type 12, the same type
        // requestResendCode uses.
        return evdavanApiClient.verifyCellphoneWithArea(appManager.getCurrentAccount(context), account, countryId,
                authCode, 12);
    }

    @Override
    protected void onCodeVerified(BaseResult2<?> result, final String authCode) {
        // Only 12101 is acted on here. Both dialog buttons report with the same params, marked
        // with type platformIdThree; confirm submits the code already entered as contact info,
        // cancel closes the screen.
        if (result.getCode() == 12101) {
            final HashMap<String, String> params = ReportParams.buildContextUidParams(context);
            params.put("type", ReportParams.platformIdThree);
            DfgaManager.getInstance().reportEvent2(this.context, "openLinkPhoneConfirmationButton", params);

            showTwoButtonDialog(getStringByName("lib_tips_need_add_contact_info"), getStringByName("lib_dialog_confirm"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DfgaManager.getInstance().reportEvent2(BindAuthForGameFragment.this.context, "clickConfirmLinkPhoneButton", params);
                    submitAuthCode(authCode);
                }
            }, getStringByName("lib_dialog_cancel"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DfgaManager.getInstance().reportEvent2(BindAuthForGameFragment.this.context, "clickConfirmLinkPhoneButton", params);
                    finishActivity2();
                }
            });
        }
    }

    @Override
    protected boolean isResultHandled(BaseResult2<?> result) {
        // 12101 is reported as not handled; every other code gets the base class's answer.
        // onCodeVerified is where 12101 is acted on.
        if (result.getCode() == 12101) {
            return false;
        }
        return super.isResultHandled(result);
    }

    @Override
    protected BaseResult2<?> requestResendCode(final String account, final String countryId) {
        EvdavanApiClient evdavanApiClient = new EvdavanApiClient(context);
        // An empty country id returns null without sending any request; otherwise a type 12 code
        // is requested for the number.
        if (TextUtils.isEmpty(countryId)) {
            return null;
        }

        return evdavanApiClient.requestCellphoneCode(appManager.getCurrentAccount(context), account, countryId,
                12);
    }



}
