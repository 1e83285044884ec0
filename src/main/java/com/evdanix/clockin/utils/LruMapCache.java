/*
 * Thread-safe, size-bounded key/value cache that evicts the least recently accessed entry. It is
 * built on an access-ordered LinkedHashMap whose removeEldestEntry hook drops the head entry once
 * size exceeds maxSize.
 */
package com.evdanix.clockin.utils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LRU（Least recently used,近期最少使用算法） 缓存
 *
 */
public class LruMapCache<K,V> {
    private LinkedHashMap<K, V> cache;

    private final int maxSize;
    private final float loadFactor = 0.75f;

    // 这个是load的size 应该不超过HashMap 容量的75%
    public LruMapCache(int maxSize) {
        this.maxSize = maxSize;
        //容量是这个值/75%
        int capacity = (int) Math.ceil(this.maxSize / loadFactor) + 1;
        // The third argument, true, selects access order, so each get or put moves the entry to
        // the tail and the head is always the least recently used.
        this.cache = new LinkedHashMap<K, V>(capacity, loadFactor, true) {
            private static final long serialVersionUID = 6500813459708085871L;

            @Override
            protected boolean removeEldestEntry(final Map.Entry<K, V> eldest) {
                // Runs after each insert. Returning true removes exactly one head entry, which
                // keeps size at maxSize.
                return this.size() > LruMapCache.this.maxSize;
            }
        };
    }

    public synchronized void put(K key, V value) {
        cache.put(key, value);
    }

    /**
     * Synchronized like the writes because, in access order, a get also reorders the map.
     */
    public synchronized V get(K key) {
        return cache.get(key);
    }

    public synchronized void remove(K key) {
        cache.remove(key);
    }

    public synchronized void clear() {
        cache.clear();
    }

    @Override
    public String toString() {
        // Entries come out from least to most recently accessed, each formatted as "key:value ".
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<K, V>> iter = cache.entrySet().iterator();
        Map.Entry<K, V> entry;
        while (iter.hasNext()) {
            entry = iter.next();
            sb.append(String.format("%s:%s ", entry.getKey(), entry.getValue()));
        }
        return sb.toString();
    }
}
