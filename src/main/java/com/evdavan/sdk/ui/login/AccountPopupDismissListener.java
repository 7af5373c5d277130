/*
 * When the account popup is dismissed, the popup height held by the fragment's title layout is
 * reset to zero.
 */
package com.evdavan.sdk.ui.login;

import android.widget.PopupWindow;

final class AccountPopupDismissListener implements PopupWindow.OnDismissListener {
    final QRCodeLoginFragment fragment;

    AccountPopupDismissListener(QRCodeLoginFragment accountLoginscan) {
        fragment = accountLoginscan;
    }

    @Override
    public void onDismiss() {
        fragment.titleLayout.setPopupWindowHeight(0);
    }
}
