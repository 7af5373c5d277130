/*
 * Small floating badge. The constructor stores the context and direction, sets the touch
 * thresholds and screen info, and builds a SmallFloatViewGroup. That group owns the badge and its
 * menu windows, and this class attaches its touch listener to the group's root view; initStates()
 * then prepares the state objects. Drag, init and release calls go to the current state object
 * mState. Fold and spread go to the group, while destroyView detaches the windows and clears the
 * pending handler messages.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.evdavan.sdk.common.CommonUtils;

public class SmallFloatView extends AbstractFloatView {

	/**
	 * Message 0 runs the Runnable in obj; 1 slides the badge to the nearest edge; 2 replays the
	 * ring animation every 60 s while there is news; 3, 4, 7 and 8 run the dot and the tips: see
	 * FoldableHandler.
	 */
	private Handler handler = new FoldableHandler(this);

	public SmallFloatView(Context context, Direction direction,
                          float directionY, boolean canAdsorbMove, FloatViewListener listener) {
		super();
		init(context, direction, directionY, canAdsorbMove, listener);
		initStates();
	}

	/** 初始化一些值 */
	private void init(Context context, Direction direction, float directionY,
                          boolean canAdsorbMove, FloatViewListener listener) {
		this.mContext = context;
		this.mCurrentDirection = direction;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// A fixed slop of 5 is used instead of ViewConfiguration's scaled value. mClickTimeout
		// adds the pressed-state duration to the tap timeout; with the defaults of 64 ms and 100
		// ms it is 164 ms.
		mTouchSlop = 5;
		mClickTimeout = ViewConfiguration.getPressedStateDuration()
				+ ViewConfiguration.getTapTimeout();
		mCanTouch = true;
		mCanClick = true;
		this.mCanAdsorbMove = canAdsorbMove;
		initScreenInfo(directionY);

		mFloatViewGroup = new SmallFloatViewGroup(this, mContext, windowManager,
				mCurrentDirection, directionY, listener);
		// The touch listener can be attached only after the group exists, which is why this step
		// comes last.
		getFloatViewGroup().getRootView().setOnTouchListener(mTouchListener);
	}

	@Override
	public void destroyView() {
		getFloatViewGroup().removeView();
        getFloatViewGroup().removeAllWindows();
		getFloatViewGroup().cancelAutoHide();
		// Pending messages 0, 1, 2, 4 and 7 are dropped so that their delayed work does not run
		// against windows that were just removed.
		handler.removeMessages(1);
		handler.removeMessages(0);
		handler.removeMessages(2);
		handler.removeMessages(4);
		handler.removeMessages(7);
	}

	@Override
	protected void fold() {
		getFloatViewGroup().fold();
	}

	@Override
	protected View getFloatView() {
		// Finds the badge in the root view by the resource id named "evdavan"; findViewById
		// returns null if the layout has no such id.
		return getFloatViewGroup().getRootView().findViewById(
				CommonUtils.getViewId(mContext, "evdavan"));
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	protected boolean smallType() {
		return true;
	}

	@Override
	public void onDrag() {
		mState.onDrag();
	}

	@Override
	public void onInit() {
		mState.onInit();
	}

	@Override
	public void onUp(boolean isMove) {
		mState.onUp(isMove);
	}

	@Override
	protected void spread() {
		// An expanded group is collapsed first. It is then repositioned with the direction and
		// adsorb ratio held by FloatWindowManager, not with this view's own fields.
		if (getFloatViewGroup().isExpanded())
			getFloatViewGroup().collapse();
		getFloatViewGroup().updatePosition(
                FloatWindowManager.getInstance().getDirection(),
				FloatWindowManager.getInstance().getAdsorbRatio());
	}

	@Override
	protected SmallFloatViewGroup getFloatViewGroup() {
		return (SmallFloatViewGroup) mFloatViewGroup;
	}
	

}
