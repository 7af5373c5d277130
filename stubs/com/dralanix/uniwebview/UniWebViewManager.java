package com.dralanix.uniwebview;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the UniWebView plugin's registry of web views by name (see UniWebView).
 */
public class UniWebViewManager {

    private static final UniWebViewManager instance = new UniWebViewManager();

    private final Map<String, UniWebViewDialog> dialogs = new HashMap<>();

    public static UniWebViewManager getInstance() {
        return instance;
    }

    public synchronized UniWebViewDialog getUniWebViewDialog(String name) {
        return dialogs.get(name);
    }

    synchronized void setUniWebViewDialog(String name, UniWebViewDialog dialog) {
        dialogs.put(name, dialog);
    }
}
