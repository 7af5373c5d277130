/*
 * Configures the DouYin open SDK and sends an image or video share to the DouYin app. setClientKey
 * must run before initialize, which stores the activity and builds the SDK config from the static
 * key; startShare depends on that activity. startShare stores the action, clears the
 * "share_success" flag that DouYinEntryActivity later sets, checks that the app is installed and,
 * by content type, turns local paths into FileProvider content URIs readable by three DouYin
 * packages. shareMedia wraps those URIs in a Share.Request whose callerLocalEntry sends the SDK's
 * answer to DouYinEntryActivity.
 */
package com.brimemex.oneshare.douyin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.bytedance.sdk.open.aweme.base.IMediaObject;
import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.ShareParam;
import com.bytedance.sdk.open.aweme.base.TitleObject;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.brimemex.bytedance.sdk.open.aweme.adapter.image.picasso.PicassoOpenImageServiceImpl;
import com.brimemex.bytedance.sdk.open.aweme.adapter.okhttp.OpenNetworkOkHttpServiceImpl;
import com.brimemex.oneshare.core.ShareFactory;
import com.brimemex.oneshare.core.ShareManager;
import com.brimemex.oneshare.core.ShareParam2;
import com.brimemex.oneshare.open.OneShareAPI;
import com.brimemex.oneshare.open.ShareAction;
import com.brimemex.oneshare.util.ShareStrings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DouYinShareHandler implements ShareFactory.ShareHandlerInitializer {

    /**
     * Static, so it is shared by all handlers and read only when initialize builds the config; a
     * key set later takes effect at the next initialize.
     */
    private static String clientKey;

    private Activity activity = null;

    private ShareAction shareAction = null;

    /**
     * Returns a content URI string, or null when the file does not exist or FileProvider throws;
     * only the exception case also notifies ShareManager, so callers just skip a null result.
     */
    private String getFileUri(Context context, String filePath) {
        File file = new File(filePath);
        if(!file.exists()) {
            return null;
        }
        String uri = null;
        try {
            // The host package plus ".onesharefileprovider", e.g. com.example.app gives
            // "com.example.app.onesharefileprovider"; if no provider with this authority is
            // declared, getUriForFile throws and the catch reports FILE_PROVIDER_ERROR.
            String authority = String.format("%s.onesharefileprovider",activity.getPackageName());
            Uri contentUri = FileProvider.getUriForFile(context, authority, file);
            // Read access goes to each of these three packages so whichever one receives the share
            // can open the file.
            context.grantUriPermission("com.ss.android.ugc.aweme", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.grantUriPermission("com.ss.android.ugc.aweme.lite", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.grantUriPermission("com.ss.android.ugc.live", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = contentUri.toString();
        }catch (Exception e){
            e.printStackTrace();
            ShareManager.INSTANCE.notifyShareFailed(activity,ShareStrings.FILE_PROVIDER_ERROR_CODE,ShareStrings.FILE_PROVIDER_ERROR_MSG);
            return null;
        }
        return uri;
    }

    private String nullToEmpty(String str)
    {
        return str == null ? "" : str;
    }

    private void shareMedia(IMediaObject mediaObject){
        if(activity == null || mediaObject == null) {
            return;
        }

        // 创建分享请求
        Share.Request request = new Share.Request();
        request.mState = "mState";
        // Tells the SDK to deliver the share result to DouYinEntryActivity.
        request.callerLocalEntry = DouYinEntryActivity.class.getCanonicalName();

        MediaContent mediaContent = new MediaContent();
        mediaContent.mMediaObject = mediaObject;
        request.mMediaContent = mediaContent;

        // The tag list is copied, and mHashTagList stays unset when the list is null or empty.
        List<String> hashTagList = shareAction.getDouYinTagList();
        if(hashTagList != null && !hashTagList.isEmpty()) {
            request.mHashTagList = new ArrayList<>(hashTagList);
        }

        request.newShare = true;

        ShareParam param = new ShareParam();
        request.shareParam = param;

        // 分享描述信息
        TitleObject songTitleObject = new TitleObject();
        // The action's title becomes the short title and its description the full title, with null
        // turned into an empty string.
        songTitleObject.shortTitle = nullToEmpty(shareAction.getTitle());
        songTitleObject.title = nullToEmpty(shareAction.getDescription());
        request.shareParam.titleObject = songTitleObject;

        try {
            DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create(activity);
            if(douYinOpenApi.isAppSupportShareToPublish()) {
                request.shareToPublish = true;
            }

            douYinOpenApi.share(request);
        } catch (Exception e){
            e.printStackTrace();
            ShareManager.INSTANCE.notifyShareFailed(activity, ShareStrings.SHARE_FAILED_CODE,ShareStrings.SHARE_FAILED_MSG);
        }
    }

    public static void setClientKey(String cKey) {
        clientKey = cKey;
    }

    /**
     * Clears the flag before each share, so only a response to this share can set it back to true
     * in DouYinEntryActivity.markShareSuccess.
     */
    private void resetShareState(){
        SharedPreferences prefs = activity.getSharedPreferences("one_douyin_share_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("share_success",false);
        editor.apply();
    }

    /**
     * Converts each non-empty image path to a content URI, in order. Paths that are null, empty,
     * missing on disk or rejected by FileProvider are dropped, so the list may be shorter than the
     * input or empty. An empty list is still passed on to shareMedia.
     */
    public ArrayList<String> getImageUris(){
        ArrayList<String> fileUris = new ArrayList<> ();
        List<String> imagePaths = shareAction.getImageLocalPaths();
        if (imagePaths != null && imagePaths.size() > 0){
           for(int i = 0; i < imagePaths.size(); i++){
               String imagePath = imagePaths.get(i);
               if(imagePath == null || imagePath.length() <= 0) {
                   continue;
               }
               String uri = getFileUri(activity, imagePath);
               if(uri!=null) {
                   fileUris.add(uri);
               }
           }
        }
        return fileUris;
    }

    @Override
    public void initialize(Activity activity, Map<String, ShareParam2> paramMap) {
        this.activity = activity;

        DouYinOpenSDKConfig config = new DouYinOpenSDKConfig.Builder()
                .context(activity)
                .clientKey(clientKey)
                .logService(new DouYinLogService())
                .networkService(new OpenNetworkOkHttpServiceImpl())
                .imageService(new PicassoOpenImageServiceImpl())
                .hostInfoService(new DouYinHostInfo())
                .autoStartTracker(true)
                .build();

        DouYinOpenApiFactory.initConfig(config);
    }

    public void startShare(ShareAction action){
        shareAction = action;

        // The reset runs before the install check, so the flag is false even when the share stops
        // there.
        resetShareState();

        // 100: DouYin platform id
        if(!OneShareAPI.INSTANCE.isThirdAppInstalled(100,activity)) {
            ShareManager.INSTANCE.notifyShareFailed(activity,ShareStrings.APP_NOT_INSTALLED_CODE,ShareStrings.APP_NOT_INSTALLED_MSG);
            return;
        }

        int type = shareAction.getContentType();

        // 102 shares images and 109 a video; any other type returns without sharing or notifying
        // ShareManager.
        switch (type) {
            case 102:
                shareImages();
                break;
            case 109:
                shareVideo();
                break;
            default:
                break;

        }
    }

    /**
     * Yields at most one URI, since the action holds a single video path; a missing or rejected
     * file gives an empty list.
     */
    public ArrayList<String> getVideoUris(){
        ArrayList<String> fileUris = new ArrayList<> ();
        String videoFilePath = shareAction.getVideoLocalPaths();
        if (videoFilePath != null && !videoFilePath.isEmpty()){
            String uri = getFileUri(activity, videoFilePath);
            if(uri != null) {
                fileUris.add(uri);
            }
        }
        return fileUris;
    }
    public void shareImages(){

        ImageObject imageObject = new ImageObject();
        imageObject.mImagePaths = getImageUris();
        shareMedia(imageObject);
    }

    public void shareVideo() {
        VideoObject videoObject = new VideoObject();
        videoObject.mVideoPaths = getVideoUris();
        shareMedia(videoObject);
    }

}
