package com.dralanix.uniwebview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for the UniWebView plugin's per-name web view holder, a dialog over the game as the
 * plugin's is. The plugin creates one for each web view the game opens by name; this one does the
 * same when constructed: it makes a UniWebView, holds it as its content and registers itself with
 * UniWebViewManager under that name.
 */
public class UniWebViewDialog extends Dialog {

    private final UniWebView webView;

    public UniWebViewDialog(Context context, String name) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        webView = new UniWebView(context);
        setContentView(webView);
        UniWebViewManager.getInstance().setUniWebViewDialog(name, this);
    }

    /**
     * Places the window at x, y with the given size (as the plugin's frame); a size of 0 fills the
     * screen.
     */
    void setFrame(int x, int y, int width, int height) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = x;
        params.y = y;
        params.width = width > 0 ? width : WindowManager.LayoutParams.MATCH_PARENT;
        params.height = height > 0 ? height : WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    public UniWebView getWebView() {
        return webView;
    }
}
