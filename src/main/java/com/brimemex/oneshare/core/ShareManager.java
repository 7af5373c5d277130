/*
 * Keeps the one share in progress as state in an enum singleton and drives it from start to a
 * single outcome. OneShareActivity calls startShare, which picks a handler class from the action's
 * platform id and runs it. Results come back through dispatchIntent or through the activity's
 * restart and destroy hooks. Each notify method fires the action's callback and then clears
 * shareAction, so later reports for the same share are ignored. For that reason setShareAction
 * must be called before each launch of the activity.
 */
package com.brimemex.oneshare.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brimemex.oneshare.douyin.DouYinShareHandler;
import com.brimemex.oneshare.open.ShareAction;
import com.brimemex.oneshare.platform.QqShareHandler;
import com.brimemex.oneshare.util.Logger2;
import com.brimemex.oneshare.util.ShareStrings;
import com.brimemex.oneshare.wechat.WechatShare;
import com.brimemex.oneshare.weibo.WeiboShareHandler;

public enum ShareManager {
    INSTANCE;

    /**
     * These two handlers are kept in fields, unlike the others, because their results arrive later
     * through dispatchIntent.
     */
    private WeiboShareHandler weiboHandler = null;
    private QqShareHandler qqHandler = null;
    private ShareAction shareAction = null;

    public void onActivityDestroy() {
        // WeChat shares still pending are reported as succeeded here
        if (shareAction != null) {
            if (shareAction.getPlatformId() == 0 || shareAction.getPlatformId() == 1) {
                ShareManager INSTANCE = ShareManager.INSTANCE;
                // The activity is already being destroyed, so null is passed and only the callback
                // and the clearing run.
                INSTANCE.notifyShareSucceeded(null);
            }
        }
    }

    public void onActivityRestart(Activity activity) {
        // WeChat shares still pending are reported as succeeded here
        if (shareAction != null) {
            if (shareAction.getPlatformId() == 0 || shareAction.getPlatformId() == 1) {
                ShareManager INSTANCE = ShareManager.INSTANCE;
                INSTANCE.notifyShareSucceeded(activity);
            }
        }
        // This flag lives in private preferences; when it is true the activity is finished, but
        // the flag is not reset here and shareAction is not cleared.
        SharedPreferences douyinShare = activity.getSharedPreferences(
                "one_douyin_share_prefs", Context.MODE_PRIVATE);
        boolean auth_success = douyinShare
                .getBoolean("share_success", false);
        if (auth_success) {
            activity.finish();
        }

    }

    /**
     * Reports the exception to the callback first, then sends the failure callbacks through
     * notifyShareFailed, which clears the action; with no action set, nothing is reported.
     */
    public void handleException(Activity activity, String Message, Exception e, int SHARE_STATE_FAILED_BY_EXCEPTION) {
        if (shareAction != null) {
            shareAction.getCallBack().handleShareException(e);
            ShareManager INSTANCE = ShareManager.INSTANCE;
            INSTANCE.notifyShareFailed(activity, SHARE_STATE_FAILED_BY_EXCEPTION, Message);
        }
    }

    public void notifyShareFailed(Activity activity, int errorCode, String errorMessage) {
        if (shareAction != null) {
            // Both failure callbacks get the same message; the coded one adds errorCode.
            shareAction.getCallBack().onShareFailed(shareAction.getPlatformId(), errorMessage);
            shareAction.getCallBack().onShareFailedWithCode(shareAction.getPlatformId(), errorCode, errorMessage);

            // Cleared before finishing, so the later onDestroy finds no action and does not also
            // report success for the same share.
            shareAction = null;
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public void dispatchIntent(Intent data) {
        if (shareAction != null) {
            // Ids 3 and 4 share QqShareHandler and id 2 uses WeiboShareHandler; a result that
            // arrives when the matching handler was never created is dropped.
            if (shareAction.getPlatformId() == 3 || shareAction.getPlatformId() == 4) {
                if (qqHandler != null) {
                    qqHandler.handleResult(data);
                }
            } else if (shareAction.getPlatformId() == 2) {
                if (weiboHandler != null) {
                    weiboHandler.handleResult(data);
                }
            }
        }
    }

    public void setShareAction(ShareAction action) {
        shareAction = action;
    }

    public void notifyShareCancelled(Activity activity) {
        if (shareAction != null) {
            shareAction.getCallBack().onShareCancelled(shareAction.getPlatformId());
            shareAction = null;
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes the activity without any callback and leaves shareAction set.
     */
    public void finishIfPending(Activity activity) {
        if (shareAction != null && activity != null) {
            activity.finish();
        }
    }

    public void notifyShareSucceeded(Activity activity) {
        if (shareAction != null) {
            shareAction.getCallBack().onShareSucceed(shareAction.getPlatformId());
            shareAction = null;
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public void startShare(Activity activity) {
        if (shareAction != null) {
            Logger2.debug("OneShareAPI", "start share shareAction="
                    + shareAction);
            try {
                // Ids map to handlers: 0 or 1 to WechatShare, 2 to WeiboShareHandler, 3 or 4 to
                // QqShareHandler, 100 to DouYinShareHandler; any other id fails with the
                // not-supported code, which also finishes the activity.
                if (shareAction.getPlatformId() == 0
                        || shareAction.getPlatformId() == 1) {
                    WechatShare wechatShare = ShareFactory.create(WechatShare.class, activity);
                    wechatShare.share(shareAction);
                } else if (shareAction.getPlatformId() == 2) {
                    weiboHandler = ShareFactory.create(WeiboShareHandler.class, activity);
                    weiboHandler.share(shareAction);
                } else if (shareAction.getPlatformId() == 3
                        || shareAction.getPlatformId() == 4) {
                    qqHandler = ShareFactory.create(QqShareHandler.class, activity);
                    qqHandler.share(shareAction);
                }
                else if (shareAction.getPlatformId() == 100) {
                    DouYinShareHandler douYinShareHandler = ShareFactory.create(DouYinShareHandler.class, activity);
                    douYinShareHandler.startShare(shareAction);
                }
                else {
                    ShareManager INSTANCE = ShareManager.INSTANCE;
                    INSTANCE.notifyShareFailed(activity, ShareStrings.PLATFORM_NOT_SUPPORTED_CODE,
                            ShareStrings.PLATFORM_NOT_SUPPORTED_MSG);
                }
            } catch (Exception e) {
                // Any exception from creating or running a handler ends here and is reported as a
                // failure with the exception code.
                ShareManager INSTANCE = ShareManager.INSTANCE;
                INSTANCE.handleException(activity, ShareStrings.SHARE_EXCEPTION_MSG, e,
                        ShareStrings.SHARE_EXCEPTION_CODE);
                e.printStackTrace();
            }
        } else {
            // Launching the activity without first calling setShareAction reaches this branch and
            // closes the activity with the no-action failure.
            ShareManager INSTANCE = ShareManager.INSTANCE;
            INSTANCE.notifyShareFailed(activity, ShareStrings.NO_SHARE_ACTION_CODE,
                    ShareStrings.NO_SHARE_ACTION_MSG);
        }
    }
}
