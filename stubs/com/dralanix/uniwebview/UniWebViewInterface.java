package com.dralanix.uniwebview;

import android.app.Activity;

/**
 * Stand-in for the UniWebView plugin's entry that the Unity game calls (the plugin, relocated to
 * com.dralanix.uniwebview, is served by no registry). The plugin takes the activity from
 * UnityPlayer.currentActivity; here the caller passes it. init makes the named web view, load
 * loads a url into it, show puts it over the game.
 */
public class UniWebViewInterface {

    public static void init(Activity activity, String name, int x, int y, int width, int height) {
        new UniWebViewDialog(activity, name).setFrame(x, y, width, height);
    }

    public static void load(String name, String url) {
        UniWebViewManager.getInstance().getUniWebViewDialog(name).getWebView().loadUrl(url);
    }

    public static void show(String name) {
        UniWebViewManager.getInstance().getUniWebViewDialog(name).show();
    }
}
