// Stand-in for the Douyin open SDK (com.bytedance.sdk.open), which no registry serves: image loading, given by the app.
package com.bytedance.sdk.open.aweme.core;

import android.content.Context;

import com.bytedance.sdk.open.aweme.core.image.LoadImageOptions;

public interface OpenImageService {

    void loadImage(Context context, LoadImageOptions options);
}
