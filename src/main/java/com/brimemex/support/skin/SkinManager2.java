/*
 * Registers skin loaders by integer type, -1 for app resources and 0 for external skins, and keeps
 * the application context. init must run first: it stores the context, registers the loaders and
 * hooks activity lifecycle tracking. Loading, preloading and font changes run on
 * SkinThreads.executor, in submission order only as far as that executor keeps order. An
 * unregistered type makes each of these return without doing anything. Failed skin loads revert
 * SkinManager to a default state and report through an optional callback on the worker thread.
 */
package com.brimemex.support.skin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;

import com.brimemex.support.skin.app.SkinActivityLifecycle;
import com.brimemex.support.skin.load.AppResourceLoader;
import com.brimemex.support.skin.load.ExternalSkinLoader;
import com.brimemex.support.skin.load.SkinLoader;
import com.brimemex.support.skin.constant.SkinThreads;
import com.brimemex.support.skin.util.SkinLogger;

public class SkinManager2 {
    private volatile static SkinManager2 sInstance;
    private Context mContext;
    /**
     * A non-thread-safe SparseArray, filled during init and afterwards only read, including from
     * worker threads.
     */
    private final SparseArray<SkinLoader> mLoaders = new SparseArray<>();

    public static SkinManager2 getInstance() {
        if(sInstance ==null){
            synchronized (SkinManager2.class){
                if(sInstance == null){
                    sInstance = new SkinManager2();
                }
            }
        }
        return sInstance;
    }

    private SkinManager2() {
    }

    private void registerLoaders(){
        // put replaces any loader already under the same key, so calling init again swaps in fresh
        // loaders.
        mLoaders.put(-1,new AppResourceLoader());
        mLoaders.put(0,new ExternalSkinLoader());
    }

    public SparseArray<SkinLoader> getLoaders() {
        return mLoaders;
    }

    public void loadDefaultSkin() {
        loadSkin("", -1);
    }

    public void init(Context context){
        // Keeps the application context rather than the one passed in, so the stored context does
        // not hold on to an activity.
        mContext = context.getApplicationContext();
        registerLoaders();
        SkinActivityLifecycle.getInstance().register(context);
    }

    public void setDebugMode(boolean debugMode){
        SkinLogger.setDebug(debugMode);
    }

    public Context getContext(){
        return  mContext;
    }

    public void loadSkinAsync(final String skinName,final LoadCallback callback,final int type){
        // An unregistered type returns at once, and the callback is never invoked.
        final SkinLoader loader = mLoaders.get(type);
        if (loader == null)  return;

        SkinThreads.executor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    // Only onSuccess is called on a non-empty path; this method itself does not
                    // call SkinManager.setSkin.
                    String skinPkgPath = loader.loadSkin(mContext, skinName);
                    if (TextUtils.isEmpty(skinPkgPath)) {
                        // An empty path resets using the loader that failed, while an exception
                        // restores using the app-resource loader under key -1.
                        SkinManager.getInstance().resetSkin(loader);
                        if (callback != null){
                            // Callbacks run on the executor thread, so UI work inside them needs a
                            // switch to the main thread.
                            callback.onFailure("皮肤资源获取失败");
                        }
                    } else {
                        if (callback != null)  callback.onSuccess();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    SkinManager.getInstance().restoreDefaultSkin();
                    if (callback != null){
                        callback.onFailure("皮肤资源获取失败");
                    }
                }
            }
        });
    }

    public void loadSkin(String skinName, int type){
        loadSkinAsync(skinName,null,type);
    }
    /**
     * Preload errors are only printed, and there is no callback to report them.
     */
    public void preloadSkin(final String skinName,final int type){
        final SkinLoader loader = mLoaders.get(type);
        if (loader == null)  return;

        SkinThreads.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    loader.preloadSkin(mContext, skinName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Loads a font asset into SkinManager's typeface, after any skin queued before it. Type -1, or
     * no skin in use, reads the app's assets; otherwise the font comes from the skin package.
     */
    public void setFontFile(final String fontFile, final int type){
        // Only checks that the type is registered; the loader itself is not used for fonts.
        if (mLoaders.get(type) == null)  return;

        SkinThreads.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // With type 0 and an active skin, the font is read from the skin's assets.
                    // With type -1, or while the default skin is active, it comes from the app's
                    // assets.
                    Resources resources = type == -1 || SkinManager.isDefaultSkin()
                            ? mContext.getResources() : SkinManager.getResources2();
                    // A missing or unreadable font file leaves the previous typeface in place,
                    // because the exception is caught below.
                    SkinManager.getInstance().setTypeface(Typeface.createFromAsset(resources.getAssets(), fontFile));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface LoadCallback{
        void onStart();
        void onSuccess();
        void onFailure(String msg);
    }
}
