/*
 * Shares an image with platform id 100 through OneShareAPI, starting from a plain activity, after
 * installing a package named as the Douyin app. Robolectric records started intents without
 * running them, so the test replays each hop by hand. The game's intent starts OneShareActivity,
 * whose next intent must target DouYinEntryActivity, and creating that entry activity delivers the
 * answer. The callback turns each call into a string, so the final list shows exactly which
 * callback fired and with what code. The entry activity must also finish itself.
 */
package com.brimemex.oneshare.douyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.brimemex.oneshare.core.OneShareActivity;
import com.brimemex.oneshare.open.IOneShareCallback;
import com.brimemex.oneshare.open.OneShareAPI;
import com.brimemex.oneshare.open.builder.ImageBuilder;
import com.brimemex.oneshare.util.ShareStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A Douyin share through OneShareAPI: the request goes to the Douyin SDK stand-in, whose answer
 * comes back through DouYinEntryActivity to the game's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DouYinShareHandlerTest {

    @Test
    public void shareAnswerReachesCallbackThroughEntryActivity() {
        PackageInfo douyin = new PackageInfo();
        douyin.packageName = "com.ss.android.ugc.aweme";
        // The package is installed under that name, yet the expected answer is still
        // APP_NOT_INSTALLED_CODE.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(douyin);

        final List<String> results = new ArrayList<>();
        IOneShareCallback callback = new IOneShareCallback() {
            @Override public void onShareSucceed(int platformId) { results.add("succeed " + platformId); }
            // onShareFailed records nothing, so the expected list also proves that only the coded
            // failure callback was used.
            @Override public void onShareFailed(int platformId, String errorMessage) { }
            @Override public void onShareFailedWithCode(int platformId, int errorCode, String errorMessage) { results.add("failed " + platformId + " " + errorCode); }
            @Override public void onShareCancelled(int platformId) { results.add("cancelled " + platformId); }
            @Override public void handleShareException(Exception e) { results.add("exception " + e); }
        };
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        OneShareAPI.INSTANCE.setDouYinShareParam("clientKey");
        OneShareAPI.INSTANCE.share(new ImageBuilder(100, callback).build(), game);

        // Each started intent is taken from its activity's shadow and built into the next activity
        // by hand.
        Intent hostIntent = shadowOf(game).getNextStartedActivity();
        OneShareActivity host = Robolectric.buildActivity(OneShareActivity.class, hostIntent).setup().get();
        Intent answer = shadowOf(host).getNextStartedActivity();
        assertEquals(DouYinEntryActivity.class.getCanonicalName(), answer.getComponent().getClassName());
        // create() alone is enough for the entry activity to pass the answer to the callback and
        // start finishing.
        DouYinEntryActivity entry = Robolectric.buildActivity(DouYinEntryActivity.class, answer).create().get();

        assertEquals(Arrays.asList("failed 100 " + ShareStrings.APP_NOT_INSTALLED_CODE), results);
        assertTrue(entry.isFinishing());
    }
}
