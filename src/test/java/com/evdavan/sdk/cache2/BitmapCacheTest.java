package com.evdavan.sdk.cache2;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BitmapCacheTest {

    @Test
    public void headImagePutIsReadBackFromDiskAfterReopen() {
        Context context = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1/head/1.png";
        CellphoneDisplay display = new CellphoneDisplay();
        display.setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        CacheManager.getInstance(context).getCache(CacheManager.CacheType.HEAD);
        assertTrue(BitmapCache.put2("head", url, display));

        // A new HeadCache starts with an empty memory cache and opens the disk cache again from
        // its journal, so this read can only come from disk.
        BitmapCache reopened = new HeadCache(context);
        CellphoneDisplay read = reopened.getBitmap("head", url);
        assertNotNull(read);
        assertNotNull(read.getBitmap());
        assertTrue(read.getTimestamp() > 0);
        assertNotNull(reopened.getFilePath("head", url));
    }
}
