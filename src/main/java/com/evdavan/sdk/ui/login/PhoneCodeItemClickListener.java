/*
 * Handles a pick in the phone code list. When the chosen entry's area code differs from the
 * current one, it copies the entry's code, area code and name into the fragment. It then refreshes
 * the list, hides the popup and reports clickPhoneCodeButton. Fragment state is read and written
 * through static accessors that take the fragment.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;
import android.widget.AdapterView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.bean.CaptchaInitData;
import com.evdavan.sdk.c.ResourceHelper;

import java.util.HashMap;

final class PhoneCodeItemClickListener implements AdapterView.OnItemClickListener {

    final PasswordResetFragment fragment;

    PhoneCodeItemClickListener(PasswordResetFragment passwordForgotVerificationFragment) {
        fragment = passwordForgotVerificationFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        // Nothing happens when the list is null.
        if (PasswordResetFragment.getPhoneCodes(fragment) != null) {
            // Picking the current area code skips the copy, but the list is still refreshed, the
            // popup hidden and the event reported.
            if (!((CaptchaInitData) PasswordResetFragment.getPhoneCodes(fragment).get(position)).getAreaCode().equals(PasswordResetFragment.getAreaCode(fragment))) {
                PasswordResetFragment.setPhoneCode(fragment, ((CaptchaInitData) PasswordResetFragment.getPhoneCodes(fragment).get(position)).getCode());
                PasswordResetFragment.setAreaCode(fragment, ((CaptchaInitData) PasswordResetFragment.getPhoneCodes(fragment).get(position)).getAreaCode());
                PasswordResetFragment.setPhoneName(fragment, ((CaptchaInitData) PasswordResetFragment.getPhoneCodes(fragment).get(position)).getName());
            }
            fragment.updatePhoneList();
            fragment.phoneCodePopup.hidePopupWindow();
            HashMap<String, String> map = ResourceHelper.currentUidMap(PasswordResetFragment.getReportContext(fragment));
            // The reported area code is read after the update, so it is the one now selected.
            map.put("areaCode", PasswordResetFragment.getAreaCode(fragment));
            DfgaManager.getInstance().reportEvent(PasswordResetFragment.getEventContext(fragment), "clickPhoneCodeButton", map);
        }
    }
}
