/*
 * Title bar view that inflates a layout found by name through ResourceUtil. Callers can set the
 * title and show or hide the close, back, right-text, divider and progress views. Both
 * constructors call initView, which inflates the layout into this LinearLayout. It then passes
 * this view and the inflated root to ViewInjector.inject, on which the @ResourceId-annotated
 * fields rely to be set. The setters use those fields without null checks.
 */
package com.evdavan.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ViewInjector;

public class TitleSampleLayout extends LinearLayout {
    /**
     * Each field is matched by a resource name string rather than an R constant. If injection
     * leaves one null, the first setter that touches it throws NullPointerException.
     */
    @ResourceId(str_ID = "lib_close")
    private View closeButton;
    @ResourceId(str_ID = "lib_goback")
    private View returnButton;
    @ResourceId(str_ID = "lib_middle")
    private TextView titleView;
    @ResourceId(str_ID = "lib_divider_solid_line")
    protected ImageView solidLine;
    @ResourceId(str_ID = "lib_right_view")
    private TextView rightTextView;
    @ResourceId(str_ID = "lib_refresh")
    private View middleProgressView;

    public TitleSampleLayout(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Runs from the constructors, so an override in a subclass runs before that subclass's own
     * field initializers.
     */
    protected void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the contents go under this view, and inflate returns this
        // view itself as v.
        View v = inflater.inflate(ResourceUtil.getLayoutId(context, "lib_top_sample_layout"), this, true);
        ViewInjector.inject(this, v);
    }

    public void hideSolidLine() {
        solidLine.setVisibility(GONE);
    }

    public void showSolidLine() {
        solidLine.setVisibility(VISIBLE);
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * A null listener hides the button but leaves its old click listener in place.
     */
    public void setCloseListener(View.OnClickListener listener) {
        if (listener != null) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(listener);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            closeButton.setVisibility(View.INVISIBLE);
        }
    }

    public void setReturnListener(View.OnClickListener listener) {
        if (listener != null) {
            returnButton.setVisibility(View.VISIBLE);
            returnButton.setOnClickListener(listener);
        } else {
            returnButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The argument is passed to setBackgroundColor, which reads it as a color value.
     */
    public void setSolidLineBackgroundColor(int colorId) {
        solidLine.setBackgroundColor(colorId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleMaxWidth(int width) {
        titleView.setMaxWidth(width);
    }

    /**
     * The right view stays hidden until a listener is set.
     */
    public void setRightListener(View.OnClickListener listener) {
        // Makes the view visible even when the listener is null, unlike setCloseListener and
        // setReturnListener.
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(listener);
    }

    public void setRightText(String text) {
        rightTextView.setText(text);
    }

    public void setRightTextViewColor(int color) {
        rightTextView.setTextColor(color);
    }

    /**
     * Sets the view's background, not a compound drawable beside the text.
     */
    public void setRightTextViewDrawable(int resId) {
        rightTextView.setBackgroundResource(resId);
    }

    /**
     * getLayoutParams is non-null here because the view was inflated into a parent. The size is in
     * pixels, or MATCH_PARENT / WRAP_CONTENT.
     */
    public void setRightTextViewSize(int width, int height) {
        ViewGroup.LayoutParams params = rightTextView.getLayoutParams();
        params.width = width;
        params.height = height;
        rightTextView.setLayoutParams(params);
    }

    public void setRightTextViewEnable(boolean enable) {
        rightTextView.setEnabled(enable);
    }

    public void showMiddleProgressView(String title) {
        middleProgressView.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the view's space, matching how the close and back buttons are hidden.
     */
    public void hiddenMiddleProgressView() {
        middleProgressView.setVisibility(View.INVISIBLE);
    }

    /**
     * Constructor used when the view is inflated from XML. The attrs go only to LinearLayout.
     */
    public TitleSampleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

}
