/*
 * Builds and positions the small badge and six pop-out menu windows: left or right, each at top,
 * center or bottom. The constructor inflates the badge and its three ring views, sets the badge's
 * LayoutParams from direction and directionY, then inflates the six windows and adds each to the
 * WindowManager using the shared layoutParams2. updateLayout picks the window for the badge's side
 * and vertical band, places it beside the badge with cutout and community-item adjustments, and
 * pushes both layouts. fold hides all six windows and returns to the fold-menu state, while
 * removeAllWindows detaches them.
 */
package com.evdavan.sdk.floatwindow;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;

import com.evdavan.sdk.FloatViewManager;
import com.evdavan.sdk.bean.QrCodeInfo;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.floatwindow.AbstractFloatView.Direction;
import com.evdavan.sdk.floatwindow.AbstractFloatView.FloatViewListener;
import com.evdavan.sdk.floatwindow.tips.TipsQueueManager;
import com.evdavan.sdk.util.ActivityUtil;
import com.evdavan.sdk.util.DisplayUtil;

public class SmallFloatViewGroup extends FloatViewState {
	private static final String TAG = "FloatViewGroupSmall";

	/**
	 * Spread container of the window last passed to setupCommunityItem; it is overwritten on each
	 * updateLayout.
	 */
	private SpreadVerticalLayout mSpreadLayout;

	private ViewGroup leftTopLayout, leftCenterLayout, leftBottomLayout;
	private ViewGroup rightTopLayout, rightCenterLayout, rightBottomLayout;

	/**
	 * A single LayoutParams shared by all six menu windows. updateLayout changes its y, gravity, x
	 * and height in place before applying it to the chosen window.
	 */
	private WindowManager.LayoutParams layoutParams2;
	/**
	 * 构造函数
	 */
	public SmallFloatViewGroup(SmallFloatView state, Context context,
                               WindowManager windowManager, Direction direction, float directionY,
			FloatViewListener listener) {
		super(state);
		// initViews runs first so that context and windowManager are stored before initBaseParams
		// casts context to Activity and before initWindows adds views through windowManager.
		initViews(context, windowManager, listener);
		initBaseParams(direction, directionY);
		initWindows(context);
	}

	/** 初始化view */
	private void initViews(Context context, WindowManager windowManager,
			FloatViewListener listener) {
		this.context = context;
		this.windowManager = windowManager;
		updateScreenSize(context);
		rootView = (RelativeLayout) LayoutInflater.from(context).inflate(
				CommonUtils.getLayoutId(context, "lib_view_floatview_small"), null);
		
		firstRing = rootView.findViewById(CommonUtils.getResourceId(context, "floatViewBg1", "id"));
		secondRing = rootView.findViewById(CommonUtils.getResourceId(context, "floatViewBg2", "id"));
		thirdRing = rootView.findViewById(CommonUtils.getResourceId(context, "floatViewBg3", "id"));
		
	}
	
	/**
	 * 获取悬浮窗高度
	 */
	private int getMenuHeight(){
		int itemCount = FloatView.getFloatViewMenuNum();
		int mMenuItemHeight = 36;
		int mGap = 1;
		int mPaddingBottom = 8;
		// Worked example: 4 items give 4*36 + 3*1 + 8/2 = 144 + 3 + 4 = 151 dp before conversion
		// to pixels. The integer division makes the padding term 4, and 0 items give -1 + 4 = 3
		// dp.
		return DisplayUtil.dpToPx(context, itemCount * mMenuItemHeight + (itemCount - 1) * mGap + mPaddingBottom / 2);
	}

	private void hideAllWindows() {
		// GONE hides the windows but keeps them attached, so updateLayout can show one again just
		// by making it VISIBLE.
		leftTopLayout.setVisibility(View.GONE);
		leftCenterLayout.setVisibility(View.GONE);
		leftBottomLayout.setVisibility(View.GONE);

		rightTopLayout.setVisibility(View.GONE);
		rightCenterLayout.setVisibility(View.GONE);
		rightBottomLayout.setVisibility(View.GONE);

		floatView.setState(floatView.getActiveFoldMenuState());
		floatView.setCanTouch(true);
	}
	
	@Override
	public void playAdsorbAnimation() {
		// Cleared first so that repeated calls do not pile up animator sets from earlier plays.
		animatorSets.clear();
		// 获取缩放动画的集合
		animatorSets.add(createScaleAnimator(firstRing, 1.7f, 1.7f, 0.9f, 1600, 0));

		animatorSets.add(createScaleAnimator(secondRing, 1.7f, 1.7f, 0.8f, 800, 0));

		animatorSets.add(createScaleAnimator(thirdRing, 1.7f, 1.7f, 0.7f, 400, 0));
		// The rings are made visible after their animators are built and just before those
		// animators start.
		firstRing.setVisibility(View.VISIBLE);
		secondRing.setVisibility(View.VISIBLE);
		thirdRing.setVisibility(View.VISIBLE);
		// 开始执行动画
		for (AnimatorSet animatorSet : animatorSets) {
			animatorSet.start();
		}
	}

	/**
	 * Entry point used by SmallFloatView.spread; the positioning work is done in updateLayout.
	 */
	public void updatePosition(Direction direction, float directionY) {
		updateLayout(direction, directionY);
	}

	@Override
	public ViewGroup getRootView() {
		return rootView;
	}

	public void fold() {
		hideAllWindows();
	}

	/**
	 * 新消息红点：各菜单窗口中消息项的红点
	 */
	public void showNewMessageDot() {
		setNewMessageDotVisibility(View.VISIBLE);
	}

	public void hideNewMessageDot() {
		setNewMessageDotVisibility(View.GONE);
	}

	/**
	 * Checks each child of every window's spread_content container and toggles the dot only on
	 * MessageLayout children. As a result, all six windows end up with the same dot visibility.
	 */
	private void setNewMessageDotVisibility(int visibility) {
		for (ViewGroup windows : new ViewGroup[]{leftTopLayout, leftCenterLayout, leftBottomLayout,
				rightTopLayout, rightCenterLayout, rightBottomLayout}) {
			ViewGroup spread = (ViewGroup) windows.findViewById(CommonUtils.getViewId(context, "spread_content"));
			for (int i = 0; i < spread.getChildCount(); i++) {
				if (spread.getChildAt(i) instanceof MessageLayout) {
					((MessageLayout) spread.getChildAt(i)).getNewMessageDot().setVisibility(visibility);
				}
			}
		}
	}

	/**
	 * 展示一条提示（播放水波纹），展示时长结束后再取下一条
	 */
	public void showTip(Direction direction, QrCodeInfo tips) {
		// Neither the direction nor the tips argument is read. Message 8 is posted after
		// TipsQueueManager's show duration.
		playAdsorbAnimation();
		floatView.getHandler().sendEmptyMessageDelayed(8, TipsQueueManager.getInstance().getShowDuration());
	}

	public void removeAllWindows() {
		// Each window is removed only while it still has a parent, meaning it is attached, so a
		// second call skips windows that are already detached.
		if (leftTopLayout.getParent() != null) {
			windowManager.removeViewImmediate(leftTopLayout);
		}
		if (leftCenterLayout.getParent() != null) {
			windowManager.removeViewImmediate(leftCenterLayout);
		}
		if (leftBottomLayout.getParent() != null) {
			windowManager.removeViewImmediate(leftBottomLayout);
		}

		if (rightTopLayout.getParent() != null) {
			windowManager.removeViewImmediate(rightTopLayout);
		}
		if (rightCenterLayout.getParent() != null) {
			windowManager.removeViewImmediate(rightCenterLayout);
		}
		if (rightBottomLayout.getParent() != null) {
			windowManager.removeViewImmediate(rightBottomLayout);
		}
	}
	
	private void initWindows(Context context) {
		layoutParams2 = new LayoutParams();
		layoutParams2.format = PixelFormat.RGBA_8888;

		layoutParams2.type = ActivityUtil.getWindowType();
		// FLAG_NOT_FOCUSABLE keeps key input going to the window behind the menus.
		layoutParams2.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		// Width is a fixed 78 dp. Height is taken from getMenuHeight now and recomputed on every
		// updateLayout.
		layoutParams2.width = DisplayUtil.dpToPx(this.context, 78);
		layoutParams2.height = getMenuHeight();
		// The context must be an Activity, or this cast throws ClassCastException.
		Activity activity = (Activity) this.context;
		// When float views are allowed, API 28 and later let the windows extend into short-edge
		// display cutouts; otherwise the windows get SOFT_INPUT_ADJUST_RESIZE instead.
		if (FloatViewManager.isFloatViewAllowed(activity)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
				layoutParams2.layoutInDisplayCutoutMode = LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		} else {
			layoutParams2.softInputMode = LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
		}
		Log.i(TAG, "initSpreadLayout: " + context);
		leftTopLayout = (ViewGroup) LayoutInflater.from(context).inflate(
				CommonUtils.getLayoutId(context, "lib_view_floatview_windows_left_top"), null);
		// All six windows are added at construction with the same params; each is positioned only
		// when updateLayout picks it.
		windowManager.addView(leftTopLayout, layoutParams2);

		leftCenterLayout = (ViewGroup) LayoutInflater
				.from(context)
				.inflate(
						CommonUtils.getLayoutId(context, "lib_view_floatview_windows_left_center"),
						null);
		windowManager.addView(leftCenterLayout, layoutParams2);
		leftBottomLayout = (ViewGroup) LayoutInflater
				.from(context)
				.inflate(
						CommonUtils.getLayoutId(context, "lib_view_floatview_windows_left_bottom"),
						null);
		windowManager.addView(leftBottomLayout, layoutParams2);

		rightTopLayout = (ViewGroup) LayoutInflater
				.from(context)
				.inflate(
						CommonUtils.getLayoutId(context, "lib_view_floatview_windows_right_top"),
						null);
		windowManager.addView(rightTopLayout, layoutParams2);

		rightCenterLayout = (ViewGroup) LayoutInflater
				.from(context)
				.inflate(
						CommonUtils.getLayoutId(context, "lib_view_floatview_windows_right_center"),
						null);
		windowManager.addView(rightCenterLayout, layoutParams2);
		rightBottomLayout = (ViewGroup) LayoutInflater
				.from(context)
				.inflate(
						CommonUtils.getLayoutId(context, "lib_view_floatview_windows_right_bottom"),
						null);
		windowManager.addView(rightBottomLayout, layoutParams2);
	}

	@SuppressWarnings("deprecation")
	protected void initBaseParams(Direction direction, float directionY) {
		layoutParams = new LayoutParams();
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.type = ActivityUtil.getWindowType();
		layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		// With LEFT|TOP gravity, a right-docked badge starts at x = screenWidth, for example 1080
		// on a 1080-px-wide screen. A left-docked badge starts at x = 0.
		layoutParams.x = (direction == Direction.RIGHT) ? screenWidth : 0;
		// directionY is used as a fraction of screen height in (0, 1]; 0, negative values and
		// values above 1 place the badge at y 0. For example, 0.5 on a 1920 px screen gives y 960.
		if (directionY <= 0 || directionY > 1)
			layoutParams.y = 0;
		else
			layoutParams.y = (int) (screenHeight * directionY);
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		Activity activity = (Activity) context;
		if (FloatViewManager.isFloatViewAllowed(activity)) {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
				layoutParams.layoutInDisplayCutoutMode = LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		} else {
			layoutParams.softInputMode = LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
		}
	}

	private void adjustForRotation(Direction direction) {
		Activity context = (Activity) this.context;
		boolean menuEnabled = FloatViewManager.getInstance().isMenuEnabled();
		if (DisplayUtil.isDisplayCutoutEnabled(context) && !menuEnabled) {

			// Applies only when a cutout exists and the menu is disabled. The window is pushed
			// inward by cutoutSize only on the side that matches the rotation: left at ROTATION_90
			// and right at ROTATION_270. For example, a cutout of 80 turns x 120 into 200.
			int cutoutSize = DisplayUtil.getDisplayCutoutSize(context);
			int deviceRotation = windowManager.getDefaultDisplay().getRotation();
			if (cutoutSize > 0) {
				if (deviceRotation == Surface.ROTATION_90) {
					if (direction == Direction.LEFT) {
						layoutParams2.x += cutoutSize;
					}
				} else if (deviceRotation == Surface.ROTATION_270) {
					if (direction == Direction.RIGHT) {
						layoutParams2.x += cutoutSize;
					}
				}
			}

		}
	}

	private void setupCommunityItem(ViewGroup windows) {
		mSpreadLayout = (SpreadVerticalLayout) windows.findViewById(CommonUtils
				.getViewId(context, "spread_content"));
		// Runs on each updateLayout, so a change to FloatView.isShowCommunityMenu takes effect the
		// next time a window is shown.
		View communityItem = mSpreadLayout.findViewWithTag("community_item_tag");

		if (!FloatView.isShowCommunityMenu()) {
			communityItem.setVisibility(View.GONE);
		} else
			communityItem.setVisibility(View.VISIBLE);
	}

	private ViewGroup pickWindow(Direction direction, float directionY, int height) {
		ViewGroup currentWindow;
		// directionY picks one of three bands. Below 0.3 the menu top-aligns with the badge, below
		// 0.7 it centres on the badge, and otherwise it aligns to the bottom. For example, with
		// badge y 500, badge height 60 and menu height 300, the center band gives 500 + 30 - 150 =
		// 380.
		if (directionY < 0.3) {
			layoutParams2.y = layoutParams.y;
			if (direction == Direction.LEFT) {
				currentWindow = leftTopLayout;

			} else {
				currentWindow = rightTopLayout;
			}
		} else if (directionY < 0.7) {
			layoutParams2.y = layoutParams.y + rootView.getHeight() / 2 - height
					/ 2;
			if (direction == Direction.LEFT) {
				currentWindow = leftCenterLayout;
			} else {
				currentWindow = rightCenterLayout;
			}
		} else {
			// The bottom band lines up the menu's bottom with the badge's bottom using
			// leftTopLayout's height for both sides. For example, y 1500, window height 300 and
			// badge height 60 give 1260.
			layoutParams2.y = layoutParams.y - leftTopLayout.getHeight() + rootView.getHeight();
			if (direction == Direction.LEFT) {
				currentWindow = leftBottomLayout;
			} else {
				currentWindow = rightBottomLayout;
			}
		}
		return currentWindow;
	}

	private void updateLayout(Direction direction, float directionY) {

		// Recomputed on each call so that a changed menu item count resizes the window.
		int height = getMenuHeight();

		ViewGroup currentWindow = pickWindow(direction, directionY, height);
		currentWindow.setVisibility(View.VISIBLE);
		LayoutParams layoutParams2 = this.layoutParams2;
		layoutParams2.gravity = ((direction == Direction.LEFT) ? (Gravity.LEFT)
				: (Gravity.RIGHT)) | Gravity.TOP;
		// x equals the badge width, measured from the LEFT or RIGHT edge, so the menu sits just
		// beside the badge. Resetting x here before adjustForRotation adds the cutout means
		// offsets do not build up across calls.
		layoutParams2.x = rootView.getWidth();
		
		adjustForRotation(direction);
		setupCommunityItem(currentWindow);

		layoutParams2.height = height;
		// Both views must already be added to windowManager, or updateViewLayout throws
		// IllegalArgumentException.
		windowManager.updateViewLayout(currentWindow, layoutParams2);
		windowManager.updateViewLayout(rootView, layoutParams);
	}

}
