/*
 * Builds a title bar by inflating the layout resource named pay_top_layout into itself and binding
 * the child views named in the @ResourceId annotations. It then offers setters for the back view,
 * the title text, a right-hand button and a spinning progress view. Every public method uses those
 * bound fields, so all of them depend on initView having run in the constructor.
 */
package com.evdavan.pay.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ViewInjector;

public class TitleLayout extends LinearLayout {

    @ResourceId(str_ID = "top_layout", type = "id")
    private RelativeLayout topLayout;
    /** 返回箭头 */
    @ResourceId(str_ID = "goback", type = "id")
    private TextView returnView;

    /** 标题 */
    @ResourceId(str_ID = "middle", type = "id")
    private TextView titleView;

    /** 转圈动画 */
    @ResourceId(str_ID = "refresh", type = "id")
    private ViewProgress refreshView;

    /** 右边按钮布局 */
    @ResourceId(str_ID = "right_layout", type = "id")
    private ViewGroup rightLayout;

    /** 右边按钮 */
    @ResourceId(str_ID = "right_view", type = "id")
    private TextView rightView;


    private Context context;

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout id is looked up by name at runtime. Because attachToRoot is true, the
        // inflated views become children of this layout, and the returned view is this layout
        // itself, which is then handed to ViewInjector.
        View view = inflater.inflate(ResourceUtil.getLayoutId(this.context, "pay_top_layout"), this, true);
        ViewInjector.inject(this, view);
    }

    public void showProgress() {
        refreshView.setVisibility(VISIBLE);
    }

    public void hideProgress() {
        refreshView.setVisibility(INVISIBLE);
    }

    /**
     * Sets the height in pixels of the inner top_layout child, not of this view, and keeps the
     * rest of its layout params.
     */
    public void setHeight(int height) {
        ViewGroup.LayoutParams topLp = topLayout.getLayoutParams();
        topLp.height = height;
        topLayout.setLayoutParams(topLp);
    }

    public void setReturnListener(OnClickListener listener) {
        // A null listener hides the back view but keeps its space. A later non-null listener does
        // not make it visible again, unlike setRightListener.
        if (null != listener) {
            returnView.setOnClickListener(listener);
        } else {
            returnView.setVisibility(INVISIBLE);
        }
    }

    public void setReturnTextViewDrawable(int id) {
        // id is a drawable resource placed to the left of the text; 0 leaves that side empty.
        returnView.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
    }

    public void setReturnTextViewText(String text) {
        returnView.setText(text);
    }

    public void setRightListener(OnClickListener listener) {
        if (null != listener) {
            rightLayout.setVisibility(VISIBLE);
            rightLayout.setOnClickListener(listener);
        } else {
            rightLayout.setVisibility(INVISIBLE);
        }
    }

    public void setRightText(String text) {
        rightView.setBackgroundDrawable(null);
        rightView.setText(text);
    }

    public void setRightTextViewDrawable(int id) {
        rightView.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
