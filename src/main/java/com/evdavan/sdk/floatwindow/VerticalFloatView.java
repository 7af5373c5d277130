/*
 * Builds the float window used in vertical mode, whose collapsed icon sits on a screen edge and
 * can be dragged vertically. The constructor sets touch thresholds and screen info, places the
 * icon on the left or right edge, and creates a VerticalFloatViewGroup whose root view receives
 * the shared touch listener. Touch callbacks are forwarded to the current state object, while
 * timed snap, tip and new-message behaviour runs through mHandler, which reads and writes this
 * view's position fields directly. destroyView removes the group's views and drops pending handler
 * messages.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.evdavan.sdk.Proguard;
import com.evdavan.sdk.common.CommonUtils;

/**
 * 竖直状态下的悬浮窗<br/>
 * 收起时icon将吸附在屏幕边缘，并可在垂直方向拖动<br/>
 */
public class VerticalFloatView extends AbstractFloatView implements Proguard {

    /**
     * 吸附系数
     */
    private static final float ADSORB_COEFFICIENT = 1.5f;

    /**
     * Each message code is one step of the snap behaviour, plus the tips (3, 4, 8): see
     * VerticalFloatViewHandler.
     */
    Handler mHandler = new VerticalFloatViewHandler(this);

    public VerticalFloatView(Context context, Direction direction,
                             float adsorbRatio, boolean canAdsorb, FloatViewListener listener) {
        init(context, direction, adsorbRatio, canAdsorb, listener);
        initStates();
    }

    private void init(Context context, Direction direction, float adsorbRatio,
                      boolean canAdsorb, FloatViewListener listener) {
        mContext = context;
        mCurrentDirection = direction;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The slop is a fixed 5 px, and the click window is the platform's pressed-state duration
        // plus its tap timeout.
        mTouchSlop = 5;
        mClickTimeout = ViewConfiguration.getPressedStateDuration()
                + ViewConfiguration.getTapTimeout();
        mCanTouch = true;
        mCanClick = true;
        mCanAdsorbMove = canAdsorb;
        initScreenInfo(adsorbRatio);
        // LEFT starts at x = 0 and any other direction at the full screen width, so the icon
        // begins flush with that edge.
        mCurrentX = mCurrentDirection == Direction.LEFT ? 0 : (int) mScreenWidth;

        mFloatViewGroup = new VerticalFloatViewGroup(this, mContext,
                windowManager, mCurrentDirection, adsorbRatio, listener);
        mFloatViewGroup.getRootView().setOnTouchListener(mTouchListener);
    }

    @Override
    public void destroyView() {
        getFloatViewGroup().removeView();
        getFloatViewGroup().removeSpreadViews();
        getFloatViewGroup().release();
        // Queued snap, slide, repeat and Runnable messages are dropped after the views are
        // removed, so they do not fire against a destroyed group.
        mHandler.removeMessages(1);
        mHandler.removeMessages(5);
        mHandler.removeMessages(0);
        mHandler.removeMessages(2);
        mHandler.removeMessages(4);
        mHandler.removeMessages(6);
        mHandler.removeMessages(7);
    }

    @Override
    protected boolean smallType() {
        return false;
    }

    @Override
    protected void fold() {
        getFloatViewGroup().fold();
    }

    @Override
    protected void spread() {
        // An open spread panel is collapsed first. The group is then relocated using the side and
        // vertical ratio that FloatWindowManager holds, which the handler saves when a horizontal
        // snap finishes.
        if (getFloatViewGroup().isSpreadShowing()) {
            getFloatViewGroup().collapseSpread();
        }

        getFloatViewGroup().relocate(FloatWindowManager.getInstance().getDirection(), FloatWindowManager.getInstance().getAdsorbRatio());
    }

    @Override
    protected View getFloatView() {
        // Looks the icon up by the resource name "evdavan", so it returns null if the inflated
        // layout lacks that id.
        return mFloatViewGroup.getRootView().findViewById(
                CommonUtils.getViewId(mContext, "evdavan"));
    }

    @Override
    protected VerticalFloatViewGroup getFloatViewGroup() {
        return (VerticalFloatViewGroup) mFloatViewGroup;
    }

    @Override
    public void onInit() {
        // Each touch callback defers to whatever state object is current, so behaviour changes by
        // swapping mState, not by branching here.
        mState.onInit();
    }

    @Override
    public void onDrag() {
        mState.onDrag();
    }

    @Override
    public void onUp(boolean isLongClick) {
        mState.onUp(isLongClick);
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }
}
