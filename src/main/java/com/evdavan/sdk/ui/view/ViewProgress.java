/*
 * An image that spins continuously while visible and stops when hidden. Window attachment and
 * visibility changes all route into startAnimation or stopAnimation, whether the change comes from
 * setVisibility or from the view tree.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 进度条图片
 */
public class ViewProgress extends ImageView {
    private RotateAnimation rotateAnimation;

    public ViewProgress(Context context) {
        super(context);
    }

    public ViewProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setVisibleState(int visibility) {
        if (visibility == GONE || visibility == INVISIBLE) {
            stopAnimation();
        } else {
            startAnimation();
        }
    }

    /**
     * Clears any running animation first, then starts only if this view itself is VISIBLE, since
     * onVisibilityChanged may report an ancestor's visibility.
     */
    public void startAnimation() {
        stopAnimation();
        if (getVisibility() != VISIBLE) {
            return;
        }
        if (rotateAnimation == null) {
            // Built once and reused: one full turn about the centre every 1500 ms, at constant
            // speed, repeating without end.
            rotateAnimation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(1500);
            rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }
        // This calls View.startAnimation(Animation); the no-argument method here only overloads
        // it.
        startAnimation(rotateAnimation);
    }

    public void stopAnimation() {
        clearAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching to a window starts the spin if the view is visible.
        startAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        setVisibleState(visibility);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        setVisibleState(visibility);
    }
}
