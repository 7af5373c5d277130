/*
 * Handles a pick in the country list popup. A different area code replaces the stored name and
 * code and clears the number field. Then the popups close and the pick is reported with the area
 * code.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;
import android.widget.AdapterView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.bean.CaptchaInitData;
import com.evdavan.sdk.c.ResourceHelper;

import java.util.HashMap;

final class SendEmailFragment$2 implements AdapterView.OnItemClickListener {
    final SendEmailFragment fragment;

    SendEmailFragment$2(final SendEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        // Does nothing until the country list has been loaded.
        if (SendEmailFragment.getCountryList(this.fragment) != null) {
            // Picking the current code again keeps the typed number; only a change clears it,
            // since that number was entered for the old code.
            if (!((CaptchaInitData) SendEmailFragment.getCountryList(this.fragment).get(position)).getCode().equals(SendEmailFragment.getAreaCode(this.fragment))) {
                SendEmailFragment.setAreaName(this.fragment, ((CaptchaInitData) SendEmailFragment.getCountryList(this.fragment).get(position)).getName());
                SendEmailFragment.setAreaCode(this.fragment, ((CaptchaInitData) SendEmailFragment.getCountryList(this.fragment).get(position)).getCode());
                this.fragment.emailField.setText("");
            }
            SendEmailFragment.dismissCountryPopup(this.fragment);
            this.fragment.popupMenu.hidePopupWindow();
            // The reported areaCode is read after the update, so it is the newly chosen one.
            final HashMap<String, String> currentUidMap = ResourceHelper.currentUidMap(SendEmailFragment.getDisplayContext(this.fragment));
            currentUidMap.put("areaCode", SendEmailFragment.getAreaCode(this.fragment));
            DfgaManager.getInstance().reportEvent(SendEmailFragment.getEventContext(this.fragment), "clickPhoneCodeButton", currentUidMap);
        }
    }
}
