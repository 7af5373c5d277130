/*
 * Boots the program with AppHost and gives the game activity a connected Wi-Fi network. It then
 * asks PlatformHelper.jniCall for device, version, channel, path and property answers, each
 * compared with what the boot and the manifest set up. A second test gives the package a
 * versionName without a dot and calls init again, so the version split must still answer. Unknown
 * query names get a fixed fallback string.
 */
package com.tortatix.zhuxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tortatix.zhuxian.start.AppHost;
import com.wm.shh.zx.PlatformHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import static com.wm.shh.zx.PlatformHelper.jniCall;

/**
 * The game's queries through PlatformHelper.jniCall, after the boot that SDKService.init sets it
 * up in.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformHelperTest {

    @Test
    public void jniCallAnswersTheGamesQueries() throws Exception {
        Activity game = AppHost.boot().game.get();
        // The active network is set before getNetworkState is asked, so the Wi-Fi case answers 4.
        shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // device: the sticky battery broadcast of the boot is 80 of 100
        assertEquals("0.8", jniCall("getBattaryLevel", ""));
        assertEquals("4", jniCall("getNetworkState", ""));
        // Only a non-empty UDID is required; the value itself is not pinned.
        assertFalse(jniCall("getDeviceUDID", "").isEmpty());
        assertTrue(jniCall("GetavailMem", "").matches("\\d+"));
        // the emulator check: the host has no light sensor
        assertEquals("1", jniCall("IsEmulate", ""));
        assertEquals("0", jniCall("GetSafeAreaX", ""));
        // versionName 2.1151.0; channel meta-data evdavan_channelId 1, evdavan_channelName evdavan
        assertEquals("2", jniCall("getGameVersion", ""));
        assertEquals("1151", jniCall("getProgramVersion", ""));
        assertEquals("0", jniCall("getBuildVersion", ""));
        assertEquals("1", jniCall("getChannelId", ""));
        assertEquals("evdavan", jniCall("getChannelName", ""));
        // config paths of channel 1 are the base strings
        assertEquals(game.getString(R.string.getServerListPath), jniCall("getServerListPath", ""));
        assertEquals(game.getString(R.string.getNoticePath), jniCall("getNoticePath", ""));
        // The update path gets the channel name appended, as base string + _evdavan.txt.
        assertEquals(game.getString(R.string.getAppUpdatePath) + "_evdavan.txt", jniCall("getAppUpdatePath", ""));
        // assets/gamecommon.properties
        assertEquals("Zhuxian", jniCall("getValue", "gameName"));
        assertEquals("Miss Match", jniCall("noSuchQuery", ""));
    }

    @Test
    public void initTakesAVersionNameWithoutADot() throws Exception {
        Activity game = AppHost.boot().game.get();
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).versionName = "2";

        // init is called again after the change, so the split is redone on versionName 2: the game
        // version is 2, and the missing program part gives 0.
        PlatformHelper.getInstance().init(game);

        assertEquals("2", jniCall("getGameVersion", ""));
        assertEquals("0", jniCall("getProgramVersion", ""));
    }
}
