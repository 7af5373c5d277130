/*
 * Click listener that opens the account forum through the platform singleton, passing the context
 * held by the float view group it was built with.
 */
package com.evdavan.sdk.floatwindow;

import android.view.View;

import com.evdavan.sdk.EvdavanPlatform;

final class HorizontalFloatViewGroup$1 implements View.OnClickListener {
    final HorizontalFloatViewGroup floatViewGroup;

    HorizontalFloatViewGroup$1(HorizontalFloatViewGroup horizontalFloatViewGroup) {
        this.floatViewGroup = horizontalFloatViewGroup;
    }

    @Override
    public final void onClick(View view) {
        EvdavanPlatform.getInstance().startAccountForum(this.floatViewGroup.context);
    }
}
