/*
 * Fetches and submits the QQ number tied to a redeemed prize and reports the results to a
 * ConvertStatusView. Both calls go through AwardExchangeRepository and pass each request's
 * Disposable to the view. saveQq disables the button, shows loading, then sends the SKU, the user
 * id, the user's email and the QQ number. fetchQq reads the stored QQ from the exchange endpoint
 * and shows it as a toast.
 */
package com.evdanix.clockin.presenter

import com.evdanix.clockin.R
import com.evdanix.clockin.api2.AwardExchangeApi
import com.evdanix.clockin.api2.AwardExchangeRepository
import com.evdanix.clockin.entity.ConvertedAward
import com.evdanix.clockin.view.ConvertStatusView
import com.evdanix.common.UserFacade
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.httpApiFailureCause
import io.reactivex.disposables.Disposable

/**
 * Qq的Presenter:Qq导师-兑换&设置QQ
 */
class ClockQqPresenter(clockView: ConvertStatusView?) : QqPresenterContract {

    private val awardApi: AwardExchangeApi = AwardExchangeRepository()
    val view: ConvertStatusView? = clockView

    override fun saveQq(awardId: Long, qqNumber: String) {
        view?.setButtonEnabled(false)
        view?.showLoading()
        val skuId = SkuHelper.SKU_ID_CURRENT
        val userId = UserHelper.USERID.toLong()
        // A missing email becomes an empty string, so submitQq always receives a non-null value.
        val userEmail = UserFacade.getEmail() ?: ""
        awardApi.submitQq(skuId, userId, awardId, userEmail, qqNumber, object : OnHttpResponseListenner2<BaseModleNoinfo> {
            override fun onSubscribe(disposable: Disposable) {
                view?.addDisposable(disposable)
            }

            // Failure enables the button again so the user can retry, hides loading and shows the
            // generic save-failure message; the cause of the failure is not checked here.
            override fun onFailure(noinfo: BaseModleNoinfo?, throwable: Throwable) {
                view?.setButtonEnabled(true)
                view?.setLoadingVisible(false)
                view?.showMessageRes(R.string.clock_save_failure)
            }

            // On success the button stays disabled.
            override fun onSuccsess(noinfo: BaseModleNoinfo?) {
                view?.setLoadingVisible(true)
                view?.showMessageRes(R.string.clock_save_success)
            }
        })
    }

    override fun fetchQq(awardId: Long) {
        view?.hideLoading()
        view?.setButtonEnabled(false)
        view?.setListVisible(false)
        val userId = UserHelper.USERID.toLong()
        //获取QQ
        awardApi.exchangeAward(userId, awardId, object : OnHttpResponseListenner2<BaseModle<ConvertedAward>> {
            override fun onSubscribe(disposable: Disposable) {
                view?.addDisposable(disposable)
            }

            // No network shows the error state; any other cause offers a retry, and that includes
            // the null-resInfo case.
            override fun onFailure(modle: BaseModle<ConvertedAward>?, throwable: Throwable) {
                if (throwable.httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_NET) {
                    view?.showError()
                } else {
                    view?.showRetry()
                }
            }

            override fun onSuccsess(modle: BaseModle<ConvertedAward>?) {
                val resInfo = modle?.resInfo
                // An empty body is turned into a NO_INFO failure and passed to onFailure, so it
                // ends in showRetry.
                if (resInfo == null) {
                    val throwable = Throwable(" resInfo is null ")
                    throwable.httpApiFailureCause = HttpApiWrongState.FAILURE_CAUSE_NO_INFO
                    onFailure(null, throwable)
                } else {
                    view?.showToast(resInfo.qq)
                    view?.showEmpty()
                }
            }

        })
    }

}
