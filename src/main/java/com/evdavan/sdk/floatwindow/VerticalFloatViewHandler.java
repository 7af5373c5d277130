/*
 * Runs the vertical float window's timed work on the handler's thread: queued Runnables, a
 * repeating new-message prompt, an update fetch for the tips queue, showing queued QR tips, and
 * the edge-snap moves. It changes the owning view's mCurrentX and mCurrentY directly and moves the
 * window through its group. Message 6 slides the icon vertically to the top or bottom and then
 * sends 5. Message 5 picks a corner or side adsorb animation, and message 1 slides the icon
 * horizontally to the nearer side and stores the side and vertical ratio in FloatWindowManager.
 * Touch and click are switched off during these moves, and message 1 switches them back on when
 * its slide ends.
 */
package com.evdavan.sdk.floatwindow;

import android.os.Handler;
import android.os.Message;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.KeyValueEntry;
import com.evdavan.sdk.bean.QrCodeInfo;
import com.evdavan.sdk.floatwindow.tips.TipsQueueManager;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.request.NetworkRequest;
import com.evdavan.sdk.request.NetworkRequester;
import com.evdavan.sdk.util.DensityUtil;

final class VerticalFloatViewHandler extends Handler {

    final VerticalFloatView view;

    VerticalFloatViewHandler(VerticalFloatView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            // 执行消息中携带的Runnable
            case 0:
                // msg.obj must be a Runnable, otherwise the cast throws ClassCastException.
                if (msg != null && msg.obj != null) {
                    view.getFloatViewGroup().getRootView();
                    Runnable runnable = (Runnable) msg.obj;
                    runnable.run();
                }
                break;
            // 有新消息时显示提示，每分钟重复一次
            case 2:
                if (view.getNewMessage()) {
                    view.getFloatViewGroup().showNewMessage();
                    // Any queued repeat is removed before a new one is scheduled 60000 ms (one
                    // minute) later, so only one repeat is pending. Once getNewMessage is false,
                    // the chain stops.
                    this.removeMessages(2);
                    this.sendMessageDelayed(this.obtainMessage(2), 60000L);
                }
                break;
            // 根据是否有新消息恢复或移除悬浮窗
            case 3:
                if (view.getNewMessage()) {
                    view.getFloatViewGroup().hideNewMessage();
                } else {
                    view.getFloatViewGroup().removeView();
                }
                break;
            // 已登录时请求更新并交给提示队列
            case 4:
                // The work is posted back onto this same handler, so it runs on a later pass of
                // the loop and not inside this dispatch.
                view.mHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        final Account account = CorePlatform.getInstance().getLoginInfo(view.mContext);
                        // Updates are requested only for a logged-in account.
                        if (account != null) {
                            // The value from TipsQueueManager is passed to getUpdates as the
                            // last-update argument.
                            final long lastUpdate = TipsQueueManager.getInstance().getInterval(view.mContext);
                            NetworkRequest.Builder builder = new NetworkRequest.Builder();
                            builder.setNetworkCallback(new NetworkRequester.ApiCall() {

                                @Override
                                public BaseResult onExecuteEvdavanNetworkInterface() {
                                    return new ApiClient(view.mContext).getUpdates(account, lastUpdate);
                                }
                            }).setErrorListener(new NetworkRequester.DefaultCallback() {

                                @Override
                                public void onSuccess(BaseResult result) {
                                    // The default handling runs first. A null KeyValueEntry leaves
                                    // the tips queue untouched.
                                    super.onSuccess(result);

                                    KeyValueEntry keyValueEntry = (KeyValueEntry) result.getResult();
                                    if (keyValueEntry != null) {
                                        TipsQueueManager.getInstance().update(view.mContext, keyValueEntry);
                                    }
                                }
                            });

                            NetworkRequester.getInstance().request(view.mContext, builder.build(), true);
                        }
                    }
                });
                break;
            // 展开时延后处理，否则吸附到边缘或先移动到顶部/底部
            case 5:
                // When adsorb moves are disabled, the message is consumed with no effect and
                // nothing is rescheduled.
                if (!view.mCanAdsorbMove) {
                    return;
                }
                // While the spread panel is open, the snap is retried every 3000 ms until it
                // closes.
                if (view.getFloatViewGroup().isSpreadShowing()) {
                    this.sendMessageDelayed(this.obtainMessage(5), 3000L);
                    return;
                }

                // These bands sit just short of an edge: the top band is -statusBar < y < 144 -
                // statusBar, and the bottom band is height - 192 < y < height - 48. With a 60 px
                // status bar and a 1920 px screen, they are -60..84 and 1728..1872. Inside a band,
                // message 6 first slides the icon the rest of the way.
                if ((view.mCurrentY > 0 - DensityUtil.getStatusBarHeight(view.mContext) && view.mCurrentY < 144 - DensityUtil.getStatusBarHeight(view.mContext)) || (view.mCurrentY < view.mScreenHeight - 48 && view.mCurrentY > view.mScreenHeight - 192)) {
                    this.sendEmptyMessage(6);
                    return;
                } else {
                    // Input stays locked while the adsorb animation plays.
                    view.setCanClick(false);
                    view.setCanTouch(false);
                    try {
                        // The side comes from FloatWindowManager, not view.mCurrentDirection. At
                        // or above -statusBar picks the top corner, at or past height - 48 picks
                        // the bottom corner, and anything else picks the side edge. Each branch
                        // passes its own offsets and the matching cropper from mAdsorbState.
                        if (FloatWindowManager.getInstance().getDirection() == AbstractFloatView.Direction.LEFT) {
                            if (view.mCurrentY <= 0 - DensityUtil.getStatusBarHeight(view.mContext)) {
                                view.getFloatViewGroup().startAdsorbAnimation(view.getFloatView(), -40, -40, view.mAdsorbState.getLeftTopCropper());
                            } else if (view.mCurrentY >= view.mScreenHeight - 48) {
                                view.getFloatViewGroup().startAdsorbAnimation(view.getFloatView(), -20, 20, view.mAdsorbState.getLeftBottomCropper());
                            } else {
                                view.getFloatViewGroup().startAdsorbAnimation(view.getFloatView(), -40, 0, view.mAdsorbState.getLeftEdgeCropper());
                            }
                        } else if (view.mCurrentY <= 0 - DensityUtil.getStatusBarHeight(view.mContext)) {
                            view.getFloatViewGroup().startAdsorbAnimation(view.getFloatView(), 30, -30, view.mAdsorbState.getRightTopCropper());
                        } else if (view.mCurrentY >= view.mScreenHeight - 48) {
                            view.getFloatViewGroup().startAdsorbAnimation(view.getFloatView(), 20, 20, view.mAdsorbState.getRightBottomCropper());
                        } else {
                            view.getFloatViewGroup().startAdsorbAnimation(view.getFloatView(), 20, 0, view.mAdsorbState.getRightEdgeCropper());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 7:
                if (view.getFloatViewGroup().isSpreadShowing()) {
                    view.getFloatViewGroup();
                }
                break;
            // 垂直方向移动到屏幕顶部或底部
            case 6:
                if (!view.mCanAdsorbMove) {
                    return;
                }

                // The slide runs only when y is below the top limit and above the screen height.
                // Otherwise, message 5 is sent at once.
                if (view.mCurrentY > 0 - DensityUtil.getStatusBarHeight(view.mContext) && !(view.mCurrentY >= view.mScreenHeight)) {
                    view.setCanClick(false);
                    view.setCanTouch(false);
                    // The upper half, where y <= height / 2, slides up, and the lower half slides
                    // down.
                    if (view.mCurrentY <= view.mScreenHeight / 2) {
                        // The first step runs 10 ms later on a new Handler. The inner postDelayed
                        // belongs to this VerticalFloatViewHandler, so later steps repeat every 5
                        // ms on it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                if (view.mCurrentY > 0 - DensityUtil.getStatusBarHeight(view.mContext)) {
                                    // Moves 20 px per step. With a 60 px status bar, y = 100 goes
                                    // 80, 60, ... to -60 in eight steps and stops there. The
                                    // window is then pinned at exactly -statusBar, on the left
                                    // when x <= width / 2 and on the right otherwise.
                                    view.mCurrentY -= 20;
                                    view.mFloatViewGroup.updatePosition(view.mCurrentX, view.mCurrentY);
                                    postDelayed(this, 5);
                                } else {
                                    if (view.mCurrentX <= view.mScreenWidth / 2) {
                                        view.mFloatViewGroup.updatePosition(0, 0 - DensityUtil.getStatusBarHeight(view.mContext));
                                    } else {
                                        view.mFloatViewGroup.updatePosition((int) view.mScreenWidth, 0 - DensityUtil.getStatusBarHeight(view.mContext));
                                    }

                                    // y is now at or above the top limit, so message 5 picks a
                                    // top-corner animation.
                                    view.mHandler.sendEmptyMessage(5);
                                }
                            }
                        }, 10);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                // Moves down 20 px per step until y reaches the screen height,
                                // then pins the window there. Message 5 then picks the bottom
                                // corner, because y >= height - 48.
                                if (view.mCurrentY < view.mScreenHeight) {
                                    view.mCurrentY += 20;
                                    view.mFloatViewGroup.updatePosition(view.mCurrentX, view.mCurrentY);
                                    postDelayed(this, 5);
                                } else {
                                    if (view.mCurrentX <= view.mScreenWidth / 2) {
                                        view.mFloatViewGroup.updatePosition(0, (int) view.mScreenHeight);
                                    } else {
                                        view.mFloatViewGroup.updatePosition((int) view.mScreenWidth, (int) view.mScreenHeight);
                                    }

                                    view.mHandler.sendEmptyMessage(5);
                                }
                            }
                        }, 10);
                    }
                } else {
                    view.mHandler.sendEmptyMessage(5);
                }
                break;
            // 水平方向吸附到屏幕左侧或右侧
            case 1:
                if (!view.mCanAdsorbMove) {
                    return;
                }
                // Input is locked until the slide reaches the edge.
                view.setCanClick(false);
                view.setCanTouch(false);

                // The left half of the screen, where x <= width / 2, slides to x = 0, and the
                // right half slides to the full width, both 20 px per step.
                if (view.mCurrentX <= view.mScreenWidth / 2) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            if (view.mCurrentX > 0) {
                                view.mCurrentX -= 20;
                                view.mFloatViewGroup.updatePosition(view.mCurrentX, view.mCurrentY);
                                postDelayed(this, 5);
                            } else {
                                // On arrival, the side is recorded, input is re-enabled, and the
                                // side plus y / height are saved for relocate. For example, y =
                                // 960 on a 1920 px screen stores 0.5.
                                view.mCurrentDirection = AbstractFloatView.Direction.LEFT;
                                view.setCanClick(true);
                                view.setCanTouch(true);
                                FloatWindowManager.getInstance().setDirection(view.mCurrentDirection);
                                FloatWindowManager.getInstance().setAdsorbRatio(view.mCurrentY / view.mScreenHeight);
                            }
                        }
                    }, 10);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            if (view.mCurrentX < view.mScreenWidth) {
                                view.mCurrentX += 20;
                                view.mFloatViewGroup.updatePosition(view.mCurrentX, view.mCurrentY);
                                postDelayed(this, 5);
                            } else {
                                // The same finish as the left slide, but the side is recorded as
                                // RIGHT.
                                view.mCurrentDirection = AbstractFloatView.Direction.RIGHT;
                                view.setCanClick(true);
                                view.setCanTouch(true);
                                FloatWindowManager.getInstance().setDirection(view.mCurrentDirection);
                                FloatWindowManager.getInstance().setAdsorbRatio(view.mCurrentY / view.mScreenHeight);
                            }
                        }
                    }, 10);
                }
                break;

            // 显示队列中的下一条二维码信息
            case 8:
                TipsQueueManager instance = TipsQueueManager.getInstance();
                // Takes the next queued QR info and shows it on the current side. When the queue
                // is empty, this handler is passed to sendMessageTipShowMsg.
                QrCodeInfo qrCodeInfo = instance.poll();
                if (qrCodeInfo != null) {
                    view.getFloatViewGroup().showTip(view.mCurrentDirection, qrCodeInfo);
                } else {
                    view.sendMessageTipShowMsg(this);
                }
                break;
            default:
                break;
        }
    }
}
