/*
 * Slides the float view to the left edge by moving it 20 px every 5 ms through the shared handler.
 * When it arrives, it unlocks clicks and touches and records the left side and vertical position
 * with FloatWindowManager.
 */
package com.evdavan.sdk.floatwindow;

final class AdsorbToLeft implements Runnable {
    private final FoldableHandler handler;

    AdsorbToLeft(FoldableHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // The step is fixed, so the final x can pass 0: starting at 30 it goes to 10, then to -10,
        // and the next run stops.
        if (handler.owner.mCurrentX > 0) {
            handler.owner.mCurrentX = handler.owner.mCurrentX - 20;
            handler.owner.getFloatViewGroup().updatePosition(handler.owner.mCurrentX, handler.owner.mCurrentY);
            // Reposting this same instance keeps the loop going until the else branch ends it.
            handler.postDelayed(this, 5);
        } else {
            handler.owner.mCurrentDirection = AbstractFloatView.Direction.LEFT;

            handler.owner.setCanClick(true);
            handler.owner.setCanTouch(true);

            FloatWindowManager.getInstance().setDirection(handler.owner.mCurrentDirection);
            FloatWindowManager.getInstance().setAdsorbRatio(handler.owner.mCurrentY / handler.owner.mScreenHeight);
        }
    }
}
