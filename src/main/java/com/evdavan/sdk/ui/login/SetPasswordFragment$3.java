/*
 * Handles the agree button of the fragment's tips view. It reports the click with page "1" when
 * the second tips view is not showing and "2" when it is, then hands control to the fragment's
 * agreement path.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.ui.BaseFragment;

import java.util.HashMap;

final class SetPasswordFragment$3
    implements android.view.View.OnClickListener
{

    final SetPasswordFragment fragment;

    @Override
    public final void onClick(View view)
    {
        String s;
        if(!SetPasswordFragment.isSecondTipsShown(fragment))
        {
            s = "1";
        } else
        {
            s = "2";
        }
        HashMap<String, String> uidMap = ResourceHelper.currentUidMap(((BaseFragment) fragment).context);
        uidMap.put("page", s);
        // Reported before onPolicyAgreed, so the event carries the page value that applied at the
        // moment of the click.
        DfgaManager.getInstance().reportEvent(((BaseFragment) fragment).context, "clickPPTipsAgreeButton", uidMap);
        SetPasswordFragment.onPolicyAgreed(fragment);
    }

    SetPasswordFragment$3(SetPasswordFragment setpasswordfragment)
    {
        fragment = setpasswordfragment;
    }
}
