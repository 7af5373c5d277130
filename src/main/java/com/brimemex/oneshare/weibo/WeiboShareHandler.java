/*
 * Shares text, images and links to Weibo through the Weibo open SDK, and reports every outcome
 * through ShareManager. initialize stores the activity, creates the IWBAPI and registers the app.
 * share keeps the ShareAction, checks that Weibo is installed, and routes by content type. Image
 * shares may first download on a background thread and post back to the main looper before
 * sending. The handler is also the WbShareCallback, so handleResult feeds the result intent back
 * into onComplete, onError or onCancel.
 */
package com.brimemex.oneshare.weibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brimemex.oneshare.core.ShareFactory;
import com.brimemex.oneshare.core.ShareManager;
import com.brimemex.oneshare.core.ShareParam2;
import com.brimemex.oneshare.open.ShareAction;
import com.brimemex.oneshare.util.ImageLoader;
import com.brimemex.oneshare.util.Logger2;
import com.brimemex.oneshare.util.PackageChecker;
import com.brimemex.oneshare.util.ShareStrings;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.io.File;
import java.util.Map;

/**
 * 微博分享。initialize 用配置中的 Weibo_AppKey 注册微博SDK；分享结果经 OneShareActivity.onActivityResult
 * 和 ShareManager.dispatchIntent 交给 handleResult
 */
public class WeiboShareHandler implements ShareFactory.ShareHandlerInitializer, WbShareCallback {

    private static final String TAG = "OneShareAPI";

    /**
     * 需与微博开放平台上该 appKey 登记的回调地址一致
     */
    private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    private IWBAPI wbApi;

    /**
     * Holds the latest request. The asynchronous download callbacks read it when they run, not
     * when the download started.
     */
    private ShareAction shareAction = null;
    /**
     * Set only by initialize; every ShareManager notification below passes this Activity.
     */
    Activity activity = null;

    /**
     * 没有 Weibo_AppKey 时回调失败，wbApi 保持为 null，之后的 share 不再处理
     */
    @Override
    public void initialize(final Activity activity, Map<String, ShareParam2> configMap) {
        this.activity = activity;

        ShareParam2 config = configMap.get("Weibo_AppKey");
        // A missing entry and an empty value are both treated as a missing app key.
        if (config == null || TextUtils.isEmpty(config.getValue())) {
            ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.APP_ID_MISSING_CODE, ShareStrings.APP_ID_MISSING_MSG);
            return;
        }

        wbApi = WBAPIFactory.createWBAPI(activity);
        // Registration finishes asynchronously. Success is only logged, while failure goes through
        // handleException with SHARE_FAILED_CODE.
        wbApi.registerApp(activity, new AuthInfo(activity, config.getValue(), REDIRECT_URL, ""), new SdkListener() {
            @Override
            public void onInitSuccess() {
                Logger2.debug(TAG, "weibo init success");
            }

            @Override
            public void onInitFailure(Exception e) {
                ShareManager.INSTANCE.handleException(activity, ShareStrings.SHARE_FAILED_MSG, e, ShareStrings.SHARE_FAILED_CODE);
            }
        });
    }

    /**
     * 处理分享结果
     */
    public void handleResult(Intent data) {
        // Result intents that arrive before wbApi exists are ignored.
        if (wbApi != null) {
            wbApi.doResultIntent(data, this);
        }
    }

    /**
     * 文字（101）、图片（102）和链接（103）；链接随文字发出
     */
    public void share(ShareAction shareAction) {
        // Stored before the wbApi check, so even a request that is ignored replaces the previous
        // one.
        this.shareAction = shareAction;
        if (wbApi == null) {
            return;
        }

        // The install check runs before the type switch, so a missing app is reported as
        // APP_NOT_INSTALLED even for an unsupported type.
        if (!PackageChecker.isWeiboInstalled(activity)) {
            ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.APP_NOT_INSTALLED_CODE, ShareStrings.APP_NOT_INSTALLED_MSG);
            return;
        }

        switch (shareAction.getContentType()) {
            case 101:
                sendMessage(new WeiboMultiMessage(), shareAction.getText());
                break;

            case 102:
                shareImage();
                break;

            case 103:
                if (TextUtils.isEmpty(shareAction.getWebUrl())) {
                    ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.WEB_URL_EMPTY_CODE, ShareStrings.WEB_URL_EMPTY_MSG);
                } else {
                    // The link goes after a space at the end of the text, as plain text; no web
                    // page object is attached.
                    sendMessage(new WeiboMultiMessage(), shareAction.getText() + " " + shareAction.getWebUrl());
                }
                break;

            default:
                ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.TYPE_UNSUPPORTED_CODE, ShareStrings.TYPE_UNSUPPORTED_MSG);
                break;
        }
    }

    /**
     * 图片来源依次为网络图片、Bitmap、本地图片
     */
    private void shareImage() {
        final WeiboMultiMessage message = new WeiboMultiMessage();
        final ImageObject imageObject = new ImageObject();
        message.imageObject = imageObject;

        // A web path takes priority over a bitmap or a local path, even when those are also set.
        if (!TextUtils.isEmpty(shareAction.getImageWebPath())) {
            ImageLoader.loadBitmap(shareAction.getImageWebPath(), new ImageLoader.BitmapCallback() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap) {
                    // The loader calls back on its worker thread. Posting to the main looper moves
                    // setting the image and calling the SDK onto the UI thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            imageObject.setImageData(bitmap);
                            sendMessage(message, shareAction.getText());
                        }
                    });
                }

                @Override
                public void onBitmapError(final Exception e) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ShareManager.INSTANCE.handleException(activity, ShareStrings.IMAGE_DOWNLOAD_FAILED_MSG, e, ShareStrings.IMAGE_DOWNLOAD_FAILED_CODE);
                        }
                    });
                }
            });
        } else if (shareAction.getImageBitmap() != null) {
            imageObject.setImageData(shareAction.getImageBitmap());
            sendMessage(message, shareAction.getText());
        } else if (!TextUtils.isEmpty(shareAction.getImageLocalPath())
                && new File(shareAction.getImageLocalPath()).canRead()) {
            // Local files are passed by path rather than as pixel data. A missing or unreadable
            // path falls through to IMAGE_NOT_FOUND.
            imageObject.imagePath = shareAction.getImageLocalPath();
            sendMessage(message, shareAction.getText());
        } else {
            ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.IMAGE_NOT_FOUND_CODE, ShareStrings.IMAGE_NOT_FOUND_MSG);
        }
    }

    /**
     * 文字为空时只发图片
     */
    private void sendMessage(WeiboMultiMessage message, String text) {
        if (!TextUtils.isEmpty(text)) {
            TextObject textObject = new TextObject();
            textObject.text = text;
            message.textObject = textObject;
        }
        try {
            // Only exceptions thrown synchronously are caught here, and they are reported as
            // SHARE_EXCEPTION. The real outcome arrives later, through handleResult.
            wbApi.shareMessage(activity, message, false);
        } catch (Exception e) {
            ShareManager.INSTANCE.handleException(activity, ShareStrings.SHARE_EXCEPTION_MSG, e, ShareStrings.SHARE_EXCEPTION_CODE);
        }
    }

    @Override
    public void onComplete() {
        // doResultIntent calls this method, onError or onCancel, depending on the result intent.
        ShareManager.INSTANCE.notifyShareSucceeded(activity);
    }

    @Override
    public void onError(UiError uiError) {
        if (uiError != null) {
            // The detail joins Weibo's code and text with " : ", for example code 1 with text "x"
            // gives "1 : x".
            ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.SHARE_FAILED_CODE, uiError.errorCode + " : " + uiError.errorMessage);
        } else {
            ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.EMPTY_ERROR_CODE, ShareStrings.EMPTY_ERROR_MSG);
        }
    }

    @Override
    public void onCancel() {
        ShareManager.INSTANCE.notifyShareCancelled(activity);
    }
}
