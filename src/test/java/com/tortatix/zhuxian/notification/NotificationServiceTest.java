/*
 * Boots the program, takes the service intent the boot started and runs NotificationService from
 * it. It then schedules daily notifications for the minute of the service's first check. It polls
 * the NotificationManager for up to 70 s after start until a notification with the text Daily
 * reward is posted. That notification must sit on an existing channel and carry an immutable
 * PendingIntent.
 */
package com.tortatix.zhuxian.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.tortatix.zhuxian.start.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A notification the game schedules is posted by the service the game screen starts. The service
 * checks once a minute, so this test waits a little over a minute.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    @Test
    public void scheduledNotificationIsPosted() throws Exception {
        AppHost host = AppHost.boot();
        Intent started = shadowOf(host.application).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        long created = System.currentTimeMillis();
        // created is read just before the service starts, so created + 60000 lands in the minute
        // of its first check.
        Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
        // daily (repeatType 1) at the minute of the service's first check, a minute after its start;
        // two entries where that check may fall on either side of a minute's turn
        for (long at : new long[]{created + 60000, System.currentTimeMillis() + 61000}) {
            // MMddHHmm keeps month, day, hour and minute as eight digits with no seconds, so
            // either entry that falls on the check's minute is enough.
            String date = new SimpleDateFormat("MMddHHmm").format(new Date(at));
            NotificationHelper.getInstance().showNotification("{\"date\":\"" + date + "\",\"news\":\"Daily reward\",\"repeatType\":\"1\"}");
        }

        NotificationManager manager = host.application.getSystemService(NotificationManager.class);
        Notification posted = null;
        while (posted == null && System.currentTimeMillis() < created + 70000) {
            Thread.sleep(200);
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                // Every pass scans all notifications; a match, once found, is kept, and the loop
                // ends when posted is set or 70 s after created.
                posted = "Daily reward".equals(notification.extras.getString(Notification.EXTRA_TEXT)) ? notification : posted;
            }
        }
        assertNotNull(posted);
        // on this target a notification shows only on an existing channel (Android 8), and its
        // PendingIntent must say it is immutable or mutable (Android 12)
        assertNotNull(manager.getNotificationChannel(posted.getChannelId()));
        assertTrue(shadowOf(posted.contentIntent).isImmutable());
    }
}
