/*
 * Shows remote images through a singleton that first checks the HEAD cache under the "head" group
 * and otherwise downloads in a background task. pendingUrls keys each download by URL so the same
 * URL is not fetched twice at once. The task caches the decoded bitmap with a timestamp, then
 * removes the URL and refreshes an adapter, notifies account listeners, or sets the view, in that
 * order of precedence. Only loadImageForAdapter treats entries older than seven days as missing.
 */
package com.evdavan.sdk.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evdavan.pay.net.BaseAsyncTask;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.CellphoneDisplay;
import com.evdavan.sdk.cache2.CacheManager;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.util.BitmapUtil;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

public class ImageLoader {

    public interface ImageLoadListener {
        public void onResult(int resultCode);
    }

    private static final String TAG = "g";

    private Context appContext;
    private static ImageLoader instance;

    /**
     * Holds the URLs with a download in flight: each is added just before its task starts and
     * removed in onPostExecute.
     */
    private Set<String> pendingUrls = new HashSet<String>(20);
    private SimpleDateFormat dateFormat;

    private class ImageLoadTask extends BaseAsyncTask<Integer, Integer, Bitmap> {
        private String url;
        private ImageView imageView;
        private boolean updateUser;
        private BaseAdapter adapter;

        public ImageLoadTask(ImageView imageView, String url) {
            super();
            this.imageView = imageView;
            this.url = url;
        }

        public ImageLoadTask(boolean updateUser, String url) {
            super();
            this.updateUser = updateUser;
            this.url = url;
        }

        public ImageLoadTask(ImageView imageView, String url, BaseAdapter adapter) {
            super();
            this.imageView = imageView;
            this.url = url;
            this.adapter = adapter;
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            final EvdavanApiClient apiClient = new EvdavanApiClient(appContext);
            byte[] bytes = apiClient.downloadRaw(url);
            // A null or empty download returns null without touching the cache.
            if (bytes != null && bytes.length != 0) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                CellphoneDisplay bw = new CellphoneDisplay();
                bw.setBitmap(bitmap);
                // This timestamp is what loadImageForAdapter compares against its seven-day limit.
                bw.setTimestamp(System.currentTimeMillis());
                CacheManager.getInstance(appContext).getCache(CacheManager.CacheType.HEAD)
                        .put2("head", url, bw);
                return bitmap;
            }
            return null;
        }


        public void start() {
            if (Build.VERSION.SDK_INT >= 11) {
                executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                execute();
            }

        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // The URL is removed before the null check, so a failed download can be retried by a
            // later load call.
            pendingUrls.remove(url);
            if (bitmap != null) {
                if (adapter != null){
                    adapter.notifyDataSetChanged();
                }else if (updateUser) {
                    // This path, used by loadHead, sets no view. It only notifies account
                    // listeners with the current account.
                    AccountManager.getInstance().notifyAccountChanged(CorePlatform.getInstance().getCurrentAccount(appContext));
                } else if (imageView != null) {
                    imageView.setImageBitmap(BitmapUtil.adjustBitmap(appContext, bitmap));
                }
            }
        }
    }

    public ImageLoader() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Creates the instance on the first call and rebinds it to the caller's application context on
     * every call. Being synchronized, two first calls cannot create two instances.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        instance.initContext(context);
        return instance;
    }

    private void initContext(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Serves a cached head image whatever its age. On a miss the view is left as it is.
     */
    public void loadHead(ImageView iv, String url) {
        if (TextUtils.isEmpty(url) || iv == null) {
            return;
        }
        CellphoneDisplay bw = CacheManager.getInstance(appContext).getCache(CacheManager.CacheType.HEAD).getBitmap("head", url);
        if (bw != null) {
            iv.setImageBitmap(BitmapUtil.adjustBitmap(appContext, bw.getBitmap()));
        } else {
            if (!pendingUrls.contains(url)) {
                pendingUrls.add(url);
                new ImageLoadTask(true, url).start();
            }
        }
    }

    public void loadImage(ImageView iv, String url){
        loadImageFetching(iv, url, true);
    }

    /**
     * Clears the view when the URL is empty or the cache misses. With fetch false, a miss leaves
     * the view blank and starts no download.
     */
    public void loadImageFetching(ImageView iv, String url, boolean fetch){
        if (TextUtils.isEmpty(url) || iv == null) {
            if (iv != null){
                iv.setImageBitmap(null);
            }
            return;
        }
        final CellphoneDisplay bw = CacheManager.getInstance(appContext).getCache(CacheManager.CacheType.HEAD).getBitmap("head", url);
        if (bw != null) {
            iv.setImageBitmap(BitmapUtil.adjustBitmap(appContext, bw.getBitmap()));
        } else {
            iv.setImageBitmap(null);
            if(fetch && !pendingUrls.contains(url)) {
                pendingUrls.add(url);
                new ImageLoadTask(iv, url).start();
            }
        }
    }

    public void loadImageForAdapter(ImageView iv, String url, BaseAdapter adapter) {
        if (TextUtils.isEmpty(url) || iv == null) {
            if (iv != null){
                iv.setImageBitmap(null);
            }
            return;
        }

        CellphoneDisplay bw = CacheManager.getInstance(appContext).getCache(CacheManager.CacheType.HEAD).getBitmap("head", url);
        final long current = System.currentTimeMillis();
        // 缓存有效期为7天
        if (bw != null && current - bw.getTimestamp() <= 7 * 24 * 60 * 60 * 1000) {
            iv.setImageBitmap(BitmapUtil.adjustBitmap(appContext, bw.getBitmap()));
        } else {
            iv.setImageBitmap(null);
            if (!pendingUrls.contains(url)) {
                pendingUrls.add(url);
                // When adapter is non-null, the task only calls notifyDataSetChanged on success
                // and never sets iv itself.
                new ImageLoadTask(iv, url, adapter).start();
            }
        }
    }
}
