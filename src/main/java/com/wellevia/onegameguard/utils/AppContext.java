/*
 * Holds one process-wide application Context. It is set once by initContext and read back through
 * getContext.
 */
package com.wellevia.onegameguard.utils;

import android.content.Context;

public class AppContext {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    /**
     * The first call wins and later calls are ignored. It keeps the application context rather
     * than the argument, so no Activity is retained. A null argument on the first call throws
     * NullPointerException.
     */
    public static synchronized void initContext(Context context) {
        if (AppContext.context == null) {
            AppContext.context = context.getApplicationContext();
        }
    }
}
