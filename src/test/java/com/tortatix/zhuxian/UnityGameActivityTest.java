/*
 * Each test boots through AppHost, then drives UnityGameActivity as the platform would: it waits
 * for the SDK's init log and analytics events, runs pause, stop and restart, presses back, feeds
 * album, camera, crop and screen-capture results, and sends the phone broadcast. What reaches
 * Unity is read from UnityPlayer.sentMessages; assertLastMessage compares its last entry as game
 * object, method and message. Analytics events are awaited at the dfga collector that AppHost
 * points the SDK at.
 */
package com.tortatix.zhuxian;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortatix.zhuxian.qcloud.image.UpLoadImageActivity;
import com.tortatix.zhuxian.start.AppHost;
import com.unity3d.player.UnityPlayer;
import com.wm.shh.zx.SDKService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The game screen booted as the start boots it (AppHost): the platform SDK's init, the lifecycle
 * relay, the exit dialog, the activity results and the bind/verify phone broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnityGameActivityTest {

    @Test
    public void platformInitFinishesAndStartsTheFatigueTimer() throws Exception {
        AppHost.boot();
        // Polls for at most 10 s, idling the main looper every 50 ms so callbacks posted during
        // init can run and log.
        long end = System.currentTimeMillis() + 10000;
        while (!ShadowLog.getLogsForTag("OneSDK").toString().contains("initFinished status=0") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowLog.getLogsForTag("OneSDK").toString().contains("initFinished status=0"));
        assertNotNull(AppHost.dfgaCollector.await("/dfga/v1/client/log", "\"eventKey\":\"startSDK\"", 10000));
        assertNotNull(AppHost.dfgaCollector.await("/dfga/v1/client/log", "\"eventKey\":\"FatigueTimer\"", 10000));
    }

    @Test
    public void pauseAndResumeReachUnityAndStopEndsTheFatigueTimer() throws Exception {
        AppHost host = AppHost.boot();
        // setup() in the boot already resumed the activity, so OnResume is the last message before
        // any call here.
        assertLastMessage("AndroidHelper", "OnResume", "");
        host.game.pause();
        assertLastMessage("AndroidHelper", "OnPause", "");
        // The activity is only stopped, never destroyed, so it can come back through restart()
        // afterwards.
        host.game.stop();
        // FatigueReporter.reportTimerStop: FatigueTimer with status 0 (its sorted dedup key ends so)
        assertNotNull(AppHost.dfgaCollector.await("/dfga/v1/client/log", "\\\"status\\\":\\\"0\\\",\\\"uid\\\":\\\"\\\"}", 10000));
        host.game.restart().resume();
        assertLastMessage("AndroidHelper", "OnResume", "");
    }

    @Test
    public void backKeyShowsTheExitDialogAndOkFinishes() throws Exception {
        Activity game = AppHost.boot().game.get();
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(game.getString(R.string.exit_info), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so whatever the click queued runs before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void albumCameraAndCropResultsReachUnity() throws Exception {
        Activity game = AppHost.boot().game.get();
        // album without crop: the picked file's path as it is
        SDKService.instance.OpenAlbum(false, 200, 200);
        ShadowActivity.IntentForResult album = shadowOf(game).getNextStartedActivityForResult();
        // Album requests use code 100, camera 200 and crop 300; each result below is delivered
        // under its request's code.
        assertEquals(100, album.requestCode);
        File picked = writePng(new File(game.getCacheDir(), "picked.png"));
        shadowOf(game).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertLastMessage("AndroidHelper", "OnPhotoBePickedUp", picked.getAbsolutePath());

        // camera with crop: the camera writes files/head.jpg, the crop screen returns crop_image
        SDKService.instance.OpenCamera(true, 64, 64);
        ShadowActivity.IntentForResult camera = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(200, camera.requestCode);
        // The camera result carries no data, so the image is written under files with the name
        // TMP_PATH before the result arrives.
        writePng(new File(game.getFilesDir(), UnityGameActivity.TMP_PATH));
        shadowOf(game).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(300, crop.requestCode);
        // The crop request runs in a real UpLoadImageActivity, whose finish button produces the
        // result code and intent handed back to the game.
        ActivityController<UpLoadImageActivity> cropper = Robolectric.buildActivity(UpLoadImageActivity.class, crop.intent).setup();
        cropper.get().findViewById(R.id.wp_crop_finish).performClick();
        Intent cropped = shadowOf(cropper.get()).getResultIntent();
        shadowOf(game).receiveResult(crop.intent, shadowOf(cropper.get()).getResultCode(), cropped);
        String path = cropped.getStringExtra(UpLoadImageActivity.EXTRA_CROP_IMAGE);
        assertLastMessage("AndroidHelper", "OnPhotoBePickedUp", path);
        // The 120 by 80 source comes back at the requested width of 64.
        assertEquals(64, BitmapFactory.decodeFile(path).getWidth());
    }

    @Test
    public void screenRecordingPermissionReachesUnity() throws Exception {
        Activity game = AppHost.boot().game.get();
        SDKService.instance.StartScreenRecord();
        ShadowActivity.IntentForResult capture = shadowOf(game).getNextStartedActivityForResult();
        // The screen-capture request uses code 777, and its RESULT_OK reaches Unity as 1.
        assertEquals(777, capture.requestCode);
        shadowOf(game).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        assertLastMessage("AndroidHelper", "OnScreenRecordPermRet", "1");
    }

    @Test
    public void verifiedPhoneBroadcastReachesUnity() throws Exception {
        Activity game = AppHost.boot().game.get();
        // sent as BindAuthFragment and BindPhoneFragment send it
        Intent intent = new Intent("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
        // An extra value of 2 is what makes the game report OnVerifyPhoneNum with 1.
        intent.putExtra("bind_or_verify_phone", 2);
        LocalBroadcastManager.getInstance(game).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertLastMessage("PlatformListener", "OnVerifyPhoneNum", "1");
    }

    /**
     * Looks only at the last message, so it must be called right after the step that should send
     * it.
     */
    private static void assertLastMessage(String gameObject, String method, String message) {
        assertArrayEquals(new String[]{gameObject, method, message},
                UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1));
    }

    /**
     * Writes a solid-colour 120 by 80 PNG at quality 100; try-with-resources closes the stream
     * before the file is read back.
     */
    private static File writePng(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
