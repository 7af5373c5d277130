package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.evdavan.sdk.common.CommonUtils;

public class SmallFloatView extends AbstractFloatView {

	/**
	 * Message 0 runs the Runnable in obj; 1 slides the badge to the nearest edge; 2 replays the
	 * ring animation and re-posts itself every 60 s while there is news.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				((Runnable) msg.obj).run();
				break;
			case 1:
				if (mCanAdsorbMove) {

					setCanClick(false);
					setCanTouch(false);
					// The badge moves 20 px every 5 ms toward the nearer half, for example about
					// 27 steps from x = 540 to 0. Click and touch are blocked until it reaches the
					// edge.
					if (mCurrentX <= mScreenWidth / 2.0f) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (mCurrentX > 0) {
									mCurrentX -= 20;
									getFloatViewGroup().updatePosition(mCurrentX,
											mCurrentY);
									postDelayed(this, 5);

								} else {
									mCurrentDirection = Direction.LEFT;
									setCanClick(true);
									setCanTouch(true);
									FloatWindowManager.getInstance().setDirection(
                                            mCurrentDirection);
									// The saved ratio is y over screen height, so spread can place
									// the menu again at the same relative height.
									FloatWindowManager
											.getInstance()
											.setAdsorbRatio(mCurrentY / mScreenHeight);
								}

							}
						}, 10);
					} else {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (mCurrentX < mScreenWidth) {
									mCurrentX += 20;
									getFloatViewGroup().updatePosition(mCurrentX,
											mCurrentY);
									postDelayed(this, 5);

								} else {
									mCurrentDirection = Direction.RIGHT;
									setCanClick(true);
									setCanTouch(true);
									FloatWindowManager.getInstance().setDirection(
                                            mCurrentDirection);
									FloatWindowManager
											.getInstance()
											.setAdsorbRatio(mCurrentY / mScreenHeight);
								}

							}
						}, 10);
					}
				}
				break;

			case 2:
				if (getNewMessage()) {
					getFloatViewGroup().playAdsorbAnimation();
					// Removing pending messages first keeps only one 60 s repeat in the queue.
					handler.removeMessages(2);
					handler.sendMessageDelayed(handler.obtainMessage(2), 60000);
					setState(mActiveFoldMenuState);
				}
				break;
			
			default:
				break;
			}

		}
	};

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
		mTouchSlop = 5;
		mClickTimeout = ViewConfiguration.getPressedStateDuration()
				+ ViewConfiguration.getTapTimeout();
		mCanTouch = true;
		mCanClick = true;
		this.mCanAdsorbMove = canAdsorbMove;
		initScreenInfo(directionY);

		mFloatViewGroup = new SmallFloatViewGroup(this, mContext, windowManager,
				mCurrentDirection, directionY, listener);
		getFloatViewGroup().getRootView().setOnTouchListener(mTouchListener);
	}

	@Override
	public void destroyView() {
		// The badge, the menu windows and the pending messages are all cleared, so no delayed work
		// touches views that were removed.
		getFloatViewGroup().removeView();
        getFloatViewGroup().removeAllWindows();
		getFloatViewGroup().cancelAutoHide();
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
		// spread reuses the saved direction and ratio, not the current touch position.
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
