/*
 * Lets a host Activity pick one image or video through the system ACTION_GET_CONTENT chooser,
 * after asking PermissionUtil for read access to external storage. A pick stores its callback in a
 * slot for its kind and starts the chooser with request code 1009 for images or 1010 for videos.
 * The host must forward its onActivityResult here; that call delivers the chosen Uri, or null, and
 * empties the slot, so a stored callback fires at most once. Starting a second pick of the same
 * kind before the result arrives replaces the earlier callback, and that earlier callback then
 * never fires.
 */
package com.tortatix.vipimsdk.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tortatix.permission.newapi.PermissionUtil;
import com.tortatix.vipimsdk.WMKefuSelectCallback;
import com.tortatix.vipimsdk.core.util.FileCopier;

import java.util.LinkedHashMap;
import java.util.List;

public class MediaPicker {
    private final static MediaPicker instance = new MediaPicker();
    private WMKefuSelectCallback<Uri> imageCallback;
    private WMKefuSelectCallback<Uri> videoCallback;

    public static MediaPicker getInstance() {
        return instance;
    }

    /**
     * Only READ_EXTERNAL_STORAGE is requested, together with three prompt strings. The
     * LinkedHashMap keeps the permission's label paired and in order.
     */
    private void requestPermissions(Activity activity, final PermissionUtil.PermissionCallback callback) {
        String[] permissionDescriptionTips = new String[]{
                "选择照片/视频需要同意以下权限",
                "若无权限将无法使用该功能",
                "您已拒绝相关权限，该功能将无法使用"
        };
        LinkedHashMap<String, String> permissions = new LinkedHashMap<>(1);
        permissions.put(Manifest.permission.READ_EXTERNAL_STORAGE, "读取外部存储权限");
        PermissionUtil.requestPermission(activity, true, permissionDescriptionTips, permissions, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionResult(List<String> permissionGrant, List<String> permissionDenied, List<String> permissionRefusedAndNotToAsk) {
                callback.onPermissionResult(permissionGrant, permissionDenied, permissionRefusedAndNotToAsk);
            }
        });
    }

    /**
     * The slot is cleared after the call, so a repeated result with the same request code is
     * ignored.
     */
    private void finishImageSelect(Uri uri) {
        if (imageCallback != null) {
            imageCallback.onFinish(uri);
            imageCallback = null;
        }
    }

    private void finishVideoSelect(Uri uri) {
        if (videoCallback != null) {
            videoCallback.onFinish(uri);
            videoCallback = null;
        }
    }

    /**
     * Resolution of the Uri is left entirely to FileCopier.
     */
    public String getPathFromUri(Context context, Uri uri) {
        return FileCopier.getFilePath(uri, context);
    }

    /**
     * resultCode is not inspected. A cancelled chooser is recognised only because it returns no
     * data, and it yields null. Request codes other than 1009 and 1010 are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1009) {
            if (data != null && data.getData() != null) {
                finishImageSelect(data.getData());
            } else {
                finishImageSelect(null);
            }
        } else if (requestCode == 1010) {
            if (data != null && data.getData() != null) {
                finishVideoSelect(data.getData());
            } else {
                finishVideoSelect(null);
            }
        }


    }

    public void pickImage(final Activity activity, final WMKefuSelectCallback<Uri> callback) {
        requestPermissions(activity, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionResult(List<String> permissionGrant, List<String> permissionDenied, List<String> permissionRefusedAndNotToAsk) {
                // If nothing was granted, the callback is not stored; it is told null directly,
                // leaving any earlier pending pick untouched.
                if (permissionGrant == null || permissionGrant.size() <= 0) {
                    //权限被拒绝
                    if (callback != null) {
                        callback.onFinish(null);
                    }
                } else {
                    // The callback is stored before the chooser starts, so the result can find it
                    // in onActivityResult.
                    imageCallback = callback;
                    Intent innerIntent = new Intent();
                    innerIntent.setType("image/*");
                    innerIntent.setAction(Intent.ACTION_GET_CONTENT);
                    activity.startActivityForResult(innerIntent, 1009);
                }
            }
        });
    }

    public void pickVideo(final Activity activity, final WMKefuSelectCallback<Uri> callback) {
        requestPermissions(activity, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionResult(List<String> permissionGrant, List<String> permissionDenied, List<String> permissionRefusedAndNotToAsk) {
                // Same as for images: on denial, the new callback is not registered but is told null directly.
                if (permissionGrant == null || permissionGrant.size() <= 0) {
                    //权限被拒绝
                    if (callback != null) {
                        callback.onFinish(null);
                    }
                } else {
                    // This is stored ahead of startActivityForResult for the same reason as in
                    // pickImage.
                    videoCallback = callback;
                    // 选择视频
                    Intent innerIntent = new Intent();
                    innerIntent.setType("video/*");
                    innerIntent.setAction(Intent.ACTION_GET_CONTENT);
                    activity.startActivityForResult(innerIntent, 1010);

                }
            }
        });
    }
}
