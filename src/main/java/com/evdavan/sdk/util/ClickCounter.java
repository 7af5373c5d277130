/*
 * Tap detection keeps only the times of the most recent taps and compares the newest with the
 * oldest of them; once count taps fit inside windowMillis, the listener fires and counting
 * restarts. The static copy and findMatch helpers share no state with the counter.
 */
package com.evdavan.sdk.util;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Counts taps: the listener fires when the given number of taps falls within the time window,
 * and the count starts again. Also holds a stream copy and a regex match helper.
 */
public class ClickCounter {

    public interface Callback2 {
        void onTriggered();
    }

    private final int count;
    private final long windowMillis;
    private final long[] tapTimes;
    private int taps;
    private Callback2 listener;

    public ClickCounter(int count, long windowMillis) {
        this.count = count;
        this.windowMillis = windowMillis;
        // count must be at least 1, because a zero-length array makes the modulo in tap divide by
        // zero.
        this.tapTimes = new long[count];
    }

    public void setListener(Callback2 listener) {
        this.listener = listener;
    }

    public void tap() {
        long now = SystemClock.elapsedRealtime();
        // tapTimes is a ring of the last count taps; the oldest is overwritten.
        tapTimes[taps % count] = now;
        taps++;
        // After the increment, taps % count points at the oldest stored tap. With count 3 and a
        // 500 ms window, taps at 0, 100 and 200 compare 200 with 0 and fire; taps at 0, 100 and
        // 700 do not.
        if (taps >= count && now - tapTimes[taps % count] <= windowMillis) {
            // The taps >= count guard then waits until every slot holds a fresh time, so stale
            // times from before the reset are never compared.
            taps = 0;
            if (listener != null) {
                listener.onTriggered();
            }
        }
    }

    /**
     * Copies until the end of the input; neither stream is closed.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        out.flush();
    }

    /**
     * The first group of the first match (the whole match when the regex has no group), "" when
     * nothing matches.
     */
    public static String findMatch(String regex, String input, boolean ignoreCase) {
        return StringUtils.findFirstGroup(regex, input, ignoreCase);
    }
}
