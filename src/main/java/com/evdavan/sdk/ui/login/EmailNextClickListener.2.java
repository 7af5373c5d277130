/*
 * Click handler bound to a RealNameInputFragment: it reads the trimmed email input and, only when
 * the network is available and the fragment's email type is 1, validates it, reports an event and
 * starts a RealNameSubmitListener with that email.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.util.NetworkUtil;

final class EmailNextClickListener
    implements View.OnClickListener
{

    final RealNameInputFragment fragment;

    EmailNextClickListener(RealNameInputFragment sendemail)
    {
        fragment = sendemail;
    }

    public final void onClick(View view)
    {
        String currentEmail = fragment.getEmailInput().getText().toString().trim();
        if(NetworkUtil.getInstance(fragment.getAppContext()).isNetworkAvailable() && fragment.getEmailType() == 1)
            if(fragment.validateEmail(currentEmail))
            {
                DfgaManager.getInstance().reportEvent(fragment.getContextRef(), "clickEvdaVanEmailNextButton", ResourceHelper.emptyUidMap());
                new RealNameSubmitListener(fragment, currentEmail).execute(0);
            }
    }
}
