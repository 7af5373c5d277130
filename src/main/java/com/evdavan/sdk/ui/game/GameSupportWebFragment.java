/*
 * Configures an in-game WebView page from fragment arguments: title handling, full-screen or
 * normal chrome, navigation buttons and a page type that drives analytics events. initData reads
 * the arguments first, and onWebViewReady then wires the clients, exposes a JavaScript bridge and
 * loads mUrl. ErrorWebViewClient sends non-web schemes to other apps and toggles the error layout.
 * ChooseFileWebChromeClient stores the page's file-upload callback and opens an image picker.
 * onActivityResult later completes that stored callback exactly once.
 */
package com.evdavan.sdk.ui.game;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.jsbridge.AccountProtocolCallNative;
import com.evdavan.sdk.ui.BaseWebViewCertainFragment2;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.statusbar.StatusBarHelper;

import java.util.HashMap;

/**
 * Fields are filled in initData before onWebViewReady reads them, so argument-driven behaviour
 * depends on that call order.
 */
public class GameSupportWebFragment extends BaseWebViewCertainFragment2 {

    private static final String TAG13 = "GameSupportWebviewFragment";
    private String mTitleMessage;
    String mUrl;
    private boolean mIsFullScreen;
    private boolean mIsShowRefreshButton = true;
    private boolean mIsShowNextPreviousButton = true;
    private boolean mIsShowWebTitle = false;
    /**
     * 1 reports an open event when the page is set up; 2 reports load errors and retry clicks
     * together with mUrl; other values report nothing.
     */
    int mWebviewType;
    /**
     * Single-URI upload callback set by the openFileChooser overloads; it is cleared after one
     * delivery.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Multi-URI upload callback set by onShowFileChooser; when set, it takes priority over
     * mUploadMessage, and it is cleared after one delivery.
     */
    private ValueCallback<Uri[]> mUploadMessagesArray;
    private boolean mIsShowClose = false;

    private void addAccountProtocolInterface() {
        // The page reaches this object as window.accountProtocol, which needs JavaScript enabled
        // and must be added before loadUrl for the first page to see it.
        AccountProtocolCallNative protocol = new AccountProtocolCallNative(context);
        webView.addJavascriptInterface(protocol, "accountProtocol");
    }

    /**
     * 非网页链接（tel:、market:、其他应用的scheme等）交给系统打开，网页链接仍在WebView内加载
     */
    static boolean isExternalUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return scheme != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)
                && !"file".equalsIgnoreCase(scheme) && !"javascript".equalsIgnoreCase(scheme);
    }

    private void initStatusBar() {
        if (mIsFullScreen) {
            // Full screen runs StatusBarHelper setup before switching to the full-screen status
            // bar; the normal mode skips that setup.
            StatusBarHelper.setup(activity);
            showFullScreenStatusBar();
        } else {
            showNormalStatusBar();
        }
    }

    @Override
    protected void onWebViewReady() {
        initStatusBar();
        if (mWebviewType == 1) {
            DfgaManager.getInstance().sendEvent(context, 1, "openSetPolicyView", ResourceHelper.currentUidMap(context));
        }
        // Full screen hides the title bar and shows the web control bar; normal mode does the
        // reverse.
        if (mIsFullScreen) {
            titleLayout.setVisibility(View.GONE);
            webViewControl.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            webViewControl.setVisibility(View.GONE);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        addAccountProtocolInterface();
        webView.setWebViewClient(new ErrorWebViewClient(this));

        // Downloads are not saved here; the URL goes to whatever app handles a browsable view
        // intent.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
                    long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                getContext().startActivity(intent);
            }


        });
        webView.setWebChromeClient(new ChooseFileWebChromeClient());
        if (!mIsShowRefreshButton) {
            webViewControl.setRefreshButtonGone();
        }
        if (!mIsShowNextPreviousButton) {
            webViewControl.setNextPreviousButtonGone();
        }

        // Loading comes last so the clients, bridge and button states are all in place before the
        // first navigation.
        webView.loadUrl(mUrl);
    }

    @Override
    public void onReturnClicked() {
        // Back walks the WebView history first and leaves the fragment only when none is left.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        } else {
            goBack2();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            mTitleMessage = getArguments().getString("extra_webview_title");
            mUrl = getArguments().getString("extra_url_to_load");
            // getBoolean without a default yields false when the key is absent, which overrides
            // the true initializers of these two fields.
            mIsShowRefreshButton = getArguments().getBoolean("extra_wether_show_refresh_button");
            mIsShowNextPreviousButton = getArguments().getBoolean("extra_wether_show_next_previous_button");
            mIsFullScreen = getArguments().getBoolean("extra_is_full_screen", false);
            mIsShowWebTitle = getArguments().getBoolean("extra_wether_show_web_title", false);
            mWebviewType = getArguments().getInt("extra_webview_type", 0);
            mIsShowClose = getArguments().getBoolean("extra_show_close", false);
        } else {
            // Without arguments the fragment goes back, but execution still falls through, and
            // mIsFullScreen stays false, so flag 5 is set.
            goBack2();
        }

        if (mIsFullScreen) {
            setFragmentFlag(2);
        } else {
            setFragmentFlag(5);
        }
    }

    @Override
    protected void applyTitle(boolean showTitle) {
        // The argument is ignored and the title bar is always requested. The static title is used
        // only when the page's own title is not tracked through onReceivedTitle.
        super.applyTitle(true);
        if (!mIsShowWebTitle) {
            titleLayout.setTitle(mTitleMessage);
        }
        if (mIsShowClose) {
            // The close button finishes the host activity instead of stepping back through the
            // WebView history.
            titleLayout.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishActivity2();
                }
            });
        }
    }

    class ErrorWebViewClient extends CertainWebViewClient {
        final GameSupportWebFragment fragment;

        ErrorWebViewClient(GameSupportWebFragment paramWebViewFragment) {
            fragment = paramWebViewFragment;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every new page start clears a previous error state, so a successful navigation after
            // a failure shows the page again.
            fragment.netErrorLayout.setVisibility(View.GONE);
            fragment.webView.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldLoadUrl(WebView view, String url) {
            if (isExternalUrl(url)) {
                try {
                    // A missing handler is only logged, and true is still returned, so the WebView
                    // never tries to load a non-web scheme.
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    LogUtil.debug(TAG13, "no handler for " + url);
                }
                return true;
            }
            return false;
        }

        @Override
        protected void onLoadError() {
            // Only page type 2 reports the failure, attaching the originally requested mUrl and
            // not the URL that failed.
            if (fragment.mWebviewType == 2) {
                HashMap<String, String> map = ResourceHelper.currentUidMap(fragment.context);
                map.put("url", fragment.mUrl);
                DfgaManager.getInstance().sendEvent(fragment.context, 1, "openPPTipsSubpageError", map);
            }
        }
    }

    @Override
    protected void onTryAgainClicked() {
        if (mWebviewType == 2) {
            HashMap<String, String> map = ResourceHelper.currentUidMap(context);
            map.put("url", mUrl);
            DfgaManager.getInstance().sendEvent(context, 1, "clickPPTipsSubpageRetryButton", map);
        }

        // The WebView is shown before the reload. The connectivity check right after it then
        // decides the final visibility, so with no network the error layout stays up.
        netErrorLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);

        webView.reload();
        if (!NetworkUtil2.getInstance(context).isConnected()) {
            netErrorLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            netErrorLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }

    private void launchFileChooser() {
        // Only images are offered. Request code 11 is what onActivityResult matches, and the
        // result goes to the host activity, which must pass it on to this fragment.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), 11);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are handled only while a callback is waiting. The single URI computed here is
        // used only on the single-callback path.
        if (requestCode == 11 && (mUploadMessage != null || mUploadMessagesArray != null)) {
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (mUploadMessagesArray != null) {
                onFileChooserResult(requestCode, resultCode, intent);
            } else {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }

    private void onFileChooserResult(int paramInt1, int paramInt2, Intent paramIntent) {
        if ((paramInt1 == 11) && (mUploadMessagesArray != null)) {
            Uri[] arrayOfUri = null;
            if ((paramInt2 != -1) || (paramIntent == null)) {
                arrayOfUri = null;
            } else {
                String str = paramIntent.getDataString();
                ClipData localClipData = paramIntent.getClipData();
                if (localClipData != null) {
                    arrayOfUri = new Uri[localClipData.getItemCount()];
                    for (int i = 0; i < localClipData.getItemCount(); i++) {
                        ClipData.Item localItem = localClipData.getItemAt(i);
                        arrayOfUri[i] = localItem.getUri();
                    }
                }
                // A single returned data uri takes precedence over the clip data items
                if (str != null) {
                    arrayOfUri = new Uri[]{Uri.parse(str)};
                }
            }
            mUploadMessagesArray.onReceiveValue(arrayOfUri);
            mUploadMessagesArray = null;
        }
    }


    final class ChooseFileWebChromeClient extends CertainWebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            mUploadMessagesArray = filePathCallback;
            launchFileChooser();
            // Returning true commits to calling filePathCallback later, which onFileChooserResult
            // does, even with null on cancel.
            return true;


        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            launchFileChooser();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogUtil.debug(TAG13, "onReceivedTitle =" + title);
            // The page title replaces the title bar text only when that was requested; otherwise
            // applyTitle's static title stays.
            if (mIsShowWebTitle) {
                titleLayout.setTitle(title);
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            launchFileChooser();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            launchFileChooser();
        }
    }
}
