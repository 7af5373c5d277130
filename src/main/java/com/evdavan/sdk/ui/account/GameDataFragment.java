/*
 * Shows an in-app browser for the address passed as the "URL" argument, with close, home, back,
 * forward and refresh buttons. initData normalizes the address first; createContentView then
 * inflates the layout, injects the annotated views, sets up the WebView, wires the buttons and
 * loads the page. The WebViewClient spins the refresh button while a page loads, restores it when
 * loading ends, and updates the back and forward buttons from the page history. The
 * WebChromeClient drives the progress bar. The return action steps back through page history
 * before it leaves the screen.
 */
package com.evdavan.sdk.ui.account;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.util.ViewInjector2;

public class GameDataFragment extends BaseAuthCodeFragment {

	@InjectView(name="close_btn", type="id")
	private ImageButton closeButton;
	
	@InjectView(name="home_btn", type="id")
	private ImageButton homeButton;

	@InjectView(name="backward_btn", type="id")
	ImageButton backwardButton;
	@InjectView(name="forward_btn", type="id")
	ImageButton forwardButton;
	@InjectView(name="refresh_btn", type="id")
	ImageButton refreshButton;

	@InjectView(name = "webview", type = "id")
	WebView webView;
	
	@InjectView(name = "progressBar", type = "id")
	ProgressBar progressBar1;
	
	/**
	 * Normalized start address, kept so the home button can load it again later.
	 */
	String url;
	
	@Override
	protected void initData() {
		if (null != getArguments()) {
			// The value is trimmed before the scheme check, so surrounding spaces neither hide a
			// "://" nor end up in the loaded address.
			url = getArguments().getString("URL").trim();
			if (!url.contains("://")) {
				url = "http://" + url;
			}
		}
	}

	@Override
	protected View createContentView(View view) {
		LayoutInflater inflater = activity.getLayoutInflater();
	    View contentView = inflater.inflate(ResourceHelper.getLayoutId(context, "lib_activity_gamedata"), null);
	    // Injection fills every @InjectView field from contentView, so it has to run before any of
	    // those fields is used below.
	    ViewInjector2.inject(this, contentView);
	    
	    WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView arg0, String arg1) {
				// Returning false lets this WebView load a clicked link itself, so navigation
				// stays inside the screen and builds the history the back and forward buttons use.
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				refreshButton.setBackgroundResource(ResourceHelper.getResourceId(context, "lib_gamedata_refresh2", "drawable"));
				Animation anim = AnimationUtils.loadAnimation(context, getAnimId("lib_gamedata_loading_anim"));
				refreshButton.startAnimation(anim);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The animation is cleared before the idle drawable is restored, which stops the
				// spinning started in onPageStarted.
				refreshButton.setAnimation(null);
				refreshButton.setBackgroundResource(getDrawableId("lib_gamedata_refresh1"));
				// The history buttons are refreshed only when a page finishes loading, so their
				// enabled state follows the page just loaded.
				if (webView.canGoBack()) {
					backwardButton.setEnabled(true);
				} else {
					backwardButton.setEnabled(false);
				}
				if (webView.canGoForward()) {
					forwardButton.setEnabled(true);
				} else {
					forwardButton.setEnabled(false);
				}
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar1.setProgress(newProgress);
				
				// When progress reaches 100 the bar is reset to 0, so it shows empty once loading
				// ends; a value of 45 shows 45, and 100 shows 0.
				if (newProgress >= 100) {
					progressBar1.setProgress(0);
				}
			}
		});

		// Back and forward start disabled because the history is empty until the first page
		// finishes.
		backwardButton.setEnabled(false);
		backwardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				}
			}
		});

		forwardButton.setEnabled(false);
		forwardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoForward()) {
					webView.goForward();
				}
			}
		});
		
		homeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Home loads the normalized start address again, not the current page.
				webView.loadUrl(url);
			}
		});
		
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.reload();
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Close uses the same path as the return action, so it first steps back through
				// page history and leaves the screen only when there is nothing to go back to.
				onReturnClicked();
			}
		});
		
		webView.loadUrl(url);
		
	    return contentView;
	}
	
	@Override
	public void onReturnClicked() {
		if (webView.canGoBack()) {
			webView.goBack();
			return;
		}
		super.onReturnClicked();
	}

	// The auth code callbacks are not implemented by this screen.
	@Override
	protected BaseResult2 requestVerifyCode(String account, String codeType, String extra) {
		throw new AbstractMethodError();
	}

	@Override
	protected void onVerifyResult(BaseResult2 result, String account) {
		throw new AbstractMethodError();
	}

	@Override
	protected BaseResult2 requestResendCode(String account, String code) {
		throw new AbstractMethodError();
	}

	@Override
	protected String getAuthCodeType() {
		throw new AbstractMethodError();
	}
}
