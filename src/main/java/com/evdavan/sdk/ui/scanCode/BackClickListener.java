/*
 * Sends a click on a back view to the stored ScanCodeFragment's onReturnClicked.
 */
package com.evdavan.sdk.ui.scanCode;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final ScanCodeFragment fragment;

    BackClickListener(ScanCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onReturnClicked();
    }
}
