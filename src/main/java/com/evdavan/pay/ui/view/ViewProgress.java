/*
 * An ImageView that spins its image continuously while it is visible and stops when it is hidden.
 * Spinning starts when the view is attached to a window and follows visibility changes of this
 * view or of an ancestor. One RotateAnimation is created on first use and reused for every later
 * start.
 */
package com.evdavan.pay.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 转圈ImageView
 *
 */
public class ViewProgress extends ImageView {

    public ViewProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ViewProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewProgress(Context context) {
        super(context);
    }


    private RotateAnimation spinAnimation;

    private void startSpin() {
        // The check uses this view's own visibility, so an ancestor becoming visible does not
        // start spinning a view that is itself INVISIBLE or GONE.
        if (getVisibility() != VISIBLE) {
            return;
        }
        if (null == spinAnimation) {
            // The pivot sits at half the width and half the height, so the image turns about its
            // center. It makes one full turn every 2000 ms at constant speed and restarts from 0
            // degrees forever.
            spinAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            spinAnimation.setDuration(2000);
            spinAnimation.setRepeatCount(Animation.INFINITE);
            spinAnimation.setRepeatMode(Animation.RESTART);
            spinAnimation.setInterpolator(new LinearInterpolator());
        }
        startAnimation(spinAnimation);
    }

    private void stopSpin() {
        clearAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startSpin();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == GONE || visibility == INVISIBLE) {
            stopSpin();
        } else {
            startSpin();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Setting the current value again does nothing. A real change also reaches
        // onVisibilityChanged through super, so startSpin or stopSpin can run twice for one call.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            if (visibility == GONE || visibility == INVISIBLE) {
                stopSpin();
            } else {
                startSpin();
            }
        }
    }
}
