/*
 * Sends a verification code to an account's phone, or to its email when no phone is set, and then
 * opens the code-entry screen. In the background it first checks the contact with
 * checkUsernameExists. Result code 10008 leads to sending a code, while code 0 is rewritten into a
 * message result without sending anything. On success, ActivityAuthCode is started with
 * SetPasswordFragment and a Bundle holding the contact, the auth code type and the operation type.
 */
package com.evdavan.sdk.ui.setting.task;

import android.content.Context;
import android.os.Bundle;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.ui.BaseApiTask;
import com.evdavan.sdk.ui.login.ActivityAuthCode;
import com.evdavan.sdk.ui.setting.SetPasswordFragment;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtils;

public class SendAuthCodeTask extends BaseApiTask {

    /**
     * Contact kinds stored in contactType; they pick both the send endpoint and the message text.
     */
    public static final int TYPE_EMAIL = 0;
    public static final int TYPE_PHONE = 1;
    private Account account;
    private String contact;
    private int authCodeType;
    private int contactType;
    private String operationType;

    public SendAuthCodeTask(Context context,Account account) {
        super(context, ResourceUtil.getString(context, "lib_sending"));
        this.account = account;
        this.contact = account.getPhone();
        this.contactType = TYPE_PHONE;
        if (StringUtils.isEmptyOrNull(contact)) {
            this.contact = account.getEmail();
            this.contactType = TYPE_EMAIL;
        }
        if (!account.isHasPwd()){
            authCodeType = 2;
        }else {
            authCodeType = 3;
        }

    }

    @Override
    protected void onSuccess3(BaseResult2 result) {
        Context activity = contextRef.get();
        if (activity == null) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("account",this.contact);
        data.putInt("auth_code_type",this.authCodeType);
        // operationType is "set" only on the email paths and stays null for phone contacts.
        data.putString("dfgaEmailAuthCodeType", operationType);
        ActivityAuthCode.startWithNormalLogin(activity, SetPasswordFragment.class, data, true);
    }

    @Override
    protected BaseResult2 doInBackground(Object... params) {
        EvdavanApiClient client = new EvdavanApiClient(contextRef.get());

        // Only code 10008 leads to sending a code; any code other than 10008 or 0 is returned
        // unchanged.
        BaseResult2 result = client.checkUsernameExists(this.contact);
        if (result.getCode() == 10008) {
            if (this.contactType == TYPE_EMAIL) {
                operationType = "set";
                result = client.sendEmailCodeForAccount(account, this.contact);
            } else if (this.contactType == TYPE_PHONE) {
                // Phone codes are requested with the fixed argument 10.
                result = client.sendCellphoneCodeForAccount(account, this.contact, 10);
            }
        } else if (result.getCode() == 0) {
            // Code 0 becomes 1 and gets a localized message chosen by contact type, so callers
            // never receive 0 from this branch.
            result.setCode(1);
            if (this.contactType == TYPE_EMAIL) {
                operationType = "set";
                result.setMessage(ResourceUtil.getString(contextRef.get(), "AccountManagerFragment_1"));
            } else if (this.contactType == TYPE_PHONE) {
                result.setMessage(ResourceUtil.getString(contextRef.get(), "AccountManagerFragment_2"));
            }
        }
        return result;
    }

}
