/*
 * Network call that submits real-name details for the stored user id and token. The area code,
 * real name, id number and cellphone are read from the fragment only when the call executes. The
 * cellphone is sent only while isResendEnabledState() is false; otherwise an empty string goes in
 * its place.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;

import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.request.ApiClient;

final class RealNameApiCall
    implements com.evdavan.sdk.request.NetworkRequester.ApiCall {

    final PasswordResetFragment owner;
    final Context context;
    final String userId;
    final String token;

    RealNameApiCall(PasswordResetFragment passwordForgotVerificationFragment, Context context1, String userId1, String token1) {
        owner = passwordForgotVerificationFragment;
        context = context1;
        userId = userId1;
        token = token1;
    }

    @Override
    public final BaseResult onExecuteEvdavanNetworkInterface() {
        return (new ApiClient(context)).submitRealName(userId, token, PasswordResetFragment.getAreaCode(owner), PasswordResetFragment.getRealName(owner), PasswordResetFragment.getIdNumber(owner), !owner.isResendEnabledState() ? PasswordResetFragment.getCellphone(owner) : "");
    }
}
