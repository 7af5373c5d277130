// Stand-in for the Douyin open SDK (com.bytedance.sdk.open), which no registry serves: base of responses;
// errorCode 0 is success.
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseResp {

    public int errorCode;

    public abstract int getType();
}
