/*
 * Exposes the one-day training request for a sku and id as an Observable, delegating to its own
 * SchoolDataRepository instance without transforming the result.
 */
package com.evdanix.app.net.school.viewmodel

import com.evdanix.app.net.school.bean.SchOneDayTrainHttpBean
import com.evdanix.app.net.school.repo.SchoolDataRepository
import com.evdanix.ssx.lib_common.viewmodel.BaseViewModel
import io.reactivex.Observable

class SchOneDayTrainingVM : BaseViewModel() {

    private val trainingApi = SchoolDataRepository()

    fun fetchTraining(skuId: Int, id: Long): Observable<SchOneDayTrainHttpBean> =
        trainingApi.getOneDayTrain(skuId, id)

    companion object
}
