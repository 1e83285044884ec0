package com.evdanix.clockin.view

import android.content.Context
import io.reactivex.disposables.Disposable

/**
 * The goods-redeeming screen as its presenter sees it (missing class, written from its
 * implementer, ConvertEntityGoodsActivity, and ClockAddressPresenter).
 */
interface ClockAddressView {

    val context: Context

    fun addDisposable(disposable: Disposable)

    fun showLoading()

    fun hideLoading()

    fun showError()

    fun showEmpty()

    fun showSaving()

    fun hideSaving()

    fun onSaveSuccess()

    fun resetSaveButton()

    fun showToast(message: String?)

    fun showToast(message: Int)

    fun disableForm()

    fun enableForm()

    fun setConsigneeName(consigneeName: String)

    fun setConsigneeMobile(consigneeMobile: String)

    fun setAddressParts(consigneeAreaArr: Array<String?>)

    fun setDetailAddress(consigneeAddressDetail: String)
}
