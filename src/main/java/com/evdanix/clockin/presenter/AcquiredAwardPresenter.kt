/*
 * Fetches the awards the current user has acquired for the current SKU and maps the outcome onto
 * the view. loadAwards shows loading and sends the request, the listener's callbacks drive every
 * later view state, and refresh repeats the same request.
 */
package com.evdanix.clockin.presenter

import com.evdanix.clockin.api2.AcquiredAwardApi
import com.evdanix.clockin.api2.AcquiredAwardRepository
import com.evdanix.clockin.entity.AcquiredAward
import com.evdanix.clockin.view.AcquiredAwardView
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import io.reactivex.disposables.Disposable

class AcquiredAwardPresenter(acquiredAwardActivityView: AcquiredAwardView) {
    /**
     * The setter is private, so only this class could replace the view, and every call on it goes
     * through a safe call.
     */
    var view: AcquiredAwardView? = acquiredAwardActivityView
        private set

    private val model: AcquiredAwardApi = AcquiredAwardRepository()

    fun loadAwards() {
        view?.showLoading()
        val skuId = SkuHelper.SKU_ID_CURRENT
        val userId = UserHelper.USERID
        model.getAcquiredAwards(skuId, userId.toLong(), object : OnHttpResponseListenner2<List<AcquiredAward>> {
            // A null list on success shows the error state instead of an empty list.
            override fun onSuccsess(modle: List<AcquiredAward>?) {
                modle?.let {
                    view?.hideLoading()
                    view?.showAwards(it.toMutableList())
                } ?: run {
                    view?.showError()
                }
            }

            override fun onFailure(modle: List<AcquiredAward>?, throwable: Throwable) {
                // The classified cause picks the state: no info shows error, no network shows
                // content, and any other cause shows empty.
                when (throwable.getHttpApiFailureCause()) {
                    HttpApiWrongState.FAILURE_CAUSE_NO_INFO -> {
                        view?.showError()
                    }
                    HttpApiWrongState.FAILURE_CAUSE_NO_NET -> {
                        view?.showContent()
                    }
                    else -> {
                        view?.showEmpty()
                    }
                }
            }

            override fun onSubscribe(d: Disposable) {
                // The view holds the subscription so it can be disposed together with the view.
                view?.addDisposable(d)
            }
        })
    }

    fun refresh() {
        loadAwards()
    }

}
