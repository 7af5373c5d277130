/*
 * Runs a wrapped scroll-changed listener only while a popup window still has an anchor view. On
 * each scroll change it reads the anchor from the PopupWindow through the given reflective field,
 * and it forwards the call only when that value is non-null.
 */
package com.evdavan.sdk.ui.view;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

class AnchorScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    final HiddenPopUp this$0;
    final Field val$fAnchor;
    final PopupWindow val$window;
    final ViewTreeObserver.OnScrollChangedListener val$originalListener;

    AnchorScrollListener(HiddenPopUp hiddenpopup, Field field, PopupWindow popupwindow,
        ViewTreeObserver.OnScrollChangedListener onscrollchangedlistener) {
        super();
        this$0 = hiddenpopup;
        val$fAnchor = field;
        val$window = popupwindow;
        val$originalListener = onscrollchangedlistener;
    }

    @Override
    public void onScrollChanged() {
        try {
            View anchor = (View) val$fAnchor.get(val$window);
            // A null anchor means the window has no anchor, so the wrapped listener is skipped.
            if (anchor == null) {
                return;
            }
            val$originalListener.onScrollChanged();
        } catch (Exception exception2) {
            exception2.printStackTrace();
        }
    }
}
