/*
 * Tests the disk side of the head image cache without booting the game. One test stores an image
 * with BitmapCache.put2, then reads it back through a newly built HeadCache, whose memory cache
 * starts empty. The other cuts the journal down to its first line and checks that reopening
 * deletes the image file the journal had listed.
 */
package com.evdavan.sdk.cache2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.evdavan.sdk.bean.CellphoneDisplay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;

/**
 * The plain Application replaces the app's own, so the SDK's startup does not run and only the
 * cache classes act.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BitmapCacheTest {

    @Test
    public void headImagePutIsReadBackFromDiskAfterReopen() {
        Context context = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1/head/1.png";
        CellphoneDisplay display = new CellphoneDisplay();
        display.setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // put2 is static and is handed no cache, so the head cache is made through CacheManager
        // before the image is stored.
        CacheManager.getInstance(context).getCache(CacheManager.CacheType.HEAD);
        assertTrue(BitmapCache.put2("head", url, display));

        // A new HeadCache starts with an empty memory cache and opens the disk cache again from
        // its journal, so this read can only come from disk.
        BitmapCache reopened = new HeadCache(context);
        CellphoneDisplay read = reopened.getBitmap("head", url);
        assertNotNull(read);
        assertNotNull(read.getBitmap());
        // A timestamp above 0 shows that the stored time came back along with the bitmap.
        assertTrue(read.getTimestamp() > 0);
        assertNotNull(reopened.getFilePath("head", url));
    }

    @Test
    public void damagedJournalDropsTheImagesItListed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1/head/2.png";
        CellphoneDisplay display = new CellphoneDisplay();
        display.setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        CacheManager.getInstance(context);
        BitmapCache head = new HeadCache(context);
        assertTrue(BitmapCache.put2("head", url, display));
        // getFilePath names the file put2 wrote, so the test can check that file directly.
        File image = new File(head.getFilePath("head", url));
        assertTrue(image.exists());

        // A journal cut short, as a crash while writing it leaves it; the next open starts empty
        // and must not leave the image behind untracked.
        FileWriter journal = new FileWriter(new File(head.getDirectory(), "journal"));
        // Only this first line is written, which leaves the journal incomplete when the next
        // HeadCache opens it.
        journal.write("evdavan.disklrucache\n");
        journal.close();
        new HeadCache(context);
        // The damaged journal makes the open delete the image instead of keeping it on disk with
        // no record.
        assertFalse(image.exists());
    }
}
