/*
 * Shares content to QQ and QZone through the Tencent SDK. initialize builds the Tencent instance
 * from the QQ_APPID config and must run first; share then checks that instance and that QQ is
 * installed, dispatches on the content type and builds a Bundle for shareToQQ, shareToQzone or
 * publishToQzone, always passing this object as the IUiListener. Images arrive as a web URL, a
 * Bitmap, a local path or a list, and Bitmaps are first saved to files through ImageLoader. The
 * SDK's outcome, delivered directly or through handleResult, becomes a ShareManager cancel,
 * success or failure notice for the stored activity.
 */
package com.brimemex.oneshare.platform;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.brimemex.oneshare.core.ShareFactory;
import com.brimemex.oneshare.core.ShareManager;
import com.brimemex.oneshare.core.ShareParam2;
import com.brimemex.oneshare.open.ShareAction;
import com.brimemex.oneshare.util.ImageLoader;
import com.brimemex.oneshare.util.ShareStrings;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QqShareHandler implements ShareFactory.ShareHandlerInitializer, IUiListener {

    /**
     * Null until initialize creates it; share reports a failure instead of using a null instance.
     */
    private Tencent tencent;

    /**
     * Replaced on each share call and read by the Bundle builders and by the asynchronous image
     * callbacks they start.
     */
    private ShareAction shareAction = null;
    Activity activity = null;

    /**
     * With a missing or empty QQ_APPID, tencent stays null, and a later share call reports a failure.
     */
    @Override
    public void initialize(Activity activity, Map<String, ShareParam2> configMap) {

        this.activity = activity;

        ShareParam2 config = configMap.get("QQ_APPID");
        if (config == null || TextUtils.isEmpty(config.getValue())) {
            ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.APP_ID_MISSING_CODE, ShareStrings.APP_ID_MISSING_MSG);

        } else {

            try {
                // The third argument is an authorities string built from the package name, for
                // example "com.example.app.onesharefileprovider".
                tencent = Tencent.createInstance(config.getValue(), activity.getApplicationContext(),
                        String.format("%s.onesharefileprovider", activity.getPackageName()));

                // 通过反射调用setIsPermissionGranted(true)
                try {
                    // Runs only after the three-argument createInstance succeeded; any failure
                    // here is printed and the instance is still kept.
                    Class clazz = Class.forName("com.tencent.tauth.Tencent");
                    Method method = clazz.getDeclaredMethod("setIsPermissionGranted", boolean.class);
                    method.invoke(null, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (NoSuchMethodError e) {
                // 没有带authorities参数的createInstance时使用两个参数的版本
                tencent = Tencent.createInstance(config.getValue(), activity.getApplicationContext());

            } catch (Exception e) {
                // Exceptions from createInstance leave tencent null, so a later share also fails.
                ShareManager.INSTANCE.handleException(activity, ShareStrings.SHARE_FAILED_MSG, e, ShareStrings.SHARE_FAILED_CODE);

            } catch (Error e) {
                // Catches any Error other than NoSuchMethodError, which the earlier, more specific
                // catch takes; the two-argument fallback in that catch skips the reflective call.
                Log.e("TencentShare", "qq init error");
                ShareManager.INSTANCE.notifyShareFailed(this.activity, ShareStrings.SHARE_FAILED_CODE, ShareStrings.SHARE_FAILED_MSG);
            }
        }
    }

    /**
     * 处理分享或授权结果.
     */
    public void handleResult(Intent data) {
        // The SDK decodes the result Intent and calls onComplete, onError or onCancel on this
        // object.
        Tencent.handleResultData(data, this);
    }

    /**
     * 通过QQ分享.
     */
    public void share(ShareAction shareAction) {
        this.shareAction = shareAction;

        // The null check has to come before isQQInstalled, which needs the instance.
        if (tencent == null) {
            ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.SHARE_FAILED_CODE, ShareStrings.SHARE_FAILED_MSG);
            return;
        }

        if (!tencent.isQQInstalled(activity)) {
            ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.QQ_NOT_INSTALLED_CODE, ShareStrings.QQ_NOT_INSTALLED_MSG);
            return;
        }

        // 101 always fails as unsupported, 102 is an image share routed by platform id, 103 is the
        // default link share and 104 reports an install prompt; any other type returns without any
        // notification.
        switch (this.shareAction.getContentType()) {

            case 101:
                ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.TYPE_UNSUPPORTED_CODE, ShareStrings.TYPE_UNSUPPORTED_MSG);
                break;

            case 102:

                // 3: QQ, 4: QZone
                if (shareAction.getPlatformId() == 3) {
                    shareLocalImage();

                } else if (shareAction.getPlatformId() == 4) {
                    sendQzoneShare(shareAction.isOnlyShareImage());

                } else {
                    // A platform id other than 3 or 4 with an image type cannot be routed and is
                    // reported as a failure.
                    ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.SHARE_FAILED_CODE, ShareStrings.SHARE_FAILED_MSG);
                }
                break;// 纯图片

            case 103:
                shareDefault();
                break;

            case 104:
                showInstallPrompt();
                break;

            default:
                break;
        }
    }

    private void showInstallPrompt() {
        ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.INSTALL_PROMPT_CODE, ShareStrings.INSTALL_PROMPT_MSG);
    }

    /**
     * 默认分享方式
     */
    private void shareDefault() {
        // req_type 1 is the default share; sendQQShare sends a web image as a URL for this type
        // instead of downloading it.
        sendQQShare(1);
    }

    /**
     * Chooses the image source in a fixed order: a non-empty web path first, then an in-memory
     * Bitmap, then the local path. For shareType 5 a web image is downloaded and saved as a file;
     * for shareType 1 its URL goes straight into the Bundle.
     */
    private void sendQQShare(int shareType) {
        final Bundle params = new Bundle();
        params.putInt("req_type", shareType);
        // 分享是点击以后，内容显示为title
        params.putString("title", shareAction.getTitle());

        params.putString("summary", shareAction.getDescription());
        // 内容跳转链接内容为target_url
        params.putString("targetUrl", shareAction.getWebUrl());
        // 显示链接来源appName
        params.putString("appName", shareAction.getAppName());

        if (!TextUtils.isEmpty(shareAction.getImageWebPath())) {
            // 网络图片
            if (shareType != 1) {
                // Both callbacks post to the main looper, so the save, the SDK call and the error
                // report run on the main thread whichever thread the loader calls back on.
                ImageLoader.loadBitmap(shareAction.getImageWebPath(), new ImageLoader.BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap) {
                        new Handler(Looper.getMainLooper()).post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        shareBitmap(params, bitmap, shareType);
                                    }
                                }
                        );
                    }

                    @Override
                    public void onBitmapError(final Exception e) {
                        new Handler(Looper.getMainLooper()).post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        ShareManager.INSTANCE.handleException(activity, ShareStrings.IMAGE_DOWNLOAD_ERROR_MSG, e, ShareStrings.IMAGE_DOWNLOAD_ERROR_CODE);
                                    }
                                }
                        );
                    }
                });
                // The share completes later from the posted runnable, so the synchronous URL path
                // below must not also run.
                return;
            }

            try {
                params.putString("imageUrl", shareAction.getImageWebPath());
                tencent.shareToQQ(activity, params, this);
            } catch (Exception e) {
                ShareManager.INSTANCE.handleException(activity, ShareStrings.IMAGE_SHARE_ERROR_MSG, e, ShareStrings.IMAGE_SHARE_ERROR_CODE);
            }

        } else if (shareAction.getImageBitmap() != null) {
            shareBitmap(params, shareAction.getImageBitmap(), shareType);
            return;

        } else {
            // 本地图片
            try {
                // A null local path makes the File constructor throw NullPointerException, which
                // the catch below reports as a local image error.
                File file = new File(shareAction.getImageLocalPath());
                if (!file.canRead()) {
                    ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.IMAGE_UNREADABLE_CODE, ShareStrings.IMAGE_UNREADABLE_MSG);
                    return;
                }

                // 不小于5M的图片先压缩
                if (shareType == 5) {
                    // 5 * 1024 * 1024 is 5,242,880 bytes; a 6 MB file is compressed first, while a
                    // 4 MB file is passed unchanged.
                    if (file.length() >= 5 * 1024 * 1024) {
                        // The compressed path is written back into shareAction, so the same
                        // ShareAction keeps pointing at the compressed copy, which is marked for
                        // deletion when the JVM exits.
                        shareAction.setImageLocalPath(ImageLoader.compressImage(activity, shareAction.getImageLocalPath()));
                        File tmpfile = new File(shareAction.getImageLocalPath());
                        tmpfile.deleteOnExit();
                    }
                    params.putString("imageLocalUrl", shareAction.getImageLocalPath());
                } else {
                    params.putString("imageUrl", shareAction.getImageLocalPath());

                }

                tencent.shareToQQ(activity, params, this);

            } catch (Exception e) {
                ShareManager.INSTANCE.handleException(activity, ShareStrings.LOCAL_IMAGE_ERROR_MSG, e, ShareStrings.LOCAL_IMAGE_ERROR_CODE);
            }
        }
    }

    /**
     * 加载完Bitmap分享。
     */
    final void shareBitmap(final Bundle params, final Bitmap bitmap, final int shareType) {
        try {
            ImageLoader.saveBitmap(activity, bitmap, new ImageLoader.FileCallback() {
                @Override
                public void onSaved(File file) {

                    if (shareType == 5) {
                        params.putString("imageLocalUrl", file.getAbsolutePath());
                    } else {
                        params.putString("imageUrl", file.getAbsolutePath());
                    }

                    // The qualified this is needed because a bare this here would be the
                    // FileCallback, not the IUiListener.
                    tencent.shareToQQ(activity, params, QqShareHandler.this);
                }

                @Override
                public void onSaveFailed(Exception e) {
                    ShareManager.INSTANCE.handleException(activity, ShareStrings.IMAGE_SHARE_ERROR_MSG, e, ShareStrings.IMAGE_SHARE_ERROR_CODE);
                }
            });
        } catch (Exception e) {
            ShareManager.INSTANCE.handleException(activity, ShareStrings.IMAGE_SHARE_ERROR_MSG, e, ShareStrings.IMAGE_SHARE_ERROR_CODE);
        }
    }

    // 分享图片
    // QZone 图片
    private void sendQzoneShare(final boolean onlyShareImage) {

        // Image-only mode uses req_type 3 and sends the title as the summary with no link fields;
        // otherwise req_type 1 carries title, summary, link and app name.
        final Bundle params = new Bundle();
        if (!onlyShareImage) {
            params.putInt("req_type", 1);
            params.putString("title", shareAction.getTitle());
            params.putString("summary", shareAction.getDescription());
            params.putString("targetUrl", shareAction.getWebUrl());
            params.putString("appName", shareAction.getAppName());
        } else {
            params.putInt("req_type", 3);
            params.putString("summary", shareAction.getTitle());
        }

        // A non-empty path list takes priority over every single-image field. Bitmap entries are
        // saved and replaced at their index inside onSaved; other entries are passed through as
        // they are.
        if (shareAction.getPathList() != null && shareAction.getPathList().size() > 0) {
            final List<Object> pathList = shareAction.getPathList();
            int i = 0;
            for (; i < pathList.size(); i++) {
                try {
                    if (pathList.get(i) instanceof Bitmap) {
                        final int index = i;
                        ImageLoader.saveBitmap(activity, (Bitmap) pathList.get(i), new ImageLoader.FileCallback() {
                            @Override
                            public void onSaved(File file) {
                                pathList.set(index, file.getAbsolutePath());
                            }

                            @Override
                            public void onSaveFailed(Exception e) {
                                ShareManager.INSTANCE.handleException(activity, ShareStrings.IMAGE_SHARE_ERROR_MSG, e, ShareStrings.IMAGE_SHARE_ERROR_CODE);
                            }
                        });
                    }
                } catch (Exception e) {
                    ShareManager.INSTANCE.handleException(activity, ShareStrings.IMAGE_SHARE_ERROR_MSG, e, ShareStrings.IMAGE_SHARE_ERROR_CODE);
                    // A synchronous failure on any entry aborts the whole share after reporting
                    // it.
                    return;
                }
            }

            // The raw cast requires the list to be an ArrayList at runtime, or it throws
            // ClassCastException.
            params.putStringArrayList("imageUrl", (ArrayList) pathList);
            if (!onlyShareImage) {
                tencent.shareToQzone(activity, params, this);
            } else {
                tencent.publishToQzone(activity, params, this);
            }
            return;
        }

        // 处理本地图片
        final ArrayList<String> imageUrls = new ArrayList<>();
        // In link mode a web image is shared at once; in image-only mode it falls through to the
        // publish call at the end.
        if (!TextUtils.isEmpty(shareAction.getImageWebPath())) {
            // 网络图片
            imageUrls.add(shareAction.getImageWebPath());
            if (!onlyShareImage) {
                params.putStringArrayList("imageUrl", imageUrls);
                tencent.shareToQzone(activity, params, QqShareHandler.this);
                return;

            } else {
                params.putStringArrayList("imageUrl", imageUrls);
            }

        } else if (shareAction.getImageBitmap() != null) {
            try {
                // The saved file path is added in onSaved, and the list is put into the Bundle
                // right after this call returns.
                ImageLoader.saveBitmap(activity, shareAction.getImageBitmap(), new ImageLoader.FileCallback() {
                    @Override
                    public void onSaved(File file) {
                        imageUrls.add(file.getAbsolutePath());
                    }

                    @Override
                    public void onSaveFailed(Exception e) {
                        ShareManager.INSTANCE.handleException(activity, ShareStrings.IMAGE_SHARE_ERROR_MSG, e, ShareStrings.IMAGE_SHARE_ERROR_CODE);
                    }
                });
            } catch (Exception e) {
                ShareManager.INSTANCE.handleException(activity, ShareStrings.IMAGE_SHARE_ERROR_MSG, e, ShareStrings.IMAGE_SHARE_ERROR_CODE);
            }

            params.putStringArrayList("imageUrl", imageUrls);

            if (!onlyShareImage) {
                tencent.shareToQzone(activity, params, this);
            } else {
                tencent.publishToQzone(activity, params, this);
            }
            return;

        } else {
            // The local path is used whenever no web path or Bitmap is set.
            imageUrls.add(shareAction.getImageLocalPath());

            if (!onlyShareImage) {
                params.putStringArrayList("imageUrl", imageUrls);
                tencent.shareToQzone(activity, params, QqShareHandler.this);
                return;

            } else {
                params.putStringArrayList("imageUrl", imageUrls);
            }
        }

        // Only the image-only web and local branches reach here, since every other path returns
        // earlier, so this call publishes to QZone.
        if (!onlyShareImage) {
            tencent.shareToQzone(activity, params, this);
        } else {
            tencent.publishToQzone(activity, params, this);
        }
    }

    // 分享本地图片
    private void shareLocalImage() {
        // 分享类型。分享图片到QQ本地图片
        sendQQShare(5);
    }

    /**
     * Callback when the share operation is cancelled
     */
    @Override
    public void onCancel() {
        ShareManager.INSTANCE.notifyShareCancelled(activity);
    }

    /**
     * Callback when the share operation is complete
     */
    @Override
    public void onComplete(Object parcelable) {
        ShareManager.INSTANCE.notifyShareSucceeded(activity);
    }

    /**
     * The SDK's code and message are joined with " : ", so code 5 and message "bad" are reported
     * as "5 : bad"; a null error is reported with the fixed empty-error code and message.
     */
    @Override
    public void onError(UiError uiError) {
        if (uiError != null) {
            ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.QQ_ERROR_CODE, uiError.errorCode + " : " + uiError.errorMessage);

        } else {
            ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.EMPTY_ERROR_CODE, ShareStrings.EMPTY_ERROR_MSG);
        }
    }

    /**
     * Warnings from the SDK send no ShareManager notice.
     */
    @Override
    public void onWarning(int i) {
        // do nothing
    }
}
