/*
 * Subclass of b_2 whose a() hook runs SmallFloatView.onAnimationFinished when the float view group
 * exists, and otherwise only logs.
 */
package com.evdavan.sdk.floatwindow;

import com.evdavan.pay.logging.PayLog;

final class SmallFloatView$2 extends com.a.a.b_2 {
    final SmallFloatView floatView;

    SmallFloatView$2(SmallFloatView floatView) {
        super();
        this.floatView = floatView;
    }

    @Override
    public final void a(com.a.a.a_2 event) {
        // The event argument is ignored; the presence of the group alone decides the branch.
        if (floatView.floatViewGroup != null) {
            SmallFloatView.onAnimationFinished(floatView);
        } else {
            PayLog.d("FloatViewGroup", "AbstractFloatViewGroup---mFloatViewGroup is null.");
        }
    }
}
