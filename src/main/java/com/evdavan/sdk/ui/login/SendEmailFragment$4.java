/*
 * Handles a tap on the area-code selector: it reports the tap with empty uid params, then shows
 * the country list and refreshes its contents, in that order.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.c.ResourceHelper;

final class SendEmailFragment$4 implements View.OnClickListener {
    final SendEmailFragment fragment;

    SendEmailFragment$4(final SendEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        DfgaManager.getInstance().reportEvent(SendEmailFragment.getListContext(this.fragment), "clickPhoneNumListButton", ResourceHelper.emptyUidMap());
        SendEmailFragment.showCountryList(this.fragment);
        SendEmailFragment.refreshCountryList(this.fragment);
    }
}
