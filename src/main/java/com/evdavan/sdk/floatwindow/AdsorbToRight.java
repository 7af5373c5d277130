/*
 * Mirror of the left snap. It moves the float view right by 20 px every 5 ms until it reaches the
 * screen width, then unlocks input and stores the right side and vertical ratio in
 * FloatWindowManager.
 */
package com.evdavan.sdk.floatwindow;

final class AdsorbToRight implements Runnable {
    private final FoldableHandler handler;

    AdsorbToRight(FoldableHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // Stops once x reaches the width: with width 1080 and x at 1070, it moves to 1090 and the
        // next run finishes.
        if (handler.owner.mCurrentX < handler.owner.mScreenWidth) {
            handler.owner.mCurrentX = handler.owner.mCurrentX + 20;
            handler.owner.getFloatViewGroup().updatePosition(handler.owner.mCurrentX, handler.owner.mCurrentY);
            handler.postDelayed(this, 5);

        } else {
            handler.owner.mCurrentDirection = AbstractFloatView.Direction.RIGHT;

            handler.owner.setCanClick(true);
            handler.owner.setCanTouch(true);

            // Direction and ratio are stored only after the motion ends, not on each step.
            FloatWindowManager.getInstance().setDirection(handler.owner.mCurrentDirection);
            FloatWindowManager.getInstance().setAdsorbRatio(handler.owner.mCurrentY / handler.owner.mScreenHeight);
        }
    }
}
