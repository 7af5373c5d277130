/*
 * Makes the fragment's WebView hand URLs with a non-web scheme to the system as a view intent
 * instead of loading them itself. Other URLs load normally, and the fragment reference is only
 * used to start that activity.
 */
package com.evdavan.sdk.ui.game;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.evdavan.sdk.ui.BaseWebViewCertainFragment;

final class ExternalUrlWebViewClient extends BaseWebViewCertainFragment.MyBaseWebViewClient {

    final GameSupportWebFragment fragment;

    ExternalUrlWebViewClient(GameSupportWebFragment paramWebViewFragment) {
        ((BaseWebViewCertainFragment) (Object) paramWebViewFragment).super();
        fragment = paramWebViewFragment;
    }

    @Override
    public final boolean urlIntercept(WebView paramWebView, String paramString) {
        if (GameSupportWebFragment.isExternalUrl(paramString)) {
            Uri uri = Uri.parse(paramString);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            fragment.startActivity(intent);
            // True tells the base client the URL was consumed, so the WebView does not try to load
            // it.
            return true;
        }
        return false;
    }
}
