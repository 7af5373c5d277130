// Stand-in for the Douyin open SDK (com.bytedance.sdk.open), which no registry serves: the share request
// and its response.
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.ShareParam;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

import java.util.ArrayList;

public class Share {

    /**
     * Type of a share response, as DouYinEntryActivity checks it.
     */
    public static final int TYPE_SHARE = 4;

    public static class Request extends BaseReq {
        public String mState;
        /** Class name of the caller's activity that receives the response. */
        public String callerLocalEntry;
        public MediaContent mMediaContent;
        public ArrayList<String> mHashTagList;
        public boolean newShare;
        public ShareParam shareParam;
        public boolean shareToPublish;
    }

    public static class Response extends BaseResp {
        public int subErrorCode;

        @Override
        public int getType() {
            return TYPE_SHARE;
        }
    }
}
