/*
 * Shows an in-game web page in a WebView, configured by fragment arguments for title, full-screen
 * or normal chrome, navigation buttons and a page type that drives analytics events. initData
 * reads the arguments and onInitViewDataAndAction then installs the clients and loads mUrl. Load
 * errors and retries toggle between the error layout and the WebView. File uploads go through an
 * image picker whose result completes the stored callback in onActivityResult. A DownloadManager
 * path with a completion receiver can save a file to public Downloads and open it afterwards.
 */
package com.evdavan.sdk.ui.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.ui.BaseWebViewCertainFragment;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.NetworkUtil;

import java.util.HashMap;

public class GameSupportWebviewFragment extends BaseWebViewCertainFragment {

	private String mTitleMessage;
	String mUrl;
	private boolean mIsShowRefreshButton = true;
	private boolean mIsShowNextPreviousButton = true;
	private boolean mIsFullScreen;
	private boolean mIsShowWebTitle = false;
	int mWebviewType;
	/**
	 * Single-URI upload callback from the openFileChooser overloads; it is cleared after one
	 * delivery.
	 */
	private ValueCallback<Uri> mUploadMessage;

	@Override
	protected void initData() {
		super.initData();
		// Missing refresh/next-previous keys read as false and override the true initializers.
		if(getArguments() != null) {
			mTitleMessage = getArguments().getString("extra_webview_title");
			mUrl = getArguments().getString("extra_url_to_load");
			mIsShowRefreshButton = getArguments().getBoolean("extra_wether_show_refresh_button");
			mIsShowNextPreviousButton = getArguments().getBoolean("extra_wether_show_next_previous_button");
			mIsFullScreen = getArguments().getBoolean("extra_is_full_screen", false);
			mIsShowWebTitle = getArguments().getBoolean("extra_wether_show_web_title", false);
			mWebviewType = getArguments().getInt("extra_webview_type", 0);
		} else {
			// Without arguments the fragment goes back, but execution still falls through, and a
			// false mIsFullScreen selects flag 0.
			goBack2();
		}
		if(mIsFullScreen) {
			setFragmentFlag(2);
		} else {
			setFragmentFlag(0);
		}
	}

	@Override
	protected void applyTitle(boolean showTitle) {
		super.applyTitle(true);
		if(!mIsShowWebTitle) {
			titleLayout.setTitle(mTitleMessage);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onInitViewDataAndAction() {
		if(mWebviewType == 1) {
			DfgaManager.getInstance().reportEvent(context,"openSetPolicyView", ResourceHelper.currentUidMap(context));
		}
		if(mIsFullScreen) {
			titleLayout.setVisibility(View.GONE);
			mControlLayout.setVisibility(View.VISIBLE);
		} else {
			titleLayout.setVisibility(View.VISIBLE);
			mControlLayout.setVisibility(View.GONE);
		}
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new MyBaseWebViewClient() {
			@Override
			public boolean urlIntercept(WebView view, String url) {
				// Returning false lets every URL, whatever its scheme, load inside this WebView.
				return false;
			}

			@Override
			protected void onErrorException() {
				// On error the WebView is swapped for the error layout, and page type 2
				// additionally reports the requested mUrl.
				mNetErrorLayout.setVisibility(View.VISIBLE);
				mWebView.setVisibility(View.GONE);
				if(mWebviewType == 2) {
					HashMap<String, String> map = ResourceHelper.currentUidMap(context);
					map.put("url", mUrl);
					DfgaManager.getInstance().reportEvent(context,"openPPTipsSubpageError", map);
				}
			}
			
		});

		mWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
					long contentLength) {
					// Downloads are handed to a browsable view intent instead of being saved by
					// this fragment.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setData(Uri.parse(url));
					getContext().startActivity(intent);
			}


		});
		Log.e("tag", MyBaseWebChromeClient.class.getCanonicalName());
		mWebView.setWebChromeClient(new ChooseFileWebChromeClient());
		
		if (!mIsShowRefreshButton) {
			mControlLayout.setRefreshButtonGone();
		}
		if (!mIsShowNextPreviousButton) {
			mControlLayout.setNextPreviousButtonGone();
		}
		
		mWebView.loadUrl(mUrl);
	}

	@Override
	protected void onErrorRetry() {
		if(mWebviewType == 2) {
			HashMap<String, String> map = ResourceHelper.currentUidMap(context);
			map.put("url", mUrl);
			DfgaManager.getInstance().reportEvent(context,"clickPPTipsSubpageRetryButton", map);
		}
		
		// The WebView is shown before reloading; the connectivity check that follows sets the
		// final visibility, leaving the error layout up when offline.
		mNetErrorLayout.setVisibility(View.GONE);
		mWebView.setVisibility(View.VISIBLE);
		
		mWebView.reload();
		if (!NetworkUtil.getInstance(context).isConnected()) {
			mNetErrorLayout.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
		} else {
			mNetErrorLayout.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * These verification-code hooks from the base class are not supported on this screen; any call
	 * throws AbstractMethodError.
	 */
	@Override
	protected BaseResult2 requestResendCode(String countryId, String account) {
		throw new AbstractMethodError();
	}

	@Override
	protected BaseResult2 requestVerifyCode(String countryId, String account, String verifyCode) {
		throw new AbstractMethodError();
	}

	@Override
	protected void onVerifyResult(BaseResult2 result, String comparePassword) {
		throw new AbstractMethodError();
	}

	@Override
	protected String getAuthCodeType() {
		throw new AbstractMethodError();
	}

	private void downloadBySystem(String url, String contentDisposition, String mimeType) {
		// 指定下载地址
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		// 允许媒体扫描，根据下载的文件类型被加入相册、音乐等媒体库
		request.allowScanningByMediaScanner();

		// The system notification appears while downloading and remains after completion; the file
		// is kept out of the Downloads app list.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setAllowedOverMetered(false);
		request.setVisibleInDownloadsUi(false);

		request.setAllowedOverRoaming(true);
		// Only Wi-Fi is allowed, so the download waits until Wi-Fi is available whatever the
		// roaming setting.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);

		 // The name is guessed from the URL, the Content-Disposition header and the MIME type,
		 // then used under the public Downloads directory.
		 String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
		 Logger2.log("fileName:{}", fileName);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

		DownloadManager dm = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
		long downloadId = dm.enqueue(request);
		Logger2.log("downloadId:{}", String.valueOf(downloadId));
		// The receiver is registered only after enqueueing, so it reacts to any download-complete
		// broadcast that arrives afterwards.
		final BroadcastReceiver downloadCompleteReceiver = new DownloadCompleteReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

		getContext().registerReceiver(downloadCompleteReceiver, filter);
	}

	/**
	 * Opens a finished download with the app that handles its MIME type.
	 */
	private final class DownloadCompleteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger2.log("onReceive. intent:{}",  intent !=null?intent.toUri(0):null);
			if(intent != null && DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
				// -1 is the fallback when the broadcast carries no download id.
				long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				Logger2.log("downloadId:{}", String.valueOf(downloadId));
				DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
				String mime = downloadManager.getMimeTypeForDownloadedFile(downloadId);
				Logger2.log("getMimeTypeForDownloadedFile:{}", mime);
				if(TextUtils.isEmpty(mime)){
					mime = "*/*";
				}
				Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
				context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

				if (uri != null) {
					Logger2.log("UriForDownloadedFile:{}", uri.toString());
					Intent install = new Intent(Intent.ACTION_VIEW);
					// Starting an activity from a receiver's context requires
					// FLAG_ACTIVITY_NEW_TASK.
					install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					install.setDataAndType(uri,
							mime);
					context.startActivity(install);
				} else {
					Logger2.log("UriForDownloadedFile:{}", null);
				}
			}
		}
	}

	private void universalOpenFileChooser() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		// Request code 11 ties this picker to onActivityResult, and the result reaches the host
		// activity first.
		activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 11);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 11) {
			if (mUploadMessage == null)
				return;
			// A cancel or missing intent delivers null, which ends the page's pending upload.
			Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
			mUploadMessage.onReceiveValue(result);
			// Clearing the callback ensures it is completed only once, even if another result with
			// code 11 arrives.
			mUploadMessage = null;
		}
	}


	final class ChooseFileWebChromeClient extends MyBaseWebChromeClient {

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			mUploadMessage = uploadMsg;
			universalOpenFileChooser();
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			mUploadMessage = uploadMsg;
			universalOpenFileChooser();
		}

		@Override
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			mUploadMessage = uploadMsg;
			universalOpenFileChooser();
		}
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			Log.d("GameWebviewFragment","TITLE="+title);
			// The page title replaces the static title only when web titles were requested.
			if(mIsShowWebTitle) {
				titleLayout.setTitle(title);
			}
		}
	}

	@Override
	public void onReturnClicked() {
		// Back steps through the WebView history before leaving the fragment.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			return;
		} else {
			goBack2();
		}
	}
}
