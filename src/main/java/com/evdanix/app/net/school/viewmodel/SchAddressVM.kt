/*
 * Loads a user's address and the district list, and resubmits registration details, all as RxJava
 * Observables from one private SchoolDataRepository. The methods share no state beyond that
 * repository, and they can be called in any order.
 */
package com.evdanix.app.net.school.viewmodel

import com.evdanix.app.duiacommon.bean.DistrictBean
import com.evdanix.app.net.school.bean.SchAddressHttpBean
import com.evdanix.app.net.school.repo.SchoolDataRepository
import com.evdanix.ssx.lib_common.viewmodel.BaseViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SchAddressVM : BaseViewModel() {

    private val repo = SchoolDataRepository()

    /**
     * Returns the repository stream unchanged. No scheduler is set here, so threading is left to
     * the repository or the subscriber.
     */
    fun queryAddress(userId: Long): Observable<SchAddressHttpBean> {
        return repo.getAddress(userId)
    }

    /**
     * Only this method sets threads: the request runs on the IO scheduler, and results are
     * delivered on the Android main thread.
     */
    fun loadDistrict(): Observable<List<DistrictBean>> {
        return repo.getDistricts()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun resubmitUserInfo(
        userId: Long,
        name: String?,
        tel: String?,
        skuId: String?,
        chooseType: String?,
        colorName: String?,
        province: String?,
        city: String?,
        district: String?,
        address: String?

    ): Observable<String> {
        return repo.submitRegistration(
            userId,
            name,
            tel,
            skuId,
            chooseType,
            colorName,
            province,
            city,
            district,
            address
        )
    }

}
