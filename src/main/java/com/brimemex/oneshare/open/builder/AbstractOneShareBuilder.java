/*
 * Holds the shared state for the share-content builders: content-type codes, public content fields
 * and chainable setters for the common text fields. The constructor fixes the target platform and
 * callback and defaults most string fields to "". A subclass fills in its own fields, sets
 * mContentType in build and passes itself to ShareAction. ShareAction reads the fields from there.
 */
package com.brimemex.oneshare.open.builder;

import android.graphics.Bitmap;

import com.brimemex.oneshare.open.IOneShareCallback;
import com.brimemex.oneshare.open.ShareAction;

import java.util.List;

/**
 * 分享内容构造基类
 */
public abstract class AbstractOneShareBuilder {

    /**
     * Content-type codes run from 101 to 109 and are stored in mContentType; OneShareAPI.share
     * treats TEXT specially.
     */
    public final static int TEXT=101;//分享内容只有文字

    public final static int IMAGE=102;//分享图片

    public final static int WEB=103;//分享web链接

    public final static int APP = 104;//分享应用


    //以下为超级群相关的分享
    public final static int TEXTSUPERGROUP=105;//超级群分享文字

    public final static int IMAGESUPERGROUP=106;//超级群分享图片

    public final static int WEBSUPERGROUP=107;//超级群分享web链接

    public final static int IMAGETOPICID=108;// 带话题的图片

    public static final int VIDEO = 109; // 分享视频内容

    /**
     * Stays 0 until a subclass's build assigns one of the codes above.
     */
    public int mContentType;

    public int mPlatformId;

    public boolean mOnlyShareImage;

    public IOneShareCallback mCallBack;

    public String mTitle;

    public String mText;

    public String mDescription;

    public String mWebUrl;

    public String mImageWebPath;

    public String mImageLocalPath;

    public Bitmap mImageBitmap;

    /**
     * Untyped list, set by ImageBuilder.withImagePathArrayList; null unless set.
     */
    public List mPathList;

    public String mAppName;

    public String mFailUrl;

    public String mTapTapAppId;

    public List<String> mImageLocalPaths;

    public String sgName;

    public String secName;

    public String sgExtParam;

    public String mTopicId;

    public List<String> mDouYinTagList;

    public String mVideoLocalPaths;

    public String mGroupLabelId;

    public String mHashTagId;

    /**
     * Package-private, so only builders in this package can extend the class.
     */
    AbstractOneShareBuilder(int platform, IOneShareCallback callback) {
        // Unset text and path fields read as "" rather than null. mFailUrl, mTapTapAppId,
        // mGroupLabelId, mHashTagId, mVideoLocalPaths and the list fields are not touched here and
        // stay null unless set.
        mImageLocalPath = "";
        mImageWebPath = "";
        mImageBitmap = null;
        mText = "";
        mTitle = "";
        mDescription = "";
        mWebUrl = "";
        mPathList = null;
        mAppName = "";
        sgName = "";
        secName = "";
        sgExtParam = "";
        mTopicId = "";
        mPlatformId = platform;
        mCallBack = callback;
    }

    /**
     * Implementations set mContentType before constructing the ShareAction.
     */
    public abstract ShareAction build();

    /**
     * These setters return the base type, so after one is called only base setters and build
     * remain chainable. Subclass "with" methods must come first. Passing null replaces the ""
     * default.
     */
    public AbstractOneShareBuilder setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public AbstractOneShareBuilder setText(String text) {
        this.mText = text;
        return this;
    }

    public AbstractOneShareBuilder setDescription(String description) {
        this.mDescription = description;
        return this;
    }

    public AbstractOneShareBuilder setFailUrl(String failUrl) {
        this.mFailUrl = failUrl;
        return this;
    }

    public AbstractOneShareBuilder setTapTapAppId(String tapTapAppId) {
        this.mTapTapAppId = tapTapAppId;
        return this;
    }

    public AbstractOneShareBuilder setAppName(String appName) {
        this.mAppName = appName;
        return this;
    }

    /**
     * 设置标签
     */
    public AbstractOneShareBuilder setGroupLabelId(String groupLabelId) {
        mGroupLabelId = groupLabelId;
        return this;
    }

    /**
     * 设置话题
     */
    public AbstractOneShareBuilder setHashTagId(String hashTagId) {
        mHashTagId = hashTagId;
        return this;
    }
}
