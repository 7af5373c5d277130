/*
 * Resolves app resource ids against the current skin, as a lazily created singleton. It stores the
 * skin's Resources, its package name and a flag saying whether the default skin is in use. Each
 * lookup turns the app id into its entry name and type, finds the same name in the skin package
 * and uses that resource. When no skin is active, or the name is missing from the skin, the lookup
 * falls back to the app's own resources. setSkin activates a skin, and resetSkin and
 * restoreDefaultSkin revert to default. The reset paths read SkinManager2's context and loaders,
 * so SkinManager2.init must have run first. A typeface is also kept here for callers to read.
 */
package com.brimemex.support.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;

import com.brimemex.support.skin.load.SkinLoader;

public class SkinManager {

    /**
     * Volatile together with the double-checked lock in getInstance, so a thread never sees a
     * partly built instance.
     */
    private volatile static SkinManager sInstance;
    /**
     * Null until setSkin or resetSkin runs. Lookups read it only while mUseDefault is false, and
     * only setSkin clears that flag, after assigning a non-null value.
     */
    private Resources mResources;
    private String mSkinPackageName = "";
    private String mSkinName = "";
    private boolean mUseDefault = true;
    private SkinLoader mLoader;
    private Typeface mTypeface;

    public static SkinManager getInstance() {
        if (sInstance == null) {
            synchronized (SkinManager.class) {
                if (sInstance == null) {
                    sInstance = new SkinManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * May return null before any skin has been set or reset.
     */
    public static Resources getResources2() {
        return getInstance().mResources;
    }

    public static boolean isDefaultSkin() {
        return getInstance().mUseDefault;
    }

    private Drawable loadDrawable(Context context, int resId) {
        if (!mUseDefault) {
            int targetId = getSkinResId(context, resId);
            if (targetId != 0) {
                return mResources.getDrawable(targetId);
            }
        }
        // API 21 and above use the theme-aware overload; older versions drop the theme.
        if (Build.VERSION.SDK_INT >= 21) {
            return context.getResources().getDrawable(resId, context.getTheme());
        }
        return context.getResources().getDrawable(resId);
    }

    private XmlResourceParser loadXml(Context context, int resId) {
        if (!mUseDefault) {
            int targetId = getSkinResId(context, resId);
            if (targetId != 0) {
                return mResources.getXml(targetId);
            }
        }
        return context.getResources().getXml(resId);
    }

    public static XmlResourceParser getXml2(Context context, int resId) {
        return getInstance().loadXml(context, resId);
    }

    public void resetSkin(SkinLoader loader) {
        // Throws if SkinManager2.init has not stored a context yet.
        mResources = SkinManager2.getInstance().getContext().getResources();
        mSkinPackageName = "";
        mSkinName = "";
        mLoader = loader;
        // With the flag true, lookups skip mResources even though it now points at the app's
        // resources.
        mUseDefault = true;
    }

    public void restoreDefaultSkin() {
        // Key -1 is the app-resource loader registered by SkinManager2; before init the lookup
        // yields null.
        resetSkin(SkinManager2.getInstance().getLoaders().get(-1));
    }

    /**
     * 按资源名和类型在皮肤包中查找对应的资源id，找不到时返回0
     */
    public int getSkinResId(Context context, int resId) {
        try {
            String entryName = null;
            // The entry name is always read from the app's resources here, since it starts out
            // null.
            if (TextUtils.isEmpty(entryName)) {
                entryName = context.getResources().getResourceEntryName(resId);
            }
            String resType = context.getResources().getResourceTypeName(resId);
            // Maps by name and type: an app color entry "title" resolves to the color "title" in
            // the skin package. A missing name gives 0, and any exception, such as an unknown
            // resId, also gives 0, so callers fall back to app resources.
            return mResources.getIdentifier(entryName, resType, mSkinPackageName);
        } catch (Exception e) {
            return 0;
        }
    }

    public static Drawable getDrawable2(Context context, int resId) {
        return getInstance().loadDrawable(context, resId);
    }

    private int getColorInternal(Context context, int resId) {
        if (!mUseDefault) {
            int targetId = getSkinResId(context, resId);
            if (targetId != 0) {
                return mResources.getColor(targetId);
            }
        }
        // The theme-aware getColor overload exists only from API 23.
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getResources().getColor(resId, context.getTheme());
        }
        return context.getResources().getColor(resId);
    }

    private ColorStateList getColorStateListInternal(Context context, int resId) {
        if (!mUseDefault) {
            int targetId = getSkinResId(context, resId);
            if (targetId != 0) {
                return mResources.getColorStateList(targetId);
            }
        }
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getResources().getColorStateList(resId, context.getTheme());
        }
        return context.getResources().getColorStateList(resId);
    }


    public void setSkin(Resources resources, String packageName, String skinName, SkinLoader loader) {
        // A null Resources object or an empty package or skin name falls back to the default skin,
        // keeping the given loader.
        if (resources == null || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(skinName)) {
            resetSkin(loader);
            return;
        }

        mResources = resources;
        mSkinPackageName = packageName;
        mSkinName = skinName;
        mLoader = loader;
        mUseDefault = false;
    }

    public static ColorStateList getColorStateList2(Context context, int resId) {
        return getInstance().getColorStateListInternal(context, resId);
    }

    public static void getValue2(Context context, int resId, TypedValue outValue, boolean resolveRefs) {
        getInstance().getValueInternal(context, resId, outValue, resolveRefs);
    }

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }

    public static Typeface getTypeface() {
        return getInstance().mTypeface;
    }

    /**
     * Fills outValue in place from the skin resource when one matches, and from the app's
     * resources otherwise.
     */
    private void getValueInternal(Context context, int resId, TypedValue outValue, boolean resolveRefs) {
        if (!mUseDefault) {
            int targetId = getSkinResId(context, resId);
            if (targetId != 0) {
                mResources.getValue(targetId, outValue, resolveRefs);
                return;
            }
        }
        context.getResources().getValue(resId, outValue, resolveRefs);
    }

    public static int getColor4(Context context, int resId) {
        return getInstance().getColorInternal(context, resId);
    }

}
