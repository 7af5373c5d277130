/*
 * Abstract base for the float window's states. It shares the window manager, root view, layout
 * params, screen size and three ring views with its subclasses. playAdsorbAnimation scales and
 * fades the three rings in parallel. An atomic counter hides the rings once all three sets have
 * ended. In the adsorb state the rings are first moved to an offset chosen from the adsorb
 * location. A private handler fires collapse 8000ms after scheduleAutoHide, and subclasses
 * override collapse. The add, remove and update helpers dereference rootView, windowManager and
 * layoutParams, which no method here assigns, so those must be set before the helpers are used.
 */
package com.evdavan.sdk.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evdavan.sdk.FloatViewManager;
import com.evdavan.sdk.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the float button's window states
 */
abstract class FloatViewState {

    protected Context context;
    protected WindowManager windowManager;
    protected ViewGroup rootView;
    protected WindowManager.LayoutParams layoutParams;
    protected AbstractFloatView floatView;
    protected int screenWidth;
    protected int screenHeight;

    protected View firstRing;
    protected View secondRing;
    protected View thirdRing;

    /**
     * The what code for this class's own handler, which is separate from the float view's handler
     * used by the menu states.
     */
    protected static final int MSG_AUTO_HIDE = 1;

    // 动画集合
    protected List<AnimatorSet> animatorSets = new ArrayList<AnimatorSet>();

    // 用于控制动画结束后的操作（比如隐藏视图）
    private AtomicInteger finishedAnimatorCount = new AtomicInteger();

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the state, so
     * construction needs a thread with a Looper.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_AUTO_HIDE:
                    collapse();
                    break;
            }
        }
    };

    public FloatViewState(AbstractFloatView floatView) {
        this.floatView = floatView;
    }

    // Called when the delayed auto-hide message fires; subclasses override it
    public void collapse(){

    }

    final void onRingAnimationEnd(){
        // Each of the three ring sets reports here once; with durations 500, 1000 and 2000ms, the
        // counts are 1, 2 and 3, and the 2000ms ring triggers the reset and hide.
        if(finishedAnimatorCount.incrementAndGet() == 3){
            finishedAnimatorCount.set(0);
            hideRings();
        }
    }

    /**
     * Defaults to false; subclasses can override it to report their expanded state.
     */
    public boolean isExpanded(){
        return false;
    }

    /**
     * 播放按钮吸附的动画
     */
    public void playAdsorbAnimation(){
        // Emptied first so that hideRings later cancels only this run's three sets.
        animatorSets.clear();
        // 水滴扩散动画
        final AnimatorSet ring1Animator = createScaleAnimator(firstRing, 1.7f, 1.7f, 0.9f, 2000, 0L);
        animatorSets.add(ring1Animator);
        animatorSets.add(createScaleAnimator(secondRing, 1.7f, 1.7f, 0.8f, 1000, 0));
        animatorSets.add(createScaleAnimator(thirdRing, 1.7f, 1.7f, 0.7f, 500, 0));

        // 显示出水波纹
        firstRing.setVisibility(View.VISIBLE);
        secondRing.setVisibility(View.VISIBLE);
        thirdRing.setVisibility(View.VISIBLE);

        // 三个环形回到原处
        final float x = firstRing.getX();
        final float y = firstRing.getY();

        // Only the adsorb state moves the rings, and it reads the location stored by the last
        // cropper that ran.
        if(AbstractFloatView.sCurrentState == AbstractFloatView.FloatStateType.ADSORB_STATE) {
            AbstractFloatView.Location adsorbLocation = floatView.getAdsorbState().getAdsorbLocation();
            float toX = 0;
            float toY = firstRing.getY();

            // Half of 26dp in pixels; at density 2 this is 52/2 = 26px.
            int ih = DisplayUtil.dpToPx(floatView.getFloatViewContext(), 26) / 2;
            // The corners use ±ih on both axes; LEFT_TOP copies toX into toY, giving -ih, -ih, and
            // RIGHT_BOTTOM gives ih, ih. The two edge cases use ±ih horizontally and a fixed 14px
            // vertically.
            switch (adsorbLocation){
                case LEFT_TOP:
                    toX = -ih;
                    toY = toX;
                    break;
                case LEFT_EDGE:
                    toX = -ih;
                    toY = 14;
                    break;
                case LEFT_BOTTOM:
                    toX = -ih;
                    toY = ih;
                    break;
                case RIGHT_TOP:
                    toX = ih;
                    toY = -ih;
                    break;
                case RIGHT_EDGE:
                    toX = ih;
                    toY = 14;
                    break;
                case RIGHT_BOTTOM:
                    toX = ih;
                    toY = toX;
                    break;
            }

            AnimatorSet ringsSet = new AnimatorSet();
            ObjectAnimator resetXAnimator1 = ObjectAnimator.ofFloat(firstRing, "x", x, toX);
            ObjectAnimator resetXAnimator2 = ObjectAnimator.ofFloat(secondRing, "x", x, toX);
            ObjectAnimator resetXAnimator3 = ObjectAnimator.ofFloat(thirdRing, "x", x, toX);
            ObjectAnimator resetYAnimator1 = ObjectAnimator.ofFloat(firstRing, "y", y, toY);
            ObjectAnimator resetYAnimator2 = ObjectAnimator.ofFloat(secondRing, "y", y, toY);
            ObjectAnimator resetYAnimator3 = ObjectAnimator.ofFloat(thirdRing, "y", y, toY);
            ringsSet.playTogether(resetXAnimator1, resetXAnimator2, resetXAnimator3, resetYAnimator1, resetYAnimator2, resetYAnimator3);
            // A 1ms duration makes the move effectively instant while still going through the
            // animator.
            ringsSet.setDuration(1);
            ringsSet.start();
            // Attached to the 2000ms ring, the longest one, so the saved x and y are restored only
            // after the whole ripple has played.
            ring1Animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    firstRing.setX(x);
                    firstRing.setY(y);
                    secondRing.setX(x);
                    secondRing.setY(y);
                    thirdRing.setX(x);
                    thirdRing.setY(y);
                }
            });
        }

        // All three sets start together with no delay, so they end in order of duration.
        for (AnimatorSet animatorSet : animatorSets) {
            animatorSet.start();
        }
    }

    public void cancelAutoHide(){
        handler.removeMessages(MSG_AUTO_HIDE);
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    protected WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    protected void scheduleAutoHide(){
        // Each call queues one more message, so repeated calls lead to repeated collapse calls,
        // while cancelAutoHide removes all of them at once.
        handler.sendMessageDelayed(handler.obtainMessage(MSG_AUTO_HIDE), 8000);
    }

    protected void removeView(){
        // Removal happens only when the view is attached; afterwards rootView is null, so
        // updatePosition only records coordinates.
        if (rootView != null && rootView.getParent() != null) {
            windowManager.removeViewImmediate(rootView);
            rootView = null;
        }
    }

    protected void addView(){
        windowManager.addView(rootView, layoutParams);
    }

    protected void updatePosition(int x, int y){
        // The coordinates are stored in layoutParams even when no view exists, so a later addView
        // uses them.
        layoutParams.x = x;
        layoutParams.y = y;
        if(rootView != null){
            windowManager.updateViewLayout(rootView, layoutParams);
        }
    }

    public final void updateScreenSize(Context context){
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity)context;
        DisplayUtil.ScreenSize screenSize = FloatViewManager.isFloatViewAllowed(activity) ? DisplayUtil.getRealScreenSize(activity) : DisplayUtil.getScreenSize(activity);
        // The short side becomes the width and the long side the height, so both values stay
        // portrait-oriented whatever the rotation.
        this.screenWidth = (int) screenSize.shortSide;
        this.screenHeight = (int) screenSize.longSide;
    }

    protected AnimatorSet createScaleAnimator(View targetView, float scaleToX, float scaleToY,
                                              float alphaTo, int duration, long startDelay){
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(targetView, "scaleX", 1f, scaleToX);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(targetView, "scaleY", 1f, scaleToY);
        // Alpha passes through three keyframes; for the 500ms ring it goes 0 → 0.7 → 0.8.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(targetView, "alpha", 0f, alphaTo, 0.8f);

        setAnimatorTiming(scaleXAnimator, duration, startDelay);
        setAnimatorTiming(scaleYAnimator, duration, startDelay);
        setAnimatorTiming(alphaAnimator, duration, startDelay);
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onRingAnimationEnd();
                super.onAnimationEnd(animation);
            }
        });
        return animatorSet;
    }

    private void setAnimatorTiming(ObjectAnimator scaleXAnimator, int duration, long startDelay) {
        scaleXAnimator.setDuration(duration);
        scaleXAnimator.setStartDelay(startDelay);
    }

    private void hideRings(){
        // 清除动画
        for(AnimatorSet animatorSet : animatorSets){
            // Listeners are removed before cancel, because cancelling a running set calls
            // onAnimationEnd, which would otherwise re-enter onRingAnimationEnd.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        animatorSets.clear();
        firstRing.setVisibility(View.GONE);
        secondRing.setVisibility(View.GONE);
        thirdRing.setVisibility(View.GONE);
    }
}
