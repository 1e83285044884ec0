/*
 * Contract for fetching one page of awards of a given type, answered through the listener wrapped
 * in BaseModle.
 */
package com.evdanix.clockin.api2

import com.evdanix.clockin.entity.BaseAward
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2

interface AwardListApi {

    fun getAwardList(type: Int,
                     page: Int,
                     listener: OnHttpResponseListenner2<BaseModle<BaseAward>>)

}
