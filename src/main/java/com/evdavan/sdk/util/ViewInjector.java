/*
 * Binds annotated fields of a page object to views by reflection. inject walks the target's class,
 * and in hierarchy mode its superclasses, resolves each annotation's name to an id and writes the
 * found view into the field. isFrameworkClass and setField are shared with ViewInjector2.
 */
package com.evdavan.sdk.util;

import android.view.View;

import com.evdavan.sdk.annotation.ResourceId;

import java.lang.reflect.Field;

/**
 * Fills the fields annotated with @ResourceId from a view tree: each str_ID is resolved by name
 * (getIdentifier in the host package) and looked up with findViewById.
 */
public class ViewInjector {

    /**
     * Mode 1 reads only the fields declared by the target's own class; mode 2 also reads the
     * fields its superclasses declare, up to the framework classes.
     */
    public static final int MODE_SELF = 1;
    public static final int MODE_HIERARCHY = 2;

    /**
     * The two-argument inject and injectViews both use MODE_HIERARCHY.
     */
    public static void inject(Object target, View root) {
        inject(target, root, MODE_HIERARCHY);
    }

    public static void injectViews(Object target, View root) {
        inject(target, root, MODE_HIERARCHY);
    }

    public static void injectWithMode(Object target, View root, int mode) {
        inject(target, root, mode);
    }

    public static void inject(Object target, View root, int mode) {
        Class<?> clazz = target.getClass();
        // Stops at the first android., androidx. or java. class, so framework fields are never
        // scanned; getDeclaredFields also returns private fields.
        while (clazz != null && !isFrameworkClass(clazz)) {
            for (Field field : clazz.getDeclaredFields()) {
                ResourceId resourceId = field.getAnnotation(ResourceId.class);
                if (resourceId == null) {
                    continue;
                }
                int id = ResourceUtil.getIdentifier2(root.getContext(), resourceId.str_ID(), resourceId.type());
                // An unknown name gives id 0, and the field is then set to null.
                setField(target, field, root.findViewById(id));
            }
            // Any mode other than MODE_HIERARCHY, not only MODE_SELF, stops after the target's own
            // class.
            if (mode != MODE_HIERARCHY) {
                break;
            }
            clazz = clazz.getSuperclass();
        }
    }

    static boolean isFrameworkClass(Class<?> clazz) {
        String name = clazz.getName();
        // A plain prefix test on the class name; classes from any other package, including other
        // libraries, are scanned.
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.");
    }

    static void setField(Object target, Field field, View view) {
        try {
            // Lets set write private fields; a failed set is only logged, and the loop goes on to
            // fill the remaining fields.
            field.setAccessible(true);
            field.set(target, view);
        } catch (IllegalAccessException e) {
            LogUtil.warnWithThrowable("ViewInjector", "inject " + field.getName() + " failed", e);
        }
    }
}
