/*
 * Writes and reads one preference, "emulator_traits": record stores the trait list of a check, and
 * detect tests whether the stored value is non-empty.
 */
package com.wellevia.onegameguard.utils.detect;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.onegameguard.utils.GuardLog;
import com.wellevia.onegameguard.utils.PrefsUtils;

/**
 * Keeps the emulator traits of the latest check in the guard preferences, so the report reads the
 * outcome of that check.
 */
public class EmulatorDetector {

    public static void record(Context context, String traits) {
        GuardLog.logDebug("emulator traits=" + traits);
        // This overwrites the previous check; recording "" makes detect return false again.
        PrefsUtils.putString(context, "emulator_traits", traits);
    }

    /**
     * True when the latest recorded check found any emulator trait.
     */
    public static boolean detect(Context context) {
        return !TextUtils.isEmpty(PrefsUtils.getString2(context, "emulator_traits", ""));
    }
}
