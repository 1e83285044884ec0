/*
 * Contract pairing a synchronous, nullable award list by type with an asynchronous fetch per type
 * and course, plus a discard by type.
 */
package com.evdanix.clockin.api2

import com.evdanix.clockin.entity.BaseAward
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2

interface BaseAwardApi {
    fun getLocalAwards(type: Int): List<BaseAward>?

    fun fetchAward(type: Int,
                   courseId: Long,
                   listener: OnHttpResponseListenner2<BaseModle<BaseAward>>)

    fun discardAward(type:Int)
}
