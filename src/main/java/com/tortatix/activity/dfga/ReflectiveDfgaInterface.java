/*
 * Default delegate: it remembers the application context and, on each upload, resolves a class
 * through loadClass, obtains its singleton through a getInstance method, and calls its
 * uploadEventWithoutTaskId(Context, String, Map) with the event. initAppInfo must run first, or a
 * null context is passed along. Lookup and call failures, Errors included, are caught and printed,
 * so uploads never throw to the caller.
 */
package com.tortatix.activity.dfga;

import android.content.Context;

import com.tortatix.activity.utils.Logger;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

class ReflectiveDfgaInterface implements IDfgaInterface {
    private Context appContext;

    @Override
    public void initAppInfo(Context context, String taskVersion) {
        Logger.d("initAppInfo taskVersion=" + taskVersion);
        // Keeps the application context rather than the one passed in, so a short-lived context
        // such as an activity is not retained.
        appContext = context.getApplicationContext();
    }

    @Override
    public void uploadEvent(String eventKey, HashMap hint) {
        Logger.d("uploadEvent eventKey=" + eventKey);
        try {
            Class<?> cls = loadClass("");
            // When no class can be loaded, the upload does nothing beyond the debug log above.
            if (cls != null) {
                Method getInstance = cls.getDeclaredMethod("getInstance");
                getInstance.setAccessible(true);
                // getInstance is static, so the object passed to invoke is ignored.
                Object installDare = getInstance.invoke(cls);
                Method uploadEventWithoutTaskId = cls.getDeclaredMethod("uploadEventWithoutTaskId", 
                        Context.class, String.class, Map.class);
                uploadEventWithoutTaskId.invoke(installDare, appContext, eventKey, hint);
                Logger.d("uploadEventWithoutTaskId eventKey=" + eventKey + " hint=" + hint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error err) {
            err.printStackTrace();
        }
    }

    /**
     * Tries Class.forName with the caller's loader, then the thread context loader, or the system
     * loader if there is none. It returns null when every attempt fails.
     */
    private static Class<?> loadClass(String className) {
        Class<?> result = null;
        try {
            try {
                result = Class.forName(className);
            } catch (ClassNotFoundException e) {
                ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
                if (classLoader == null) {
                    classLoader = ClassLoader.getSystemClassLoader();
                }
                if (classLoader != null) {
                    result = Class.forName(className, true, classLoader);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
