/*
 * Requests the exam-point list from oldService and streams the wrapped AiExampointListVo to the
 * caller's observer. The request runs on an IO thread, the result is delivered on the main thread,
 * and the stream is bound to the activity lifecycle.
 */
package com.evdanix.qbank.ui.recite.model

import com.evdanix.qbank.bean.OldQbankBaseModle
import com.evdanix.qbank.bean.recite.AiExampointListVo
import com.evdanix.qbank.network.RetrofitProvider
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

/**
 * 考点
 */
class ExampointModel {
    fun loadExampoints(provider: LifecycleProvider<ActivityEvent>,
                       jsonMap: HashMap<String, Any?>,
                       observer: Observer<OldQbankBaseModle<AiExampointListVo>>) {
        // The current time in milliseconds, as a string, is sent with the caller's jsonMap.
        RetrofitProvider.oldService.getAiExampointList(System.currentTimeMillis().toString(), jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(observer)
    }
}
