/*
 * Decides whether an event repeats one seen shortly before, and keeps persistent discard counts
 * per event key. isDiscarded routes each event by discard type to one of two one-entry caches.
 * isWithinWindow then compares the event with the single remembered anchor event and its set of
 * dedup keys. recordDiscard and getDiscardedKeys share one SharedPreferences file, which clearAll
 * empties.
 */
package com.wellevia.dfga.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellevia.dfga.sdk.bean.EventBean;
import com.wellevia.dfga.sdk.utils.AppContextHolder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Detects repeated events within a time window (3s or 60s depending on the event's type)
 * and keeps per-key counts of discarded events in SharedPreferences.
 */
public class DiscardedKeyStore {
    /**
     * Each cache remembers only the latest key. An event under a different key drops the previous
     * record and starts a fresh one.
     */
    private static final SingleEntryMap<String, KeyRecord> shortWindowCache = new SingleEntryMap<>();
    private static final SingleEntryMap<String, KeyRecord> longWindowCache = new SingleEntryMap<>();
    /**
     * Opened when the class first loads, so AppContextHolder must already hold a context before
     * any member is used.
     */
    private static final SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("discarded_key", Context.MODE_PRIVATE);

    private static class KeyRecord {
        public EventBean event;
        public Set<String> keys;

        public KeyRecord(EventBean event, Set<String> keys) {
            this.event = event;
            this.keys = keys;
        }

        public EventBean getEvent() {
            return event;
        }
    }

    /**
     * recordDiscard stores int counts keyed by event key, so the cast matches what it writes.
     */
    public static Map<String, Integer> getDiscardedKeys() {
        return (Map<String, Integer>) prefs.getAll();
    }


    /**
     * Type "1" groups by event key over 3000 ms and type "2" by group key over 60000 ms. Any other
     * type is never discarded.
     */
    public static boolean isDiscarded(EventBean eventBean) {
        if (eventBean.getDiscardType().equals("1")) {
            return isWithinWindow(eventBean, eventBean.getEventKey(),
                    shortWindowCache, 3000);
        } else if (eventBean.getDiscardType().equals("2")){
            return isWithinWindow(eventBean, eventBean.getGroupKey(),
                    longWindowCache, 60 * 1000);
        }
        return false;
    }

    /**
     * Trace with a 3000 ms window. A first event at 1000 with dedup x is stored and returns false.
     * x again at 2500 is 1500 ms after the anchor and already seen, so it returns true. y at 5000
     * is 4000 ms after the anchor, so the anchor moves to it, the kept set becomes {x, y}, and it
     * returns false. The window counts from the anchor event, not the latest one.
     */
    private static boolean isWithinWindow(EventBean eventBean, String eventType, SingleEntryMap<String, KeyRecord> cache, long windowMs) {
        KeyRecord record = cache.get(eventType);
        if (record == null) {
            Set<String> keys = new HashSet<>();
            keys.add(eventBean.getDedupKey());
            cache.put(eventType, new KeyRecord(eventBean, keys));
            return false;
        }
        // Timestamps must be decimal text, because Long.parseLong throws NumberFormatException
        // otherwise.
        long ts = Long.parseLong(eventBean.getTimestamp());
        long ots = Long.parseLong(record.getEvent().getTimestamp());
        if (ts - ots > windowMs) {
            Set<String> keys = record.keys;
            keys.add(eventBean.getDedupKey());
            cache.put(eventType, new KeyRecord(eventBean, keys));
            return false;
        }
        if (record.keys.contains(eventBean.getDedupKey())) {
            return true;
        }
        record.keys.add(eventBean.getDedupKey());
        cache.put(eventType, record);
        return false;
    }

    public static void clearAll() {
        prefs.edit().clear().apply();
    }

    /**
     * Reads, adds one and writes back: a key stored as 2 becomes 3.
     */
    public static void recordDiscard(EventBean eventBean) {
        int discarded = prefs.getInt(eventBean.getEventKey(), 0);
        discarded += 1;
        prefs.edit().putInt(eventBean.getEventKey(), discarded).apply();
    }


    // Holds at most one entry: every put replaces whatever was stored before
    private static class SingleEntryMap<K, V> extends HashMap<K, V> {
        @Override
        public V put(K key, V value) {
            if (this.size() == 0) {
                return super.put(key, value);
            }
            this.clear();
            return super.put(key, value);
        }
    }
}
