/*
 * Handles the disagree button of the fragment's tips view. The first click reports that a second
 * tips view is opening, fills it with content built from the fragment's loading message and tips
 * arguments, and shows it. A click while that second view is showing runs the fragment's exit path
 * instead. Either way, a click event follows whose page value tells which view was on screen.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.ui.BaseFragment;

import java.util.HashMap;

final class SetPasswordFragment$2
    implements android.view.View.OnClickListener
{

    final SetPasswordFragment fragment;

    @Override
    public final void onClick(View view)
    {
        String s;
        if(!SetPasswordFragment.isSecondTipsShown(fragment))
        {
        	// This open event is sent only on the first path, before the second view is shown.
        	HashMap<String, String> uidMap = ResourceHelper.currentUidMap(((BaseFragment) fragment).context);
			uidMap.put("result", "success");
			DfgaManager.getInstance().reportEvent(((BaseFragment) fragment).context, "openSecondPPTipsView", uidMap);
			
            SetPasswordFragment current = fragment;
            // The content is set before showSecondTips, so the view has its text when it appears.
            SetPasswordFragment.setSecondTipsContent(current, SetPasswordFragment.buildSecondTipsContent(current.loadingMessage, SetPasswordFragment.getSecondTipsArgs(fragment)));
            SetPasswordFragment.showSecondTips(fragment);
            // "1" marks a click from the first tips view, and "2" below marks one from the second.
            s = "1";
        } else
        {
            SetPasswordFragment.exitOnDisagree(fragment);
            s = "2";
        }
        HashMap<String, String> uidMap = ResourceHelper.currentUidMap(((BaseFragment) fragment).context);
		uidMap.put("page", s);
		// This report runs after showing the view or after the exit call.
		DfgaManager.getInstance().reportEvent(SetPasswordFragment.contextOf(fragment), "clickPPTipsDisagreeButton", uidMap);
    }

    SetPasswordFragment$2(SetPasswordFragment setpasswordfragment)
    {
        fragment = setpasswordfragment;
    }
}
