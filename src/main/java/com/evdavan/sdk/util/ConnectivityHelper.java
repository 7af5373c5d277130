/*
 * Returns the shared NetworkUtil2 singleton; the first context ever passed to it fixes its
 * application context.
 */
package com.evdavan.sdk.util;

import android.content.Context;

/**
 * The name the password and phone pages use for NetworkUtil2.
 */
public class ConnectivityHelper {

    public static NetworkUtil2 getInstance(Context context) {
        return NetworkUtil2.getInstance(context);
    }
}
