/*
 * Combines a camera button, an album button and a horizontal strip of chosen photos, with a tips
 * view shown instead of the strip when there are no photos. The inflated layout is injected at
 * construction. setPhotoSelectListener then sets the button texts and routes clicks to a
 * PhotoSelector; the camera path asks for permission first. update compares the adapter's item
 * count with zero to choose between the strip and the tips, and passes refreshes on to the strip.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.ui.forum.PhotoSelector;
import com.evdavan.sdk.util.ViewInjector2;

/**
 * 图片选择控件：拍照或从相册选择
 */
public class CustomPhotoSelectView extends LinearLayout {
        
    /**
     * Filled by ViewInjector2 from the inflated layout. The tips view is later cast to TextView,
     * so that id must be a TextView.
     */
    @InjectView(name = "select_album", type = "id")
    private TextView mSelectAlbumView;
    @InjectView(name = "take_picture", type = "id")    
    private TextView mTakePictureView;
    @InjectView(name = "image_content", type = "id")    
    private CustomHorizontalView mPhotoContentView;
    @InjectView(name = "phone_total_num_tips", type = "id")    
    private View mDefaultTipsView;
    
    /**
     * Kept only so update can read the item count; the strip gets the same adapter in setAdapter.
     */
    private BaseAdapter mAdapter;
    private Context mContext;
        
    public CustomPhotoSelectView(Context context) {
        super(context);
        initProperty(context);
        initView();
    }

    public CustomPhotoSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProperty(context);
        initView();
    }

    public CustomPhotoSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initProperty(context);
        initView();
    }

    private void initProperty(Context context){
        mContext = context;
    }
    
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Refreshes the strip directly, even when it is empty, and scrolls it back to its start.
        mPhotoContentView.refreshLayout(false);
    }
    
    private void initView() {
        View view = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(ResourceHelper.getResourceId(mContext, "lib_custom_photo_select_view", "layout"), this, true);
        
        // Injection runs in every constructor, so the setters can be used right after the view is
        // created.
        ViewInjector2.inject(CustomPhotoSelectView.this, view);
    }
    
    /**
     * The buttons do nothing until this is called. It also sets their texts, and the tips text,
     * from plugin strings.
     */
    public void setPhotoSelectListener(final PhotoSelector photoSelector){
        
        mTakePictureView.setText(ResourceHelper.getPluginString(mContext, "lib_select_photo_from_takepicture"));
        mSelectAlbumView.setText(ResourceHelper.getPluginString(mContext, "lib_select_from_album"));
        ((TextView)mDefaultTipsView).setText(ResourceHelper.getPluginString(mContext, "lib_photo_total_num_tips"));
                
        mTakePictureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
				// The camera source is requested only after permission is granted, and a refusal
				// does nothing; the album path below has no permission step.
				ResourceHelper.requestCameraPermission(mContext,
						new ResourceHelper.PermissionListener() {

							@Override
							public void onPermissionResult(boolean isAllow) {
								if (isAllow) {
									photoSelector.selectSource(PhotoSelector.PhotoSource.CAMERA);
								}
							}
						});
            }
        });
        
        mSelectAlbumView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                photoSelector.selectSource(PhotoSelector.PhotoSource.ALBUM);
            }
        });
    }
    
    public void setAdapter(BaseAdapter adapter){
        mAdapter = adapter;
        mPhotoContentView.setAdapter(adapter);
    }
    
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        mPhotoContentView.setOnItemClickListener(listener);
    }
    
    /**
     * Shows or hides the whole control according to the selected state of the toggle view.
     */
    public void resetLayout(View expandView){
        if (expandView.isSelected()){
            showLayout();
        }else{
            hiddenLayout();
        }
    }
    
    private void showLayout(){
    	setVisibility(VISIBLE);
        // Showing never animates, so the strip returns to its start.
        update(false);
    }

    private void update(boolean showAnimation){
    	// With no adapter set, visibilities are left as they are.
    	if (mAdapter != null) {
        	if (mAdapter.getCount() > 0) {
                mPhotoContentView.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the hidden view's space in the layout while the
                // other is shown.
                mDefaultTipsView.setVisibility(View.INVISIBLE);
                mPhotoContentView.refreshLayout(showAnimation);
            } else {
                mPhotoContentView.setVisibility(View.INVISIBLE);
	            mDefaultTipsView.setVisibility(View.VISIBLE);
            }
        }
    }
    
    private void hiddenLayout(){
    	setVisibility(GONE);
    }
    
    public void refreshLayout(boolean animation){
    	// Entry point for callers after the adapter's data changes; with animation the strip
    	// scrolls to its last item.
    	update(animation);
    }
}
