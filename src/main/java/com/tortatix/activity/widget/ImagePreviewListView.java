/*
 * Shows a list of image urls one at a time over a black full-screen background, loading each image
 * with Picasso. setImgListUrl replaces the list and jumps to a clamped position. Each tap on the
 * view moves forward one image, and a tap on the last image hides the whole view.
 */
package com.tortatix.activity.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览：全屏显示一张图片，点击看下一张，最后一张之后隐藏。
 */
public class ImagePreviewListView extends FrameLayout {

    private final ImageView imageView;
    private final List<String> urls = new ArrayList<>();
    private int index;

    public ImagePreviewListView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 3 urls, taps at index 0 and 1 move forward and a tap at index 2 hides the
                // view. index is not reset here.
                if (index + 1 < urls.size()) {
                    showImage(index + 1);
                } else {
                    setVisibility(GONE);
                }
            }
        });
    }

    public void setImgListUrl(List<String> imgUrls, int currentIndex) {
        urls.clear();
        if (imgUrls != null) urls.addAll(imgUrls);
        if (urls.isEmpty()) {
            // An empty or null list clears the image, and index keeps its old value.
            imageView.setImageDrawable(null);
            return;
        }
        // Out-of-range positions are clamped: with 3 urls, -1 shows the first image and 9 shows
        // the last.
        showImage(Math.max(0, Math.min(currentIndex, urls.size() - 1)));
    }

    private void showImage(int position) {
        index = position;
        Picasso.with(getContext()).load(urls.get(position)).into(imageView);
    }
}
