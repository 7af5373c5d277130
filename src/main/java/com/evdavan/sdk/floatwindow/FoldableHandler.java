/*
 * Runs on the small float view's looper and turns message codes into view actions: snapping by
 * stepwise runnables, a repeating 60 s new-message reminder, badge refresh, tip fetching and tip
 * display. All the state it reads and writes lives on owner, which the snap runnables and tip
 * tasks also reach through this handler.
 */
package com.evdavan.sdk.floatwindow;

import android.os.Handler;
import android.os.Message;

import com.evdavan.sdk.bean.QrCodeInfo;
import com.evdavan.sdk.floatwindow.tips.TipsQueueManager;

/**
 * Message dispatcher for the foldable float view. Codes: 1 snaps to an edge, 2 plays the new-message
 * rings, 3 refreshes the dot, 4 fetches tips, 7 folds the menu on a drag, 8 shows queued tips.
 */
final class FoldableHandler extends Handler {
    /**
     * Shared with AdsorbToLeft, AdsorbToRight, ShowTipsTask and the tip callbacks, which read and
     * move the view through this field.
     */
    final SmallFloatView owner;

    FoldableHandler(SmallFloatView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // the message carries a task to run on this thread
                ((Runnable) msg.obj).run();
                break;
            case 1:
                // Snapping is skipped entirely when the owner disallows adsorb moves.
                if (owner.mCanAdsorbMove) {
                    owner.setCanClick(false);
                    owner.setCanTouch(false);

                    // The midpoint picks the side: on a 1080 px wide screen, x 540 goes left and x
                    // 541 goes right.
                    if (owner.mCurrentX <= owner.mScreenWidth / 2.0f) {
                        // new Handler() binds to this thread's looper; only the first step waits
                        // 10 ms, and later steps are posted through this handler every 5 ms.
                        new Handler().postDelayed(new AdsorbToLeft(this), 10);
                    } else {
                        new Handler().postDelayed(new AdsorbToRight(this), 10);
                    }
                }
                break;
            case 2:
                // Without a new message nothing reschedules code 2, so the reminder stops until
                // something sends it again.
                if (owner.getNewMessage()) {
                    owner.getFloatViewGroup().playAdsorbAnimation();

                    removeMessages(2);
                    // Removing before sending keeps at most one pending reminder.
                    sendMessageDelayed(obtainMessage(2), 60000L);

                    owner.setState(owner.mActiveFoldMenuState);
                    return;
                }
                break;
            case 3:
                if (owner.getNewMessage()) {
                    owner.getFloatViewGroup().showNewMessageDot();
                } else {
                    owner.getFloatViewGroup().hideNewMessageDot();
                }

                break;
            case 4:
                new Handler().post(new ShowTipsTask(this));
                break;
            case 7:
                if (owner.getFloatViewGroup().isExpanded()) {
                    owner.getFloatViewGroup().collapse();
                }
                break;
            case 8:
                // An empty queue hands off to the owner to schedule the next attempt instead of
                // showing anything.
                QrCodeInfo tips = TipsQueueManager.getInstance().poll();
                if (tips != null) {
                    owner.getFloatViewGroup().showTip(owner.mCurrentDirection, tips);
                    return;
                } else {
                    owner.sendMessageTipShowMsg(this);
                    return;
                }
            default:
                break;
        }
    }
}
