// Stand-in for the Douyin open SDK (com.bytedance.sdk.open), which no registry serves: image load result.
package com.bytedance.sdk.open.aweme.core.image;

public interface BitmapLoadCallback {

    void onSuccess();

    void onFail(Exception e);
}
