/*
 * Callback pair for a dialog's confirm and cancel buttons; each receives the clicked view.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;

public interface OnDialogActionListener {
    void onConfirm(View v);
    void onCancel(View v);
}
