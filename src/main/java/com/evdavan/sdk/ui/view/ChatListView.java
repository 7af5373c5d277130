/*
 * A ListView with two pull gestures: dragging up while the last row is visible grows a footer and,
 * if released far enough, calls RefreshListener.onRefresh, while dragging down while the first row
 * is visible grows a header and calls RefreshListener.more. onScroll decides which gesture is
 * possible by setting canRefreshable and canGetMore. onTouchEvent routes each touch to
 * refreshTouchEvent or getMoreTouchEvent, which move the shared mState among the four states, and
 * changeFooterViewByState or changeHeaderViewByState update the views. Once LOADING, gestures are
 * ignored until the caller calls onRefreshComplete or onGetMoreComplete.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavan.sdk.util.Logger2;

public class ChatListView extends ListView implements AbsListView.OnScrollListener {
	private final static int RELEASE_To_REFRESH = 0;
	private final static int PULL_To_REFRESH = 1;
	private final static int DONE = 2;
	private final static int LOADING = 3;

	/**
	 * Divides finger travel to get how far an indicator is revealed: with RATIO 3 and a 60 px
	 * indicator, the finger must move 180 px before the state becomes RELEASE_To_REFRESH.
	 */
	private final static int RATIO = 3;

	private LinearLayout mHeaderLinearLayout;
	private LinearLayout mRefreshTipLinearLayout;

	private TextView mHeaderTipsTextView;
	private LinearLayout mFooterLinearLayout;
	private ViewProgress mHeaderPullViewProgress;
	private ViewProgress mFooterPullViewProgress;

	private TextView mFooterTipsTextView;
	private int mHeaderHeight;
	private int mFooterHeight;

	/**
	 * Shared by both gestures; set to DONE by init and by each completion call.
	 */
	private int mState;
	private boolean isBack;
	private boolean isRefreshEnable = true;
	private boolean isFling;
	private int mTotalItemCount;
	/**
	 * Set by onScroll: canRefreshable when the last row is on screen, canGetMore when the first
	 * row is.
	 */
	private boolean canRefreshable;
	private boolean canGetMore;

	private OnScrollListener mOnScrollListener;
	private RefreshListener mRefreshListener;
	private RotateAnimation mAnimation;
	private RotateAnimation mReverseAnimation;

	/**
	 * True once the start Y of the current gesture is stored in mStartY; cleared on ACTION_UP.
	 */
	private boolean isRecored;
	/**
	 * Defaults to false, so the downward get-more gesture stays off until setHasMore(true).
	 */
	private boolean hasMore;

	private float mStartY;

	private Context mContext;

	private IScrollListener mScrollListener;

	public void setOnRefreshListener(RefreshListener refreshListener) {
		mRefreshListener = refreshListener;
	}

	/**
	 * Looks up a resource ID by name in the host app's package at runtime; Resources.getIdentifier
	 * returns 0 when no such name exists.
	 */
	private int getResId(String target, String type) {
		return mContext.getResources().getIdentifier(target, type, mContext.getPackageName());
	}

	public ChatListView(Context pContext, AttributeSet attrs) {
		super(pContext, attrs);
		mContext = pContext;
		this.init();
	}

	public ChatListView(Context pContext) {
		this(pContext, null);

	}

	void init() {
		mHeaderLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(getResId("lib_refresh_list_header", "layout"), null);

		mRefreshTipLinearLayout = (LinearLayout) mHeaderLinearLayout.findViewById(getResId("lib_refresh_layout", "id"));
		mHeaderPullViewProgress = (ViewProgress) mHeaderLinearLayout.findViewById(getResId("lib_progress", "id"));
		mHeaderTipsTextView = (TextView) mHeaderLinearLayout.findViewById(getResId("lib_refresh_text_tip", "id"));

		// The header has no parent and is not laid out yet, so it is measured by hand before its
		// height can be read.
		measureView(mHeaderLinearLayout);
		mHeaderHeight = mRefreshTipLinearLayout.getMeasuredHeight();

		// Negative top padding equal to the tip's own height pushes it out of view;
		// getMoreTouchEvent later shrinks this padding to reveal it.
		mRefreshTipLinearLayout.setPadding(0, -1 * mHeaderHeight, 0, 0);
		mHeaderLinearLayout.invalidate();

		addHeaderView(mHeaderLinearLayout, null, false);
		// Registers with the superclass directly, because setOnScrollListener is overridden to
		// store an outside listener that onScroll and onScrollStateChanged forward to.
		super.setOnScrollListener(this);

		// A 180-degree turn about the view's centre over 200 ms that stays at its end position;
		// mReverseAnimation turns it back.
		mAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		mAnimation.setInterpolator(new LinearInterpolator());
		mAnimation.setDuration(200);
		mAnimation.setFillAfter(true);

		mReverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mReverseAnimation.setInterpolator(new LinearInterpolator());
		mReverseAnimation.setDuration(200);
		mReverseAnimation.setFillAfter(true);

		mState = DONE;
		canRefreshable = false;

		mFooterLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(getResId("lib_refresh_list_footer", "layout"), null);
		mFooterPullViewProgress = (ViewProgress) mFooterLinearLayout.findViewById(getResId("lib_progress", "id"));
		mFooterTipsTextView = (TextView) mFooterLinearLayout.findViewById(getResId("lib_loading_text_tip", "id"));

		measureView(mFooterLinearLayout);
		mFooterHeight = mFooterLinearLayout.getMeasuredHeight();

		// Hidden the same way as the header, but through bottom padding.
		mFooterLinearLayout.setPadding(0, 0, 0, -1 * mFooterHeight);
		this.addFooterView(mFooterLinearLayout, null, false);
		mFooterLinearLayout.setVisibility(View.GONE);
		mHeaderLinearLayout.setVisibility(View.GONE);
	}

	public void setRefreshEnable(boolean refreshEnable) {
		isRefreshEnable = refreshEnable;

	}

	public void setTipsText(String text) {
		mHeaderTipsTextView.setText(text);
		mFooterTipsTextView.setText(text);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Logger2.log("onTouchEvent");
		// When the first and last rows are both visible, the bottom gesture wins and get-more is
		// not tried. The superclass still gets every event so normal scrolling keeps working.
		if (canRefreshable && isRefreshEnable) {
			Logger2.log("canRefreshable = " + canRefreshable);
			refreshTouchEvent(ev);
		} else if (canGetMore && hasMore) {
			Logger2.log("canGetMore = " + canGetMore + ", hasMore = " + hasMore);
			getMoreTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}

	private void refreshTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			Logger2.log("ACTION_DOWN");
			if (!isRecored) {
				isRecored = true;
				mStartY = (int) ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			Logger2.log("ACTION_UP");
			// Releasing before the threshold collapses the footer; releasing past it enters
			// LOADING and calls the listener once. During LOADING only the gesture flags are
			// reset.
			if (mState != LOADING) {
				if (mState == PULL_To_REFRESH) {
					mState = DONE;
					changeFooterViewByState();
				}
				if (mState == RELEASE_To_REFRESH) {
					mState = LOADING;
					changeFooterViewByState();

					onRefresh();
				}
			}
			isRecored = false;
			isBack = false;
			break;
		case MotionEvent.ACTION_MOVE:
			Logger2.log("ACTION_MOVE");
			int tempY = (int) ev.getY();
			if (!isRecored) {
				isRecored = true;
				mStartY = tempY;
			}
			// The checks run in sequence, so one move can pass through more than one block: from
			// DONE an upward move sets PULL_To_REFRESH and the padding block below runs in the
			// same event.
			if (mState != LOADING && isRecored) {
				if (mState == RELEASE_To_REFRESH) {
					setSelection(mTotalItemCount - 1);
					// Moving back under the threshold returns to PULL_To_REFRESH; moving back past
					// the start point ends the gesture as DONE.
					if (((mStartY - tempY) / RATIO < mFooterHeight) && (mStartY - tempY) > 0) {
						mState = PULL_To_REFRESH;
						changeFooterViewByState();
					} else if (mStartY - tempY <= 0) {
						mState = DONE;
						changeFooterViewByState();
					}
				}
				if (mState == PULL_To_REFRESH) {
					setSelection(mTotalItemCount - 1);
					// The travel is a float: start 500, now 300 and a 60 px footer give 200 / 3 =
					// 66.7, which reaches 60 and arms the release.
					if (((mStartY - tempY) / RATIO >= mFooterHeight)) {
						mState = RELEASE_To_REFRESH;
						isBack = true;
						changeFooterViewByState();
					} else if (mStartY - tempY <= 0) {
						mState = DONE;
						changeFooterViewByState();
					}
				}
				if (mState == DONE) {
					if (mStartY - tempY > 0) {
						mState = PULL_To_REFRESH;
						changeFooterViewByState();
					}
				}
				if (mState == PULL_To_REFRESH) {
					// Bottom padding grows from fully hidden by one third of the finger travel, so
					// the footer follows the finger.
					mFooterLinearLayout.setPadding(0, 0, 0, (int) ((-1 * mHeaderHeight) + (mStartY - tempY) / RATIO));
				}
				if (mState == RELEASE_To_REFRESH) {
					mFooterLinearLayout.setPadding(0, 0, 0, (int) (((mStartY - tempY) / RATIO - mHeaderHeight)));
				}
			}
			break;
		}
	}

	/**
	 * Mirror of refreshTouchEvent for the top edge: downward travel (tempY - mStartY) drives the
	 * header's top padding, keeps the list at row 0 and is compared against mHeaderHeight.
	 */
	private void getMoreTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (!isRecored) {
				isRecored = true;
				mStartY = (int) ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mState != LOADING) {
				if (mState == PULL_To_REFRESH) {
					mState = DONE;
					changeHeaderViewByState();
				}
				if (mState == RELEASE_To_REFRESH) {
					mState = LOADING;
					changeHeaderViewByState();

					onGetMore();
				}
			}
			isRecored = false;
			isBack = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int tempY = (int) ev.getY();
			if (!isRecored) {
				isRecored = true;
				mStartY = tempY;
			}
			if (mState != LOADING && isRecored) {
				if (mState == RELEASE_To_REFRESH) {
					setSelection(0);
					if (((tempY - mStartY) / RATIO < mHeaderHeight) && (tempY - mStartY) > 0) {
						mState = PULL_To_REFRESH;
						changeHeaderViewByState();
					} else if (tempY - mStartY <= 0) {
						mState = DONE;
						changeHeaderViewByState();
					}
				}
				if (mState == PULL_To_REFRESH) {
					setSelection(0);
					if (((tempY - mStartY) / RATIO >= mHeaderHeight)) {
						mState = RELEASE_To_REFRESH;
						isBack = true;
						changeHeaderViewByState();
					} else if (tempY - mStartY <= 0) {
						mState = DONE;
						changeHeaderViewByState();
					}
				}
				if (mState == DONE) {
					if (tempY - mStartY > 0) {
						mState = PULL_To_REFRESH;
						changeHeaderViewByState();
					}
				}
				if (mState == PULL_To_REFRESH) {
					// Example: a 60 px header and 90 px of travel give -60 + 30 = -30, so half the
					// tip shows.
					mRefreshTipLinearLayout.setPadding(0, (int) ((-1 * mHeaderHeight) + (tempY - mStartY) / RATIO), 0, 0);
				}
				if (mState == RELEASE_To_REFRESH) {
					mRefreshTipLinearLayout.setPadding(0, (int) (((tempY - mStartY) / RATIO - mHeaderHeight)), 0, 0);
				}
			}
			break;
		}
	}

	/**
	 * Only PULL_To_REFRESH, LOADING and DONE change the header; RELEASE_To_REFRESH leaves it as it
	 * is.
	 */
	private void changeHeaderViewByState() {
		switch (mState) {
		case PULL_To_REFRESH:
			mHeaderLinearLayout.setVisibility(View.VISIBLE);
			mHeaderPullViewProgress.clearAnimation();
			break;
		case LOADING:
			// Zero padding shows the whole tip while loading.
			mRefreshTipLinearLayout.setPadding(0, 0, 0, 0);
			mHeaderPullViewProgress.startAnimation();
			break;
		case DONE:
			mHeaderLinearLayout.setVisibility(View.GONE);
			mRefreshTipLinearLayout.setPadding(0, -1 * mHeaderHeight, 0, 0);
			break;
		}
	}

	private void changeFooterViewByState() {
		switch (mState) {
		case RELEASE_To_REFRESH:
			// Reaching the release threshold only logs; the footer keeps the padding set by the
			// move handler.
			Logger2.log("RELEASE_To_REFRESH");
			break;
		case PULL_To_REFRESH:
			Logger2.log("PULL_To_REFRESH");
			mFooterLinearLayout.setVisibility(View.VISIBLE);
			mFooterPullViewProgress.stopAnimation();
			if (isBack) {
				isBack = false;
			}
			break;
		case LOADING:
			Logger2.log("LOADING");
			mFooterLinearLayout.setPadding(0, 0, 0, 0);
			mFooterPullViewProgress.startAnimation();
			break;
		case DONE:
			Logger2.log("DONE");
			mFooterLinearLayout.setPadding(0, 0, 0, -1 * mFooterHeight);
			mFooterLinearLayout.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		Logger2.log("onScroll");
		mTotalItemCount = totalItemCount;
		Logger2.log("mTotalItemCount = " + mTotalItemCount + ", firstVisibleItem = " + firstVisibleItem + ", visibleItemCount = " + visibleItemCount);

		// Example: first 8, visible 5, total 13 gives 13, which is not less than 13, so the last
		// row is visible and the bottom gesture is allowed.
		if (firstVisibleItem + visibleItemCount < totalItemCount) {
			canRefreshable = false;
		} else {
			canRefreshable = true;
		}

		if (firstVisibleItem == 0) {
			canGetMore = true;
		} else {
			canGetMore = false;
		}

		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener kOnScrollListener) {
		mOnScrollListener = kOnScrollListener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			Logger2.log("SCROLL_STATE_IDLE");
			// A fling that ends while not loading collapses whichever indicator its edge would
			// use; a touch scroll leaves the state to ACTION_UP.
			if (isFling && mState != LOADING) {
				mState = DONE;
				if (canRefreshable && isRefreshEnable) {
					Logger2.log("canRefreshable = " + canRefreshable);
					changeFooterViewByState();
				} else if (canGetMore && hasMore) {
					Logger2.log("canGetMore = " + canGetMore + ", hasMore = " + hasMore);
					changeHeaderViewByState();
				}
			}
			isFling = false;
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			Logger2.log("SCROLL_STATE_TOUCH_SCROLL");
			// Tells the IScrollListener, if set, each time a touch scroll or fling starts.
			callbackScrollListener();
			isFling = false;
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			Logger2.log("SCROLL_STATE_FLING");
			callbackScrollListener();
			isFling = true;
			break;
		}
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * The caller must call this after onRefresh; until then mState stays LOADING and both gestures
	 * are ignored.
	 */
	public void onRefreshComplete() {
		Logger2.log("onRefreshComplete");
		mState = DONE;
		changeFooterViewByState();
	}

	/**
	 * Must follow each more() call for the same reason as onRefreshComplete.
	 */
	public void onGetMoreComplete() {
		Logger2.log("onGetMoreComplete");
		mState = DONE;
		changeHeaderViewByState();
	}

	/**
	 * Measures a view that has no parent yet: width unconstrained, height exact when the layout
	 * params give a positive size, otherwise unspecified so the view reports its natural height
	 * into getMeasuredHeight.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			// Views inflated with a null root have no layout params, so a full-width, wrap-content
			// default is used.
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	private void onRefresh() {
		if (mRefreshListener != null) {
			mRefreshListener.onRefresh();
		}
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	private void onGetMore() {
		if (mRefreshListener != null) {
			mRefreshListener.more();
		}
	}

	public interface RefreshListener {
		public void onRefresh();

		public void more();
	}

	public interface IScrollListener {
		public void onScroll();
	}

	public interface IGoBackListener {
		public void finish();
	}

	private void callbackScrollListener() {
		if (mScrollListener != null) {
			mScrollListener.onScroll();
		}
	}

	public void setScrollListener(IScrollListener scrollListener) {
		mScrollListener = scrollListener;
	}
}
