/*
 * Sets the popup menu's height to 0 each time the popup is dismissed, so the next open does not
 * reuse the earlier height.
 */
package com.evdavan.sdk.ui.login;

import android.widget.PopupWindow;

final class SendEmailFragment$3 implements PopupWindow.OnDismissListener {
    final SendEmailFragment fragment;

    SendEmailFragment$3(final SendEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss() {
        this.fragment.popupMenu.setPopupWindowHeight(0);
    }
}
