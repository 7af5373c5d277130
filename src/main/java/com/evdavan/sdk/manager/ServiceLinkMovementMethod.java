/*
 * Intercepts taps on URL spans in a TextView and sends the tapped link's address to
 * ActivityContainer.startServiceTermsActivity. All other touch handling stays with
 * LinkMovementMethod.
 */
package com.evdavan.sdk.manager;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.evdavan.sdk.ui.ActivityContainer;

/**
 * 服务条款文本中的链接：点击时在SDK内的条款页打开链接地址，而不是交给外部浏览器
 */
public class ServiceLinkMovementMethod extends LinkMovementMethod {

    private static ServiceLinkMovementMethod sharedInstance;

    public static ServiceLinkMovementMethod getSharedInstance() {
        // Created lazily on first use and then reused by every TextView.
        if (sharedInstance == null) {
            sharedInstance = new ServiceLinkMovementMethod();
        }
        return sharedInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Converts the touch point into text-layout coordinates. For example, a tap at x=50
            // with left padding 12 and scrollX 0 lands at x=38.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            // Only the first span at the offset is used; returning true stops LinkMovementMethod
            // from also opening it.
            if (links.length != 0) {
                ActivityContainer.startServiceTermsActivity(widget.getContext(), links[0].getURL());
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
