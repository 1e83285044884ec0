/*
 * Loads the advertising list for a sku, user and terminal type, removes one welfare entry for
 * logged-in users, and delivers the filtered list on the Android main thread.
 */
package com.evdanix.app.net.school.viewmodel

import com.evdanix.app.duiacommon.bean.AdvertisingVo
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper
import com.evdanix.app.net.school.repo.SchoolDataRepository
import com.evdanix.ssx.lib_common.viewmodel.BaseViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class SchBannerVM : BaseViewModel() {

    private val repo = SchoolDataRepository()

    fun loadBanner(skuId: Int, userId: Int, terminalType: Int): Observable<MutableList<AdvertisingVo>> {
        return repo.getAdvertisingList(skuId, userId, terminalType)
            .map { advertisingVos ->
                // Drops the "SSXNewWelfare" welfare entry when the helper's switch is on
                val filteredAdvertisements = mutableListOf<AdvertisingVo>()
                // An entry is kept unless the user is logged in and the entry has type 5 with
                // typeContent "SSXNewWelfare". For example, that welfare ad is dropped for a
                // logged-in user but kept for a logged-out one.
                for (advertisingVo in advertisingVos) {
                    if (!(SkuSwitchHelper.isLoggedIn() && advertisingVo != null && advertisingVo.type == 5 && "SSXNewWelfare" == advertisingVo.typeContent)) {
                        filteredAdvertisements.add(advertisingVo!!)
                    }
                }
                filteredAdvertisements
            }
            .observeOn(AndroidSchedulers.mainThread())
    }
}
