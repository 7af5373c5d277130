/*
 * Bridges Unity calls to Android, and init must run first, because every other method uses the
 * activity, recorder and projection manager it stores. The pickers and both screen captures only
 * start an activity for result; UnityGameActivity handles the result, reads the static pick
 * settings and, for anchor recording, sets mediaProjection and calls setConfig and startRecord.
 * Anchor recording drives MediaRecorder through a virtual display, stopRecord tears it down, and
 * the recording flag keeps start and stop paired.
 */
package com.wm.shh.zx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.evdavan.sdk.EvdavanPlatform;
import com.hbisoft.hbrecorder.HBRecorder;
import com.tortatix.activity.models.ShareInfo;

import java.io.File;
import java.io.IOException;

/**
 * Unity 调用的 Java 服务：初始化 PlatformHelper 和渠道号，保存登录与角色信息，选图、拍照和录屏。
 * 选图、拍照和录屏的结果由 UnityGameActivity.onActivityResult 处理。
 */
public class SDKService
{
	private static final String TAG = "SDKService";

	/**
	 * 请求码与 UnityGameActivity.onActivityResult 中的一致
	 */
	private static final int START_ALBUM_REQUESTCODE = 100;
	private static final int CAMERA_WITH_DATA = 200;
	private static final int SCREEN_RECORD_REQUESTCODE = 777;
	private static final int ANCHOR_RECORD_REQUESTCODE = 15001;
	/**
	 * 拍照写入 getFilesDir() 下的这个文件，UnityGameActivity 从同一文件读取
	 */
	private static final String CAMERA_FILE = "head.jpg";

	/**
	 * Each init call replaces this with the object being initialized.
	 */
	public static SDKService instance = null;

	/**
	 * 为 true 时选好的图片不裁切，直接把路径给 Unity
	 */
	public static boolean noclip = false;
	/**
	 * 头像保存的宽高，不大于 0 时按 500
	 */
	public static int pixWidth = 0;
	public static int pixHeight = 0;
	/**
	 * 用 7z 打包的资源名
	 */
	public static String[] fileName = new String[0];

	// 登录与角色信息，网页活动读取
	public static String oneuserId = "";
	public static String oneToken = "";
	public static String roleId = "";
	public static String roleName = "";
	public static int serverID = 0;
	public static String serverName = "";
	public static String vip = "";
	public static String roleLevel = "";

	private Activity activity;

	public HBRecorder hbRecorder;
	public MediaProjectionManager mediaProjectionManager;
	public MediaProjection mediaProjection;
	public DisplayMetrics metrics;
	private MediaRecorder mediaRecorder;
	private VirtualDisplay virtualDisplay;
	private int recordWidth;
	private int recordHeight;
	private int recordDpi;
	private boolean recording = false;

	public void init(Activity a)
	{
		instance = this;
		activity = a;
		// initChannel, called next, writes into PlatformHelper's static channel fields.
		PlatformHelper.getInstance().init(a);
		initChannel();

		hbRecorder = new HBRecorder(a);
		mediaProjectionManager = (MediaProjectionManager) a.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
		metrics = new DisplayMetrics();
		a.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
	}

	/**
	 * 渠道号和渠道名来自 manifest 的 meta-data evdavan_channelId、evdavan_channelName
	 */
	private void initChannel()
	{
		try {
			ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				// Without these meta-data entries the defaults -1 and "" are stored; with no
				// meta-data block at all, the fields keep their earlier values.
				PlatformHelper.ONEchannelId = appInfo.metaData.getInt("evdavan_channelId", -1);
				PlatformHelper.ONEchannelName = appInfo.metaData.getString("evdavan_channelName", "");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "channel " + PlatformHelper.ONEchannelId + " " + PlatformHelper.ONEchannelName);
	}

	private void setPickConfig(boolean clip, int width, int height)
	{
		// These are stored in statics because the pick result arrives later in UnityGameActivity,
		// not in this call.
		noclip = !clip;
		pixWidth = width;
		pixHeight = height;
	}

	/**
	 * 从相册选一张图片。clip 为 true 时先裁切；width、height 为头像大小
	 */
	public void OpenAlbum(boolean clip, int width, int height)
	{
		setPickConfig(clip, width, height);
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, START_ALBUM_REQUESTCODE);
	}

	/**
	 * 拍照，照片写入 getFilesDir()/head.jpg
	 */
	public void OpenCamera(boolean clip, int width, int height)
	{
		setPickConfig(clip, width, height);
		File file = new File(activity.getFilesDir(), CAMERA_FILE);
		// The authority must match a FileProvider declared in the manifest whose paths cover
		// getFilesDir(); otherwise getUriForFile throws IllegalArgumentException.
		Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, CAMERA_WITH_DATA);
	}

	/**
	 * 申请录屏，用户同意后 UnityGameActivity 用 hbRecorder 开始录制
	 */
	public void StartScreenRecord()
	{
		// This opens the system consent dialog; nothing records until the user accepts.
		activity.startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), SCREEN_RECORD_REQUESTCODE);
	}

	public void StopScreenRecord()
	{
		if (hbRecorder.isBusyRecording()) {
			hbRecorder.stopScreenRecording();
		}
	}

	private File getRecordDir()
	{
		File dir = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
		if (dir == null) {
			// getExternalFilesDir gives null when shared storage is unavailable, so this falls
			// back to internal storage; mkdirs does nothing when the directory already exists.
			dir = new File(activity.getFilesDir(), Environment.DIRECTORY_MOVIES);
		}
		dir.mkdirs();
		return dir;
	}

	public void setOutputPath()
	{
		hbRecorder.setOutputPath(getRecordDir().getAbsolutePath());
	}

	/**
	 * 主播录屏：申请 MediaProjection，用户同意后 UnityGameActivity 调 setConfig 和 startRecord
	 */
	public void StartAnchorRecord()
	{
		// A request code of its own lets UnityGameActivity tell anchor recording apart from
		// StartScreenRecord, which also asks for capture.
		activity.startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), ANCHOR_RECORD_REQUESTCODE);
	}

	public void setConfig(int width, int height, int dpi)
	{
		// startRecord uses these values unchanged for both the encoder size and the virtual
		// display, so call this before it.
		recordWidth = width;
		recordHeight = height;
		recordDpi = dpi;
	}

	public boolean startRecord()
	{
		// mediaProjection is set outside this class after consent and cleared by stopRecord, so
		// each recording needs a fresh consent; a second start while recording is refused.
		if (mediaProjection == null || recording) {
			return false;
		}
		// The millisecond timestamp in the name keeps the files of successive recordings apart.
		File file = new File(getRecordDir(), "anchor_" + System.currentTimeMillis() + ".mp4");
		mediaRecorder = new MediaRecorder();
		// MediaRecorder requires this order: the source, then the output format, then the file,
		// size and encoder, and prepare last; a setter out of order throws IllegalStateException.
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mediaRecorder.setOutputFile(file.getAbsolutePath());
		mediaRecorder.setVideoSize(recordWidth, recordHeight);
		mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		// 5 * 1024 * 1024 = 5,242,880 bits per second, at 30 frames per second.
		mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
		mediaRecorder.setVideoFrameRate(30);
		try {
			mediaRecorder.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			// On failure the recorder is released and the projection is left as it is, so
			// startRecord can be tried again.
			mediaRecorder.release();
			mediaRecorder = null;
			return false;
		}
		// Android 14 起开始采集前必须注册回调
		mediaProjection.registerCallback(new MediaProjection.Callback() {
			@Override
			public void onStop() {
				stopRecord();
			}
		}, null);
		// getSurface is only valid after prepare, so the display is created here; it mirrors the
		// screen into the encoder at the size given by setConfig.
		virtualDisplay = mediaProjection.createVirtualDisplay(TAG, recordWidth, recordHeight, recordDpi,
				DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
		mediaRecorder.start();
		recording = true;
		Log.i(TAG, "startRecord " + file);
		return true;
	}

	public boolean stopRecord()
	{
		if (!recording) {
			return false;
		}
		// The flag is cleared first because mediaProjection.stop below fires the onStop callback,
		// which calls stopRecord again and must return at once.
		recording = false;
		mediaRecorder.stop();
		mediaRecorder.release();
		mediaRecorder = null;
		virtualDisplay.release();
		virtualDisplay = null;
		// Stopping the projection ends the consent, so the next startRecord needs a new
		// mediaProjection.
		mediaProjection.stop();
		mediaProjection = null;
		return true;
	}

	/**
	 * 网页活动的分享，走平台 SDK 的微信网页分享：shareApp 为 "weixin_timeline" 时分享到朋友圈，其余分享给好友。
	 * 网页的 JS 调用不一定在主线程，微信分享助手要在有 Looper 的线程创建，所以切到主线程；
	 * 没有图片时传 null，分享不带缩略图
	 */
	public void ShareActivity(final ShareInfo shareInfo, final String shareApp)
	{
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String imageUrl = TextUtils.isEmpty(shareInfo.getImageUrl()) ? null : shareInfo.getImageUrl();
				if ("weixin_timeline".equals(shareApp)) {
					EvdavanPlatform.getInstance().shareToWeixinCommunity(activity, shareInfo.getUrl(), shareInfo.getTitle(), shareInfo.getContent(), imageUrl);
				} else {
					EvdavanPlatform.getInstance().shareToWeixinFriend(activity, shareInfo.getUrl(), shareInfo.getTitle(), shareInfo.getContent(), imageUrl);
				}
			}
		});
	}

	/**
	 * 游戏切到后台时结束主播录屏，不录下其他应用的画面
	 */
	public void AnchorPause()
	{
		// This returns false and does nothing when no anchor recording is running.
		stopRecord();
	}
}
