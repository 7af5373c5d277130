/*
 * Hosts the Unity game and bridges it to Android: every lifecycle, activity-result, key, intent
 * and permission callback is forwarded to the OneSDK manager, and results go back to Unity through
 * UnitySendMessage on the "AndroidHelper" and "PlatformListener" objects. Photo picking runs as a
 * chain of activity results. An album or camera result yields a file path, which goes straight to
 * Unity when SDKService.noclip is set and otherwise to a crop activity whose result is sent later.
 * Screen-recording results drive the shared static SDKService.instance. A registered receiver
 * keeps the battery level in static fields.
 */
package com.tortatix.zhuxian;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.evdavan.sdk.EvdavanPlatform;
import com.brimemex.fatigue.open.FatigueManagerApi;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.tortatix.activity.ActivitySDK;
import com.tortatix.vipimsdk.WMKefuSDK;
import com.tortatix.zhuxian.notification.NotificationHelper;
import com.tortatix.zhuxian.qcloud.image.GetPathFromUri;
import com.tortatix.zhuxian.qcloud.image.UpLoadImageActivity;
import com.wm.shh.zx.SDKService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UnityGameActivity extends UnityPlayerActivity {

    /**
     * 选择系统图片并解析
     */
    public static final int START_ALBUM_REQUESTCODE = 100;
    /**
     * 相机拍照
     */
    public static final int CAMERA_WITH_DATA = 200;
    /**
     * Name of the image file under the app's internal files directory; saveBitmap writes it and
     * the camera branch of onActivityResult reads the same path.
     */
    public static String TMP_PATH = "head.jpg";
    /**
     * Request code handed to UpLoadImageActivity, whose result comes back to onActivityResult with
     * the cropped image path in the "crop_image" extra.
     */
    private static final int CROP_RESULT_CODE = 300;

    //充电监听广播
    private BatteryReceiver receiver = null;
    private String TAG = "UnityPlayerActivity";

    /**
     * Static so the battery state can be read without an instance; both values are overwritten on
     * each battery broadcast, e.g. level 45 with scale 100 means 45 percent.
     */
    public static int current;//当前电量
    public static int total;//总电量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is added, so this has to come
        // before super.onCreate, which sets up the Unity player view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFormat(PixelFormat.RGBX_8888);

        // Only this local is initialised here; onActivityResult and onPause reach the service
        // through the static SDKService.instance instead.
        SDKService sdkService = new SDKService();
        sdkService.init(this);

        // The notification helper is only initialised on API 24 and above; older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            NotificationHelper.getInstance().init(this);

        receiver = new BatteryReceiver();
        //注册充电监听广播
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the latest battery
        // state right after registering and then each later change.
        registerReceiver(receiver, filter);

        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onCreate(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
            }
        });
        //注册老虎通用广播
        EvdavanPlatform.registerReceiver(this, mReceiver, new String[]{
                "evdavan.intent.action.BIND_OR_VERIFY_PHONE",
        });
    }

    /**
     * Returns a filesystem path for the URI: a file URI gives its path directly, and any other
     * scheme is looked up through the content resolver; null comes back if that lookup throws
     * FileNotFoundException.
     */
    public String getFilePath(Uri uri) {
        String filePath = null;

        try {

            if (uri.getScheme().equals("file")) {
                filePath = uri.getPath();
            } else {
                filePath = getFilePathByUri(uri);
            }
        } catch (FileNotFoundException e) {
            // path stays null
        }
        return filePath;
    }

    private String getFilePathByUri(Uri uri) throws FileNotFoundException {
        String path = null;
        // Queries all columns and reads column index 1 of the first row, so the result depends on
        // the provider's column order.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        path = cursor.getString(1);
        return path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 777) {
            if (resultCode == RESULT_OK) {
                SDKService.instance.setOutputPath();
                SDKService.instance.hbRecorder.startScreenRecording(data, resultCode);
                UnityPlayer.UnitySendMessage("AndroidHelper", "OnScreenRecordPermRet", "1");
            }
        }
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onActivityResult(requestCode, resultCode, data, new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {

            }
        });
        // The SDK forwarding above and this call receive every result, including cancelled ones,
        // because the early return for non-OK results comes after them.
        WMKefuSDK.getInstance().onActivityResult(requestCode, resultCode, data);

        // 裁切图片
        if (resultCode != RESULT_OK) {
            return;
        }

        SDKService service = SDKService.instance;
        if (requestCode == 15001) {
            if (resultCode == RESULT_OK) {
                // Builds the MediaProjection from the manager held on SDKService.instance, then
                // configures and starts recording at the screen's size and density.
                SDKService.instance.mediaProjection = SDKService.instance.mediaProjectionManager
                        .getMediaProjection(resultCode, data);

                // video size
                int v_width = SDKService.instance.metrics.widthPixels;
                // Odd dimensions are reduced by one so both are even, e.g. a 1081x2341 screen is
                // recorded at 1080x2340.
                if (v_width % 2 != 0)
                    v_width -= 1;
                int v_height = SDKService.instance.metrics.heightPixels;
                if (v_height % 2 != 0)
                    v_height -= 1;
                SDKService.instance.setConfig(v_width, v_height,
                        SDKService.instance.metrics.densityDpi);
                SDKService.instance.startRecord();
                UnityPlayer.UnitySendMessage("AndroidHelper", "OnScreenRecordPermRet", "1");
            }
        }

        if (requestCode == START_ALBUM_REQUESTCODE) {
            try {
                String imagePath;

                // Resolves the picked content URI to a file path; any exception here is caught and
                // only printed, so Unity gets no callback.
                imagePath = GetPathFromUri.getPath(this, data.getData());


                Log.e("---------", " ------getFilePath--------" + imagePath);
                // With noclip set the raw path goes straight to Unity; otherwise the crop activity
                // starts and Unity hears back through the CROP_RESULT_CODE branch.
                if (SDKService.noclip)
                    UnityPlayer.UnitySendMessage("AndroidHelper", "OnPhotoBePickedUp", imagePath);
                else
                    startCropImageActivity(imagePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == CAMERA_WITH_DATA) {
            // The camera result carries no path, so the photo is read from TMP_PATH in the
            // internal files directory, the same file saveBitmap writes.
            String path = getApplicationContext().getFilesDir().getAbsolutePath() + "/" + TMP_PATH;
            Log.e("---------", " ------getFilePath--------" + path);
            if (SDKService.noclip)
                UnityPlayer.UnitySendMessage("AndroidHelper", "OnPhotoBePickedUp", path);
            else
                startCropImageActivity(path);

        } else if (requestCode == CROP_RESULT_CODE) {
            String imagePath = data.getStringExtra("crop_image");
            Log.e(TAG, "截图返回  : " + imagePath);

            UnityPlayer.UnitySendMessage("AndroidHelper", "OnPhotoBePickedUp", imagePath);
        }

    }

    // 把Bitmap保存起来
    public void saveBitmap(Bitmap myBitmap) {
        Log.e("--------", "保存图片" + getFilesDir().getAbsolutePath());

        File f = new File(getFilesDir().getAbsolutePath(), TMP_PATH);
        if (f.exists())
            f.delete();
        try {
            FileOutputStream out = new FileOutputStream(f);
            Bitmap bi = Bitmap.createScaledBitmap(myBitmap, SDKService.pixWidth > 0 ? SDKService.pixWidth : 500, SDKService.pixHeight > 0 ? SDKService.pixHeight : 500, true);
            // PNG is lossless, so the quality argument 100 does not change the output.
            bi.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            Log.i(TAG, "已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    // 裁切图片
    private void startCropImageActivity(String path) {
        // 跳转到裁切图片的Activity
        UpLoadImageActivity.startActivity(this, path, CROP_RESULT_CODE);

    }


    /**
     * Only a BIND_OR_VERIFY_PHONE broadcast whose bind_or_verify_phone extra equals 2 is reported
     * to Unity; a missing extra reads as -1 and is ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("evdavan.intent.action.BIND_OR_VERIFY_PHONE".equals(action)) {
                int state = intent.getIntExtra("bind_or_verify_phone", -1);
                if (state == 2) {
                    UnityPlayer.UnitySendMessage("PlatformListener", "OnVerifyPhoneNum", "1");
                }
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onStart(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
            }
        });
        // The fatigue manager is started here and stopped in onStop, matching the activity's
        // visible period.
        FatigueManagerApi.INSTANCE.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onRestart(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onDestroy(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
                // Ends the whole process with exit code 0 once the SDK reports its destroy work
                // complete.
                System.exit(0);
            }
        });
        EvdavanPlatform.unRegisterReceiver(this, mReceiver);
        ActivitySDK.getInstance().release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unity is told about the pause first; the anchor pause is skipped when
        // SDKService.instance is null.
        UnityPlayer.UnitySendMessage("AndroidHelper", "OnPause", "");
        if (SDKService.instance != null) {
            SDKService.instance.AnchorPause();
        }
        Log.i("Fairy", "Unity Ready To Pause!");
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onPause(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected void onResume() {
        Log.i("Fairy", "Unity Ready To onResume!");
        super.onResume();
        // Tells the Unity player that the window has focus again after resuming.
        mUnityPlayer.windowFocusChanged(true);
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onResume(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
            }
        });
        UnityPlayer.UnitySendMessage("AndroidHelper", "OnResume", "");
    }

    @Override
    protected void onStop() {
        Log.i("Fairy", "Unity Ready To Stop!");
        super.onStop();
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onStop(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {

            }
        });
        FatigueManagerApi.INSTANCE.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key the SDK's return value is used as-is and super.onKeyDown is not
        // reached; every other key falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onKeyDown(keyCode, event, new IOneSDKAPICallback.IExitCallback() {
                @Override
                public void onGameHasExitView() {
                    String exit_title = getResources().getString(R.string.exit_title);
                    String exit_info = getResources().getString(R.string.exit_info);
                    String exit_ok = getResources().getString(R.string.exit_ok);
                    String exit_cancel = getResources().getString(R.string.exit_cancel);

                    AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(UnityGameActivity.this);
                    alertbBuilder.setTitle(exit_title);
                    alertbBuilder.setMessage(exit_info);
                    alertbBuilder.setPositiveButton(exit_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    alertbBuilder.setNegativeButton(exit_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertbBuilder.create().show();
                }

                @Override
                public void onChannelHasExitView() {
                    finish();
                }
            });
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onNewIntent(intent, new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onAttachedToWindow(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onRequestPermissionsResult(requestCode, permissions, grantResults, new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Copies the level and scale extras into the static current and total fields, from which the
     * charge percentage is current*100/total.
     */
    private class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            //get current level
            current = intent.getExtras().getInt("level");//获得当前电量
            //get total level
            total = intent.getExtras().getInt("scale");//获得总电量
        }
    }
}
