/*
 * Declares one asynchronous request for the acquired awards of a type and course, answered through
 * the listener as a list.
 */
package com.evdanix.clockin.api2

import com.evdanix.clockin.entity.AcquiredAward
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2

interface AcquiredAwardApi {
    fun getAcquiredAwards(type: Int,
                          courseId: Long,
                          listener: OnHttpResponseListenner2<List<AcquiredAward>>)
}
