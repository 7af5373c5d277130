/*
 * Collects video share content, a cover image path, a video URL in mWebUrl, a local video path and
 * tags, and builds it as VIDEO. Unlike ImageBuilder, the image path is stored as local with no
 * prefix check.
 */
package com.brimemex.oneshare.open.builder;

import com.brimemex.oneshare.open.IOneShareCallback;
import com.brimemex.oneshare.open.ShareAction;

import java.util.List;

public class VideoBuilder extends AbstractOneShareBuilder {

    public VideoBuilder(int platform, IOneShareCallback callback) {
        super(platform, callback);
    }

    public VideoBuilder withImagePath(String imagePath) {
        mImageLocalPath = imagePath;
        return this;
    }

    public VideoBuilder withVideoUrl(String videoUrl) {
        this.mWebUrl = videoUrl;
        return this;
    }

    public VideoBuilder withVideoLocalPath(String videoLocalPath){
        this.mVideoLocalPaths = videoLocalPath;
        return this;
    }

    public VideoBuilder withDouYinTagList(List<String> tagList) {
        this.mDouYinTagList = tagList;
        return this;
    }

    public ShareAction build() {
        mContentType = AbstractOneShareBuilder.VIDEO;
        return new ShareAction(this);
    }

}
