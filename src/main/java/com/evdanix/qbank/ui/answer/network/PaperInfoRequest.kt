/*
 * Sends a mark request for one title of a user's paper by passing titleId, type and userPaperId as
 * a map to markTitles. The call runs on the io scheduler and the string result reaches the
 * observer on the main thread.
 */
package com.evdanix.qbank.ui.answer.network

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.network.RetrofitProvider
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class PaperInfoRequest {

    fun fetchTitleInfo(titleId: Long, type: Int, userPaperId: String, observer: Observer<BaseModle<String>>) {
        val map = HashMap<String, Any?>()
        map["titleId"] = titleId
        map["type"] = type
        map["userPaperId"] = userPaperId
        RetrofitProvider.service.markTitles(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

}
