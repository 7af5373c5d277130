/*
 * Shows one image full screen, either as a local file decoded into an ImageView or as a web
 * address rendered in a WebView page, with confirm, save and close actions. initData copies the
 * path, the type and an optional Message out of the fragment arguments. createContentView then
 * reads those fields to pick the display mode and wire the buttons. When a Message is present, the
 * confirm button either copies the local image into the cache and hands the updated Message back
 * to the activity, or saves the shown image to the gallery.
 */
package com.evdavan.sdk.ui.forum;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdavan.pay.storage.DataDirectories;
import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.request.ImageLoader;
import com.evdavan.sdk.ui.BaseActivity;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.util.EmptyInputStream;
import com.evdavan.sdk.util.ViewInjector2;
import com.evdavan.sdk.util.WelcomeToast;

public class ImagePreviewFragment extends BaseAuthCodeFragment {

	@InjectView(name = "lib_big_bitmap", type = "id")
	private ImageView bigBitmapImage;

	@InjectView(name = "lib_image_big", type = "id")
	private WebView imageWebView;

	@InjectView(name = "progress", type = "id")
	ProgressBar progressBar;

	@InjectView(name = "url_layout", type = "id")
	private View urlLayout;

	@InjectView(name = "ensure", type = "id")
	private TextView ensureText;

	@InjectView(name = "save", type = "id")
	private View saveView;

	@InjectView(name = "close", type = "id")
	private View closeView;

	/**
	 * Stays LOCAL unless the arguments carry the WEB code.
	 */
	private int photoType = PhotoType.LOCAL;
	String bitmapPath;
	Message imageMessage;

	/**
	 * LOCAL is 1 and WEB is 2; callers pass these to createArguments, not raw numbers.
	 */
	public static final class PhotoType {
		public static final int LOCAL = 1;
		public static final int WEB = 1 + 1;
	}

	@Override
	protected String getAuthCodeType() {
		throw new AbstractMethodError();
	}

	@Override
	protected BaseResult2 requestResendCode(String account, String authCodeType) {
		throw new AbstractMethodError();
	}

	@Override
	protected void initData() {
		Bundle args = getArguments();
		if(args != null){
			bitmapPath = args.getString("BITMAP_PATH");
			// A missing key defaults to LOCAL - 1 = 0, so absent or unknown values leave photoType
			// LOCAL and only a stored 1 selects WEB. For example, createArguments(PhotoType.WEB)
			// stores 2 - 1 = 1, which matches WEB - 1 here.
			int current = args.getInt("photoType", PhotoType.LOCAL - 1);
			if(current == (PhotoType.WEB - 1)){
				photoType = PhotoType.WEB;
			}
			// A non-null Message switches createContentView and the confirm button into message
			// mode, whatever photoType says.
			imageMessage = args.getParcelable("imageMessage");
		}
	}

	@Override
	protected void onVerifyResult(BaseResult2 result, String action) {
		throw new AbstractMethodError();
	}

	@Override
	protected BaseResult2 requestVerifyCode(String account, String phoneNum, String authCodeType) {
		throw new AbstractMethodError();
	}

	@Override
	protected View createContentView(View container) {
		View view = getActivity().getLayoutInflater().inflate(getLayoutResId("lib_fragment_bigbitmap"), null);
		ViewInjector2.inject(this, view);
		BaseActivity host = (BaseActivity) getActivity();
		host.refreshBackground();

		// Wide viewport with overview mode makes the page open zoomed out to fit the screen; pinch
		// zoom is on while the on-screen zoom buttons stay hidden.
		WebSettings mWebSettings = imageWebView.getSettings();
		mWebSettings.setSupportZoom(true);
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setDisplayZoomControls(false);
		// Shows the progress bar from page start until page finish.
		imageWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(ProgressBar.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(ProgressBar.INVISIBLE);
			}
		});

		// With a Message, a non-empty path means a local file is decoded; otherwise ImageLoader
		// fetches the image for the Message and the button reads save.
		if (imageMessage != null){
			ensureText.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(bitmapPath)){
				showLocalBitmap();
			} else {
				ensureText.setText(getStringByName("save"));
				ImageLoader.getInstance(context).displayImage(bigBitmapImage, imageMessage);
			}
		} else {
			ensureText.setVisibility(View.INVISIBLE);
			if (photoType == PhotoType.LOCAL) {
				urlLayout.setVisibility(View.INVISIBLE);
				bigBitmapImage.setVisibility(View.VISIBLE);

				showLocalBitmap();
			} else if (photoType == PhotoType.WEB) {

				urlLayout.setVisibility(View.VISIBLE);
				bigBitmapImage.setVisibility(View.INVISIBLE);
                // An empty path leaves the WebView blank; the progress bar is not shown.
                if(!TextUtils.isEmpty(bitmapPath)) {
                    imageWebView.clearView();
                    // The page stretches html and body to the full view and centres a single img
                    // at 90% width on both axes; bitmapPath goes into the src attribute unchanged.
                    String imsgeHtml = "<html><head>"
                            + "<style type=\"text/css\">"
                            + "html,body{padding:0;margin:0;width:100%;height:100%;"
                            +
							"display: -webkit-box;-webkit-box-orient: horizontal;-webkit-box-pack: center;-webkit-box-align: center;"
                            +
							"}"        //设置html 布局方式  水平方向对齐
                            +
							".center {width: 90%;"
                            +
							"display: -webkit-box;-webkit-box-orient: horizontal;-webkit-box-pack: center;-webkit-box-align: center;}"
                            +       //设置图片布局方式
                            "</style></head><body>"
                            +
							"<img class=\"center\" " + "src='" + bitmapPath + "'/>"
                            + "</body></html>";
                    imageWebView.loadDataWithBaseURL(null, imsgeHtml, "text/html", null, null);
                }
			}
		}

		ensureText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The copy runs off the main thread. The Message is updated only when a non-empty
				// cache path comes back, so a failed copy just hides the progress bar and notifies
				// nothing.
				if (imageMessage != null && !TextUtils.isEmpty(bitmapPath)){
					new AsyncTask<Void, Void, String>() {

						@Override
						protected void onPreExecute() {
							super.onPreExecute();
							progressBar.setVisibility(ProgressBar.VISIBLE);
						}

						@Override
						protected String doInBackground(Void... params) {
							return ImageLoader.getInstance(context).copyImageToCache(bitmapPath);
						}

						@Override
						protected void onPostExecute(String s) {
							super.onPostExecute(s);
							progressBar.setVisibility(ProgressBar.INVISIBLE);
							if (!TextUtils.isEmpty(s)){
								// The Message's text becomes the cached path before it is cached
								// and sent back under imageMessage, the same key initData reads.
								imageMessage.setMessage(s);
								ImageLoader.getInstance(context).cacheLocalBitmap(imageMessage, s);
								Bundle bundle = new Bundle();
								bundle.putParcelable("imageMessage", imageMessage);
								notifyActivity(bundle);
							}
						}
					}.execute();
				} else {
					ImageLoader.getInstance(context).saveImageToGallery(imageMessage, DataDirectories.getSaveDirectory(context));
				}
			}
		});

		closeView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				goBack2();
			}
		});

		saveView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves by bitmapPath in every mode, independent of the confirm button.
				ImageLoader.getInstance(context).cacheAndSave(bitmapPath, DataDirectories.getSaveDirectory(context));
			}
		});
		return view;
	}

	@Override
	protected void onViewCreated() {
		// Every case except a Message without a local path gets the lib_confirm label; that case
		// keeps the save label set in createContentView.
		if (imageMessage == null || !TextUtils.isEmpty(bitmapPath)) {
			ensureText.setText(getStringByName("lib_confirm"));
		}
	}

	private void showLocalBitmap() {
		// The shorter screen side is used as both size bounds; for example, 1080x1920 gives 1080
		// by 1080. If decoding returns null, a toast is shown and the ImageView keeps its previous
		// content.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int newMaxSize = Math.min(dm.widthPixels, dm.heightPixels);
		Bitmap bitmap = EmptyInputStream.decodeBitmap(bitmapPath, newMaxSize, newMaxSize);
		if (bitmap != null){
			bigBitmapImage.setImageBitmap(bitmap);
		} else {
			WelcomeToast.show(getActivity(), getStringByName("lib_acquire_bitmap_fail"));
		}
	}

	/**
	 * Stores only the type; callers add BITMAP_PATH and imageMessage to the same Bundle, because
	 * initData reads them only from the arguments.
	 */
	public static Bundle createArguments(int PhotoType){
		Bundle args = new Bundle();
		// the photo type is stored zero-based in the arguments
		args.putInt("photoType", PhotoType - 1);
		return args;
	}
}
