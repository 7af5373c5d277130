/*
 * Loads, caches and displays chat message images and user head images, and copies or saves image
 * files. Message images are cached under the message id plus the scaled flag, e.g. "42true" for
 * the 120dp thumbnail and "42false" for the full image. showImage reads that cache and shows a
 * fallback on a miss, then downloadImage fetches through NetworkRequester and decodeAndCache
 * stores and shows the result. Head images are cached by URL and fetched by LoadHeadTask on a
 * thread pool, and the shared pendingUrls set keeps one fetch per URL in flight. The context used
 * by every instance method is set only by getInstance.
 */
package com.evdavan.sdk.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evdavan.pay.storage.DataDirectories;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.CellphoneDisplay;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.cache2.BitmapCache;
import com.evdavan.sdk.cache2.CacheManager;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.util.ClickCounter;
import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.sdk.util.EmptyInputStream;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.WelcomeToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

public class ImageLoader {

	private static final String TAG = "g";
	private static ImageLoader		  instance;
	private Context context;
	private SimpleDateFormat dateFormat;
	/**
	 * Head URLs with a LoadHeadTask in flight: added before a task starts and removed in its
	 * onPostExecute whether or not the fetch succeeded, so a failed URL can be requested again.
	 */
	private Set<String> pendingUrls;

	public ImageLoader()
	{
		pendingUrls = new HashSet<String>(20);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * Lazily creates the one shared instance; every call replaces its context with the application
	 * context, so the instance does not hold on to the caller's Activity.
	 */
	public static synchronized ImageLoader getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new ImageLoader();
		}
		instance.context = context.getApplicationContext();
		return instance;

	}



	/**
	 * 复制图片路径到缓存
	 */
	public final void cacheImageFile(String imageFilePath, Message message)
	{
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		try
		{
			// Key "<id>true" is the thumbnail slot; a non-empty file path means it is already
			// cached, so the source file is not read again.
			String fileName = message.getMessageId() + "true";
			String filePath = CacheManager.getInstance(context).getCache(CacheManager.CacheType.IMAGE).getFilePath("image", fileName);
			if(!TextUtils.isEmpty(filePath)){
				return;
			}

			if (!TextUtils.isEmpty(imageFilePath))
			{
				is = new FileInputStream(new File(imageFilePath));
				baos = new ByteArrayOutputStream();
				int read;
				// Reads one byte per call and holds the whole file in memory before decoding.
				while ((read = is.read()) != -1)
				{
					baos.write(read);
				}
				// Stored under the thumbnail key, so showImage with scaled true finds it.
				decodeAndCache(baos.toByteArray(), message, true);
			}
		}
		catch (Exception e)
		{
			Logger2.error(TAG, e.getMessage());
		}
		finally
		{
			try
			{
				if(null != baos){
					baos.close();
				}
				if(null != is){
					is.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * 拷贝图片到cache
	 */
	public final String copyImageToCache(String imageFilePath)
	{
		InputStream ips = null;
		FileOutputStream ops = null;
		try
		{
			// The destination name is the cache directory string plus the current milliseconds
			// plus ".jpg"; createNewFile returns false when that file already exists, which yields
			// null instead of overwriting it.
			File toFile = new File(DataDirectories.getCacheDirectory(context) + System.currentTimeMillis() + ".jpg");
			if (!toFile.createNewFile() || TextUtils.isEmpty(imageFilePath))
			{
				return null;
			}
			ips = new FileInputStream(new File(imageFilePath));
			ops = new FileOutputStream(toFile);
			byte[] buf = new byte[1024];
			int read = 0;
			while ((read = ips.read(buf)) != -1)
			{
				ops.write(buf, 0, read);
			}
			ops.flush();
			// Returns the absolute path of the copy; any exception is logged and falls through to
			// the null below.
			return toFile.getAbsolutePath();
		}
		catch (Exception e)
		{
			Logger2.error(TAG, e.getMessage());
		}
		finally
		{
			try
			{
				if (ops != null)
				{
					ops.close();
				}
				if (ips != null)
				{
					ips.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

		}
		return null;
	}
	
	/**
	 * 移除缓存的文件
	 */
	public static void deleteFile(String cachePath)
	{
		// No-op for null, empty or missing paths; the result of delete is ignored.
		if(TextUtils.isEmpty(cachePath)){
			return;
		}
		File file = new File(cachePath);
		if(file.exists()){
			file.delete();
		}
	}

	/**
	 * Full-size request: the cache key ends in "false", the width is 0, and a download always
	 * follows.
	 */
	public final void displayImage(ImageView imageView, Message message)
	{
		showImage(imageView, message, false, true, false);
	}

	/**
	 * Thumbnail request at 120dp; freeCpt is passed as showImage's download flag, and otherToMe
	 * picks the bubble placeholder and shape.
	 */
	public final void displayImageWithOptions(ImageView imageView, Message message, boolean freeCpt, boolean otherToMe)
	{
		showImage(imageView, message, true, freeCpt, otherToMe);
	}
	
	private void showImage(ImageView imageView, Message message, boolean scaled, boolean download, boolean otherToMe)
	{
		if(message == null){
			return;
		}
		int width;
		// Scaled requests ask the cache for a 120dp bitmap in pixels; 0 is passed for full size.
		if(scaled){
			width = DensityUtil.dipToPx(context, 120);
		}else{
			width = 0;
		}
		// The key is the id plus the scaled flag, e.g. id 42 with scaled true gives "42true".
		CellphoneDisplay display = CacheManager.getInstance(context).getCache(CacheManager.CacheType.IMAGE).getScaledBitmap("image", message.getMessageId() + "" + scaled, width, width);
		if (display != null)
		{
			setBitmapToView(display.getBitmap(), scaled, imageView, otherToMe);
			return;
		}

		// On a full-size miss, !scaled is true, so this looks up the thumbnail "42true" and shows
		// it until the full image arrives; a thumbnail miss instead shows a placeholder chosen by
		// otherToMe.
		if(!scaled){
			display = CacheManager.getInstance(context).getCache(CacheManager.CacheType.IMAGE).getBitmap("image", message.getMessageId() + "" + !scaled);
			
			if(display != null){
				Bitmap bitmap = display.getBitmap();
				setBitmapToView(bitmap, scaled, imageView, otherToMe);
			}
		}else{
		    if(otherToMe){
		        imageView.setImageResource(ResourceHelper.getDrawableId(context, "lib_image_message_other_to_me_background"));
		    }else{
		        imageView.setImageResource(ResourceHelper.getDrawableId(context, "lib_image_message_me_to_other_background"));
		    }
		}
		
		// The download runs even after a fallback was shown, and replaces it on success.
		if (download)
		{
			downloadImage(imageView, message, scaled, otherToMe);
		}
	}

	/**
	 * freeCpt carries showImage's scaled flag, so the downloaded variant and its cache key match
	 * the request.
	 */
	private void downloadImage(final ImageView imageView, final Message message, final boolean freeCpt, final boolean otherToMe)
	{
		NetworkRequest.Builder builder = new NetworkRequest.Builder();
		builder.setNetworkCallback(new NetworkRequester.ApiCall(){

			@Override
			public BaseResult onExecuteEvdavanNetworkInterface() {
				ApiClient apiClient = new ApiClient(context);
				return apiClient.downloadMessageFile(CorePlatform.getInstance().getLoginInfo(context), message, freeCpt);
			}
			
		});
		builder.setErrorListener(new NetworkRequester.DefaultCallback(){

			@Override
			public void onSuccess(BaseResult response) {
				super.onSuccess(response);
				// The response result is cast to byte[]; decodeAndCache returns null for null or
				// empty data, and then the view is left as it was.
				byte[] bytes = (byte[])response.getResult();
				final Bitmap bitmap = decodeAndCache(bytes, message, freeCpt);
				if (imageView != null && bitmap != null)
				{
					setBitmapToView(bitmap, freeCpt, imageView, otherToMe);
				}
			}});
		NetworkRequester.getInstance().request(context, builder.build(), true);
	}
	
	
	private void setBitmapToView(Bitmap bitmap, boolean freeCpt, ImageView imageView, boolean otherToMe)
	{
		// Scaled bitmaps go through EmptyInputStream.toMessageBitmap with otherToMe; full-size
		// ones are set as decoded.
		if (freeCpt)
		{
			imageView.setImageBitmap(EmptyInputStream.toMessageBitmap(context, bitmap, otherToMe));
		}
		else
		{
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * 根据数据构造一个Bitmap,并缓存
	 */
	private Bitmap decodeAndCache(byte[] data, Message message, boolean freeCpt)
	{
		// Null or empty data gives null and caches nothing; otherwise whatever BitmapFactory
		// returns is cached under the freeCpt key and returned.
		if (data != null && data.length != 0)
		{
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			cacheMessageBitmap(message, freeCpt, bitmap);
			return bitmap;
		}
		else
		{
			return null;
		}
	}

	/**
	 * 缓存Message的图片
	 */
	private void cacheMessageBitmap(Message message, boolean freeCpt, Bitmap bitmap)
	{
		CellphoneDisplay display = new CellphoneDisplay();
		display.setBitmap(bitmap);
		display.setTimestamp(System.currentTimeMillis());
		CacheManager.getInstance(context).getCache(CacheManager.CacheType.IMAGE);
		// Stored through the static BitmapCache.put2 in the "image" namespace under the id plus
		// freeCpt, the same key showImage reads.
		BitmapCache.put2("image", message.getMessageId() + "" + freeCpt, display);
	}

	/**
	 * 将本地图片缩放后缓存
	 */
	public final void cacheLocalBitmap(Message message, String imageFilePath)
	{
		// Decodes the local file within 120dp bounds and stores it under the "true" key that
		// showImage uses for scaled requests.
		int width = DensityUtil.dipToPx(context, 120);
		Bitmap bitmap = EmptyInputStream.decodeFile(imageFilePath, width, width);
		cacheMessageBitmap(message, true, bitmap);
	}

	public final void displayHead(ImageView imageView, String imagePath)
	{
		displayHeadWithOptions(imageView, imagePath, true);
	}

	public final void displayHeadWithOptions(ImageView imageView, String imagePath, boolean download)
	{
		// An empty path or a null view fetches nothing; a non-null view is cleared.
		if (!TextUtils.isEmpty(imagePath) && imageView != null)
		{
			CellphoneDisplay display = CacheManager.getInstance(context).getCache(CacheManager.CacheType.HEAD).getBitmap("head", imagePath);
			if (display != null)
			{
				Bitmap bitmap = EmptyInputStream.toHeadBitmap(context, display.getBitmap());
				imageView.setImageBitmap(bitmap);
			}
			else
			{
				// The view is cleared on a miss; LoadHeadTask sets the fetched head on this same
				// view when it finishes.
				imageView.setImageBitmap(null);
				if (download && !pendingUrls.contains(imagePath))
				{
					pendingUrls.add(imagePath);
					new LoadHeadTask(imageView, imagePath).start();
				}
			}
		}
		else if (imageView != null)
		{
			imageView.setImageBitmap(null);
		}
	}
	
	/**
	 * 读取头像
	 */
	public final void loadHead(ImageView imageView, String imagePath)
	{
		// Unlike displayHeadWithOptions, a miss does not clear the view, and the task is built
		// without a view, so on success it refreshes the displayed account through AccountManager
		// instead of drawing.
		if (!TextUtils.isEmpty(imagePath) && imageView != null)
		{
			CellphoneDisplay display = CacheManager.getInstance(context).getCache(CacheManager.CacheType.HEAD).getBitmap("head", imagePath);
			if (display != null)
			{
				Bitmap bitmap = EmptyInputStream.toHeadBitmap(context, display.getBitmap());
				imageView.setImageBitmap(bitmap);
			}
			else
			{
				if (!pendingUrls.contains(imagePath))
				{
					pendingUrls.add(imagePath);
					new LoadHeadTask(imagePath).start();
				}
			}
		}
	}

	public final void displayHeadInList(ImageView imageView, String imagePath, BaseAdapter adapter)
	{
		if (!TextUtils.isEmpty(imagePath) && imageView != null)
		{
			CellphoneDisplay display = CacheManager.getInstance(context).getCache(CacheManager.CacheType.HEAD).getBitmap("head", imagePath);
			// The cutoff 1000*60*60*24*7 is 604,800,000 ms, computed in int without overflow; a
			// missing or older entry clears the view and is fetched again, and the adapter is
			// notified when the task finishes.
			long current = System.currentTimeMillis();
			//头像大于7天，就更新
			if (display == null || current - display.getTimestamp() > 1000 * 60 * 60 * 24 * 7)
			{
				imageView.setImageBitmap(null);
				if (!pendingUrls.contains(imagePath))
				{
					pendingUrls.add(imagePath);
					new LoadHeadTask(imageView, imagePath, adapter).start();
				}
			}
			else
			{
				Bitmap bitmap = EmptyInputStream.toHeadBitmap(context, display.getBitmap());
				imageView.setImageBitmap(bitmap);
			}
		}
		else if (imageView != null)
		{
			imageView.setImageBitmap(null);
		}
	}
	
	public interface ResultCallback{
		/**
		 * @param result 0：保存失败；1：保存成功
		 */
		void onResult(int result);
	}
	
	/**
	 * Two similarly named parameters: filepath is the cached full-size image ("<id>false") and
	 * filePath is the destination prefix; if either is empty the method returns without a toast.
	 */
	public final void saveImageToGallery(Message msg, final String filePath)
	{
		String fileName = msg.getMessageId() + "false";
		final String filepath = CacheManager.getInstance(context).getCache(CacheManager.CacheType.IMAGE).getFilePath("image", fileName);
		if(TextUtils.isEmpty(filepath) || TextUtils.isEmpty(filePath)){
			return;
		}
		new AsyncTask(){

			@Override
			protected Object doInBackground(Object... params)
			{
				return saveImage();
			}
			
			private Integer saveImage()
			{
				InputStream in = null;
				OutputStream out = null;
				try
				{
					File src = new File(filepath);
					// The destination is filePath joined directly to the milliseconds and ".jpg",
					// so filePath must end with its own separator to act as a directory.
					File dst = new File(filePath + System.currentTimeMillis() + ".jpg");
					in = new FileInputStream(src);
					if (!dst.exists())
					{
						dst.createNewFile();
					}
					out = new FileOutputStream(dst);
					ClickCounter.copy(in, out);
					// 1 reports success; an IOException falls through to 0, and onPostExecute maps
					// these to the failure or saved-to toast.
					return 1;
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				finally
				{
					try
					{
						if (out != null)
						{
							out.close();
						}
						if (in != null)
						{
							in.close();
						}
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				return 0;
			}
			
			@Override
			protected void onPostExecute(Object result)
			{
				super.onPostExecute(result);
				switch((Integer)result){
				case 0:
					WelcomeToast.show(context, ResourceHelper.getPluginString(context, "lib_forum_save_pic_failed"));
					break;
				case 1:
					WelcomeToast.show(context, ResourceHelper.getPluginString(context, "lib_forum_save_pic_to") + filePath);
					break;
				default:
					break;
				}
			}
		}.execute();
		
	}
	
	/**
	 * Downloads the URL's bytes in the background and saves them as a JPEG under filePath; it
	 * returns 1 when any bytes arrived and 0 otherwise, and shows the matching toast in
	 * onPostExecute.
	 */
	private final class SaveImageTask extends AsyncTask{
		private String url;
		private String filePath;
		
		
		public SaveImageTask(String urlString, String filePath)
		{
			this.url = urlString;
			this.filePath = filePath;
		}

		@Override
		protected Object doInBackground(Object... params)
		{
			return saveImage();
		}
		
		private Integer saveImage()
		{
			ApiClient apiClient = new ApiClient(context);
			byte[] bytes = apiClient.fetchBytes(url);
			if(bytes != null && bytes.length != 0){
				Bitmap src = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				// The directory is created before saving; the file name uses the same prefix
				// joining as saveImageToGallery.
				DataDirectories.makeDirectory(filePath);
				EmptyInputStream.saveBitmap(src, filePath + System.currentTimeMillis() + ".jpg");
				return 1;
			}
			return 0;
		}
		
		@Override
		protected void onPostExecute(Object result)
		{
			super.onPostExecute(result);
			switch((Integer)result){
			case 0:
				WelcomeToast.show(context, ResourceHelper.getPluginString(context, "lib_forum_save_pic_failed"));
				break;
			case 1:
				WelcomeToast.show(context, ResourceHelper.getPluginString(context, "lib_forum_save_pic_to") + filePath);
				break;
			default:
				break;
			}
		}
		
		
	}
	
	/**
	 * Returns silently on empty arguments or when NetworkUtil reports no network; otherwise
	 * SaveImageTask runs on AsyncTask's default executor.
	 */
	public final void cacheAndSave(String urlString, String filePath)
	{
		if (TextUtils.isEmpty(urlString) || TextUtils.isEmpty(filePath))
		{
			return;
		}
		if(!NetworkUtil.getInstance(context).isNetworkAvailable()){
			return;
		}
		new SaveImageTask(urlString, filePath).execute();
	}
	
	/**
	 * Fetches a head by URL and caches it under "head" with the fetch time that displayHeadInList
	 * checks for age. On success it acts by constructor: with an adapter it refreshes the list,
	 * with only a URL it sets persist and refreshes the displayed account, and with a view it
	 * draws into that view.
	 */
	private final class LoadHeadTask extends AsyncTask {

		private String url;
		private ImageView view;
		private BaseAdapter adapter;
		private boolean persist;
		
		public LoadHeadTask(ImageView view, String url, BaseAdapter adapter)
		{
			this.view = view;
			this.url = url;
			this.adapter = adapter;
		}

		public LoadHeadTask(ImageView view, String url)
		{
			this.view = view;
			this.url = url;
		}
		
		public LoadHeadTask(String url)
		{
			this.persist = true;
			this.url = url;
		}

		public final void start()
		{
			// THREAD_POOL_EXECUTOR lets several head fetches run in parallel instead of queueing
			// behind other AsyncTasks.
			executeOnExecutor(THREAD_POOL_EXECUTOR);
		}

		@Override
		protected Object doInBackground(Object[] params)
		{
			ApiClient apiClient = new ApiClient(context);
			byte[] bytes = apiClient.fetchBytes(url);
			Bitmap bitmap = null;
			if (bytes != null && bytes.length != 0)
			{
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				CellphoneDisplay display = new CellphoneDisplay();
				display.setBitmap(bitmap);
				display.setTimestamp(System.currentTimeMillis());
				CacheManager.getInstance(context).getCache(CacheManager.CacheType.HEAD);
				BitmapCache.put2("head", url, display);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Object result)
		{
			super.onPostExecute(result);
			pendingUrls.remove(url);
			Bitmap bitmap = (Bitmap) result;
			if (bitmap != null)
			{
				// The adapter takes priority over persist and view; with an adapter the view is
				// not set directly, and the list redraws through notifyDataSetChanged.
				if (adapter != null)
				{
					adapter.notifyDataSetChanged();
				}
				else
				{
					if (persist)
					{
						AccountManager.getInstance().copyAccountForDisplay(CorePlatform.getInstance().getLoginInfo(context));
					}
					else
					{
						if (view != null)
						{
							Bitmap toDraw = null;
							toDraw = EmptyInputStream.toHeadBitmap(context, bitmap);
							view.setImageBitmap(toDraw);
						}
					}
				}
			}
		}
	}

}
