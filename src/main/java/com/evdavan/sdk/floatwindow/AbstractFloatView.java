/*
 * Turns raw touch events into drags and clicks, and switches among the fold, unfold, adsorb and
 * idle states through setState. The subclass provides the views, the Handler and fold/spread.
 * initStates must run before showFloatView, because showFloatView enters the fold state. Screen
 * size and the position are shared fields that the touch listener and the float view group both
 * use. Timed work runs as numbered Handler messages; showFloatView starts them, and
 * sendMessageTipShowMsg schedules tip polling.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.floatwindow.tips.TipsQueueManager;

import java.util.concurrent.TimeUnit;

/**
 * 悬浮窗基类：处理触摸（拖动、点击），并维护悬浮球的状态切换（收起、展开、吸附、闲置）
 */
public abstract class AbstractFloatView implements FloatViewState2 {

    /**
     * This is the side of the screen the ball is on.
     */
    public enum Direction {
        LEFT, RIGHT
    }

    /**
     * 吸附后所在的位置
     */
    public enum Location {
        LEFT_TOP, LEFT_EDGE, LEFT_BOTTOM, RIGHT_TOP, RIGHT_EDGE, RIGHT_BOTTOM
    }

    /**
     * Values of the shared static sCurrentState, which every float view instance sees.
     */
    public enum FloatStateType {
        ADSORB_STATE, FOLDMENU_STATE, UNFOLDMENU_STATE
    }

    /**
     * 悬浮窗被移除时的回调
     */
    public interface FloatViewListener {
        /**
         * Implementations receive the int position passed by whoever removes the float view.
         */
        void onRemoved(int position);
    }

    /**
     * 当前状态，由各状态的onInit设置
     */
    public static FloatStateType sCurrentState;

    protected Context mContext;
    /**
     * The current window position in pixels. The touch listener writes it, and
     * mFloatViewGroup.updatePosition applies it.
     */
    protected int mCurrentX;
    protected int mCurrentY;
    protected float mScreenWidth;
    protected float mScreenHeight;
    protected Direction mCurrentDirection;
    protected FloatViewState mFloatViewGroup;

    /**
     * mState is the state object that setState switches to. The four state fields below are
     * created together in initStates.
     */
    protected FloatViewState2 mState;
    protected FoldMenuState mActiveFoldMenuState;
    protected UnfoldMenuState mActiveUnfoldMenuState;
    protected AdsorbState mAdsorbState;
    protected FloatViewState2 mInactiveState;

    protected boolean mCanAdsorbMove;
    protected boolean mCanClick;
    protected boolean mCanTouch;
    /**
     * mClickTimeout is the longest press, in uptime milliseconds, that still counts as a click.
     */
    protected long mClickTimeout;
    /**
     * mTouchSlop is the distance in pixels a finger must travel on either axis before a press
     * becomes a drag.
     */
    protected int mTouchSlop;

    /**
     * These are captured at ACTION_DOWN, and every move is measured from them.
     */
    private float mDownRawX;
    private float mDownRawY;
    private int mDownX;
    private int mDownY;
    private long mDownTime;
    private boolean mMoved;

    /**
     * 按下记录位置；移动超过mTouchSlop即为拖动；抬起时未拖动且在mClickTimeout内视为点击
     */
    protected View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // With touch disabled, the event is not consumed, and none of the drag or click state
            // changes.
            if (!mCanTouch) {
                return false;
            }
            switch (event.getAction()) {
                // The down point and the ball position are both saved, so the new position is the
                // start position plus the finger offset.
                case MotionEvent.ACTION_DOWN:
                    mDownRawX = event.getRawX();
                    mDownRawY = event.getRawY();
                    mDownX = mCurrentX;
                    mDownY = mCurrentY;
                    mDownTime = SystemClock.uptimeMillis();
                    mMoved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - mDownRawX;
                    float dy = event.getRawY() - mDownRawY;
                    // Example with slop 10: a down at raw (100,200) and a move to (105,203) stays
                    // below 10 on both axes, so the ball does not move. Once moved is set, this
                    // check no longer applies.
                    if (!mMoved && Math.abs(dx) < mTouchSlop && Math.abs(dy) < mTouchSlop) {
                        break;
                    }
                    mMoved = true;
                    // A move to raw (130,203) from a ball at (0,500) gives position (30,503).
                    // Working from the down origin means rounding errors never add up.
                    mCurrentX = (int) (mDownX + dx);
                    mCurrentY = (int) (mDownY + dy);
                    mFloatViewGroup.updatePosition(mCurrentX, mCurrentY);
                    onDrag();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // For example, with a 500 ms timeout, a still press released after 300 ms is a
                    // click. ACTION_CANCEL is never a click.
                    boolean click = !mMoved && mCanClick
                            && SystemClock.uptimeMillis() - mDownTime <= mClickTimeout
                            && event.getAction() == MotionEvent.ACTION_UP;
                    // A long still press, or any cancel without a drag, ends without calling onUp.
                    if (mMoved || click) {
                        onUp(click);
                    }
                    break;
                default:
                    break;
            }
            // Every event is consumed while touch is enabled, so the view under the ball never
            // receives it.
            return true;
        }
    };

    /**
     * 读取屏幕尺寸，并按比例确定纵坐标
     */
    protected void initScreenInfo(float directionY) {
        updateScreenParams(mContext);
        // directionY is a fraction of the screen height. For example, 0.25 on a 1920-pixel screen
        // gives y = 480, while a value outside (0, 1] puts the ball at the top.
        if (directionY <= 0 || directionY > 1) {
            mCurrentY = 0;
        } else {
            mCurrentY = (int) (mScreenHeight * directionY);
        }
    }

    public void updateScreenParams(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // The size comes from the default display's metrics, in pixels for the current
        // orientation.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
    }

    /**
     * All four states are created together, and each is given this float view to act on.
     */
    protected void initStates() {
        mActiveFoldMenuState = new FoldMenuState(this);
        mActiveUnfoldMenuState = new UnfoldMenuState(this);
        mAdsorbState = new AdsorbState(this);
        // 闲置：恢复常规图标，交给消息5吸附到边缘
        mInactiveState = new FloatViewState2() {
            @Override
            public void onDrag() {
                // Dragging the idle ball brings it back to the fold state.
                setState(mActiveFoldMenuState);
            }

            @Override
            public void onInit() {
                // The icon is reset only when the subclass already has a view. Message 5 is sent
                // either way.
                if (getFloatView() != null) {
                    getFloatView().setBackgroundResource(CommonUtils.getDrawableId(mContext,
                            smallType() ? "lib_floatview_small_logo_selector" : "lib_floatview_logo_selector"));
                }
                getHandler().sendEmptyMessage(5);
            }

            @Override
            public void onUp(boolean isClick) {
                // A click on the idle ball opens the menu. Touch stays off until setCanTouch(true)
                // is called again.
                if (isClick) {
                    setState(mActiveUnfoldMenuState);
                    setCanTouch(false);
                    spread();
                }
            }
        };
        // The initial state is assigned directly, without onInit. showFloatView later calls
        // setState, which runs onInit.
        mState = mActiveFoldMenuState;
    }

    public void setState(FloatViewState2 state) {
        // The field is assigned before onInit, so code run by onInit already sees the new state.
        mState = state;
        mState.onInit();
    }

    public void setCanClick(boolean canClick) {
        mCanClick = canClick;
    }

    public void setCanTouch(boolean canTouch) {
        mCanTouch = canTouch;
    }

    public FloatViewState2 getActiveFoldMenuState() {
        return mActiveFoldMenuState;
    }

    public FloatViewState2 getActiveUnfoldMenuState() {
        return mActiveUnfoldMenuState;
    }

    public FloatViewState2 getInactiveState() {
        return mInactiveState;
    }

    public AdsorbState getAdsorbState() {
        return mAdsorbState;
    }

    /**
     * 是否有新的提示
     */
    public boolean getNewMessage() {
        // The answer comes from CorePlatform for this context. It is not stored here.
        return CorePlatform.hasNewTips(mContext);
    }

    public Context getFloatViewContext() {
        return mContext;
    }

    /**
     * 显示悬浮窗：添加到窗口，进入收起状态，开始新消息提示和轮询
     */
    public void showFloatView() {
        // The view is added to the window before its position is applied. The fold state is then
        // entered, and messages 2 and 4/8 start the timed work.
        mFloatViewGroup.addView();
        mFloatViewGroup.updatePosition(mCurrentX, mCurrentY);
        setState(mActiveFoldMenuState);
        getHandler().sendEmptyMessage(2);
        sendMessageTipShowMsg(getHandler());
    }

    /**
     * 立即拉取提示，间隔时间后展示队列中的下一条；没有间隔时不再轮询
     */
    protected void sendMessageTipShowMsg(Handler handler) {
        // Messages 4 and 8 are cleared first, so calling this again does not queue duplicate
        // polls.
        handler.removeMessages(4);
        handler.removeMessages(8);
        handler.sendEmptyMessage(4);
        long interval = TipsQueueManager.getInstance().getInterval(mContext);
        // The interval is in seconds. For example, 30 schedules message 8 after 30,000 ms, while 0
        // or less schedules nothing.
        if (interval > 0) {
            handler.sendEmptyMessageDelayed(8, TimeUnit.SECONDS.toMillis(interval));
        }
    }

    /**
     * The subclass returns the window group that adds the view and moves it.
     */
    protected abstract FloatViewState getFloatViewGroup();

    protected abstract View getFloatView();

    public abstract Handler getHandler();

    protected abstract void fold();

    protected abstract void spread();

    /**
     * The subclass decides this. It picks between the small and the regular logo drawable.
     */
    protected abstract boolean smallType();

    public abstract void destroyView();
}
