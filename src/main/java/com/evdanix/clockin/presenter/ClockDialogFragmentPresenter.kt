/*
 * Requests an award for the current user and SKU through the award store and reports failures as
 * toasts on the view. clockIn sends the request with a listener. The subscription is handed to the
 * view, success switches the view's loading state, and failure picks a message by its classified
 * cause.
 */
package com.evdanix.clockin.presenter

import com.evdanix.clockin.R
import com.evdanix.clockin.api2.BaseAwardApi
import com.evdanix.clockin.api2.BaseAwardStore
import com.evdanix.clockin.entity.BaseAward
import com.evdanix.clockin.view.ContextView
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import io.reactivex.disposables.Disposable

class ClockDialogFragmentPresenter(clockDialogFragmentView: ContextView) {
    var view: ContextView? = clockDialogFragmentView
        private set

    private val model: BaseAwardApi = BaseAwardStore()

    fun clockIn() {
        view?.hideLoading()
        val skuId = SkuHelper.SKU_ID_CURRENT
        val userId = UserHelper.USERID

        model.fetchAward(skuId, userId.toLong(), object : OnHttpResponseListenner2<BaseModle<BaseAward>> {
            override fun onSuccsess(modle: BaseModle<BaseAward>?) {
                view?.showLoading()
            }

            override fun onFailure(modle: BaseModle<BaseAward>?, throwable: Throwable) {
                // No network and any unclassified cause use string resources read through the
                // view's context, so the message is null when that context is missing. A
                // wrong-state failure shows the server's stateInfo, which is null when no response
                // body came back.
                when (throwable.getHttpApiFailureCause()) {
                    HttpApiWrongState.FAILURE_CAUSE_NO_NET -> {
                        view?.showToast(view?.getContext2()?.getString(R.string.clock_clock_failure_not_net))
                    }
                    HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE -> {
                        view?.showToast(modle?.stateInfo)
                    }
                    else -> {
                        view?.showToast(view?.getContext2()?.getString(R.string.clock_clock_failure))
                    }
                }
            }

            override fun onSubscribe(d: Disposable) {
                // The view keeps the subscription so it can be disposed along with the view.
                view?.addDisposable(d)
            }

        })
    }
}
