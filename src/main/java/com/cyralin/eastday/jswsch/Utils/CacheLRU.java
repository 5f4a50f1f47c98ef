/*
 * Bounds a LinkedHashMap to maxEntries entries by dropping the eldest entry after each put; the
 * map keeps insertion order, so reading an entry does not protect it from eviction.
 */
package com.cyralin.eastday.jswsch.Utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *     Cache collection of elimination mechanisms
 */
public class CacheLRU<K, V> extends LinkedHashMap<K, V> {
    private static final long serialVersionUID = -9113547136844065755L;

    private static final int DEFAULT_MAX_ENTRIES = 100;
    private final int maxEntries;

    public CacheLRU(int initialCapacity, int maxEntries) {
        super(initialCapacity);
        // A zero or negative limit falls back to 100.
        if (maxEntries <= 0) {
            this.maxEntries = DEFAULT_MAX_ENTRIES;
        } else {
            this.maxEntries = maxEntries;
        }
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxEntries;
    }

}
