/*
 * Turns the float view's touch phases into state changes and timed messages on the view's handler.
 * Init shows the logo in its normal state and arms delayed messages. Drag cancels those messages
 * and switches to the folded-menu state. A release with expansion allowed switches to the unfolded
 * state and spreads the menu.
 */
package com.evdavan.sdk.floatwindow;

import android.os.Handler;

import com.evdavan.sdk.c.ResourceHelper;

public final class FloatStateController implements FloatStateCallback {
    private AbstractFloatView floatView;
    private Handler handler;

    FloatStateController(AbstractFloatView floatView) {
        this.floatView = floatView;
        // The view must already have its handler at construction; this reference is kept and never
        // refreshed.
        this.handler = floatView.getHandler();
    }

    @Override
    public void onInit() {
        if (floatView.getFloatView() != null) {
            floatView.setCanClick(true);
            // smallType picks both the logo drawable and which class's static state is reset to
            // NORMAL.
            if (floatView.smallType()) {
                floatView.getFloatView().setBackgroundResource(ResourceHelper.getDrawableId(floatView.getFloatView().getContext(), "lib_floatview_small_logo_selector"));
                FoldableFloatView.sCurrentState = AbstractFloatView.FloatState.NORMAL;
            } else {
                floatView.getFloatView().setBackgroundResource(ResourceHelper.getDrawableId(floatView.getFloatView().getContext(), "lib_floatview_logo_selector"));
                FloatView.sCurrentState = AbstractFloatView.FloatState.NORMAL;
            }

            // Removing before sending keeps a single pending code 2 and restarts its 60 s wait on
            // each init.
            handler.removeMessages(2);
            handler.sendMessageDelayed(handler.obtainMessage(2), 60000L);

            handler.sendMessageDelayed(handler.obtainMessage(5), 3000);
        }
    }

    @Override
    public void onDrag() {
        if (floatView.getFloatViewGroup().isExpanded()) {
            floatView.getFloatViewGroup();
        }
        handler.removeMessages(2);
        // Both timers are cancelled, so no delayed message fires while the view is being moved.
        handler.removeMessages(5);
        floatView.setState(floatView.getActiveFoldMenuState());
    }

    @Override
    public void onUp(boolean canExpand) {
        // When canExpand is false, the release changes nothing.
        if (canExpand) {
            if (floatView.getFloatViewGroup().isExpanded()) {
                floatView.getFloatViewGroup();
            }
            handler.removeMessages(2);
            handler.removeMessages(5);
            floatView.setState(floatView.getActiveUnfoldMenuState());
            // Touch is turned off before spreading; the snap runnables are one place that turns it
            // back on.
            floatView.setCanTouch(false);
            floatView.spread();
        }
    }
}
