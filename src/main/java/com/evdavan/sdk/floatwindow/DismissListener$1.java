/*
 * Click listener that forwards any click on its view to the held DismissListener's onDismiss
 * callback.
 */
package com.evdavan.sdk.floatwindow;

import android.view.View;

final class DismissListener$1 implements View.OnClickListener {
    final DismissListener dismissListener;

    DismissListener$1(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public final void onClick(View view) {
        dismissListener.onDismiss();
    }
}
