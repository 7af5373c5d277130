/*
 * Web page screen built on TranslucentLoginFragment. createContentView inflates the web view
 * layout and ViewInjector fills the annotated fields; bindWebViewListeners then wires the retry
 * button, touch focus and the control bar's back, forward, stop, refresh, close and
 * open-in-browser buttons before calling the subclass hook onWebViewReady. The abstract
 * CertainWebViewClient records whether the current main-frame load failed and, when the page
 * finishes, shows either the web view or the error layout. The abstract CertainWebChromeClient
 * turns JavaScript alert and confirm into SDK dialogs and feeds progress to the bar. The title
 * bar's return button steps back in web history before it leaves the fragment.
 */
package com.evdavan.sdk.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.ui.login.TranslucentLoginFragment;
import com.evdavan.sdk.ui.view.WebViewControlLayout;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.ViewInjector;

/**
 * 具备控制功能的 WebView Fragment 基类
 */

public abstract class BaseWebViewCertainFragment2 extends TranslucentLoginFragment {

    public static final String TAG9 = "BaseWebViewCertainFragment";

    /**
     * Set by ViewInjector.inject from the id names in their annotations; bindWebViewListeners
     * dereferences them right after, so all must exist in lib_fragment_webview.
     */
    @ResourceId(str_ID = "lib_webview")
    public WebView webView;
    @ResourceId(str_ID = "lib_webview_control")
    protected WebViewControlLayout webViewControl;
    @ResourceId(str_ID = "lib_webview_progressbar")
    protected ProgressBar progressBar;
    @ResourceId(str_ID = "lib_net_error_try_again")
    protected Button tryAgainButton;
    @ResourceId(str_ID = "lib_net_error_layout")
    public View netErrorLayout;

    /**
     * Static, so changing it affects every instance that builds its content view afterwards.
     */
    protected static int webViewMode = 2;

    /**
     * Called at the end of bindWebViewListeners, once the injected views are wired and the
     * navigation buttons are set.
     */
    protected abstract void onWebViewReady();

    @Override
    protected View createContentView(View contentView) {
        // Runs after BaseFragment has inflated baseLayout and rootLayout, so it can recolor them;
        // in the rebuild path it also recolors the new rootLayout.
        setTransparentBackground();

        // The passed view is ignored; inflating with a null parent means the root's layout_
        // attributes in the XML are not applied.
        contentView = activity.getLayoutInflater().inflate(getLayoutResId("lib_fragment_webview"), null);
        ViewInjector.inject(this, contentView, webViewMode);

        bindWebViewListeners();

        return contentView;
    }

    private void bindWebViewListeners() {
        // onTryAgainClicked does nothing here; subclasses decide how to retry.
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onTryAgainClicked();
            }
        });

        // JavaScript is turned on so page scripts run, including the alert and confirm calls that
        // CertainWebChromeClient handles.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        // Takes focus on down and up when the view lacks it; returning false lets the WebView
        // still handle the touch itself.
        webView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });

        // Back and forward do nothing at the ends of the history.
        webViewControl.setGoBackListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });

        webViewControl.setGoForwardListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });

        webViewControl.setStopListener(new View.OnClickListener() {
            public void onClick(View v) {
                webView.stopLoading();
            }
        });

        webViewControl.setRefreshListener(new View.OnClickListener() {
            public void onClick(View v) {
                webView.reload();
            }
        });

        // The control bar's close button leaves the fragment through the host, whatever the page
        // history holds.
        webViewControl.setDeleteListener(new View.OnClickListener() {
            public void onClick(View v) {
                goBack2();
            }
        });

        webViewControl.setOpenBrowserListener(new View.OnClickListener() {
            public void onClick(View v) {
                openInBrowser(webView.getUrl());
            }
        });

        // Sets the back and forward buttons before any page has loaded.
        updateNavigationState();
        onWebViewReady();
    }

    public abstract class CertainWebViewClient extends BaseWebViewClient2 {

        /**
         * Cleared at each onPageStarted, set by main-frame load or HTTP errors, and read in
         * onPageFinished to choose between the web view and netErrorLayout.
         */
        private boolean pageError;

        protected CertainWebViewClient() {
            super(BaseWebViewCertainFragment2.this.context);
            pageError = false;
        }

        /**
         * 是否是 favicon.ico 的请求
         *
         * @param request
         * @return 是否是favicon.ico请求
         */
        private boolean isFavicon(WebResourceRequest request) {
            // A path of /a/favicon.ico matches; a null request, URL or path returns false.
            if (request != null && request.getUrl() != null) {
                String path = request.getUrl().getPath();

                if (path != null && path.endsWith("/favicon.ico")) {
                    return true;
                }
            }
            return false;
        }

        public void onPageFinished(WebView view, String url) {
            LogUtil.debug(TAG9, "onPageFinished: " + url);
            if (webViewControl != null) {
                webViewControl.setRefreshImageViewState(false);
                progressBar.setVisibility(View.GONE);
            }
            if (!pageError) {
                // 隐藏加载失败页面 显示 webview
                netErrorLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            } else {
                netErrorLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
            // Back and forward buttons are refreshed now that the history may have changed.
            updateNavigationState();
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The base class's connection and URL checks run before this class resets its state.
            super.onPageStarted(view, url, favicon);

            LogUtil.debug(TAG9, "onPageStarted: " + url);
            pageError = false;
            if (webViewControl != null) {
                webViewControl.setRefreshImageViewState(true);
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.debug(TAG9, "onReceivedError: " + failingUrl + " errorCode:" + errorCode +
                    " description:" + description);
            // On API 23 and later the request-based overload below handles errors, so this one
            // only marks the failure on older versions.
            if (Build.VERSION.SDK_INT >= 23) {
                return;
            }
            pageError = true;
            onLoadError();
        }

        /**
         * Only main-frame responses count; failing sub-resources such as images leave the page
         * shown.
         */
        public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                        WebResourceResponse errorResponse) {
            LogUtil.debug(TAG9, "onReceivedHttpError: " + request.getUrl());
            // 排除对 favicon.ico 请求错误处理
            if (request.isForMainFrame() && !isFavicon(request)) {
                pageError = true;
                onLoadError();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (Build.VERSION.SDK_INT >= 23) {
                LogUtil.debug(TAG9, "onReceivedError: " + request.getUrl() + " errorCode:" + error.getErrorCode() +
                        " description:" + error.getDescription());
            }
            // Sub-resource load failures are ignored here as well.
            if (request.isForMainFrame()) {
                onLoadError();
                pageError = true;
            }
        }

        /**
         * Hook run for each recorded main-frame error; the error layout itself is shown later, in
         * onPageFinished.
         */
        protected void onLoadError() {
        }
    }

    public abstract class CertainWebChromeClient extends WebChromeClient {

        protected CertainWebChromeClient() {}

        /**
         * Returning true tells WebView the alert is handled here; the page waits until result is
         * confirmed or cancelled, which the OK button and cancelling the dialog each do.
         */
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            showAlertDialog(message, new View.OnClickListener() {
                public void onClick(View v) {
                    result.confirm();
                }
            }, new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            return true;
        }

        /**
         * Confirm maps to result.confirm(), while the cancel button and cancelling the dialog both
         * map to result.cancel(), so each outcome answers the page.
         */
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            showTwoButtonDialogCancelable(message, getStringByName("lib_dialog_confirm"), new View.OnClickListener() {
                public void onClick(View v) {
                    result.confirm();
                }
            }, getStringByName("lib_dialog_cancel"), new View.OnClickListener() {
                public void onClick(View v) {
                    result.cancel();
                }
            }, new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            return true;
        }

        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // WebView reports 0 to 100, matching a ProgressBar's default maximum.
            progressBar.setProgress(newProgress);
        }

    }


    // 点击重试按钮
    protected void onTryAgainClicked() {

    }

    protected void openInBrowser(String url) {
        // A null URL or no app able to view it throws, and the exception is logged instead of
        // propagating.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            LogUtil.warnWithThrowable(TAG9, "openOpenBrowser: ", e );
        }
    }

    /**
     * Called from bindWebViewListeners and CertainWebViewClient.onPageFinished, so the buttons
     * follow the current history.
     */
    protected void updateNavigationState() {
        if (webView.canGoBack()) {
            webViewControl.setGoBackEnableState(true);
        } else {
            webViewControl.setGoBackEnableState(false);
        }

        if (webView.canGoForward()) {
            webViewControl.setGoForwardEnableState(true);
        } else {
            webViewControl.setGoForwardEnableState(false);
        }
    }

    /**
     * Example: after following two links, two presses go back two pages and a third press leaves
     * the fragment through goBack2.
     */
    @Override
    public void onReturnClicked() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onReturnClicked();
        }
    }

    /**
     * Runs during onCreate before onCreateView, so the big-corner layout is used on first
     * inflation; keeping viewCreated false lets configuration changes rebuild the view.
     */
    @Override
    protected void initData() {
        super.initData();
        setViewCreated(false);
        setFragmentFlag(BaseFragment.SIZE_BIG_CORNERS);
    }

}
