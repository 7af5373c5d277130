/*
 * Binds @InjectView fields to views much like ViewInjector, but always across the whole class
 * chain, taking the resource name and type from several annotation attributes. It also converts
 * the saved login option list between its JSON string, an ArrayList<Integer> and an int array.
 */
package com.evdavan.sdk.util;

import android.text.TextUtils;
import android.view.View;

import com.evdavan.sdk.annotation.InjectView;

import org.json.JSONArray;
import org.json.JSONException;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Fills the fields annotated with @InjectView from a view tree, walking the target's class and
 * its superclasses. Also converts the login option list to and from its saved JSON form.
 */
public class ViewInjector2 {

    public static void inject(Object target, View root) {
        Class<?> clazz = target.getClass();
        // Uses ViewInjector's framework test, so both injectors stop at the same classes.
        while (clazz != null && !ViewInjector.isFrameworkClass(clazz)) {
            for (Field field : clazz.getDeclaredFields()) {
                InjectView injectView = field.getAnnotation(InjectView.class);
                if (injectView == null) {
                    continue;
                }
                int id = ResourceUtil.getIdentifier2(root.getContext(), resourceName(injectView, field),
                        resourceType(injectView));
                // A name that finds no view writes null into the field, replacing any earlier
                // value.
                ViewInjector.setField(target, field, root.findViewById(id));
            }
            clazz = clazz.getSuperclass();
        }
    }

    /**
     * injectView, injectViews and injectLayout are other names for inject and behave the same.
     */
    public static void injectView(Object target, View root) {
        inject(target, root);
    }

    public static void injectViews(Object target, View root) {
        inject(target, root);
    }

    public static void injectLayout(Object target, View root) {
        inject(target, root);
    }

    private static String resourceName(InjectView injectView, Field field) {
        // The first non-empty attribute wins, in this order. For example, name "btn_login" on
        // field loginBtn looks up "btn_login", and when all four are empty the field name loginBtn
        // is used.
        String[] names = {injectView.value(), injectView.name(), injectView.id(), injectView.resName()};
        for (String name : names) {
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return field.getName();
    }

    private static String resourceType(InjectView injectView) {
        if (!TextUtils.isEmpty(injectView.type())) {
            return injectView.type();
        }
        // type takes precedence over resType; when both are empty the type is "id", so a plain
        // annotation looks up a view id.
        return TextUtils.isEmpty(injectView.resType()) ? "id" : injectView.resType();
    }

    /**
     * The saved login option config is a JSON array of ints; an unreadable string gives an empty
     * list.
     */
    public static ArrayList<Integer> parseOptions(String json) {
        ArrayList<Integer> options = new ArrayList<Integer>();
        try {
            // For example, "[1,3,2]" gives [1, 3, 2], keeping order and duplicates.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                options.add(array.getInt(i));
            }
        } catch (JSONException e) {
            LogUtil.warnWithThrowable("ViewInjector2", "parseOptions " + json, e);
        }
        return options;
    }

    public static int[] toOptionArray(ArrayList<Integer> options) {
        // Unboxes the values in list order into an array of the same length; an empty list gives
        // an empty array.
        int[] result = new int[options.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = options.get(i);
        }
        return result;
    }

    public static String toJsonString(ArrayList<?> options) {
        // Works in the other direction from parseOptions; for example, a list [1, 3] gives
        // "[1,3]".
        return new JSONArray(options).toString();
    }
}
