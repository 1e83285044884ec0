/*
 * Contract for claiming an award in three ways. A caller can send contact details (mobile plus QQ)
 * or a full postal address, and both answer with a body-less result. Or it can exchange an award
 * and get the ConvertedAward back wrapped in BaseModle.
 */
package com.evdanix.clockin.api2

import com.evdanix.clockin.entity.ConvertedAward
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2

interface AwardExchangeApi {

    fun submitQq(type: Int,
                 id: Long,
                 awardId: Long,
                 mobile: String,
                 qq: String,
                 listener: OnHttpResponseListenner2<BaseModleNoinfo>)

    fun submitAddress(type: Int,
                      id: Long,
                      awardId: Long,
                      username: String,
                      mobile: String,
                      province: String,
                      city: String,
                      area: String,
                      address: String,
                      listener: OnHttpResponseListenner2<BaseModleNoinfo>)

    /**
     * Unlike the two submit calls, this takes no type and its result carries a payload.
     */
    fun exchangeAward(id: Long,
                      awardId: Long,
                      listener: OnHttpResponseListenner2<BaseModle<ConvertedAward>>)
}
