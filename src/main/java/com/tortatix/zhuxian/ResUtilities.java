/*
 * Looks up Android resources by name in the app's own package. Each method turns a name into an
 * identifier with Resources.getIdentifier for one resource type (string, layout, id, or mipmap
 * then drawable), returning 0 for a null name or no match. GetResStringByName builds on the
 * private string lookup to return the text itself, with an empty string as its fallback.
 */
package com.tortatix.zhuxian;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

/**
 * 布局资源文件读取
 *
 */
@SuppressWarnings("unused")
public final class ResUtilities
{
    /**
     * Log tag used when a string name has no resource.
     */
    private static final String TAG = "ResUtilities";
    // ////////////////////////////////////////////////////////////////////////////////////////////
    // String 资源文件读取
    // ////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 读取字符串资源ID
     *

     * @return int
     */
    private static int GetResStringIdByName(final Context context,
            final String resstring)
    {
        // A null name short-circuits to 0, the same value getIdentifier gives for no match, so
        // callers test a single value.
        if (null == resstring)
        {
            return 0;
        }

        try
        {
            Resources res = context.getResources();
            if (null != res)
            {
                // A bare name such as app_name is looked up as a string in this package; 0 means
                // not found.
                return res.getIdentifier(resstring, "string",
                        context.getPackageName());
            }
        }
        catch (Resources.NotFoundException ex)
        {
        }

        return 0;
    }

    /**
     * 读取字符串资源文件
     *

     * @return String
     */
    public static String GetResStringByName(final Context context,
            final String resstring)
    {
        if (null == resstring)
        {
            return "";
        }

        try
        {
            Resources res = context.getResources();
            if (null != res)
            {
                // The helper fetches the resources again; 0 means the name has no string resource.
                int strId = GetResStringIdByName(context,resstring);
                if ( 0 != strId)
                {
                    // The text comes from the current resource configuration, such as the active
                    // locale.
                    return res.getString(strId);
                }else{
                    // Missing names are logged and fall through to the empty-string result.
                    Log.e(TAG,"GetResStringByName Error:"+resstring);
                }
            }
        }
        catch (Resources.NotFoundException ex)
        {
        }

        return "";
    }
    
    
    public static int GetResLayoutIdByName(final Context context,
            final String layout)
    {
        if (null == layout)
        {
            return 0;
        }

        try
        {
            Resources res = context.getResources();
            if (null != res)
            {
                // Layout names resolve the same way, e.g. activity_main gives its layout id or 0.
                return res.getIdentifier(layout, "layout",
                        context.getPackageName());
            }
        }
        catch (Resources.NotFoundException ex)
        {
        }

        return 0;
    }

    public static int findResourcesIdInContextByName(final Context context, final String idname) {
        if (idname == null) {
            return 0;
        }

        try {
            Resources res = context.getResources();
            if (null != res) {
                // Looks up view ids, the id resource type, rather than layouts or strings.
                return res.getIdentifier(idname, "id", context.getPackageName());
            }
        } catch (Resources.NotFoundException ex) {
        }

        return 0;
    }

    public static int findIconIdInContextByName(final Context context, final String iconName) {
        if (iconName == null) {
            return 0;
        }

        try {
            Resources res = context.getResources();
            if (null != res) {
                // mipmap is tried first, so a name present in both folders resolves to the mipmap.
                int resourceId = res.getIdentifier(iconName, "mipmap", context.getPackageName());

                if(resourceId == 0){
                    // Falls back to drawable only when mipmap gave 0; 0 from both lookups is
                    // returned unchanged.
                    resourceId = res.getIdentifier(iconName, "drawable", context.getPackageName());
                }
                return resourceId;
            }
        } catch (Resources.NotFoundException ex) {
        }

        return 0;
    }
}
