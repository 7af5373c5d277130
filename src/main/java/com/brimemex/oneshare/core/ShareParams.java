/*
 * Carries everything one share request needs, copied field by field from an
 * AbstractOneShareBuilder when it is built. That covers the platform id, the callback, the text
 * fields, the image as local path, web path, path list or bitmap, the video path, and several
 * platform-specific ids and tags. Apart from setImageLocalPath, every field is fixed after
 * construction and is only read through getters.
 */
package com.brimemex.oneshare.core;

import android.graphics.Bitmap;

import com.brimemex.oneshare.open.IOneShareCallback;
import com.brimemex.oneshare.open.builder.AbstractOneShareBuilder;

import java.util.List;

public class ShareParams {

    /**
     * Platform Id
     */
    private int mPlatformId;
    /**
     * Media Local Path
     */
    private String mImageLocalPath;
    /**
     * the web path of the image
     */
    private String mImageWebPath;
    /**
     * the bitmap of  media  图片二进制
     */
    private Bitmap mImageBitmap;
    /**
     * Title, text, description and app name are copied from the builder as given, null included.
     */
    private String mTitle;
    private String mText;
    private String mDescription;
    private String mAppName;
    /**
     * The call back.
     */
    private IOneShareCallback mCallBack;
    /**
     * The web url.
     */
    private String mWebUrl;
    /**
     * The content type.
     */
    private int mContentType;
    /**
     * Pic list
     */
    private List mPathList;

    /***
     *  Only share image
     */
    private boolean mOnlyShareImage;

    /**
     * sgName
     */
    private String mSgName;

    /**
     * secName
     */
    private String mSecName;

    /**
     * The sg ext param.
     */
    private String mSgExtParam;

    /**
     * Topic id
     */
    private String mTopicId;

    /**
     * Hash tag id
     */
    private String mHashTagId;

    /**
     * Group label id
     */
    private String mGroupLabelId;

    /**
     * Taptap share appId
     */
    private String mTapTapAppId;

    /**
     * The fail url.
     */
    private String mFailUrl;

    /**
     * The image local paths.
     */
    private List<String> mImageLocalPaths;

    /**
     * The Video local paths.
     */
    private String mVideoLocalPaths;

    /**
     * The douyin tag list.
     */
    private List<String> mDouYinTagList;

    /**
     * Reads the builder's fields directly rather than through getters. The builder fields sgName,
     * secName and sgExtParam land in mSgName, mSecName and mSgExtParam. No value is checked or
     * given a default here, so an unset callback or text reaches the getters exactly as the
     * builder held it.
     */
    public ShareParams(AbstractOneShareBuilder builder) {
        this.mPlatformId = builder.mPlatformId;
        this.mCallBack = builder.mCallBack;
        this.mTitle = builder.mTitle;
        this.mDescription = builder.mDescription;
        this.mText = builder.mText;
        this.mImageLocalPath = builder.mImageLocalPath;
        this.mImageWebPath = builder.mImageWebPath;
        this.mImageBitmap = builder.mImageBitmap;
        this.mWebUrl = builder.mWebUrl;
        this.mAppName = builder.mAppName;
        this.mContentType = builder.mContentType;
        // Assigning a list copies only the reference, so this object and the builder hold the same
        // list, and later changes made to it through the builder show up here too.
        this.mPathList = builder.mPathList;

        this.mOnlyShareImage = builder.mOnlyShareImage;

        this.mSgName = builder.sgName;
        this.mSecName = builder.secName;
        this.mSgExtParam = builder.sgExtParam;

        this.mTopicId = builder.mTopicId;
        this.mHashTagId = builder.mHashTagId;
        this.mGroupLabelId = builder.mGroupLabelId;
        this.mTapTapAppId = builder.mTapTapAppId;
        this.mFailUrl = builder.mFailUrl;

        // Like mPathList, these two lists are the builder's own instances, not copies.
        this.mImageLocalPaths = builder.mImageLocalPaths;
        this.mVideoLocalPaths = builder.mVideoLocalPaths;
        this.mDouYinTagList = builder.mDouYinTagList;

    }

    public String getAppName() {
        return mAppName;
    }

    public IOneShareCallback getCallBack() {
        return mCallBack;
    }

    public int getContentType() {
        return mContentType;
    }

    public String getDescription() {
        return mDescription;
    }

    public List<String> getDouYinTagList() {
        return mDouYinTagList;
    }

    public String getFailUrl() {
        return mFailUrl;
    }

    public String getGroupLabelId() {
        return mGroupLabelId;
    }

    public String getHashTagId() {
        return mHashTagId;
    }

    public Bitmap getImageBitmap() {
        return mImageBitmap;
    }

    public String getImageLocalPath() {
        return mImageLocalPath;
    }

    /**
     * This is the only setter, so the local image path is the one value that can be replaced after
     * construction.
     */
    public void setImageLocalPath(String imagePath) {
        this.mImageLocalPath = imagePath;
    }

    public List<String> getImageLocalPaths() {
        return mImageLocalPaths;
    }

    public String getImageWebPath() {
        return mImageWebPath;
    }

    /**
     * Returns a raw List, unlike the typed list getters, so callers must cast each element
     * themselves.
     */
    public List getPathList() {
        return mPathList;
    }

    public int getPlatformId() {
        return mPlatformId;
    }

    public String getTapTapAppId() {
        return mTapTapAppId;
    }

    public String getText() {
        return mText;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTopicId() {
        return mTopicId;
    }

    /**
     * Despite the plural name, this holds a single String, not a list.
     */
    public String getVideoLocalPaths() {
        return mVideoLocalPaths;
    }

    public String getWebUrl() {
        return mWebUrl;
    }

    /**
     * These getter names keep the m prefix of their fields.
     */
    public String getmSecName() {
        return mSecName;
    }

    public String getmSgExtParam() {
        return mSgExtParam;
    }

    public String getmSgName() {
        return mSgName;
    }

    public boolean isOnlyShareImage() {
        return mOnlyShareImage;
    }

    /**
     * Writes every field except the bitmap and the callback, so no image data ends up in the text;
     * null fields appear as the word null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PlatformId:").append(mPlatformId).append(",");
        sb.append("ImageLocalPath:").append(mImageLocalPath).append(",");
        sb.append("ImageWebPath:").append(mImageWebPath);
        sb.append(", mTitle=").append(mTitle);
        sb.append(", mText=").append(mText);
        sb.append(", mDescription=").append(mDescription);
        sb.append(", mAppName=").append(mAppName);
        sb.append(", mFailUrl=").append(mFailUrl);
        sb.append(", mGroupLabelId").append(mGroupLabelId);
        sb.append(", mHashTagId=").append(mHashTagId);
        sb.append(", mSecName=").append(mSecName);
        sb.append(", mSgExtParam=").append(mSgExtParam);
        sb.append(", mSgName=").append(mSgName);
        sb.append(", mTapTapAppId=").append(mTapTapAppId);
        sb.append(", mTopicId=").append(mTopicId);
        sb.append(", mWebUrl=").append(mWebUrl);
        sb.append(", mContentType=").append(mContentType);
        sb.append(", mOnlyShareImage=").append(mOnlyShareImage);
        sb.append(", mPathList=").append(mPathList);
        sb.append(",mImageLocalPaths=").append(mImageLocalPaths);
        sb.append(",mVideoLocalPaths=").append(mVideoLocalPaths);
        sb.append(",mDouYinTagList =").append(mDouYinTagList);


        return sb.toString();
    }
}
