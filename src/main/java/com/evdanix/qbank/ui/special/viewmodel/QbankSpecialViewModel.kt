/*
 * Loads special-topic lists for a subject through SpecialListLoader and publishes each successful
 * result into one of two LiveData fields. A loading indicator is shown when the request starts and
 * hidden when it ends.
 */
package com.evdanix.qbank.ui.special.viewmodel

import androidx.lifecycle.MutableLiveData
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank_transfer.bean.SpecialListEntity
import com.evdanix.qbank.network.BaseHttpObserver
import com.evdanix.qbank.network.ResponseState
import com.evdanix.qbank.ui.special.repository.SpecialListLoader

class QbankSpecialViewModel : QbankBaseViewModel() {
    private val repository = SpecialListLoader()
    val specialList = MutableLiveData<ArrayList<SpecialListEntity>>()
    val specialItemList = MutableLiveData<ArrayList<SpecialListEntity>>()


    /**
     * type picks the target: 1 fills specialList and 2 fills specialItemList. Any other type drops
     * a successful result. A failure clears specialList for any type other than 2.
     */
    fun loadSpecialList(subId: Long, specialId: Long, type: Int) {
        val map = HashMap<String, Any?>()
        map["subId"] = subId
        // specialId is sent only when it is positive, so zero or a negative value asks for the
        // list by subject alone.
        if (specialId > 0) {
            map["specialId"] = specialId
        }
        // onStateChanged runs once for each phase of the request. If e is null, no branch matches
        // and no field changes.
        repository.loadSpecialList(map, object : BaseHttpObserver<ArrayList<SpecialListEntity>>() {
            override fun onStateChanged(e: ResponseState<ArrayList<SpecialListEntity>>?) {
                // state 2: request started, 1: succeeded, 0: failed
                when (e?.state) {
                    2 -> showCancelableLoading()
                    0 -> {
                        hideLoading()
                        if (type != 2) specialList.value = null
                    }
                    1 -> {
                        hideLoading()
                        when (type) {
                            1 -> specialList.value = e.data
                            2 -> specialItemList.value = e.data
                        }
                    }
                }
            }
        })
    }
}
