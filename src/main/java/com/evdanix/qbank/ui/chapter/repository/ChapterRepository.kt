/*
 * Sends a chapter request with the caller's parameter map through the shared Retrofit service. The
 * network call runs on the RxJava IO scheduler, and results reach the given observer on the
 * Android main thread. Each call starts a new request with no caching.
 */
package com.evdanix.qbank.ui.chapter.repository

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.chapter.TestChapterEntity
import com.evdanix.qbank.network.RetrofitProvider
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChapterRepository {

    /**
     * 请求测试章节
     */
    fun fetchChapters(jsonMap: HashMap<String, Any?>, observer: Observer<BaseModle<ArrayList<TestChapterEntity>>>) {
        RetrofitProvider.service
                .getChapters(jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
