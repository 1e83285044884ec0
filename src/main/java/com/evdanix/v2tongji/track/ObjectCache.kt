/*
 * Keeps a private, class-wide map from integer keys to any object.
 */
package com.evdanix.v2tongji.track

import java.util.HashMap

class ObjectCache : TrackingMarker {
    companion object {
        private val cache = HashMap<Int, Any>()
    }
}
