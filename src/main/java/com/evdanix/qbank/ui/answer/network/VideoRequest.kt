/*
 * Fetches the videos for one video id through getVideoList, running the call on the io scheduler
 * and handing the list response to the observer on the Android main thread.
 */
package com.evdanix.qbank.ui.answer.network

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.answer.VideoEntity
import com.evdanix.qbank.network.RetrofitProvider
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VideoRequest {
    fun fetchVideoList(videoId: String, observer: Observer<BaseModle<List<VideoEntity>>>) {
        RetrofitProvider.service.getVideoList(videoId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
