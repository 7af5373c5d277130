/*
 * Shows an adapter's items as one horizontally scrolling row, by placing an inflated GridView
 * inside this scroll view. Sizes come from integer XML attributes in dp, converted to pixels once
 * at construction. refreshLayout sets one grid column per adapter item and gives the grid the
 * exact row width, so nothing wraps. It then scrolls to the end after a short delay, or back to
 * the start at once. Until setAdapter is called, refreshLayout does nothing.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.sdk.util.ViewInjector2;

/**
 * 横向滚动的图片列表view
 */
public class CustomHorizontalView extends HorizontalScrollView {

    /**
     * Namespace that initAttribute reads its integer attributes from.
     */
    public final static String NAME_SPACE = "http://schemas.android.com/apk/res-auto";
        
    /**
     * Filled by ViewInjector2 in initView from the inflated layout; it is null before that.
     */
    @InjectView(name = "lib_image_gallery", type = "id")
    private GridView mImageGridView;
    private BaseAdapter mAdapter;
    private Context mContext;
    /**
     * These four sizes are stored in pixels, converted by initAttribute from dp values.
     */
    private int mColumnWidth;
    private int mHorizontalSpacing;
    private int mPaddingLeftAndRight;
    private int mPaddingTopAndBottom;
    
    public CustomHorizontalView(Context context) {
        super(context);
        mContext = context;
        initAttribute(context, null);
        initView();
    }

    public CustomHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initAttribute(context, attrs);
        initView();
    }

    public CustomHorizontalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initAttribute(context, attrs);
        initView();
    }

    private void initAttribute(Context context, AttributeSet attrs){
    	// 无xml属性时使用默认值
    	int columnWidth = attrs != null ? attrs.getAttributeIntValue(NAME_SPACE, "columnWidth", 80) : 80;
    	mColumnWidth = DensityUtil.dip2px(context, columnWidth);
    	int horizontalSpacing = attrs != null ? attrs.getAttributeIntValue(NAME_SPACE, "horizontalSpacing", 10) : 10;
    	mHorizontalSpacing = DensityUtil.dip2px(context, horizontalSpacing);
        int paddingLeftAndRight = attrs != null ? attrs.getAttributeIntValue(NAME_SPACE, "paddingLeftAndRight", 8) : 8;
        mPaddingLeftAndRight = DensityUtil.dip2px(context, paddingLeftAndRight);
        int paddingTopAndBottom = attrs != null ? attrs.getAttributeIntValue(NAME_SPACE, "paddingTopAndBottom", 10) : 10;
        mPaddingTopAndBottom = DensityUtil.dip2px(context, paddingTopAndBottom);
    }
    
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reruns the width calculation and returns to the start without animation.
        refreshLayout(false);
    }
    
    private void initView() {
        // Inflated with this view as parent and attached, so the grid's layout becomes a child of
        // the scroll view.
        View view = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(ResourceHelper.getResourceId(mContext, "lib_horizontal_listview", "layout"), this, true);
            
        // Injection must come before the grid is configured below. initAttribute must already have
        // run, because the padding and sizes come from it.
        ViewInjector2.inject(this, view);
    	this.setPadding(mPaddingLeftAndRight, mPaddingTopAndBottom, mPaddingLeftAndRight, mPaddingTopAndBottom);
        mImageGridView.setColumnWidth(mColumnWidth);
    	mImageGridView.setHorizontalSpacing(mHorizontalSpacing);
    }

    public void setAdapter(BaseAdapter adapter){
        mAdapter = adapter;
        mImageGridView.setAdapter(mAdapter);
    }
    
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
    	mImageGridView.setOnItemClickListener(listener);
    }
    
    public void resetLayout(View expandView){
        // Visibility follows the selected state of the toggle view passed in.
        if (expandView.isSelected()){
            showLayout();
        }else{
            hiddenLayout();
        }
    }
    
    private void showLayout(){
    	setVisibility(VISIBLE);
        // With an empty or missing adapter, the view is only shown and the grid is not resized.
        if ((mAdapter != null) && (mAdapter.getCount() > 0)) {
            refreshLayout(true);
        }
    }

    private void hiddenLayout(){
    	setVisibility(GONE);
    }
    
    public void refreshLayout(boolean animation){
        if (mAdapter != null) {
            // Notifies the adapter first, so getCount and the grid reflect the current data.
            mAdapter.notifyDataSetChanged();
            final int count = mAdapter.getCount();
            // One column per item keeps every item in a single row; NO_STRETCH keeps each column
            // at mColumnWidth.
            mImageGridView.setNumColumns(count);
            mImageGridView.setStretchMode(GridView.NO_STRETCH);
    
            // Exact row width: 3 items with 160 px columns and 20 px spacing give 3*160 + 2*20 =
            // 520 px. LinearLayout params assume the grid's parent in the inflated layout is a
            // LinearLayout.
            final int width = count * mColumnWidth + (count - 1) * mHorizontalSpacing;
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            mImageGridView.setLayoutParams(params);
            if(animation){
                // The target is the full row width, which HorizontalScrollView clamps to its
                // scroll range, so the view ends on the last item. The scroll is posted 5 ms later
                // rather than run inside this call.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    	smoothScrollTo(width, getHeight());
                    }
                }, 5);
            }else{
            	// Without animation the strip scrolls back to its start.
            	smoothScrollTo(0, getHeight());
            }
        }
    }
}
