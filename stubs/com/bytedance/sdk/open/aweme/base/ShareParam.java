// Stand-in for the Douyin open SDK (com.bytedance.sdk.open), which no registry serves: extra share data.
package com.bytedance.sdk.open.aweme.base;

public class ShareParam {

    public TitleObject titleObject;
}
