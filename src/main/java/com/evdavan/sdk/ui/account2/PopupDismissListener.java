/*
 * Resets the country popup height to 0 when it closes, so a height set for a long list does not
 * carry into the next opening.
 */
package com.evdavan.sdk.ui.account2;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {

	final BindPhoneFragment2 fragment;

	PopupDismissListener(BindPhoneFragment2 fragment) {
		this.fragment = fragment;
	}

    @Override
    public final void onDismiss() {
        fragment.phoneHidePopUp.setPopupWindowHeight(0);
    }

}
