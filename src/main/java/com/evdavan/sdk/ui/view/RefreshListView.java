/*
 * Turns a ListView into a pull-to-refresh and pull-to-load-more list. A header above the first row
 * and a footer below the last start hidden by negative padding, and a drag at either end reveals
 * them in step with the finger. Scroll callbacks decide which end is active, touch callbacks move
 * one shared state through DONE, PULL_To_REFRESH, RELEASE_To_REFRESH and LOADING, and the
 * changeHeader/FooterViewByState methods render each state. Releasing past the threshold calls
 * RefreshListener.onRefresh or more, and the caller must then call onRefreshComplete or
 * onGetMoreComplete because drags are ignored while LOADING.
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

/**
 * 下拉刷新 上拉加载ListView
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Y where the current drag began; it is set once per gesture while isRecord is false, and
     * isRecord is cleared on ACTION_UP.
     */
    private float mStartY;// 点击时y坐标
    /**
     * Holds one of the four state constants below and is shared by header and footer; onTouchEvent
     * picks which end drives it.
     */
    private int mState;// 状态
    // 实际的padding的距离与界面上偏移距离的比例
    private final static int RATIO = 3;
    /**
     * Set when a drag enters RELEASE_To_REFRESH, and cleared when it falls back to PULL_To_REFRESH
     * or on ACTION_UP.
     */
    private boolean isBack;
    private boolean isRefreshEnable = true;
    /**
     * True from a fling until the next idle or touch scroll, so the indicator reset in
     * onScrollStateChanged follows only a fling.
     */
    private boolean isFling = false;

    private final static int RELEASE_To_REFRESH = 0;
    private final static int PULL_To_REFRESH = 1;
    private final static int DONE = 2;
    private final static int LOADING = 3;

    private LinearLayout mHeaderLinearLayout;
    private LinearLayout mFooterLinearLayout;
    private LinearLayout mRefreshTipLinearLayout;

    private TextView mHeaderTipsTextView;
    private TextView mFooterTipsTextView;

    /**
     * Measured in init; it is both the header tip's hidden offset and the drag threshold, so a
     * drag of RATIO times this height reaches RELEASE_To_REFRESH.
     */
    private int mHeaderHeight;
    private int mFooterHeight;
    /**
     * False by default, so the footer gesture stays off until setHasMore(true).
     */
    private boolean hasMore;
    private boolean isRecord;
    /**
     * Set in onScroll; true while the header row is the first visible item.
     */
    private boolean canRefreshable;
    /**
     * True when the last row is on screen; onScroll leaves it unchanged while canRefreshable is
     * true.
     */
    private boolean canGetMore;

    /**
     * Latest totalItemCount from onScroll, header and footer included; a footer drag pins the
     * selection to its last index.
     */
    private int mTotalItemCount;
    private RotateAnimation mAnimation;
    private RotateAnimation mReverseAnimation;
    private RefreshListener mRefreshListener;
    private ViewProgress mHeaderPullViewProgress;
    private ViewProgress mFooterPullViewProgress;
    /**
     * Caller's scroll listener; this list registers itself with super in init and forwards every
     * callback here.
     */
    private OnScrollListener mOnScrollListener;

    private Context mContext;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.mRefreshListener = refreshListener;
    }

    /**
     * Looks up a resource by name in the host app's package, so the layouts and ids used in init
     * must exist there under these names.
     */
    private int getResId(String name, String type) {
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }

    public RefreshListView(Context context) {
        this(context, null);
    }

    /**
     * Must run before any touch or scroll callback, since those read the views and heights set
     * here.
     */
    void init() {
        mHeaderLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
                getResId("lib_refresh_list_header", "layout"), null);
        mRefreshTipLinearLayout = (LinearLayout) mHeaderLinearLayout.findViewById(getResId(
                "lib_refresh_layout", "id"));
        mHeaderPullViewProgress = (ViewProgress) mHeaderLinearLayout.findViewById(getResId(
                "lib_progress", "id"));
        mHeaderPullViewProgress.stopAnimation();

        mHeaderTipsTextView = (TextView) mHeaderLinearLayout.findViewById(getResId(
                "lib_refresh_text_tip", "id"));

        // Measures before any layout pass so the tip height is known now; a top padding of minus
        // that height then lifts the tip out of sight.
        measureView(mHeaderLinearLayout);
        mHeaderHeight = mRefreshTipLinearLayout.getMeasuredHeight();
        mRefreshTipLinearLayout.setPadding(0, -1 * mHeaderHeight, 0, 0);

        mHeaderLinearLayout.invalidate();

        // Added as a non-selectable header, so it sits at position 0, which onScroll tests.
        addHeaderView(mHeaderLinearLayout, null, false);
        // Registers with super because setOnScrollListener is overridden below to store the
        // caller's listener instead.
        super.setOnScrollListener(this);

        mAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setDuration(200);
        mAnimation.setFillAfter(true);

        mReverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseAnimation.setInterpolator(new LinearInterpolator());
        mReverseAnimation.setDuration(200);
        mReverseAnimation.setFillAfter(true);

        // Starts idle and not at the top until onScroll reports otherwise.
        mState = DONE;
        canRefreshable = false;

        // footer view
        mFooterLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
                getResId("lib_refresh_list_footer", "layout"), null);
        mFooterPullViewProgress = (ViewProgress) mFooterLinearLayout.findViewById(getResId(
                "lib_progress", "id"));
        mFooterPullViewProgress.stopAnimation();

        mFooterTipsTextView = (TextView) mFooterLinearLayout.findViewById(getResId(
                "lib_loading_text_tip", "id"));

        measureView(mFooterLinearLayout);
        mFooterHeight = mFooterLinearLayout.getMeasuredHeight();

        // Negative bottom padding hides the footer the same way the header's top padding hides the
        // tip.
        mFooterLinearLayout.setPadding(0, 0, 0, -1 * mFooterHeight);
        addFooterView(mFooterLinearLayout, null, false);
        mFooterLinearLayout.setVisibility(View.GONE);

        mHeaderLinearLayout.setVisibility(View.GONE);
    }

    public void setRefreshEnable(boolean isRefreshEnable) {
        this.isRefreshEnable = isRefreshEnable;
    }

    public void setTipsText(String text) {
        mHeaderTipsTextView.setText(text);
        mFooterTipsTextView.setText(text);
    }

    /**
     * When both ends qualify, for example a short list showing every row, the header gesture wins;
     * the event always goes on to ListView so normal scrolling still happens.
     */
    public boolean onTouchEvent(MotionEvent event) {
        Logger2.log("onTouchEvent");
        if (canRefreshable && isRefreshEnable) {
            Logger2.log("canRefreshable = " + canRefreshable);
            refreshTouchEvent(event);
        } else if (canGetMore && hasMore) {
            Logger2.log("canGetMore = " + canGetMore + ", hasMore = " + hasMore);
            getMoreTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Footer drag: distance is mStartY minus the current Y, so an upward finger movement counts as
     * positive.
     */
    private void getMoreTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                Logger2.log("ACTION_DOWN");
                // Keeps the first down position if a gesture is already being recorded.
                if (!isRecord) {
                    isRecord = true;
                    mStartY = (int) event.getY();
                }
                break;

            case MotionEvent.ACTION_UP:
                Logger2.log("ACTION_UP");
                // A release in PULL_To_REFRESH snaps back to DONE; a release in RELEASE_To_REFRESH
                // becomes LOADING and asks the listener for more.
                switch (mState) {
                    case DONE:
                        break;
                    case PULL_To_REFRESH:
                        mState = DONE;
                        changeFooterViewByState();
                        break;
                    case RELEASE_To_REFRESH:
                        mState = LOADING;
                        changeFooterViewByState();
                        onGetMore();
                        break;
                }

                isRecord = false;
                isBack = false;
                break;

            case MotionEvent.ACTION_MOVE:
                Logger2.log("ACTION_MOVE");
                int tempY = (int) event.getY();

                // Starts recording on the first move if the down event came before this end became
                // active.
                if (!isRecord) {
                    isRecord = true;
                    mStartY = tempY;
                }

                // While loading, drags neither change state nor move the footer.
                if (mState == LOADING) {
                    return;
                }

                if (isRecord && mState != LOADING) {
                    // Checks run RELEASE, then PULL, then DONE, so one move can step through
                    // several states; each step re-pins the selection to the last row so the
                    // footer stays in view.
                    if (mState == RELEASE_To_REFRESH) {
                        setSelection(mTotalItemCount - 1);
                        if (((mStartY - tempY) / RATIO < mFooterHeight)
                                && (mStartY - tempY) > 0) {
                            mState = PULL_To_REFRESH;
                            changeFooterViewByState();
                        } else if ((mStartY - tempY) <= 0) {
                            mState = DONE;
                            changeFooterViewByState();
                        }
                    }

                    if (mState == PULL_To_REFRESH) {
                        setSelection(mTotalItemCount - 1);
                        if ((mStartY - tempY) / RATIO >= mFooterHeight) {
                            mState = RELEASE_To_REFRESH;
                            isBack = true;
                            changeFooterViewByState();
                        } else if ((mStartY - tempY) <= 0) {
                            mState = DONE;
                            changeFooterViewByState();
                        }
                    }

                    if (mState == DONE) {
                        if ((mStartY - tempY) > 0) {
                            mState = PULL_To_REFRESH;
                            changeFooterViewByState();
                        }
                    }

                    // While pulling, bottom padding grows by one third of the drag distance.
                    if (mState == PULL_To_REFRESH) {
                        mFooterLinearLayout.setPadding(0, 0, 0,
                                (int) (-1 * mHeaderHeight + (mStartY - tempY) / RATIO));
                    }

                    if (mState == RELEASE_To_REFRESH) {
                        mFooterLinearLayout.setPadding(0, 0, 0, (int) (((mStartY - tempY) / RATIO)
                                - mHeaderHeight));
                    }
                }
                break;
        }
    }

    /**
     * Header drag with the same state machine, but the distance is the current Y minus mStartY, so
     * downward is positive; with mHeaderHeight 60, a 150px drag gives 150 / 3 = 50 < 60, so
     * PULL_To_REFRESH with top padding -60 + 50 = -10, and a 200px drag gives 66.67 >= 60, so
     * RELEASE_To_REFRESH with padding (int) 6.67 = 6.
     */
    private void refreshTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (!isRecord) {
                    isRecord = true;
                    mStartY = (int) event.getY();
                }
                break;

            case MotionEvent.ACTION_UP:
                // A release in PULL_To_REFRESH hides the header again; a release in
                // RELEASE_To_REFRESH shows the spinner and calls onRefresh.
                switch (mState) {
                    case DONE:
                        break;
                    case PULL_To_REFRESH:
                        mState = DONE;
                        changeHeaderViewByState();
                        break;
                    case RELEASE_To_REFRESH:
                        // 刷新
                        mState = LOADING;
                        changeHeaderViewByState();
                        onRefresh();
                        break;
                }

                isRecord = false;
                isBack = false;
                break;

            case MotionEvent.ACTION_MOVE:
                int tempY = (int) event.getY();
                if (!isRecord) {
                    isRecord = true;
                    mStartY = tempY;
                }
                // While refreshing, further drags are ignored until onRefreshComplete.
                if (mState == LOADING) {
                    return;
                }
                if (isRecord && mState != LOADING) {
                    // Moving back under the threshold drops to PULL_To_REFRESH, and back to or
                    // above the start drops to DONE; setSelection(0) keeps the header at the top
                    // during the drag.
                    if (mState == RELEASE_To_REFRESH) {
                        setSelection(0);
                        if (((tempY - mStartY) / RATIO < mHeaderHeight)
                                && (tempY - mStartY) > 0) {
                            mState = PULL_To_REFRESH;
                            changeHeaderViewByState();
                        } else if (tempY - mStartY <= 0) {
                            mState = DONE;
                            changeHeaderViewByState();
                        }
                    }

                    if (mState == PULL_To_REFRESH) {
                        setSelection(0);
                        if ((tempY - mStartY) / RATIO >= mHeaderHeight) {
                            mState = RELEASE_To_REFRESH;
                            isBack = true;
                            changeHeaderViewByState();
                        } else if (tempY - mStartY <= 0) {
                            mState = DONE;
                            changeHeaderViewByState();
                        }
                    }

                    // A downward move from idle starts a pull and reaches the padding update below
                    // in the same event.
                    if (mState == DONE) {
                        if (tempY - mStartY > 0) {
                            mState = PULL_To_REFRESH;
                            changeHeaderViewByState();
                        }
                    }

                    if (mState == PULL_To_REFRESH) {
                        mRefreshTipLinearLayout.setPadding(0,
                                (int) (-1 * mHeaderHeight + (tempY - mStartY) / RATIO), 0, 0);
                    }

                    if (mState == RELEASE_To_REFRESH) {
                        mRefreshTipLinearLayout.setPadding(0,
                                (int) (((tempY - mStartY) / RATIO) - mHeaderHeight), 0, 0);
                    }
                }
                break;
        }
    }

    /**
     * Applies mState to the header; RELEASE_To_REFRESH changes nothing here because the touch
     * handler's padding already shows the drag.
     */
    private void changeHeaderViewByState() {
        switch (mState) {
            case RELEASE_To_REFRESH:
                break;

            case PULL_To_REFRESH:
                mHeaderLinearLayout.setVisibility(View.VISIBLE);
                mHeaderPullViewProgress.clearAnimation();
                if (isBack) {
                    isBack = false;
                }
                break;

            case LOADING:
                mHeaderPullViewProgress.startAnimation();
                // Zero padding shows the whole tip while loading.
                mRefreshTipLinearLayout.setPadding(0, 0, 0, 0);
                break;

            case DONE:
                mHeaderLinearLayout.setVisibility(View.GONE);
                // Restores the hidden offset so the next pull starts from the same place.
                mRefreshTipLinearLayout.setPadding(0, -1 * mHeaderHeight, 0, 0);
                break;
        }
    }

    /**
     * Applies mState to the footer the same way the header method does, but with bottom padding
     * and visibility.
     */
    private void changeFooterViewByState() {
        switch (mState) {
            case RELEASE_To_REFRESH:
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

    /**
     * Example: firstVisibleItem 5, visibleItemCount 10 and totalItemCount 15 give 5 + 10 >= 15, so
     * canGetMore becomes true; firstVisibleItem 0 sets canRefreshable instead and leaves
     * canGetMore as it was.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        Logger2.log("onScroll");
        mTotalItemCount = totalItemCount;
        Logger2.log("mTotalItemCount = " + mTotalItemCount + ", firstVisibleItem = " + firstVisibleItem + ", visibleItemCount = " + visibleItemCount);
        if (firstVisibleItem == 0) {
            canRefreshable = true;
        } else {
            canRefreshable = false;
        }
        if (!canRefreshable) {
            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                canGetMore = true;
            } else {
                canGetMore = false;
            }
        }

        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.mOnScrollListener = listener;
    }

    /**
     * After a fling comes to rest, any state except LOADING resets to DONE and the active end's
     * indicator is hidden, so a pull half made during the fling does not stay on screen.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_FLING:
                Logger2.log("SCROLL_STATE_FLING");
                isFling = true;
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                Logger2.log("SCROLL_STATE_IDLE");
                if (isFling && mState != LOADING) {
                    mState = DONE;
                    if (canRefreshable && isRefreshEnable) {
                        Logger2.log("canRefreshable = " + canRefreshable);
                        changeHeaderViewByState();
                    } else if (canGetMore && hasMore) {
                        Logger2.log("canGetMore = " + canGetMore + ", hasMore = " + hasMore);
                        changeFooterViewByState();
                    }
                }
                isFling = false;
                break;

            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                Logger2.log("SCROLL_STATE_TOUCH_SCROLL");
                isFling = false;
                break;
        }

        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Call when the onRefresh work ends; until then mState stays LOADING and drags are ignored.
     */
    public void onRefreshComplete() {
        Logger2.log("onRefreshComplete");
        mState = DONE;
        changeHeaderViewByState();
    }

    /**
     * Call when the more work ends, which hides the footer and re-enables drags.
     */
    public void onGetMoreComplete() {
        Logger2.log("onGetMoreComplete");
        mState = DONE;
        changeFooterViewByState();
    }

    /**
     * Measures a view not yet attached: with no layout params it is treated as full width and wrap
     * content, and a positive height is measured exactly, otherwise unconstrained so the content
     * sets it.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec
                    .makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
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

    /**
     * Gates the footer gesture in onTouchEvent and the fling reset in onScrollStateChanged.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    private void onGetMore() {
        if (mRefreshListener != null) {
            mRefreshListener.more();
        }
    }

    /**
     * onRefresh fires on a header release past the threshold, and more fires on a footer release
     * past it.
     */
    public interface RefreshListener {
        void onRefresh();

        void more();
    }

}
