/*
 * Resolves resources by name instead of generated R constants. Most methods call
 * Resources.getIdentifier against the context's own package for one fixed type, and the value
 * getters then read the string, color, dimension or drawable for that id. Styleable entries are
 * read by reflection from the nested styleable class of the app's R class, with the SDK's own R
 * class as the fallback. The many other methods are alternate names that forward to these
 * look-ups.
 */
package com.evdavan.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.lang.reflect.Field;

public class ResourceUtil {
    /**
     * @param resource 资源
     * @param type     资源类型
     */
    public static int getIdentifier2(Context context, String resource, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists in the package,
        // and callers receive that 0 unchanged.
        return context.getResources().getIdentifier(resource, type,
                context.getPackageName());
    }

    /**
     * Tries the app's R class first and the SDK's only when that gives null, so an entry of the
     * same name in the app takes precedence.
     */
    private static Object findResourceValue(Context context, String name, String theResourceType) {
        String classTempName = context.getPackageName() + ".R";
        Object result = findResourceInClass(classTempName, name, theResourceType);
        if (result == null) {
            result = findResourceInClass("com.evdavan.sdk.R", name, theResourceType);
        }
        return result;
    }

    /**
     * 获取颜色资源
     */
    public static int getColorId(Context ctx, String name) {
        return getIdentifier2(ctx, name, "color");
    }

    /**
     * 获取id资源
     */
    public static int getIdId(Context ctx, String name) {
        return getIdentifier2(ctx, name, "id");
    }

    public static int getDimenPixelSize(Context ctx, String name) {
        // A missing name gives id 0, which makes getDimensionPixelSize throw
        // Resources.NotFoundException; getString4, getColor3 and getDrawableByName behave the same
        // way.
        return ctx.getResources().getDimensionPixelSize(getIdentifier2(
                ctx, name, "dimen"));
    }

    public static Drawable getDrawableByName(Context ctx, String name) {
        // Context.getDrawable needs API level 21 and loads the drawable with the context's theme.
        return ctx.getDrawable(getDrawableId(ctx, name));
    }

    public static int getDrawableId(Context ctx, String name) {
        return getIdentifier2(ctx, name, "drawable");
    }

    public static int getLayoutId(Context ctx, String name) {
        return getIdentifier2(ctx, name, "layout");
    }

    public static int getRawId(Context ctx, String name) {
        return getIdentifier2(ctx, name, "raw");
    }

    /**
     * 获取string资源
     *
     * @param name string 的名字
     */
    public static String getString4(Context ctx, String name) {
        return ctx.getResources().getString(getIdentifier2(ctx, name, "string"));
    }

    public static int getStyleId(Context ctx, String name) {
        return getIdentifier2(ctx, name, "style");
    }

    /**
     * 获取颜色资源
     */
    public static int getColor3(Context ctx, String name) {
        // Reads the color through the theme-less Resources.getColor, so theme attributes in a
        // color state are not resolved.
        return ctx.getResources().getColor(getIdentifier2(ctx, name, "color"));
    }

    public static int getStyleableInt(Context ctx, String name) {
        // The reflective look-up runs twice, once to test for null and once to read the value. The
        // field must hold an Integer index, since an int[] field makes the cast throw
        // ClassCastException.
        if (findResourceValue(ctx, name, "styleable") != null) {
            return (int) findResourceValue(ctx, name, "styleable");
        } else {
            return -1;
        }
    }

    /**
     * 获取在anim文件夹下的动画
     */
    public static int getAnimId(Context ctx, String name) {
        return getIdentifier2(ctx, name, "anim");
    }

    public static int[] getStyleableArray(Context ctx, String name) {
        // Returns null when neither R class has the field; a field holding a single int makes this
        // cast throw.
        return (int[]) findResourceValue(ctx, name, "styleable");
    }

    /**
     * 通过反射从R类的内部类中查找资源值
     */
    private static Object findResourceInClass(String className, String theResName,
                                              String resource_class_name) {

        try {

            Class<?> rClazz = Class.forName(className);
            Object result = null;
            // getClasses lists R's public nested classes, and the one whose simple name equals the
            // requested type is scanned field by field.
            for (Class<?> clz : rClazz.getClasses()) {
                if (clz.getSimpleName().equals(resource_class_name)) {

                    for (Field f : clz.getFields()) {

                        String name = f.getName();
                        if (name.equals(theResName)) {
                            System.out.println(name);
                            result = f.get(null);
                            break;
                        }
                    }
                }
            }
            return result;

        } catch (Exception e) {
            // A missing R class or an unreadable field ends up here. Printing the trace and
            // returning null lets findResourceValue fall back to the SDK's R class.
            e.printStackTrace();
        }

        return null;
    }

    /*
     * The names callers across the SDK use for the look-ups above.
     */
    public static String getString(Context ctx, String name) {
        return getString4(ctx, name);
    }

    public static String getStringByName(Context ctx, String name) {
        return getString4(ctx, name);
    }

    public static String getStringValue(Context ctx, String name) {
        return getString4(ctx, name);
    }

    public static String getStringRes(Context ctx, String name) {
        return getString4(ctx, name);
    }

    public static String getStringByKey(Context ctx, String name) {
        return getString4(ctx, name);
    }

    /**
     * Returns only the id, so unlike getString a missing name gives 0 instead of throwing.
     */
    public static int getStringId(Context ctx, String name) {
        return getIdentifier2(ctx, name, "string");
    }

    public static int getViewId(Context ctx, String name) {
        return getIdId(ctx, name);
    }

    public static int getId(Context ctx, String name) {
        return getIdId(ctx, name);
    }

    public static int getLayout(Context ctx, String name) {
        return getLayoutId(ctx, name);
    }

    /**
     * With two arguments the name is taken as a layout; the three-argument form takes the type
     * explicitly.
     */
    public static int getResourceId(Context ctx, String layoutName) {
        return getLayoutId(ctx, layoutName);
    }

    public static int getResourceId(Context ctx, String name, String type) {
        return getIdentifier2(ctx, name, type);
    }

    public static int getResourceIdByType(Context ctx, String name, String type) {
        return getIdentifier2(ctx, name, type);
    }

    public static int getDimenId(Context ctx, String name) {
        return getIdentifier2(ctx, name, "dimen");
    }

    public static int getDimensionPixelSize(Context ctx, String name) {
        return getDimenPixelSize(ctx, name);
    }

    public static int getDimenPx(Context ctx, String name) {
        return getDimenPixelSize(ctx, name);
    }

    /**
     * Returns the integer pixel size from getDimensionPixelSize, not the float that
     * Resources.getDimension would give.
     */
    public static int getDimension(Context ctx, String name) {
        return getDimenPixelSize(ctx, name);
    }

    public static int getStyle(Context ctx, String name) {
        return getStyleId(ctx, name);
    }

    public static int getStyleRes(Context ctx, String name) {
        return getStyleId(ctx, name);
    }
}
