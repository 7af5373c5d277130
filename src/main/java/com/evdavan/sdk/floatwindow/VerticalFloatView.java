package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.evdavan.sdk.Proguard;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.util.DensityUtil;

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
     * Each message code is one step of the snap behaviour; 6 and 1 chain back into 5 once a slide
     * ends, so removing a case stops the chain at that step.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                // 执行消息中携带的Runnable
                case 0:
                    // Only a Runnable may be put in obj for code 0; any other object fails the
                    // cast.
                    if (msg != null && msg.obj != null) {
                        Runnable runnable = (Runnable) msg.obj;
                        runnable.run();
                    }
                    break;
                // 有新消息时显示提示，每分钟重复一次
                case 2:
                    if (getNewMessage()) {
                        getFloatViewGroup().showNewMessage();
                        // Removing pending 2s before re-posting keeps one repeating tip timer, so
                        // a second trigger cannot double the rate.
                        this.removeMessages(2);
                        this.sendMessageDelayed(this.obtainMessage(2), 60000L);
                    }
                    break;
                // 展开时延后处理，否则吸附到边缘或先移动到顶部/底部
                case 5:
                    // When adsorbing is turned off the view stays where it was dropped and none of
                    // the snap steps below run.
                    if (!mCanAdsorbMove) {
                        return;
                    }
                    // While the spread toolbar is open the snap is retried every 3 seconds instead
                    // of moving the icon out from under it.
                    if (getFloatViewGroup().isSpreadShowing()) {
                        this.sendMessageDelayed(this.obtainMessage(5), 3000L);
                        return;
                    }

                    // The two bands are near the top (from minus the status bar height up to 144
                    // minus it) and near the bottom (from 192 to 48 above the screen height). A
                    // drop inside them first slides to that edge through code 6, which posts 5
                    // again. With a 1920 screen, y = 1800 is in the bottom band.
                    if ((mCurrentY > 0 - DensityUtil
                            .getStatusBarHeight(mContext) && mCurrentY < 144
                            - DensityUtil.getStatusBarHeight(mContext))
                            || (mCurrentY < mScreenHeight - 48 && mCurrentY > mScreenHeight - 192)) {
                        this.sendEmptyMessage(6);
                        return;
                    } else {
                        // Clicks and touches stay off during the edge animation; the animation's
                        // end state is left to turn them back on.
                        setCanClick(false);
                        setCanTouch(false);
                        try {
                            if (FloatWindowManager.getInstance()
                                    .getDirection() == Direction.LEFT) {
                                // With the icon above the top edge it gets the corner animation;
                                // the offsets passed differ per corner and side.
                                if (mCurrentY <= 0 - DensityUtil
                                        .getStatusBarHeight(mContext)) {
                                    getFloatViewGroup()
                                            .startAdsorbAnimation(getFloatView(),
                                                    0, -40, 0, -40,
                                                    mAdsorbState.getLeftTopCropper());
                                } else if (mCurrentY >= mScreenHeight - 48) {
                                    getFloatViewGroup()
                                            .startAdsorbAnimation(getFloatView(),
                                                    0, -20, 0, 20,
                                                    mAdsorbState.getLeftBottomCropper());
                                } else {
                                    getFloatViewGroup()
                                            .startAdsorbAnimation(getFloatView(),
                                                    0, -40, 0, 0,
                                                    mAdsorbState.getLeftEdgeCropper());
                                }
                            } else if (mCurrentY <= 0 - DensityUtil
                                    .getStatusBarHeight(mContext)) {
                                getFloatViewGroup()
                                        .startAdsorbAnimation(getFloatView(),
                                                0, 30, 0, -30,
                                                mAdsorbState.getRightTopCropper());
                            } else if (mCurrentY >= mScreenHeight - 48) {
                                getFloatViewGroup()
                                        .startAdsorbAnimation(getFloatView(),
                                                0, 20, 0, 20,
                                                mAdsorbState.getRightBottomCropper());
                            } else {
                                getFloatViewGroup()
                                        .startAdsorbAnimation(getFloatView(),
                                                0, 20, 0, 0,
                                                mAdsorbState.getRightEdgeCropper());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // 收起展开的工具栏
                case 7:
                    if (getFloatViewGroup().isSpreadShowing()) {
                        getFloatViewGroup().collapseSpread();
                    }
                    break;
                // 垂直方向移动到屏幕顶部或底部
                case 6:
                    if (!mCanAdsorbMove) {
                        return;
                    }

                    // Only positions strictly between the top edge (minus the status bar) and the
                    // screen height slide; anything already past an edge goes straight to 5.
                    if (mCurrentY > 0
                            - DensityUtil.getStatusBarHeight(mContext)
                            && !(mCurrentY >= mScreenHeight)) {
                        setCanClick(false);
                        setCanTouch(false);
                        // The upper half slides up and the lower half slides down, 20 px every 5
                        // ms after a 10 ms delay.
                        if (mCurrentY <= mScreenHeight / 2) {
                            // The slide loop re-posts itself until mCurrentY crosses the edge, so
                            // it can overshoot by up to 19 px before the final position is set.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mCurrentY > 0
                                            - DensityUtil
                                            .getStatusBarHeight(mContext)) {
                                        mCurrentY -= 20;
                                        mFloatViewGroup.updatePosition(
                                                mCurrentX, mCurrentY);
                                        postDelayed(this, 5);
                                    } else {
                                        // The final position is pinned to the exact corner on the
                                        // side nearest mCurrentX. mCurrentY itself keeps the
                                        // overshoot value.
                                        if (mCurrentX <= mScreenWidth / 2) {
                                            mFloatViewGroup
                                                    .updatePosition(
                                                            0,
                                                            0 - DensityUtil
                                                                    .getStatusBarHeight(mContext));
                                        } else {
                                            mFloatViewGroup
                                                    .updatePosition(
                                                            (int) mScreenWidth,
                                                            0 - DensityUtil
                                                                    .getStatusBarHeight(mContext));
                                        }

                                        // Code 5 runs again after the slide. The new y is outside
                                        // both bands, so it takes the edge animation branch and
                                        // the slide does not repeat.
                                        mHandler.sendEmptyMessage(5);
                                    }
                                }
                            }, 10);
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mCurrentY < mScreenHeight) {
                                        mCurrentY += 20;
                                        mFloatViewGroup.updatePosition(
                                                mCurrentX, mCurrentY);
                                        postDelayed(this, 5);
                                    } else {
                                        if (mCurrentX <= mScreenWidth / 2) {
                                            mFloatViewGroup.updatePosition(
                                                    0, (int) mScreenHeight);
                                        } else {
                                            mFloatViewGroup.updatePosition(
                                                    (int) mScreenWidth,
                                                    (int) mScreenHeight);
                                        }

                                        mHandler.sendEmptyMessage(5);
                                    }
                                }
                            }, 10);
                        }
                    } else {
                        mHandler.sendEmptyMessage(5);
                    }
                    break;
                // 水平方向吸附到屏幕左侧或右侧
                case 1:
                    if (!mCanAdsorbMove) {
                        return;
                    }
                    setCanClick(false);
                    setCanTouch(false);

                    // The icon snaps to whichever half its x lies in; exactly half the width
                    // counts as left.
                    if (mCurrentX <= mScreenWidth / 2) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Stepping by 20 can end below 0 or above mScreenWidth; only
                                // direction and ratio are stored, and the x overshoot is not
                                // corrected.
                                if (mCurrentX > 0) {
                                    mCurrentX -= 20;
                                    mFloatViewGroup.updatePosition(mCurrentX,
                                            mCurrentY);
                                    postDelayed(this, 5);
                                } else {
                                    // Touch and click are turned back on only once the slide ends,
                                    // so a drag cannot fight the animation.
                                    mCurrentDirection = Direction.LEFT;
                                    setCanClick(true);
                                    setCanTouch(true);
                                    FloatWindowManager.getInstance()
                                            .setDirection(mCurrentDirection);
                                    // The ratio is kept as a fraction of the screen height so the
                                    // position carries over when the size changes, e.g. y 960 of
                                    // 1920 gives 0.5.
                                    FloatWindowManager.getInstance()
                                            .setAdsorbRatio(
                                                    mCurrentY / mScreenHeight);
                                }
                            }
                        }, 10);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mCurrentX < mScreenWidth) {
                                    mCurrentX += 20;
                                    mFloatViewGroup.updatePosition(mCurrentX,
                                            mCurrentY);
                                    postDelayed(this, 5);
                                } else {
                                    mCurrentDirection = Direction.RIGHT;
                                    setCanClick(true);
                                    setCanTouch(true);
                                    FloatWindowManager.getInstance()
                                            .setDirection(mCurrentDirection);
                                    FloatWindowManager.getInstance()
                                            .setAdsorbRatio(
                                                    mCurrentY / mScreenHeight);
                                }
                            }
                        }, 10);
                    }
                    break;
                default:
                    break;
            }
        }
    };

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
        // The touch slop is a fixed 5 rather than the system's value.
        mTouchSlop = 5;
        // A press shorter than the pressed-state duration plus the tap timeout counts as a click.
        mClickTimeout = ViewConfiguration.getPressedStateDuration()
                + ViewConfiguration.getTapTimeout();
        mCanTouch = true;
        mCanClick = true;
        mCanAdsorbMove = canAdsorb;
        initScreenInfo(adsorbRatio);
        // The icon starts on the side's edge: x 0 for LEFT, the full screen width otherwise.
        mCurrentX = mCurrentDirection == Direction.LEFT ? 0 : (int) mScreenWidth;

        mFloatViewGroup = new VerticalFloatViewGroup(this, mContext,
                windowManager, mCurrentDirection, adsorbRatio, listener);
        // The touch listener is attached after the group is built, since the group owns the root
        // view.
        mFloatViewGroup.getRootView().setOnTouchListener(mTouchListener);
    }

    @Override
    public void destroyView() {
        getFloatViewGroup().removeView();
        getFloatViewGroup().removeSpreadViews();
        getFloatViewGroup().release();
        // Every message code this view posts is cleared so no queued step touches views after they
        // are removed. Slides already running through separate Handlers are not cancelled here.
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
        // The open toolbar is closed before relocating, so it is not left at the old position.
        if (getFloatViewGroup().isSpreadShowing()) {
            getFloatViewGroup().collapseSpread();
        }

        // Position comes from the stored direction and ratio, which are saved after each
        // horizontal snap.
        getFloatViewGroup().relocate(FloatWindowManager.getInstance().getDirection(), FloatWindowManager.getInstance().getAdsorbRatio());
    }

    @Override
    protected View getFloatView() {
        return mFloatViewGroup.getRootView().findViewById(
                CommonUtils.getViewId(mContext, "evdavan"));
    }

    @Override
    protected VerticalFloatViewGroup getFloatViewGroup() {
        return (VerticalFloatViewGroup) mFloatViewGroup;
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
    public void onUp(boolean isLongClick) {
        mState.onUp(isLongClick);
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }
}
