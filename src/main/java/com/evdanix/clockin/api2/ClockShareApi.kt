/*
 * Contract for loading the share configuration of a scene, delivered to the listener as a
 * ClockShare.
 */
package com.evdanix.clockin.api2

import com.evdanix.clockin.entity.ClockShare
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2

interface ClockShareApi {
    fun getClockShare(scene: Int,
                      listener: OnHttpResponseListenner2<ClockShare>)
}
