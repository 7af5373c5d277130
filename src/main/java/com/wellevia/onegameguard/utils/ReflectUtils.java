/*
 * Reads a field by name from an object via reflection, searching its class and superclasses and
 * forcing access where needed. findField does the lookup, makeAccessible opens the field, and
 * getFieldValue logs and returns null when the field is missing.
 */
package com.wellevia.onegameguard.utils;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ReflectUtils {
    public static Object getFieldValue(Object object, String name) {
        Field field = findField(object, name);
        if (field == null) {
            Log.e("ReflectUtils", "Could not find field [" + name + "] on target [" + object + "]");
            return null;
        }
        Object result = null;
        try {
            result = field.get(object);
        } catch (IllegalAccessException e) {
            // 不可能抛出的异常{}
            Log.e("ReflectUtils", "不可能抛出的异常{} e:" + e);
        }
        return result;
    }

    public static void makeAccessible(Field field) {
        // Public, non-final fields of public classes are readable as they are, so only the other
        // cases are opened up.
        if ((!Modifier.isPublic(field.getModifiers()) ||
                !Modifier.isPublic(field.getDeclaringClass().getModifiers()) ||
                Modifier.isFinal(field.getModifiers())) && !field.isAccessible()) {
            field.setAccessible(true);
        }
    }

    public static Field findField(Object object, String name) {
        Field result = null;
        if (object == null) {
            Log.e("ReflectUtils", "object can't be null");
            result = null;
        } else if (name == null) {
            Log.e("ReflectUtils", "fieldName can't be blank");
            result = null;
        } else {
            Class<?> clazz = object.getClass();
            // Walks up from the runtime class and stops before Object. The first, most-derived
            // class that declares the name wins, so a subclass field hides a same-named superclass
            // field.
            for (; clazz != Object.class; clazz = clazz.getSuperclass()) {
                try {
                    Field field = clazz.getDeclaredField(name);
                    ReflectUtils.makeAccessible(field);
                    result = field;
                    break;
                } catch (NoSuchFieldException e) {
                    // This is ok. Just try the superclass
                }
            }
        }
        return result;
    }
}
