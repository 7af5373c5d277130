/*
 * Runs a web-based account bind flow inside a WebView and applies its result to the stored login.
 * initData reads the bind type (default 2) and an optional share bundle from the fragment
 * arguments, and caches the current account. onInitViewDataAndAction installs UrlInterceptClient
 * and loads the page chosen by buildUrl, from an address that is returned at once or delivered
 * later. When the page redirects to a URL containing /m/home, the client reads the error and msg
 * query parameters and shows the result. On success it records the bind on the saved account, may
 * share, and leaves the screen.
 */
package com.evdavan.sdk.ui.account2;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.BindInfo;
import com.evdavan.sdk.bean.WebViewUrl;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.ui.BaseWebViewCertainFragment;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.WelcomeToast;

import java.net.URLDecoder;

public class WebViewBindThirdPartyFragment extends BaseWebViewCertainFragment {

	private short bindType; // 2 (the default) binds Sina Weibo
	/**
	 * Holds share_content and share_pic_path; when it is set and bindType is 2, a successful bind
	 * ends with a share of that text and picture.
	 */
	private Bundle shareInfo;
	/**
	 * Cached login checked by buildUrl; a null value yields no URL.
	 */
	private Account account;

	@Override
	protected BaseResult2 requestVerifyCode(String account, String authcode, String type) {
		throw new AbstractMethodError();
	}

	@Override
	protected String getAuthCodeType() {
		throw new AbstractMethodError();
	}

	@Override
	protected void onVerifyResult(BaseResult2 result, String type) {
		throw new AbstractMethodError();
	}

	@Override
	protected BaseResult2 requestResendCode(String account, String type) {
		throw new AbstractMethodError();
	}

	@Override
	protected void initData() {
		super.initData();

		if(getArguments() != null){
			bindType = getArguments().getShort("extra_bind_type",(short) 2);
			shareInfo = getArguments().getParcelable("extra_share_info");
		}

		account = appManager.getLoginInfo(context);
	}

	@Override
	protected void onInitViewDataAndAction() {
		mWebView.setWebViewClient(new UrlInterceptClient());
		mWebView.setWebChromeClient(new MyBaseWebChromeClient() {
		});

		// The address may be returned directly, delivered later through the listener, or both;
		// each path goes through loadUrl, which ignores null.
		WebViewUrl mWebViewUrl = appManager.getThirdAddress(context, new CorePlatform.ThirdAddressListener() {
			@Override
			public void onThirdAddressReceived(WebViewUrl webViewUrl) {
				loadUrl(webViewUrl);
			}
		});
		if (mWebViewUrl != null) {
			loadUrl(mWebViewUrl);
		}
	}

	private void loadUrl(WebViewUrl mWebViewUrl) {
		if (mWebViewUrl != null) {
			// Stores the latest address in the inherited field before loading it.
			this.mWebViewUrl = mWebViewUrl;
			String url = buildUrl(mWebViewUrl);
			mWebView.loadUrl(url);
		}
	}

	private String buildUrl(WebViewUrl mWebViewUrl) {
		if (account == null) {
			return null;
		}
		String url = null;
		// Only 0 and 2 map to a bind URL; any other bindType leaves url null, as a missing account
		// does.
		switch (bindType) {
			case 0:
				url = mWebViewUrl.getQqBindUrl(context);
				break;
			case 2: // Sina Weibo
				url = mWebViewUrl.getSinaBindUrl(context);
				break;
			default:

				break;
		}

		return url;
	}

	final class UrlInterceptClient extends MyBaseWebViewClient {
		@Override
		public boolean urlIntercept(WebView view, String url) {
			Logger2.log("WebViewBindThirdPartyFragment", "url:" + url);
			// Only the /m/home redirect ends the flow; every other URL returns false.
			if (url.contains("/m/home")) {

				try {
					String decodeUrl = URLDecoder.decode(url);
					// Example: a URL ending ?error=0&msg=ok is decoded, reduced to error=0&msg=ok
					// and split into two params. With no '?', indexOf gives -1, so the whole
					// decoded URL is parsed.
					String decodeParams = decodeUrl.substring(decodeUrl.indexOf("?") + 1);
					String[] params = decodeParams.split("&");
					if (params != null && params.length > 0) {
						BaseResult result = new BaseResult();
						for (String param : params) {
							if (param.contains("error=")) {
								// A non-numeric error value throws NumberFormatException, which is
								// caught below, so the URL returns false and the screen stays
								// open.
								result.setCode(Integer.parseInt(param.substring(param.indexOf("=") + 1)));
							} else if (param.contains("msg=")) {
								result.setMessage(param.substring(param.indexOf("=") + 1));
							}
						}
						Logger2.log("WebViewBindThirdPartyFragment", "code= " + result.getCode() + " msg=" + result.getMessage());
						// A nonzero code shows the server message, or a fallback string when it is
						// empty; zero counts as success.
						if (result.getCode() != 0) {
							if (TextUtils.isEmpty(result.getMessage())) {

								WelcomeToast.show(context,getStringByName("WebViewBindThirdPartyFragment_2"));


							} else {

								WelcomeToast.show(context,"" + result.getMessage());

							}
						} else {
							WelcomeToast.show(context,getStringByName("WebViewBindThirdPartyFragment_1"));

							// The bind flag is set on the stored account before it is saved and
							// the display copy is refreshed.
							Account oldAccount = appManager.getLoginInfo(context);
							if (oldAccount != null) {
								BindInfo promptInfo = oldAccount.getBindInfo();
								if (promptInfo == null) {
									promptInfo = new BindInfo();
								}
								switch (bindType) {
									case 0:
										promptInfo.setQqBind(true);
										break;
									case 2:
										promptInfo.setSinaBind(true);
										break;
									default:
										break;
								}
								oldAccount.setBindInfo(promptInfo);
								AccountManager.getInstance().updateCurrentAccount(context, oldAccount);
							}
							AccountManager.getInstance().copyAccountForDisplay(appManager.getLoginInfo(context));

							//绑定成功分享
							if (shareInfo != null && bindType == 2) {
								String shareContent = shareInfo.getString("share_content");
								String sharePicPath = shareInfo.getString("share_pic_path");
								EvdavanPlatform.getInstance().shareToSinaWeibo(context,shareContent,sharePicPath);
							}
						}
						// Loading stops and the screen closes on both success and failure.
						view.stopLoading();
						goBack2();
					}
				} catch (Exception e) {
					return false;
				}

				return true;
			}
			return false;
		}
	}
}
