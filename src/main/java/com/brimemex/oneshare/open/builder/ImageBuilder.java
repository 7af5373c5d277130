/*
 * Collects image share content, taking a single image as either a Bitmap or a path string. The
 * path is sorted into a web or a local field by its prefix. List, tag, URL and image-only options
 * are stored as given. build marks the content as IMAGE.
 */
package com.brimemex.oneshare.open.builder;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.brimemex.oneshare.open.IOneShareCallback;
import com.brimemex.oneshare.open.ShareAction;

import java.util.List;

/**
 * 分享带图片内容数据结构构建工具
 */
public class ImageBuilder extends AbstractOneShareBuilder {

    private static final String HTTP = "http";

    private static final String HTTPS = "https";

    public ImageBuilder(int platform, IOneShareCallback callback) {
        super(platform, callback);
    }

    public ImageBuilder withUrl(String url) {
        this.mWebUrl = url;
        return this;
    }


    /**
     * A Bitmap goes to mImageBitmap. Any other object is cast to String, so a non-String,
     * non-Bitmap argument throws ClassCastException.
     */
    public ImageBuilder withImagePath(Object imagePath) {
        if (imagePath instanceof Bitmap) {
            mImageBitmap = (Bitmap) imagePath;
        } else {
            String path = (String) imagePath;
            // A path beginning "http", which covers "https", becomes mImageWebPath, and a file
            // path such as "/sdcard/a.png" becomes mImageLocalPath. Empty input goes to the local
            // field, and null sets it to null.
            if (!TextUtils.isEmpty(path) && path.startsWith(HTTP) || !TextUtils.isEmpty(path) && path.startsWith(HTTPS)) {
                mImageWebPath = path;
            } else {
                mImageLocalPath = path;
            }
        }

        return this;
    }

    /**
     * 设置是否只分享图片
     */
    public ImageBuilder withOnlyShareImage(boolean onlyShareImage) {
        this.mOnlyShareImage = onlyShareImage;
        return this;
    }

    public ImageBuilder withImagePathArrayList(List pathArrayList) {
        mPathList = pathArrayList;
        return this;
    }

    public ImageBuilder withImageLocalPaths(List<String> paths) {
        this.mImageLocalPaths = paths;
        return this;
    }

    public ImageBuilder withDouYinTagList(List<String> tagList) {
        this.mDouYinTagList = tagList;
        return this;
    }

    public ShareAction build() {
        // The content type is fixed at build time, overriding whatever mContentType held before.
        mContentType = IMAGE;
        return new ShareAction(this);
    }

}
