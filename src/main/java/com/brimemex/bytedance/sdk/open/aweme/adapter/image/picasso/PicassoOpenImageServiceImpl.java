/*
 * Exposes the Picasso-based loader as the SDK's OpenImageService by passing each loadImage call
 * unchanged to ImageLoadHelper.
 */
package com.brimemex.bytedance.sdk.open.aweme.adapter.image.picasso;

import android.content.Context;

import com.bytedance.sdk.open.aweme.core.OpenImageService;
import com.bytedance.sdk.open.aweme.core.image.LoadImageOptions;

public class PicassoOpenImageServiceImpl implements OpenImageService {
    @Override
    public void loadImage(Context context, LoadImageOptions loadImageOptions) {
        ImageLoadHelper.loadImage(context, loadImageOptions);
    }
}
