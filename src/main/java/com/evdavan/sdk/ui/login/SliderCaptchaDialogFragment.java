/*
 * Dialog that shows a slider captcha page in a WebView and reports the outcome to a listener.
 * newInstance stores the login data as arguments and onCreate reads it back. onViewCreated injects
 * the views, configures JavaScript, registers a bridge object named sliderCaptcha and loads the
 * captcha URL. When the page calls the bridge, a finished check passes the ticket to the listener
 * and closes the dialog, and an invalid ticket reports a cancel. Bridge replies are delivered by
 * running JavaScript in the page, and a web client swaps the page for an error layout when loading
 * fails.
 */
package com.evdavan.sdk.ui.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.base.BaseDialogFragment;
import com.evdavan.sdk.bean.CaptchaInitData;
import com.evdavan.sdk.bean.EcTicket;
import com.evdavan.sdk.bean.TortatixLoginData;
import com.evdavan.sdk.jsbridge.SliderCaptchaCallNative;
import com.evdavan.sdk.ui.view.webkit.DialogWebChromeClient;
import com.evdavan.sdk.ui.view.webkit.DefaultWebChromeClient;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ViewInjector;

/**
 * 滑块图形验证码弹框
 */
public class SliderCaptchaDialogFragment extends BaseDialogFragment {
    private static final String TAG = "SliderCaptchaDialogFragment";
	
	public static final String KEY_LOGIN_DATA = "login_data";

	@ResourceId(str_ID = "lib_webview")
	private WebView webView;
	@ResourceId(str_ID="lib_webview_progressbar")
	public ProgressBar progressBar;
	
	@ResourceId(str_ID = "Lib_net_error_layout")
	protected View networkErrorLayout;

	/**
	 * Assigned in onCreateView, so it is ready before onViewCreated builds the bridge and the web
	 * clients.
	 */
	private Context context;
	private TortatixLoginData loginData;
	private SliderCaptchaListener captchaListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			loginData = getArguments().getParcelable(KEY_LOGIN_DATA);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Activity activity = getActivity();
		context = activity;
		try {
			// If inflation throws, the dialog logs the error, dismisses itself and returns no
			// view.
			return inflater.inflate(ResourceUtil.getLayoutId(activity, "lib_dialog_slider_captcha"), null);
		} catch (Exception e) {
			LogUtil.warnWithThrowable(TAG, "onCreateView: ", e);
			dismiss();
			return null;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Injection has to come first, because every line below uses the injected webView and
		// progress bar.
		ViewInjector.inject(SliderCaptchaDialogFragment.this, view);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The bridge is registered before loadUrl, so the page can reach it on its first load.
		addJsBridge();
		webView.setWebViewClient(new CaptchaWebViewClient(context));
		webView.setWebChromeClient(new CaptchaWebChromeClient(context));

		// Requires login data in the arguments, as newInstance provides; without it loginData is
		// null here.
		webView.loadUrl(loginData.getCaptchaUrl());
	}

	public static SliderCaptchaDialogFragment newInstance(Context context, TortatixLoginData loginData) {
		SliderCaptchaDialogFragment captchaDialogFragment = new SliderCaptchaDialogFragment();
		// Style 0 is DialogFragment.STYLE_NORMAL, with the theme taken from the LibDialog
		// resource.
		captchaDialogFragment.setStyle(0, ResourceUtil.getStyleId(context, "LibDialog"));

		Bundle bundle = new Bundle();
		bundle.putParcelable(KEY_LOGIN_DATA, loginData);
		captchaDialogFragment.setArguments(bundle);
		
		return captchaDialogFragment;
	}

	/**
	 * 添加JSBridge
	 */
	private void addJsBridge() {
		CaptchaInitData captchaInitData = new CaptchaInitData(loginData.getCaptchaAppId(), loginData.getCaptchaTicket());
		SliderCaptchaCallNative sliderCaptchaCallNative = new SliderCaptchaCallNative(context, captchaInitData, new SliderCaptchaCallNative.CaptchaCallback() {
			@Override
			public void onTicketInvalid() {
				// With no listener set, the event is dropped; setCaptchaListener has to be called
				// before the page reports.
				if (captchaListener != null) {
					captchaListener.onCancel();
				}
			}

			@Override
			public void onVerifyFinish(EcTicket ecTicket) {
				if (captchaListener != null) {
					captchaListener.onResult(ecTicket);
				}
				// The dialog closes after a finished check even when no listener is set.
				dismiss();
			}

			@Override
			public void onResult(String callback, String data) {
				// With callback "cb" and data "{\"ok\":1}", this runs "javascript:cb({\"ok\":1})".
				// Data is inserted unquoted, so it has to already be a valid JavaScript
				// expression.
				SliderCaptchaDialogFragment.this.executeJs(String.format("javascript:%s(%s)", callback, data));
			}
		});
		webView.addJavascriptInterface(sliderCaptchaCallNative, "sliderCaptcha");
	}

	private void executeJs(String js) {
		// evaluateJavascript only exists from KitKat, so older devices run the script as a
		// javascript: URL.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			webView.loadUrl(js);
		} else {
			webView.evaluateJavascript(js, null);
		}
	}

	public void setCaptchaListener(SliderCaptchaListener captchaListener) {
		this.captchaListener = captchaListener;
	}

	public interface SliderCaptchaListener {
		/**
		 * 返回结果
		 * @param ticket 验证码结果ticket
		 */
		void onResult(EcTicket ticket);

		void onCancel();
	}

	private class CaptchaWebViewClient extends DefaultWebChromeClient {
		/**
		 * Set by any reported error and never cleared in this class, so once it is set, later page
		 * finishes keep the error layout showing.
		 */
		private boolean errorOccurred = false;

		protected CaptchaWebViewClient(Context context) {
			super(context);
		}

		protected void showErrorView() {
			networkErrorLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The progress bar is hidden on every finish, including failed loads.
			progressBar.setVisibility(View.GONE);
			if (!errorOccurred) {
				networkErrorLayout.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// From Marshmallow on, the request-based onReceivedError overload below handles
			// errors, so this older callback returns early there.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				return;
			}
			showErrorView();
			errorOccurred = true;
		}

		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			// A failed favicon request for a subframe, such as a 404 on "/favicon.ico", is only
			// logged. Any other HTTP error, including ones for sub-resources, shows the error
			// layout.
			if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
				LogUtil.error(TAG, "favicon.ico onReceivedHttpError" + errorResponse.getStatusCode() + errorResponse.getReasonPhrase());
			} else {
				showErrorView();
				errorOccurred = true;
			}
			super.onReceivedHttpError(view, request, errorResponse);
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
			showErrorView();
			errorOccurred = true;
		}
	}

	private class CaptchaWebChromeClient extends DialogWebChromeClient {
		public CaptchaWebChromeClient(Context context) {
			super(context);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Mirrors the WebView's load progress, from 0 to 100, onto the bar.
			progressBar.setProgress(newProgress);
		}
	}
}
