/*
 * Keeps one process-wide nested map, from Long keys to Long-keyed string maps, in the companion,
 * alongside a singleton that a holder class creates on first getInstance call.
 */
package com.evdanix.duiba.luntan

import androidx.collection.ArrayMap

class ForumCache {
    companion object {
        private var cache = ArrayMap<Long, ArrayMap<Long, String>>()

        /**
         * Returns the shared map itself, so every caller reads and edits the same entries.
         */
        fun getCache(): ArrayMap<Long, ArrayMap<Long, String>> = cache

        fun getInstance(): ForumCache {
            return ForumCacheHolder.INSTANCE
        }

        class ForumCacheHolder {
            companion object {
                val INSTANCE = ForumCache()
            }
        }
    }
}
