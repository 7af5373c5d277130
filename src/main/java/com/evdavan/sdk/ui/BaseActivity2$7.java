/*
 * Layout listener that logs how far the visible window frame ends above the bottom of the root
 * view.
 */
package com.evdavan.sdk.ui;

import android.graphics.Rect;
import android.util.Log;
import android.view.ViewTreeObserver;

final class BaseActivity2$7 implements ViewTreeObserver.OnGlobalLayoutListener {
    final BaseActivity2 val$activity;

    BaseActivity2$7(BaseActivity2 baseActivity2) {
        this.val$activity = baseActivity2;
    }

    @Override
    public final void onGlobalLayout() {
        Rect rect = new Rect();
        this.val$activity.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Example: a root height of 1920 and a visible frame bottom of 1200 give 720.
        int n2 = this.val$activity.activity.getWindow().getDecorView().getRootView().getHeight() - rect.bottom;
        Log.d(BaseActivity2.TAG, "Size: ".concat(String.valueOf(n2)));
    }
}
