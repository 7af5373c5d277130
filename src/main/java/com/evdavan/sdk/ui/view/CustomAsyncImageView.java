/*
 * Shows one avatar image, or a group of up to four, each clipped to a circle and drawn straight
 * onto the canvas. setUrl splits a comma-separated string into slots. Each slot is filled at once
 * from the HEAD cache, or it waits on a download. Downloads are tracked in a registry shared by
 * all instances, so slots from different views can wait on one request. When a download succeeds,
 * every waiting slot gets the bitmap and its view posts a redraw. onDraw then recomputes each
 * slot's rectangle and draws it.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.CellphoneDisplay;
import com.evdavan.sdk.cache2.BitmapCache;
import com.evdavan.sdk.cache2.CacheManager;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.request.NetworkRequest;
import com.evdavan.sdk.request.NetworkRequester;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.EmptyInputStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户头像控件，支持异步加载远程图片
 */
public class CustomAsyncImageView extends ImageView {

    /**
     * Caps how many slots onDraw draws. With five URLs only the first four are drawn, in the
     * four-cell layout.
     */
    private static final int MAX_PHOTOS = 4;

    private static final Paint PAINT = new Paint();

    /**
     * Shared by every instance, so one URL is downloaded at most once at a time across all views;
     * each URL keeps the slots that wait for its image, and is removed in onEnd of the download
     * callback.
     */
    private static Map<String, List<UrlData>> mUrlFilter = new HashMap<String, List<UrlData>>(20);

    /**
     * One slot per comma-separated entry from the last setUrl call, in order; the list is rebuilt
     * on each call.
     */
    private List<UrlData> mUrlDataList = new ArrayList<UrlData>();
    private String mTotalUrl;
    /**
     * Only gates network fetches; cached images still fill slots when this is false.
     */
    private boolean isLoadImageEnable;
    private Context mContext;
    /**
     * mRawBitmap and mShader remember the shader for the last bitmap drawn, so toCircle rebuilds
     * it only when a different bitmap comes in.
     */
    private Bitmap mRawBitmap;
    private BitmapShader mShader;
    private Paint mPaintBitmap = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Matrix mMatrix = new Matrix();
    /**
     * Placeholder drawn in group mode for any slot without a usable bitmap; decoded once per
     * instance in init.
     */
    private Bitmap mDefaultBitmap;

    /**
     * Holds one URL, the rectangle it is drawn in and its processed bitmap. As an inner class it
     * keeps a reference to its owning view, so a slot reached through the shared registry updates
     * and redraws the view it belongs to.
     */
    private class UrlData{
        String mUrl;
        Rect mRect;
        Bitmap mBitmap;

        private UrlData(String strUrl) {
            mUrl = strUrl;
            mRect = new Rect();
        }

        public void setRect(int left,int top,int width,int height){
            mRect.set(left, top, left + width, top + height);
        }

        /**
         * Called from the download callback; it goes through updateImageView so the bitmap is
         * processed and a redraw is posted.
         */
        private void setBitmap(Bitmap bitmap) {
            updateImageView(this, bitmap);
        }
    }

    public CustomAsyncImageView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CustomAsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CustomAsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init(){
    	// Same drawable name that onDraw sets as the background when there are zero or one slots.
    	mDefaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), 
    			ResourceHelper.getDrawableId(mContext, "lib_account_avatar_small"));
    }

    /**
     * 设置urls，以逗号","隔开，每个url为一个图片地址
     *
     * @param urls
     */
    public void setUrl(String urls , boolean enableLoadImage) {
        // Old slots are dropped first. A download still running for an old slot updates that
        // detached object, but it is no longer drawn.
        mUrlDataList.clear();
        mTotalUrl = urls;
        isLoadImageEnable = enableLoadImage;
        if (mTotalUrl != null) {
            // String.split drops trailing empty entries, so "a,b," makes two slots. "a,,b" makes
            // three, with an empty middle slot that loadImage skips; a null string makes none.
            String[] splits = mTotalUrl.split(",");
            for (String strUrl : splits) {
                UrlData urlData = new UrlData(strUrl);
                mUrlDataList.add(urlData);
                loadImage(urlData);
            }
        }
        // Redraws at once, so images that loadImage filled from the cache show without waiting for
        // any download.
        invalidate();
    }

    /**
     * 加载图片
     *
     * @param urlData
     */
    private void loadImage(final UrlData urlData) {
        // A slot with an empty URL stays without a bitmap; in group mode it shows the placeholder.
        if (TextUtils.isEmpty(urlData.mUrl)) {
            return;
        }
        // Cache first: a hit fills the slot synchronously and no request is made.
        CellphoneDisplay display = CacheManager
                .getInstance(mContext)
                .getCache(CacheManager.CacheType.HEAD)
                .getBitmap("head", urlData.mUrl);
        if (display == null) {
            // 尝试重网络获取
            if (isLoadImageEnable && !DisplayUtil.isInvalidUrl(urlData.mUrl)) {
                // a URL already in flight gets this slot too when its download ends
                List<UrlData> waiting = mUrlFilter.get(urlData.mUrl);
                // The first slot asking for a URL creates its list and starts the only download.
                // Later slots, from this or other views, are just appended.
                if (waiting == null) {
                    waiting = new ArrayList<UrlData>();
                    mUrlFilter.put(urlData.mUrl, waiting);
                    downloadImage(urlData);
                }
                // The first slot is appended as well, so the success callback hands the image to
                // every waiting slot, including this one.
                waiting.add(urlData);
            }
        } else {
            Bitmap bitmap = display.getBitmap();
            // Cached bitmaps go through the same processBitmap step as downloaded ones.
            urlData.mBitmap = EmptyInputStream.processBitmap(mContext, bitmap);
        }
    }

    private void updateImageView(UrlData urlData, Bitmap bitmap) {
        // postInvalidate only schedules the redraw and can be called from any thread.
        urlData.mBitmap = EmptyInputStream.processBitmap(mContext, bitmap);
        postInvalidate();
    }

    /**
     * 设置每个Url的显示区域
     *
     * @param rect 当前View的绘制区域
     */
    private void setUrlDataRect(Rect rect) {
        int viewWidth = rect.width();
        int viewHeight = rect.height();
        int viewLeft = rect.left;
        int viewTop = rect.top;

        // A single slot takes the whole rect, and toCircle draws the largest circle that fits in
        // it.
        if (mUrlDataList.size() == 1) {
            UrlData urlData = mUrlDataList.get(0);
            urlData.setRect(viewLeft, viewTop, viewWidth, viewHeight);
        } else {
            // Groups keep a 10 px margin and a 4 px gap. For a 100x100 rect, width and height
            // become 80 and each cell is (80-4)/2 = 38 px; the second column starts at 50 + 2 =
            // 52.
            int halfWidth = viewWidth >> 1;
            int halfHeight = viewHeight >> 1;
            int width = viewWidth - 20;
            int height = viewHeight - 20;
            int rectWidth = (width - 4) >> 1;
            int rectHeight = (height - 4) >> 1;
            if (mUrlDataList.size() == 2) {//2个的时候，并排显示
                UrlData urlData = mUrlDataList.get(0);
                // Two cells share one row, pushed down by half a cell: top = 10 + 38/2 = 29 in the
                // 100 px example.
                int top = viewTop + 10 + (rectHeight >> 1);
                urlData.setRect(viewLeft + 10, top, rectWidth, rectHeight);
                urlData = mUrlDataList.get(1);
                urlData.setRect(viewLeft + halfWidth + 2, top, rectWidth, rectHeight);
            } else if (mUrlDataList.size() == 3) {//3个的时候，品字形显示
                UrlData urlData = mUrlDataList.get(0);
                // Three cells form a triangle. The first is centred horizontally (50 - 19 = 31 in
                // the example), and the other two share the lower row.
                int left = viewLeft + halfWidth - (rectWidth >> 1);
                urlData.setRect(left, viewTop + 10, rectWidth, rectHeight);
                urlData = mUrlDataList.get(1);
                urlData.setRect(viewLeft + 10, viewTop + halfHeight + 2, rectWidth, rectHeight);
                urlData = mUrlDataList.get(2);
                urlData.setRect(viewLeft + halfWidth + 2, viewTop + halfHeight + 2, rectWidth, rectHeight);
            } else if (mUrlDataList.size() >= 4) {//4个的时候，平均分4部分显示
                UrlData urlData = mUrlDataList.get(0);
                urlData.setRect(viewLeft + 10, viewTop + 10, rectWidth, rectHeight);
                urlData = mUrlDataList.get(1);
                urlData.setRect(viewLeft + halfWidth + 2, viewTop + 10, rectWidth, rectHeight);
                urlData = mUrlDataList.get(2);
                urlData.setRect(viewLeft + 10, viewTop + halfHeight + 2, rectWidth, rectHeight);
                urlData = mUrlDataList.get(3);
                urlData.setRect(viewLeft + halfWidth + 2, viewTop + halfHeight + 2, rectWidth, rectHeight);
            }
        }
    }

    private void toCircle(Canvas canvas,Bitmap bitmap,Rect rect){
        if(bitmap != null){
            // The diameter is the shorter side, so a non-square rect leaves part of its longer
            // side unfilled.
            float length = Math.min(rect.width(), rect.height());
            // When slots alternate between bitmaps, the shader is rebuilt on each switch.
            if( (mShader == null) || (!bitmap.equals(mRawBitmap))){
                mRawBitmap = bitmap;
                mShader = new BitmapShader(mRawBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            }
            if(mShader != null){
                // Separate x and y factors squeeze the bitmap into a length-by-length square. A
                // 120x80 bitmap in a 38 px cell is scaled by about 0.32 and 0.48, so its aspect
                // ratio is not kept.
                float scale = length / (float)bitmap.getWidth();
                float scaleHeight = length / (float)bitmap.getHeight();
                mMatrix.setScale(scale, scaleHeight);
                // Translating after scaling moves the scaled image to the cell's top-left corner,
                // where the circle below is drawn.
                mMatrix.postTranslate(rect.left, rect.top);
                mShader.setLocalMatrix(mMatrix);
            }
            mPaintBitmap.setShader(mShader);
            // The circle fills the top-left square of the rect that setUrlDataRect assigned.
            canvas.drawCircle(rect.left + length / 2.0f, rect.top + length / 2.0f, length / 2.0f, mPaintBitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rects are recomputed on every draw, so a change of size or padding needs no extra
        // bookkeeping.
        setUrlDataRect(new Rect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + getMeasuredWidth(),
                getPaddingTop() + getMeasuredHeight()));

        // With no slots only the avatar background shows, and any image bitmap is cleared.
        if(mUrlDataList.size() == 0){
            setBackgroundResource(ResourceHelper.getDrawableId(mContext, "lib_account_avatar_small"));
            setImageBitmap(null);
        }else if(mUrlDataList.size() == 1){
            setBackgroundResource(ResourceHelper.getDrawableId(mContext, "lib_account_avatar_small"));
        	UrlData urlData = mUrlDataList.get(0);
        	// A single slot with no bitmap yet draws nothing, so the background avatar stays
        	// visible until its image arrives.
        	toCircle(canvas, urlData.mBitmap, urlData.mRect);
        }else{
            setBackgroundResource(ResourceHelper.getDrawableId(mContext, "lib_background_groupchat_head"));
            setImageBitmap(null);
        	//绘制
            int count = (mUrlDataList.size() <= MAX_PHOTOS ? mUrlDataList.size() : MAX_PHOTOS);
        	for (int i = 0; i < count; i++) {
        		UrlData urlData = mUrlDataList.get(i);
        		// Recycled bitmaps count as missing and are replaced by the placeholder.
        		if(urlData.mBitmap != null && !urlData.mBitmap.isRecycled()){
        		    toCircle(canvas, urlData.mBitmap, urlData.mRect);
        		}else{
        		    toCircle(canvas, mDefaultBitmap, urlData.mRect);
        		}
            }
        }
    }

    /**
     * Runs ApiClient.downloadFile through NetworkRequester; the result is read as the raw image
     * bytes in a byte[].
     */
    private void downloadImage(final UrlData urlData) {
        NetworkRequest request = new NetworkRequest();
        request.setListener(new NetworkRequester.ApiCall() {
            @Override
            public BaseResult onExecuteEvdavanNetworkInterface() {
                return new ApiClient(mContext).downloadFile(urlData.mUrl);
            }
        });
        request.setCallback(new NetworkRequester.DefaultCallback() {
            @Override
            public void onSuccess(BaseResult result) {
                super.onSuccess(result);
                byte[] body = (byte[])result.getResult();
                // Empty or undecodable bodies end without filling any waiting slot. onEnd still
                // clears the registry, so a later loadImage can try again.
                if ((body == null) || (body.length == 0)) {
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
                if (bitmap != null) {
                    CellphoneDisplay display = new CellphoneDisplay();
                    display.setBitmap(bitmap);
                    display.setTimestamp(System.currentTimeMillis());
                    CacheManager.getInstance(mContext).getCache(CacheManager.CacheType.HEAD);
                    // The decoded image is cached under the "head" key before it is shown in each
                    // slot that waits for it, so later views with the same URL hit the cache.
                    BitmapCache.put2("head", urlData.mUrl, display);
                    // The list is read when the result is delivered, so slots appended while the
                    // request was running are served too.
                    for (UrlData waiting : mUrlFilter.get(urlData.mUrl)) {
                        waiting.setBitmap(bitmap);
                    }
                }
            }
            
            @Override
            public void onEnd() {
                super.onEnd();
                // Clearing the entry lets the next cache miss for this URL start a fresh download.
                mUrlFilter.remove(urlData.mUrl);
            }
        });
        NetworkRequester.getInstance().request(mContext, request, true);
    }

    private Bitmap getBitmap(Drawable drawable){
        if (drawable instanceof BitmapDrawable) {
           return ((BitmapDrawable) drawable).getBitmap();
        }else if(drawable instanceof ColorDrawable){
            Bitmap bitmap = null;
            Rect rect = drawable.getBounds();
            int width = rect.right - rect.left;
            int height = rect.bottom - rect.top;
            int color = ((ColorDrawable)drawable).getColor();
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            bitmap = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawARGB(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
            return bitmap;
        }
        return null;
    }
}
