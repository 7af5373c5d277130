/*
 * Sends text, image, web page and video messages to WeChat through its Open SDK. initialize reads
 * the app id from the Wechat_AppId parameter and creates and registers the IWXAPI, so it must run
 * before share. share stores the ShareAction, checks that WeChat is installed and dispatches on
 * the content type to a helper that builds the media object and thumbnail. For a web image path, a
 * helper starts ImageLoader with a callback that later posts a runnable calling sendMessage on the
 * main thread; otherwise it calls sendMessage directly. sendMessage reads the stored action when
 * it runs, so a delayed send uses the latest action.
 */
package com.brimemex.oneshare.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.brimemex.oneshare.core.ShareFactory;
import com.brimemex.oneshare.core.ShareManager;
import com.brimemex.oneshare.core.ShareParam2;
import com.brimemex.oneshare.open.ShareAction;
import com.brimemex.oneshare.util.BitmapUtils;
import com.brimemex.oneshare.util.ImageLoader;
import com.brimemex.oneshare.util.ShareStrings;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Map;

public class WechatShare implements ShareFactory.ShareHandlerInitializer {

    /**
     * Package-private so that ErrorRunnable and WebpageErrorRunnable can pass it to ShareManager.
     */
    Activity activity = null;
    private String appId = "";
    private IWXAPI wxApi;

    /**
     * Set by each share call and read by sendMessage, including from runnables posted after an
     * asynchronous load.
     */
    private ShareAction shareAction = null;

    /**
     * Sets up the SDK client with the app id. A missing or empty parameter is reported, but
     * creation and registration below still run with the current appId.
     */
    @Override
    public void initialize(Activity mActivity, Map<String, ShareParam2> shareParams) {
        this.activity = mActivity;
        ShareParam2 shareParam = shareParams.get("Wechat_AppId");
        if (shareParam != null && !TextUtils.isEmpty(shareParam.getValue())) {
            this.appId = shareParam.getValue();
        } else {
            ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.APP_ID_MISSING_CODE, ShareStrings.APP_ID_MISSING_MSG);
        }
        wxApi = WXAPIFactory.createWXAPI(mActivity, appId);
        wxApi.registerApp(appId);
    }


    /**
     * Stores the action first so that every helper and any later sendMessage can read it. Content
     * type 101 is text, 102 image, 103 web page and 109 video; any other type does nothing and
     * reports nothing.
     */
    public void share(ShareAction shareAction) {
        this.shareAction = shareAction;
        if (!wxApi.isWXAppInstalled()) {
            ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.WX_NOT_INSTALLED_CODE, ShareStrings.WX_NOT_INSTALLED_MSG);
            return;
        }

        switch (this.shareAction.getContentType()) {
            case 101:
                shareText();
                break;

            case 103:
                shareWebpage();
                break;

            case 102:
                shareImage();
                break;

            case 109:
                shareVideo();
                break;
        }
    }

    /**
     * Returns null when the file does not exist. Otherwise it builds a content URI from the
     * FileProvider whose authority is the package name plus ".onesharefileprovider"; for package
     * a.b the authority is a.b.onesharefileprovider. It also grants the com.tencent.mm package
     * read access to that URI so WeChat can open it.
     */
    private String getFileUri(Context context, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) return null;
        Uri uri = FileProvider.getUriForFile(context, String.format("%s.onesharefileprovider", activity.getPackageName()), file);
        context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
    }

    /**
     * Prefixes the current millisecond clock to the type: type "img" at 12345 ms gives "img12345".
     * Two ids made for the same type in the same millisecond are equal.
     */
    private String createTransactionId(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Every content path, synchronous or asynchronous, ends here. Text messages use the action's
     * text as the description, and all other types use its description.
     */
    final void sendMessage(WXMediaMessage.IMediaObject mediaObject, String type, byte[] thumb) {
        WXMediaMessage mediaMessage = new WXMediaMessage(mediaObject);
        mediaMessage.title = shareAction.getTitle();
        mediaMessage.description = TextUtils.equals("text", type) ? shareAction.getText() : shareAction.getDescription();
        mediaMessage.messageExt = shareAction.getAppName();
        mediaMessage.thumbData = thumb;
        SendMessageToWX.Req sendReq = new SendMessageToWX.Req();
        sendReq.transaction = createTransactionId(type);
        sendReq.message = mediaMessage;
        // platform id 1 goes to the timeline, 0 to a chat session
        if (shareAction.getPlatformId() == 1) {
            sendReq.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (shareAction.getPlatformId() == 0) {
            sendReq.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.PLATFORM_UNSUPPORTED_CODE, ShareStrings.PLATFORM_UNSUPPORTED_MSG);
        }
        wxApi.sendReq(sendReq);
    }

    /**
     * Reads the local image as video thumbnail bytes, or returns null after reporting why: no
     * path, a missing file, a file over 32768 bytes, or an exception. The file is read through its
     * FileProvider content URI.
     */
    private byte[] readImageData() {
        if (!TextUtils.isEmpty(shareAction.getImageLocalPath())) {
            try {
                File file = new File(shareAction.getImageLocalPath());
                if (!file.exists()) {
                    ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.IMAGE_NOT_FOUND_CODE, ShareStrings.IMAGE_NOT_FOUND_MSG);
                    return null;
                } else if (file.length() > 32768L) {
                    ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.IMAGE_TOO_LARGE_CODE, ShareStrings.IMAGE_TOO_LARGE_MSG);
                    return null;
                }
                String fileUri = getFileUri(activity, shareAction.getImageLocalPath());
                if (fileUri == null || fileUri.trim().isEmpty()) {
                    ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.IMAGE_NOT_FOUND_CODE, ShareStrings.IMAGE_NOT_FOUND_MSG);
                }
                Uri contentUri = Uri.parse(fileUri);
                InputStream inputStream = activity.getContentResolver().openInputStream(contentUri);
                if (inputStream != null) {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    // Copies in 4096-byte chunks until read returns -1; a 10000-byte file takes
                    // three reads of 4096, 4096 and 1808 bytes.
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                    inputStream.close();
                    byte[] bytes = outputStream.toByteArray();
                    outputStream.close();
                    return bytes;
                } else {
                    ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.IMAGE_NOT_FOUND_CODE, ShareStrings.IMAGE_NOT_FOUND_MSG);
                }
            } catch (Exception e) {
                // Any exception, including from openInputStream or read, reports a read failure
                // and falls through to return null.
                ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.IMAGE_READ_FAILED_CODE, ShareStrings.IMAGE_READ_FAILED_MSG);
            }
        } else {
            ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.IMAGE_NOT_FOUND_CODE, ShareStrings.IMAGE_NOT_FOUND_MSG);
        }
        return null;
    }

    /**
     * Picks the image source in priority order: a web path loaded asynchronously and sent later by
     * ImageRunnable, then an in-memory bitmap, then a local file path. With none of these it
     * reports image-not-found.
     */
    private void shareImage() {
        WXImageObject imgObj = new WXImageObject();
        if (!TextUtils.isEmpty(shareAction.getImageWebPath())) {
            ImageLoader.loadBitmap(shareAction.getImageWebPath(), new ImageCallback(this, imgObj));
        } else if (shareAction.getImageBitmap() != null) {
            try {
                // An in-memory bitmap is compressed to the 26214400-byte limit at once; the
                // downloaded-image path tries full quality first.
                byte[] imageData = BitmapUtils.compressBitmap(shareAction.getImageBitmap(), 26214400);
                byte[] thumbData = BitmapUtils.createThumbnail(shareAction.getImageBitmap(), 32768, 500, 500);
                imgObj.imageData = imageData;
                sendMessage(imgObj, "img", thumbData);
            } catch (Exception exception) {
                ShareManager.INSTANCE.handleException(activity, ShareStrings.BITMAP_ENCODE_FAILED_MSG, exception, ShareStrings.BITMAP_ENCODE_FAILED_CODE);
            }
        } else if (!TextUtils.isEmpty(shareAction.getImageLocalPath())) {
            try {
                File file = new File(shareAction.getImageLocalPath());
                if (file.canRead()) {
                    // A local file goes by content URI in imagePath rather than as bytes; if
                    // checkArgs then rejects the object, the failure is reported as
                    // image-too-large.
                    imgObj.imagePath = getFileUri(activity, shareAction.getImageLocalPath());
                    if (imgObj.checkArgs()) {
                        byte[] thumbData = BitmapUtils.createThumbnailFromFile(activity.getApplicationContext(), shareAction.getImageLocalPath(), 32768, 500, 500);
                        sendMessage(imgObj, "img", thumbData);
                    } else {
                        ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.IMAGE_TOO_LARGE_CODE, ShareStrings.IMAGE_TOO_LARGE_MSG);
                    }
                } else {
                    ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.IMAGE_NOT_FOUND_CODE, ShareStrings.IMAGE_NOT_FOUND_MSG);
                }
            } catch (Exception exception) {
                // Any exception here, for example from FileProvider or thumbnail creation, is
                // reported as image-not-found.
                ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.IMAGE_NOT_FOUND_CODE, ShareStrings.IMAGE_NOT_FOUND_MSG);
            }
        } else {
            ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.IMAGE_NOT_FOUND_CODE, ShareStrings.IMAGE_NOT_FOUND_MSG);
        }
    }

    /**
     * Text messages carry no thumbnail.
     */
    private void shareText() {
        WXTextObject textObj = new WXTextObject();
        textObj.text = shareAction.getText();
        sendMessage(textObj, "text", null);
    }

    /**
     * Requires a web URL and a readable local thumbnail. readImageData reports its own failures,
     * so a null result only skips the send.
     */
    private void shareVideo() {
        WXVideoObject videoObj = new WXVideoObject();
        if (TextUtils.isEmpty(shareAction.getWebUrl())) {
            ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.VIDEO_URL_EMPTY_CODE, ShareStrings.VIDEO_URL_EMPTY_MSG);
        } else {
            videoObj.videoUrl = shareAction.getWebUrl();
            byte[] thumbData = readImageData();
            if (thumbData != null) {
                sendMessage(videoObj, "video", thumbData);
            }
        }
    }

    /**
     * Rejects a share that has neither title nor description, then requires a URL. The thumbnail
     * source follows the same web path, bitmap, local path order as shareImage, and a share with
     * no image source is reported instead of sent.
     */
    private void shareWebpage() {
        if (TextUtils.isEmpty(shareAction.getTitle()) && TextUtils.isEmpty(shareAction.getDescription())) {
            ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.TITLE_EMPTY_CODE, ShareStrings.TITLE_EMPTY_MSG);
        } else if (!TextUtils.isEmpty(shareAction.getWebUrl())) {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = shareAction.getWebUrl();
            if (!TextUtils.isEmpty(shareAction.getImageWebPath())) {
                ImageLoader.loadBitmap(shareAction.getImageWebPath(), new WebpageCallback(this, webpageObject));
            } else if (shareAction.getImageBitmap() != null) {
                try {
                    byte[] thumbData = BitmapUtils.createThumbnail(shareAction.getImageBitmap(), 32768, 500, 500);
                    sendMessage(webpageObject, "webpage", thumbData);
                } catch (Exception exception) {
                    ShareManager.INSTANCE.handleException(activity, ShareStrings.BITMAP_ENCODE_FAILED_MSG, exception, ShareStrings.BITMAP_ENCODE_FAILED_CODE);
                }
            } else if (!TextUtils.isEmpty(shareAction.getImageLocalPath())) {
                try {
                    byte[] thumbData = BitmapUtils.createThumbnailFromFile(activity.getApplicationContext(), shareAction.getImageLocalPath(), 32768, 500, 500);
                    sendMessage(webpageObject, "webpage", thumbData);
                } catch (Exception exception) {
                    ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.IMAGE_NOT_FOUND_CODE, ShareStrings.IMAGE_NOT_FOUND_MSG);
                }
            } else {
                ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.IMAGE_NOT_FOUND_CODE, ShareStrings.IMAGE_NOT_FOUND_MSG);
            }
        } else {
            ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.WEB_URL_EMPTY_CODE, ShareStrings.WEB_URL_EMPTY_MSG);
        }
    }
}
