/*
 * Base fragment for a web page shown inside the SDK. It inflates a layout with a WebView, a
 * navigation bar, a progress bar and a network-error panel, injects those views by resource name,
 * and wires the bar's buttons to the WebView. Subclasses finish setup in onInitViewDataAndAction.
 * The nested abstract client classes show and hide the progress bar and refresh icon and swap
 * between the WebView and the error panel. The return action first walks back through the WebView
 * history and falls back to the parent fragment only when there is none.
 */
package com.evdavan.sdk.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.bean.WebViewUrl;
import com.evdavan.sdk.ui.view.WebViewControlLayout;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.ViewInjector2;

/**
 * 具体页面WebView
 *
 */
public abstract class BaseWebViewCertainFragment extends BaseAuthCodeFragment {
    public final static String TAG = "BaseWebViewCertainFragment";


    /**
     * 官网地址，点击“在浏览器打开”时使用
     */
    protected static final String PWRD_OFFICAL_URL = "http://support.gamesdk.example/";
    protected static final int REFLECT_LAYER = 2;

    /**
     * Filled by ViewInjector2.inject from the view id named here, so it stays null until
     * createContentView has run. The same holds for every injected field below.
     */
    @InjectView(
        name = "lib_webview",
        type = "id"
    )
    public WebView mWebView;
    @InjectView(
        name = "lib_webview_control",
        type = "id"
    )
    protected WebViewControlLayout mControlLayout;

    @InjectView(
        name = "Lib_net_error_layout",
        type = "id"
    )
    public View mNetErrorLayout;

    @InjectView(
        name = "Lib_net_error_tip",
        type = "id"
    )
    protected TextView mErrorTipsTextView;

    @InjectView(
        name = "Lib_net_error_try_again",
        type = "id"
    )
    protected Button mErrorTryAgainButton;

    @InjectView(
        name = "lib_webview_progressbar",
        type = "id"
    )
    protected ProgressBar mProgressBar;

    @InjectView(
        name = "lib_serveTerms_layout",
        type = "id"
    )
    protected LinearLayout mServeTermsLayout;

    protected WebViewUrl mWebViewUrl;

    protected void initData() {
        setViewCreated(false);
        setFragmentFlag(0);
    }


    protected View createContentView(View containerView) {
        setTransparentBackground();
        // The layout is inflated with a null parent. Injection has to come before
        // initViewDataAndAction, because that method uses every injected view.
        View layout = activity.getLayoutInflater().inflate(getLayoutResId("lib_fragment_webview"), null);
        ViewInjector2.inject(this, layout);
        initViewDataAndAction();
        return layout;
    }

    private void initViewDataAndAction() {
        // The texts are looked up from string resources by name.
        mErrorTipsTextView.setText(getStringByName("Lib_net_error_tip"));
        mErrorTryAgainButton.setText(getStringByName("Lib_net_error_try_again"));
        mErrorTryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onErrorRetry();
            }
        });

        // JavaScript is enabled for every page this fragment loads.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.requestFocus(View.FOCUS_DOWN);

        // Gives the WebView focus on touch down and up, so that input fields in the page can take
        // key input. Returning false leaves the touch to the WebView's normal handling.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        mControlLayout.setGoBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });

        mControlLayout.setGoForwardListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoForward()) {
                    mWebView.goForward();
                }
            }
        });

        mControlLayout.setStopListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stop loading
                mWebView.stopLoading();
            }
        });

        mControlLayout.setRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reload loading
                mWebView.reload();
            }
        });

        mControlLayout.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack2();
            }
        });
        mControlLayout.setOpenBrowserListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always opens the fixed support site, not the page currently shown.
                openOpenBrowser(PWRD_OFFICAL_URL);

            }
        });

        // Sets the first button states before the subclass hook runs. A WebView with no history
        // has both buttons disabled.
        setWebViewControlLayout();
        onInitViewDataAndAction();
    }

    protected void openOpenBrowser(String prwdofficialUrl) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(prwdofficialUrl);
        intent.setData(content_url);
        startActivity(intent);
    }

    protected abstract void onInitViewDataAndAction();

    /**
     * Called at setup and after every page finish, so the back and forward buttons follow the
     * WebView history.
     */
    protected void setWebViewControlLayout() {
        if (mWebView.canGoBack()) {
            mControlLayout.setGoBackEnableState(true);
        } else {
            mControlLayout.setGoBackEnableState(false);
        }

        if (mWebView.canGoForward()) {
            mControlLayout.setGoForwardEnableState(true);
        } else {
            mControlLayout.setGoForwardEnableState(false);
        }
    }

    /**
     * Shows the error layout when a load fails. isError is cleared when a new page starts, so a
     * later page that loads successfully hides the error layout again.
     */
    public abstract class MyBaseWebViewClient extends BaseWebViewClient {
        private boolean isError = false;

        protected MyBaseWebViewClient() {
            super(BaseWebViewCertainFragment.this.context);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger2.log(TAG, "onPageStarted: " + url);
            // Cleared at every page start. An error callback during this load sets it again before
            // onPageFinished reads it.
            isError = false;

            // The progress bar is changed only when the control layout was injected, since both
            // come from the same layout.
            if (mControlLayout != null) {
                mControlLayout.setRefreshImageViewState(true);
                mProgressBar.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger2.log(TAG, "onPageFinished: " + url);

            if (mControlLayout != null) {
                mControlLayout.setRefreshImageViewState(false);
                mProgressBar.setVisibility(View.GONE);
            }

            // After an error, onErrorException has already hidden the WebView, so the error panel
            // stays shown.
            if (!isError) {
                mNetErrorLayout.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
            }

            setWebViewControlLayout();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // From API 23 on, the request overload's super call passes main-frame errors on to
            // this method. Returning here keeps one error from being handled twice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            onErrorException();
            isError = true;
        }

        //M以上
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This overload reports failures for any resource, such as images and sub-frames, so
            // any failed request shows the error panel.
            super.onReceivedError(view, request, error);
            onErrorException();
            isError = true;
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

            // A missing favicon in a sub-frame does not show the error page
            if (request.isForMainFrame() || !request.getUrl().getPath().endsWith("/favicon.ico")) {
                onErrorException();
            }
            isError = true;
        }


        /**
         * Subclasses may override this. By default it hides the WebView behind the error panel.
         */
        protected void onErrorException() {
            mNetErrorLayout.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
        }

    }

    /**
     * Empty hook that the retry button calls, so subclasses decide what a retry does.
     */
    protected void onErrorRetry() {

    }

    public abstract class MyBaseWebChromeClient extends WebChromeClient {

        protected MyBaseWebChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // newProgress runs from 0 to 100, which matches the ProgressBar's default maximum.
            mProgressBar.setProgress(newProgress);
        }
    }

    /**
     * Example: after following two links, two presses step back through those pages and a third
     * press leaves through the parent.
     */
    public void onReturnClicked() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onReturnClicked();
        }
    }

}
