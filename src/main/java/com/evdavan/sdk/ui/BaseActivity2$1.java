/*
 * Runnable that hides the loading view (visibility 8 is View.GONE) and re-enables code input on
 * the given activity.
 */
package com.evdavan.sdk.ui;

final class BaseActivity2$1 implements Runnable {
    final BaseActivity2 val$activity;

    BaseActivity2$1(BaseActivity2 baseActivity2) {
        this.val$activity = baseActivity2;
    }

    @Override
    public final void run() {
        BaseActivity2.getLoadingView(this.val$activity).setVisibility(8);
        BaseActivity2.getVerifyCodeView(this.val$activity).setEnabled(true);
    }
}
