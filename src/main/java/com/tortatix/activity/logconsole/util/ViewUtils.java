/*
 * Sets the given id on a view through View.setId.
 */
package com.tortatix.activity.logconsole.util;

import android.view.View;

public class ViewUtils {
    public static void assignViewId(View view, int id) {
        view.setId(id);
    }
}
