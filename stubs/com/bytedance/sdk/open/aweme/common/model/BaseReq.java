// Stand-in for the Douyin open SDK (com.bytedance.sdk.open), which no registry serves: base of requests.
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {
}
