/*
 * Resizes an activity's content view to stay within the visible window frame when that frame
 * shrinks. attach creates an instance that hooks a global layout listener on the first child of
 * android.R.id.content. No reference is returned, so only that listener keeps the instance
 * reachable, and the class offers no way to detach it. attach must run after the content view is
 * set, because getChildAt(0) needs a child.
 */
package com.evdavan.sdk.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class ByteArrayOutput {
    private View contentView;
    private FrameLayout.LayoutParams contentLayoutParams;
    private int previousHeight;

    private ByteArrayOutput(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        adjustContentHeight();
                    }
                });
        // The cast assumes the child sits directly in the FrameLayout content frame.
        // adjustContentHeight mutates this same params object in place.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void attach(Activity activity) {
        new ByteArrayOutput(activity);
    }

    // Shrinks the content to the visible area when more than a quarter of the root view is covered
    private void adjustContentHeight() {
        int currentHeight = getVisibleHeight();
        // Reacting only to a changed visible height keeps the requestLayout below from re-running
        // the adjustment on every layout pass it causes.
        if (currentHeight != previousHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int heightDiff = rootViewHeight - currentHeight;
            // Example: root 2000 px with visible 1200 px gives diff 800, which is above 500, so
            // the height becomes 1200. Visible 1900 px gives diff 100, so the height goes back to
            // the full 2000.
            if (heightDiff > (rootViewHeight / 4)) {
                contentLayoutParams.height = rootViewHeight - heightDiff;
            } else {
                contentLayoutParams.height = rootViewHeight;
            }
            contentView.requestLayout();
            previousHeight = currentHeight;
        }
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // The frame's top excludes the status bar area, so this is the height of the visible
        // region, not its bottom coordinate.
        return r.bottom - r.top;
    }
}
