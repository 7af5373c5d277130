/*
 * Adds a new-message ripple and a single tip timer on top of FloatViewState's view handling.
 * showTip marks a tip as showing, plays the ripple, and posts tipFinishedRunnable after the
 * duration from TipsQueueManager. When the runnable runs, it clears the flag and sends handler
 * message 8 to fetch the next tip. release stops the timer and the animations so nothing fires
 * after the window goes away.
 */
package com.evdavan.sdk.floatwindow;

import android.animation.AnimatorSet;
import android.view.View;

import com.evdavan.sdk.bean.QrCodeInfo;
import com.evdavan.sdk.floatwindow.tips.TipsQueueManager;

import java.util.ArrayList;

/**
 * 带展开菜单的悬浮窗窗口组（横向、竖向），负责新消息提示（水波纹）和提示的展示时长
 */
public abstract class AbstractFloatValidateNumViewGroup extends FloatViewState {

    // 正在展示提示
    private boolean tipShowing;

    /**
     * One runnable instance is reused, so removeCallbacks can cancel a pending timer before a new
     * one is posted.
     */
    private final Runnable tipFinishedRunnable = new Runnable() {
        @Override
        public void run() {
            tipShowing = false;
            // 展示结束后继续取下一条提示
            floatView.getHandler().sendEmptyMessage(8);
        }
    };

    /**
     * The float view passed in supplies the Handler that every timer here is posted to.
     */
    public AbstractFloatValidateNumViewGroup(AbstractFloatView floatView) {
        super(floatView);
    }

    /**
     * 菜单窗口是否显示中
     */
    public abstract boolean isSpreadShowing();

    /**
     * 只隐藏菜单窗口，不切换状态
     */
    public abstract void collapseSpread();

    /**
     * Subclasses implement this to take the menu views off the screen.
     */
    public abstract void removeSpreadViews();

    /**
     * Subclasses supply the animation. The offsets run from (fromX, fromY) to (toX, toY), and the
     * cropper is handed through.
     */
    public abstract void startAdsorbAnimation(View view, float fromX, float toX, float fromY, float toY,
                                              AdsorbState.Cropper cropper);

    /**
     * This overload starts from 0 on both axes.
     */
    public void startAdsorbAnimation(View view, float toX, float toY, AdsorbState.Cropper cropper) {
        startAdsorbAnimation(view, 0, toX, 0, toY, cropper);
    }

    /**
     * 新消息提示：播放水波纹
     */
    public void showNewMessage() {
        // With no root view the ripple is skipped. Nothing else happens here.
        if (rootView != null) {
            playAdsorbAnimation();
        }
    }

    public void hideNewMessage() {
        // 取消动画会触发结束回调，三组结束后隐藏波纹
        for (AnimatorSet animatorSet : new ArrayList<AnimatorSet>(animatorSets)) {
            animatorSet.cancel();
        }
    }

    /**
     * @return 是否有提示正在展示
     */
    public boolean updateNewMessageTip() {
        // This only reports the flag set by showTip and cleared by the timer. Nothing is updated.
        return tipShowing;
    }

    /**
     * 展示一条提示，展示时长结束后再取下一条
     */
    public void showTip(AbstractFloatView.Direction direction, QrCodeInfo tips) {
        // The flag is set before the timer starts, so a check made during the tip sees it as
        // showing.
        tipShowing = true;
        showNewMessage();
        // Any earlier pending timer is removed first, so only the latest tip's duration decides
        // when message 8 is sent.
        floatView.getHandler().removeCallbacks(tipFinishedRunnable);
        floatView.getHandler().postDelayed(tipFinishedRunnable, TipsQueueManager.getInstance().getShowDuration());
    }

    public void release() {
        // The order matters: the timer is removed before the animations are cancelled, so no
        // message 8 is sent after release. animatorSets is cleared last, after cancel has run.
        cancelAutoHide();
        tipShowing = false;
        floatView.getHandler().removeCallbacks(tipFinishedRunnable);
        hideNewMessage();
        animatorSets.clear();
    }
}
