/*
 * An EditText for verification codes that keeps the cursor pinned to the end of the text and
 * swallows taps that arrive within 500 ms of the previous one.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 自定义输入框输入验证码View, 光标只能在文字最后且忽略连续快速点击
 * <p>
 */
public class EditTextVerifyCodeView extends EditText {

    private long lastClickTime = 0;

    public EditTextVerifyCodeView(Context context) {
        super(context);
    }

    public EditTextVerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextVerifyCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Every selection change is moved back to the text length, so input can only be appended
        // or deleted at the end.
        this.setSelection(this.getText().length());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 忽略500毫秒内的连续点击
            long currentTime = System.currentTimeMillis();
            // The timestamp is updated even when a tap is swallowed. With taps at 0, 300 and 900
            // ms, the second tap is dropped and the third passes after a 600 ms gap, but a steady
            // stream of taps 400 ms apart is dropped after the first.
            if (currentTime - lastClickTime < 500L) {
                lastClickTime = currentTime;
                return true;
            }
            lastClickTime = currentTime;
        }

        return super.onTouchEvent(event);
    }
}
