/*
 * A floating window that puts a HorizontalFloatViewGroup at the left or right screen edge and
 * hands its touch events to mTouchListener. The init, drag and up callbacks go to the current
 * mState object. Timed work such as edge snapping, new-message polling and tip display runs as
 * messages on a FloatViewHandler that holds this instance. destroyView removes the group's views
 * and clears most of the queued message codes. Static flags decide how many entries the float menu
 * shows.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.evdavan.sdk.Proguard;
import com.evdavan.sdk.common.CommonUtils;

public class FloatView extends AbstractFloatView  implements Proguard {
	public static KefuInfo KEFUINFO = KefuInfo.getInstance();
	public static Boolean ISENABLECOMMUNITY = false;


    private static final float ADSORB_COEFFICIENT = 1.5f;

    /**
     * init sets the context, direction, screen size and view group before initStates runs.
     */
    public FloatView(Context context, Direction direction, float alpha, boolean isAdsorb, FloatViewListener viewListener) {
        init(context, direction, alpha, isAdsorb, viewListener);
        initStates();
    }

    /**
     * 初始化
     */
    private void init(Context context, Direction direction, float alpha, boolean isAdsorb, FloatViewListener viewListener) {
        this.mContext = context;
        this.mCurrentDirection = direction;
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The touch slop is fixed at 5 instead of being read from ViewConfiguration; a press
        // counts as a click within the pressed-state duration plus the tap timeout.
        mTouchSlop = 5;
        mClickTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
        mCanTouch = true;
        mCanClick = true;
        this.mCanAdsorbMove = isAdsorb;

        // 获取屏幕信息
        initScreenInfo(alpha);

        // 根据方向确定横坐标
        mCurrentX = mCurrentDirection == Direction.LEFT?0:(int) mScreenWidth;

        // The group is built only after initScreenInfo and the starting X are set, and the touch
        // listener goes on its root view.
        mFloatViewGroup = new HorizontalFloatViewGroup(this, mContext, windowManager,
        		direction, alpha, viewListener);

        mFloatViewGroup.getRootView().setOnTouchListener(mTouchListener);
    }

	/**
	 * Created during field initialization, before the constructor body runs, so it exists before
	 * init; it keeps a reference to this view for as long as messages are queued.
	 */
	Handler mHandler = new FloatViewHandler(this);
	
    @Override
    protected HorizontalFloatViewGroup getFloatViewGroup() {
        return (HorizontalFloatViewGroup) mFloatViewGroup;
    }

    /**
     * Returns 1, or 2 when the community menu is enabled.
     */
    public static int getFloatViewMenuNum() {
        int i = 1;

        if (isShowCommunityMenu()) {
        	i ++;
		}
        return i;
    }

    public static boolean isShowCommunityMenu() {
        if (ISENABLECOMMUNITY) {
			return true;
		}

        return false;
    }

	@Override
	protected View getFloatView() {
		// The floating icon inside the group is found by the id that CommonUtils resolves from the
		// name "evdavan".
		return mFloatViewGroup.getRootView().findViewById(CommonUtils.getViewId(mContext, "evdavan"));
	}

	@Override
	public void onUp(boolean cancel) {
		mState.onUp(cancel);
	}

	@Override
	public void onInit() {
		mState.onInit();
	}

	@Override
	public void onDrag() {
		mState.onDrag();
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	protected void fold() {
		getFloatViewGroup().fold(mCurrentDirection);
	}

	@Override
	protected void spread() {
		// An open spread is collapsed before the group expands toward the current direction.
		if(getFloatViewGroup().isSpreadShowing()) {
			getFloatViewGroup().collapseSpread();
		}
		getFloatViewGroup().expand(mCurrentDirection);
	}

	@Override
	protected boolean smallType() {
		return false;
	}
	
	@Override
	public void destroyView() {
		this.getFloatViewGroup().removeView();
		this.getFloatViewGroup().removeSpreadViews();
		this.getFloatViewGroup().release();
		
		// Clears pending messages with codes 1, 5, 0, 2, 4, 6 and 7 from this view's handler.
		mHandler.removeMessages(1);
        mHandler.removeMessages(5);
        mHandler.removeMessages(0);
        mHandler.removeMessages(2);
        mHandler.removeMessages(4);
        mHandler.removeMessages(6);
        mHandler.removeMessages(7);	
	}

}
