/*
 * Runs the timed behaviour of a FloatView by message code. Code 0 runs a posted Runnable; 1 slides
 * the view to the nearer side and 6 to the nearer top or bottom edge, in 20-pixel steps. Codes 2,
 * 3 and 7 manage the new-message indicator, 4 asks the server for updates, 5 plays the edge-shrink
 * animation, and 8 shows the next queued tip. The handler reads and writes the view's position,
 * direction and click/touch flags directly. Codes 5 and 6 chain: 5 sends 6 when the view sits in a
 * top or bottom band, and a finished slide from 6 sends 5.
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
import com.evdavan.sdk.util.DisplayUtil;

/**
 * The no-argument Handler constructor binds to the Looper of the creating thread, which here is
 * the thread that constructs the FloatView.
 */
final class FloatViewHandler extends Handler {
	final FloatView floatView;
	
	FloatViewHandler(FloatView floatView) {
		super();
		this.floatView = floatView;
	}
	
	public final void handleMessage(Message msg) {
            if(msg == null){
                return;
            }
            switch (msg.what) {
                case 0: {
                    // Code 0 expects obj to be a Runnable; a null obj is ignored, and any other
                    // type would throw ClassCastException.
                    if (msg.obj == null) {
                        return;
                    }

                    floatView.getFloatViewGroup().getRootView();
                    ((Runnable) msg.obj).run();
                    break;
                }
                case 1: {
                    // With adsorbing off, code 1 does nothing; otherwise clicks and touches are
                    // blocked until the slide ends.
                    if (floatView.mCanAdsorbMove) {
                    	floatView.setCanClick(false);
                    	floatView.setCanTouch(false);
            			// Half-width test: with width 1080, x=540 snaps left and x=541 snaps
            			// right.
            			if (floatView.mCurrentX <= floatView.mScreenWidth / 2){
            				// 贴左
            				Handler mAdsorbHandler = new Handler();
            				// The first step runs after 10 ms on a new Handler; each later step is
            				// re-posted every 5 ms through this FloatViewHandler's postDelayed.
            				// For example x=70 moves to 50, 30, 10 and then -10, where the loop
            				// stops.
            				mAdsorbHandler.postDelayed(new Runnable() {
            					@Override
            					public void run() {
            						if (floatView.mCurrentX > 0) {
            							floatView.mCurrentX -= 20;
            							floatView.mFloatViewGroup.updatePosition(floatView.mCurrentX, floatView.mCurrentY);
            							postDelayed(this, 5);
            						} else {
            							floatView.mCurrentDirection = AbstractFloatView.Direction.LEFT;
            							floatView.setCanClick(true);
            							floatView.setCanTouch(true);
            							FloatWindowManager.getInstance().setDirection(floatView.mCurrentDirection);
            							// mScreenHeight is not an int, so this is a fractional
            							// ratio: y=960 with height 1920 gives 0.5.
            							FloatWindowManager.getInstance().setAdsorbRatio(floatView.mCurrentY / floatView.mScreenHeight);
            						}
            					}
            				}, 10);
            			} else {
            				// 贴右
            				Handler mAdsorbHandler = new Handler();
            				mAdsorbHandler.postDelayed(new Runnable() {
            					@Override
            					public void run() {
            						// X grows by 20 until it reaches the width and may pass it:
            						// with width 1080, x=1070 ends at 1090.
            						if (floatView.mCurrentX < floatView.mScreenWidth) {
            							floatView.mCurrentX += 20;
            							floatView.mFloatViewGroup.updatePosition(floatView.mCurrentX, floatView.mCurrentY);
            							postDelayed(this, 5);
            						} else {
            							floatView.mCurrentDirection = AbstractFloatView.Direction.RIGHT;
            							floatView.setCanClick(true);
            							floatView.setCanTouch(true);
            							FloatWindowManager.getInstance().setDirection(floatView.mCurrentDirection);
            							FloatWindowManager.getInstance().setAdsorbRatio(floatView.mCurrentY / floatView.mScreenHeight);
            						}
            					}
            				}, 10);
            			}
            		}	
                	break;
				}
                case 2 :
				// While a new message exists, code 2 shows the indicator and reschedules itself
				// every 60000 ms; removing earlier code-2 messages first keeps only one pending.
				if (floatView.getNewMessage()) {
					floatView.getFloatViewGroup().showNewMessage();
					removeMessages(2);
					sendMessageDelayed(obtainMessage(2), 60000);
				}
			break;
			
		case 3 :
			// With a new message the indicator is hidden; without one the whole float view is
			// removed.
			if (floatView.getNewMessage()) {
				floatView.getFloatViewGroup().hideNewMessage();
			} else {
				floatView.getFloatViewGroup().removeView();
			}
			break;
                case 4: // 检查新消息
			// The work is posted back onto this same handler, so it runs on a later loop turn.
			floatView.mHandler.post(new Runnable() {
				@Override
				public void run() {
					final Account account = CorePlatform.getInstance().getLoginInfo(floatView.mContext);
					// Without a logged-in account no request is made.
					if (account != null) {
			            // The interval stored by TipsQueueManager is sent as the version argument
			            // of getUpdates.
			            final long versionCode = TipsQueueManager.getInstance().getInterval(floatView.mContext);
						NetworkRequest.Builder builder = new NetworkRequest.Builder();
						builder.setNetworkCallback(new NetworkRequester.ApiCall() {
                                                    @Override
                                                    public BaseResult onExecuteEvdavanNetworkInterface() {
                                                        ApiClient apiClient = new ApiClient(floatView.mContext);
                                                        return apiClient.getUpdates(account, versionCode);
                                                    }
                                                });
                                                // The success handling is registered through
                                                // setErrorListener with a DefaultCallback.
                                                builder.setErrorListener(new NetworkRequester.DefaultCallback() {
                                                    @Override
                                                    public void onSuccess(BaseResult result) {
                                                        super.onSuccess(result);
                                                        // The result is cast to KeyValueEntry, and only a
                                                        // non-null entry is passed to
                                                        // TipsQueueManager.update.
                                                        KeyValueEntry item = (KeyValueEntry) result.getResult();
                                                        if (item != null) {
                                                                TipsQueueManager.getInstance().update(floatView.mContext, item);
                                                            }
                                                    }
                                                });

                                                NetworkRequester.getInstance().request(floatView.mContext, builder.build(), true);
					}
				}
			});
			break;
                case 5: // 常规显示
			// Code 5 needs adsorbing to be on.
			if (!floatView.mCanAdsorbMove) {
				return;
			}
			// While updateNewMessageTip returns true, shrinking is put off and retried every 3000
			// ms.
			if(floatView.getFloatViewGroup().updateNewMessageTip()) {
				sendMessageDelayed(this.obtainMessage(5), 3000);
				return;
			}
			// Corner bands: with height 1920 and a 60-pixel status bar, -60 < y < 84 or 1728 < y <
			// 1872 sends code 6 so the view slides to the edge first.
			if((floatView.mCurrentY > 0 - DisplayUtil.getStatusBarHeight(floatView.mContext) && floatView.mCurrentY < 144.0F - DisplayUtil.getStatusBarHeight(floatView.mContext)) 
					||(floatView.mCurrentY < floatView.mScreenHeight - 48.0F && floatView.mCurrentY > floatView.mScreenHeight - 192.0F)) {
				sendEmptyMessage(6);
				return;
			}
           	
			// Clicks and touches are blocked before the shrink animation, and this case never
			// turns them back on.
			floatView.setCanClick(false);
        	floatView.setCanTouch(false);
			try {
				// The side is read from FloatWindowManager, which code 1 updates, not from
				// floatView.mCurrentDirection.
				if (FloatWindowManager.getInstance().getDirection() == AbstractFloatView.Direction.LEFT) {
					// 左边缩小
					if (floatView.mCurrentY <= 0 - DisplayUtil.getStatusBarHeight(floatView.mContext)) {
				    	// At or above the top offset (y <= -statusBarHeight) the top cropper is
				    	// used, at or below height-48 the bottom cropper, and otherwise the edge
				    	// cropper, each with its own pair of offsets.
				    	floatView.getFloatViewGroup().startAdsorbAnimation(floatView.getFloatView(), 
				    			-40.0F, -40.0F, floatView.mAdsorbState.getLeftTopCropper());
					} else if (floatView.mCurrentY >= floatView.mScreenHeight - 48.0F) {
						floatView.getFloatViewGroup().startAdsorbAnimation(floatView.getFloatView(), 
				    			-20.0F, 20.0F, floatView.mAdsorbState.getLeftBottomCropper());
					} else {
						floatView.getFloatViewGroup().startAdsorbAnimation(floatView.getFloatView(), 
				    			-40.0F, 0.0F, floatView.mAdsorbState.getLeftEdgeCropper());
					}
				}  else {
					// 右边缩小
					if (floatView.mCurrentY <= 0 - DisplayUtil.getStatusBarHeight(floatView.mContext)) {
				    	floatView.getFloatViewGroup().startAdsorbAnimation(floatView.getFloatView(), 
				    			30.0F, -30.0F, floatView.mAdsorbState.getRightTopCropper());
					} else if (floatView.mCurrentY >= floatView.mScreenHeight - 48.0F) {
						floatView.getFloatViewGroup().startAdsorbAnimation(floatView.getFloatView(), 
				    			20.0F, 20.0F, floatView.mAdsorbState.getRightBottomCropper());
					} else {
						floatView.getFloatViewGroup().startAdsorbAnimation(floatView.getFloatView(), 
				    			20.0F, 0.0F, floatView.mAdsorbState.getRightEdgeCropper());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
                    break;
                case 6: {
                    // With adsorbing off, code 6 does nothing.
                    if(floatView.mCanAdsorbMove) {
                        if (floatView.mCurrentY > 0 - DisplayUtil.getStatusBarHeight(floatView.mContext)
                                && !(floatView.mCurrentY >= floatView.mScreenHeight)) {
                            floatView.setCanClick(false);
                            floatView.setCanTouch(false);
                            // The view slides to the top when y is at most half the height and to
                            // the bottom otherwise.
                            if (floatView.mCurrentY <= floatView.mScreenHeight / 2){
                                // 贴顶
                                Handler mAdsorbHandler = new Handler();
                                mAdsorbHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Y drops by 20 until it is at or above -statusBarHeight.
                                        // The final pinned position goes only to the group, so
                                        // mCurrentX and mCurrentY keep their stepped values.
                                        if (floatView.mCurrentY > 0 - DisplayUtil.getStatusBarHeight(floatView.mContext)) {
                                            floatView.mCurrentY -= 20;
                                            floatView.mFloatViewGroup.updatePosition(floatView.mCurrentX, floatView.mCurrentY);
                                            postDelayed(this, 5);
                                        } else {
                                            if(floatView.mCurrentX <= floatView.mScreenWidth / 2) {
                                                floatView.mFloatViewGroup.updatePosition(0, 0 - DisplayUtil.getStatusBarHeight(floatView.mContext));
                                            } else {
                                                floatView.mFloatViewGroup.updatePosition((int)floatView.mScreenWidth, 0 - DisplayUtil.getStatusBarHeight(floatView.mContext));
                                            }
                                            // Code 5 then sees y <= -statusBarHeight and picks a
                                            // top cropper.
                                            floatView.mHandler.sendEmptyMessage(5);
                                        }
                                    }
                                }, 10);
                            } else {
                                // 贴底
                                Handler mAdsorbHandler = new Handler();
                                mAdsorbHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Y grows by 20 until it is at least the screen height, so
                                        // code 5 takes its bottom branch.
                                        if (floatView.mCurrentY < floatView.mScreenHeight) {
                                            floatView.mCurrentY += 20;
                                            floatView.mFloatViewGroup.updatePosition(floatView.mCurrentX, floatView.mCurrentY);
                                            postDelayed(this, 5);
                                        } else {
                                            if(floatView.mCurrentX <= floatView.mScreenWidth / 2) {
                                                floatView.mFloatViewGroup.updatePosition(0, (int)floatView.mScreenHeight);
                                            } else {
                                                floatView.mFloatViewGroup.updatePosition((int)floatView.mScreenWidth,(int)floatView.mScreenHeight);
                                            }
                                            floatView.mHandler.sendEmptyMessage(5);
                                        }
                                    }
                                }, 10);
                            }
                        } else {
                            // A y at or above -statusBarHeight or at or below the screen height
                            // skips the slide and goes straight to code 5.
                            floatView.mHandler.sendEmptyMessage(5);
                        }
                    }
                	break;
				}
                case 7:
			// Code 7 only refreshes the new-message tip and schedules no follow-up message.
			if (floatView.getFloatViewGroup().updateNewMessageTip()) {
				floatView.getFloatViewGroup();
				return;
			}
			break;
                case 8: {// 有提示需要显示
					// Takes one tip off the queue and shows it on the current side; an empty queue
					// goes to sendMessageTipShowMsg with this handler.
					QrCodeInfo info = TipsQueueManager.getInstance().poll();
					if(info != null) {
						floatView.getFloatViewGroup().showTip(floatView.mCurrentDirection, info);
					} else {
						floatView.sendMessageTipShowMsg(this);
					}
                    break;
				}
			}
		}

	
}
