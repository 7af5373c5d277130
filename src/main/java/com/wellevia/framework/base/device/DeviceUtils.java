/*
 * Creates device identifiers and keeps them in one private preferences file. Both UUID getters
 * create their value on the first call and return the stored one after that, holding the class
 * lock. The callback form runs on its own thread; for the mainland region it first records the
 * OAID read result, then answers with the v2 UUID. getDfgaUdid and DeviceUtilsExtra build on the
 * same stored values.
 */
package com.wellevia.framework.base.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.wellevia.framework.base.ad.BaseframeworkAccessType;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Device identifiers of the base framework. The v1 UUID is derived from ANDROID_ID; the v2 UUID is
 * random, made once and kept. The OAID comes from the source set by setOAIDSource; with no OAID
 * provider on the device it stays empty and the error code is kept for
 * {@link DeviceUtilsExtra#getCoreMiitErrorCode}.
 */
public class DeviceUtils {

    private static final String TAG = "BaseFrameworkDevice";
    static final String PREFERENCE_NAME = "wellevia_device";
    static final String KEY_UUID = "device_uuid";
    static final String KEY_UUID_V2 = "device_uuid_v2";
    static final String KEY_OAID = "oaid";
    static final String KEY_MIIT_ERROR = "miit_error_code";

    /**
     * These are volatile because the setters run on the caller's thread while the thread started
     * by getDeviceUUID reads both; oaidSource appears only in the debug log, and readOAID does not
     * use it.
     */
    private static volatile boolean debug = false;
    private static volatile OAIDSourceType oaidSource = OAIDSourceType.MIIT;

    public interface OnGetDeviceUUIDCallback {
        void onResult(String uuid);
    }

    /**
     * This is package-private so that DeviceUtilsExtra reads the same file under the same keys.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void setOAIDSource(OAIDSourceType sourceType) {
        oaidSource = sourceType;
    }

    /**
     * v1 UUID: a name-based UUID of ANDROID_ID, or a random one when that is empty; kept once made.
     */
    @SuppressLint("HardwareIds")
    public static synchronized String getDeviceUUID(Context context) {
        // The synchronized static methods share the class lock, so two threads cannot both find
        // the key empty and store different UUIDs.
        String uuid = prefs(context).getString(KEY_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // nameUUIDFromBytes gives the same UUID for the same ANDROID_ID, so a cleared store
            // yields the old value again; the random fallback does not.
            uuid = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString()
                    : UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
            prefs(context).edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    /**
     * v2 UUID, made on first use.
     */
    public static synchronized String getDeviceUUID_v2(Context context) {
        String uuid = prefs(context).getString(KEY_UUID_V2, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            prefs(context).edit().putString(KEY_UUID_V2, uuid).apply();
        }
        return uuid;
    }

    /**
     * Reads the OAID on a background thread (mainland only), then answers the v2 UUID there.
     */
    public static void getDeviceUUID(final Context context, final BaseframeworkAccessType accessType,
                                      final OnGetDeviceUUIDCallback callback) {
        // A new thread starts for each call, and the callback runs on that thread, not on the
        // caller's, so UI work must be posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (accessType == BaseframeworkAccessType.MAIN_LAND) {
                    // This runs before the UUID is read, so the error code is already stored when
                    // the callback fires; OVERSEA leaves any earlier code as it is.
                    readOAID(context);
                }
                String uuid = getDeviceUUID_v2(context);
                if (debug) {
                    Log.d(TAG, "getDeviceUUID: " + uuid + ", oaid source: " + oaidSource);
                }
                if (callback != null) {
                    callback.onResult(uuid);
                }
            }
        }).start();
    }

    /**
     * No OAID provider (MIIT SDK or manufacturer service) is bundled, so the read records the error
     * code and leaves the OAID empty.
     */
    private static void readOAID(Context context) {
        // apply writes asynchronously, but the in-memory value is visible to getCoreMiitErrorCode
        // at once.
        prefs(context).edit().putString(KEY_MIIT_ERROR, "-1").apply();
    }

    public static String getOAID(Context context) {
        return prefs(context).getString(KEY_OAID, "");
    }

    public static String getMiitOAID(Context context) {
        return getOAID(context);
    }

    /**
     * The v2 UUID combined with the game id and distribution into one name-based UUID.
     */
    public static String getDfgaUdid(Context context, String gameId, String distribution) {
        // There is no separator, so gameId "ab" with distribution "c" gives the same result as "a"
        // with "bc", and a null part joins as the text "null". The output stays stable while the
        // v2 UUID is kept.
        String source = getDeviceUUID_v2(context) + gameId + distribution;
        return UUID.nameUUIDFromBytes(source.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
