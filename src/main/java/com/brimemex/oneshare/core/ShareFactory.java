/*
 * Builds share handlers by reflection and hands each one the parameter map stored by init. init
 * must run before create, otherwise create passes a null map. init also sets a flag on an optional
 * library through reflection, so nothing here depends on that library at compile time.
 */
package com.brimemex.oneshare.core;

import android.app.Activity;

import java.lang.reflect.Method;
import java.util.Map;

public class ShareFactory {

    private static Map<String, ShareParam2> handlerMap;

    public interface ShareHandlerInitializer {

        void initialize(Activity activity, Map<String, ShareParam2> handlerMap);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ShareHandlerInitializer> T create(Class<T> shareHandlerClass, Activity activity) {
        T shareHandler = null;
        try {
            shareHandler = shareHandlerClass.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();

        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        assert (shareHandler != null);
        shareHandler.initialize(activity, handlerMap);
        return shareHandler;
    }

    public static void init(Map<String, ShareParam2> shareParamsMap) {
        handlerMap = shareParamsMap;
        initTencent();
    }

    private static void initTencent() {
        try {
            // The class is looked up by name; if it is absent, the ClassNotFoundException is
            // caught below and init carries on.
            Class<?> tencentClass = Class.forName("com.tencent.tauth.Tencent");
            Method method = tencentClass.getDeclaredMethod("setIsPermissionGranted", boolean.class);
            method.invoke(null, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
