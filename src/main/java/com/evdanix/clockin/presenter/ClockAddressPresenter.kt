/*
 * Loads and saves the delivery address for a physical prize, moving a ClockAddressView through its
 * loading, error, empty and saving states. Both calls go through AwardExchangeRepository with
 * listener callbacks, and each callback passes its request Disposable to the view through
 * addDisposable. fetchAddress fills the consignee name, mobile, three-part region and detail
 * address from the exchange response. saveAddress locks the form until the server answers, and
 * only a failure unlocks it again.
 */
package com.evdanix.clockin.presenter

import android.text.TextUtils
import com.evdanix.clockin.R
import com.evdanix.clockin.api2.AwardExchangeApi
import com.evdanix.clockin.api2.AwardExchangeRepository
import com.evdanix.clockin.entity.ConvertedAward
import com.evdanix.clockin.view.ClockAddressView
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.httpApiFailureCause
import io.reactivex.disposables.Disposable

/**
 * 实物奖品的收货地址:获取&保存
 */
class ClockAddressPresenter(convertEntityGoodsActivityView: ClockAddressView) : AddressPresenterContract {
    private val awardApi: AwardExchangeApi = AwardExchangeRepository()
    val view: ClockAddressView? = convertEntityGoodsActivityView

    override fun fetchAddress(awardId: Long) {
        view?.showLoading()
        val userId = UserHelper.USERID.toLong()
        // The exchange endpoint is used here for reading: its ConvertedAward result carries the
        // stored address fields.
        awardApi.exchangeAward(userId, awardId, object : OnHttpResponseListenner2<BaseModle<ConvertedAward>> {
            override fun onSubscribe(disposable: Disposable) {
                view?.addDisposable(disposable)
            }

            // Only a missing network shows the error state; every other failure shows the empty
            // state, including the null-resInfo case that onSuccsess routes back into this method.
            override fun onFailure(modle: BaseModle<ConvertedAward>?, throwable: Throwable) {
                if (throwable.httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_NET) {
                    view?.showError()
                } else {
                    view?.showEmpty()
                }
            }

            override fun onSuccsess(modle: BaseModle<ConvertedAward>?) {
                val resInfo = modle?.resInfo
                // A successful response without resInfo is treated as a failure tagged
                // FAILURE_CAUSE_NO_INFO, so it ends in showEmpty instead of leaving the loading
                // state up.
                if (resInfo == null) {
                    val throwable = Throwable(" resInfo is null ")
                    throwable.httpApiFailureCause = HttpApiWrongState.FAILURE_CAUSE_NO_INFO
                    onFailure(null, throwable)
                } else {
                    view?.setConsigneeName(resInfo.username)
                    view?.setConsigneeMobile(resInfo.mobile)
                    // Province, city and area go to the view as one array, in that order.
                    view?.setAddressParts(arrayOf(resInfo.province, resInfo.city, resInfo.area))
                    view?.setDetailAddress(resInfo.address)
                    // Loading is hidden only on this branch; the failure paths switch to the error
                    // or empty state instead.
                    view?.hideLoading()
                }
            }
        })
    }

    override fun saveAddress(awardId: Long, userName: String, mobile: String, province: String,
                             city: String, area: String, address: String) {
        // The form is disabled before the request so its fields cannot change while the request
        // runs; only onFailure enables it again.
        view?.disableForm()
        view?.showSaving()
        val skuId = SkuHelper.SKU_ID_CURRENT
        val userId = UserHelper.USERID
        awardApi.submitAddress(skuId, userId.toLong(), awardId, userName, mobile, province, city, area, address,
                object : OnHttpResponseListenner2<BaseModleNoinfo> {
                    /**
                     * 开始请求时回调
                     * 留做处理管理的对象
                     */
                    override fun onSubscribe(disposable: Disposable) {
                        view?.addDisposable(disposable)
                    }

                    // The message is chosen in this order: no network first, then the server's
                    // stateInfo if it is non-empty, else the generic failure string. For example,
                    // a reply whose stateInfo is "" and whose cause is not NO_NET shows
                    // clock_save_failure.
                    override fun onFailure(noinfo: BaseModleNoinfo?, throwable: Throwable) {
                        val isNoNet = throwable.httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_NET
                        val message: String? = if (isNoNet) {
                            view?.context?.getString(R.string.clock_please_check_network)
                        } else if (!TextUtils.isEmpty(noinfo?.stateInfo)) {
                            noinfo?.stateInfo
                        } else {
                            view?.context?.getString(R.string.clock_save_failure)
                        }
                        view?.showToast(message)
                        view?.hideSaving()
                        view?.resetSaveButton()
                        view?.enableForm()
                    }

                    // Success leaves the form disabled and hands control to onSaveSuccess.
                    override fun onSuccsess(noinfo: BaseModleNoinfo?) {
                        view?.showToast(R.string.clock_save_success)
                        view?.hideSaving()
                        view?.onSaveSuccess()
                    }
                })
    }

}
