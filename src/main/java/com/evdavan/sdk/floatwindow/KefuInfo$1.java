/*
 * Click listener whose onClick just calls KefuInfo.getInstance(), creating the singleton if it is
 * absent and ignoring the returned value.
 */
package com.evdavan.sdk.floatwindow;

import android.view.View;

final class KefuInfo$1 implements View.OnClickListener {
    final KefuInfo kefuInfo;

    KefuInfo$1(KefuInfo kefuInfo) {
        this.kefuInfo = kefuInfo;
    }

    @Override
    public final void onClick(View view) {
        kefuInfo.getInstance();
    }
}
