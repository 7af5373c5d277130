/*
 * Reads a field by reflection, searching from the object's class up through its superclasses, and
 * uses that to fetch the Window that owns an older DecorView.
 */
package com.brimemex.support.skin.util;

import android.view.View;
import android.view.Window;

import java.lang.reflect.Field;

/**
 * Reflection helpers to reach the window behind a DecorView.
 */
public class ViewUtils {

    /**
     * Before API 24 the DecorView is an inner class of PhoneWindow, so its window is the outer
     * instance "this$0". Returns null for any other view.
     */
    public static Window getWindow(View view) {
        Object window = getFieldValue(view, "this$0");
        return window instanceof Window ? (Window) window : null;
    }

    /**
     * Reads a field, private or not, declared on the object's class or one of its superclasses;
     * returns null when there is no such field.
     */
    public static Object getFieldValue(Object object, String fieldName) {
        // Starts at the runtime class, so a field declared in a subclass shadows one of the same
        // name higher up; object must not be null.
        for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                // Any other reflection failure, such as a SecurityException, ends the search with
                // null instead of trying the superclasses.
                return null;
            }
        }
        return null;
    }
}
