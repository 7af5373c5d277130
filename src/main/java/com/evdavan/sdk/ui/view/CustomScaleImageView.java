/*
 * An ImageView subclass that only forwards the three standard view constructors to ImageView and
 * adds no drawing, scaling or other behaviour of its own.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomScaleImageView extends ImageView {

    public CustomScaleImageView(Context context) {
        super(context);
    }

    public CustomScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
