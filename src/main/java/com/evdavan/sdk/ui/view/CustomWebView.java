/*
 * A WebView that reports a left-to-right swipe wider than a configured width to a go-back
 * listener. It also notifies a scroll listener on each touch-down and whenever the content scrolls
 * toward the top. Touch-down records the start point and touch-up compares it with the end point.
 * Both listeners are optional.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 自定义WebView，支持右滑返回和滚动回调
 * <p>
 */
public class CustomWebView extends WebView {

    private int mWidth;
    private int startX;
    private int startY;

    private IGoBackListener mGoBackListener;
    private IScrollListener mScrollListener;

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer-index bits, so the action can be compared with the
        // single-pointer constants.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) event.getX();
                startY = (int) event.getY();

                callbackScrollListener();

                break;

            case MotionEvent.ACTION_UP:

                int endX = (int) event.getX();
                int endY = (int) event.getY();


                int diffX = Math.abs(endX - startX);
                int diffY = Math.abs(endY - startY);

                // Positive only when the finger moved more horizontally than vertically.
                int result = diffX - diffY;

                // With a width of 200, a start x of 50, an end x of 300 and a vertical drift of
                // 40, the rightward move of 250 exceeds 200 and 250 - 40 > 0, so finish is called.
                // A width of zero disables the gesture.
                if (mWidth > 0 && (endX - startX) > mWidth && result > 0) {
                    // left to right swipe, go back
                    if (mGoBackListener != null) {
                        mGoBackListener.finish();
                    }
                }

                startX = 0;
                startY = 0;

                break;

            default:
                break;
        }
        // The event is always passed on, so the WebView still scrolls and handles clicks after a
        // swipe.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // 向上滚动时通知监听器
        if (t < oldt) {
            callbackScrollListener();
        }
    }


    private void callbackScrollListener() {
        if (mScrollListener != null) {
            mScrollListener.onScroll();
        }
    }

    /**
     * 设置右滑动可返回宽度
     */
    public void setGobackWidth(int width) {
        // Distance in pixels that a rightward swipe must exceed; zero or below turns swipe-back
        // off, because the touch-up check requires mWidth > 0.
        mWidth = width;
    }

    public void setGoBackListener(IGoBackListener mGoBackListener) {
        this.mGoBackListener = mGoBackListener;
    }

    public void setScrollListener(IScrollListener listener) {
        this.mScrollListener = listener;
    }

    public interface IGoBackListener {
        void finish();
    }

    public interface IScrollListener {
        void onScroll();
    }
}
