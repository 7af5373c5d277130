/*
 * Inits SkinManager2 with the application, loads the "app" skin asynchronously and waits on a
 * latch until onSuccess fires. It then checks that SkinManager has left the default skin, that the
 * app_icon id maps to itself, and that the skin drawable for that name carries a bitmap. Finally
 * it calls loadDefaultSkin, queues an empty task on SkinThreads.executor and waits for it to run
 * before checking the default skin is back.
 */
package com.brimemex.support.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.brimemex.support.skin.constant.SkinThreads;
import com.evdavan.sdk.util.DrawableLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkinManager2Test {

    @Test
    public void appResourceSkinResolvesDrawablesByNameUntilTheDefaultIsBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SkinManager2.getInstance().init(context);
        final CountDownLatch loaded = new CountDownLatch(1);
        SkinManager2.getInstance().loadSkinAsync("app", new SkinManager2.LoadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                loaded.countDown();
            }

            @Override
            public void onFailure(String msg) {
            }
        }, -1);
        // onFailure never counts the latch down, so a failed load shows up as await returning
        // false after 5 s.
        assertTrue(loaded.await(5, TimeUnit.SECONDS));

        assertFalse(SkinManager.isDefaultSkin());
        int appIconId = DrawableLoader.getDrawableId(context, "app_icon");
        // Under the app skin, asking for the skin's resource id for app_icon gives back the app's
        // own id.
        assertEquals(appIconId, SkinManager.getInstance().getSkinResId(context, appIconId));
        assertNotNull(((BitmapDrawable) DrawableLoader.getSkinDrawable(context, "app_icon")).getBitmap());

        SkinManager2.getInstance().loadDefaultSkin();
        final CountDownLatch reset = new CountDownLatch(1);
        // The reset is awaited by queuing an empty task on SkinThreads.executor after
        // loadDefaultSkin and waiting for it to run.
        SkinThreads.executor.execute(new Runnable() {
            @Override
            public void run() {
                reset.countDown();
            }
        });
        assertTrue(reset.await(5, TimeUnit.SECONDS));
        assertTrue(SkinManager.isDefaultSkin());
    }
}
