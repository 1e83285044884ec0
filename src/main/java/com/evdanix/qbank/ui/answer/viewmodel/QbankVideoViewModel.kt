/*
 * Fetches the video list for a video id through VideoRequest and publishes it to videoLiveData
 * when the state is 1. Every other state is ignored, so a failed request leaves the last value in
 * place, and no loading or error view is shown.
 */
package com.evdanix.qbank.ui.answer.viewmodel

import androidx.lifecycle.MutableLiveData
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.VideoEntity
import com.evdanix.qbank.network.BaseHttpObserver
import com.evdanix.qbank.network.ResponseState
import com.evdanix.qbank.ui.answer.network.VideoRequest

class QbankVideoViewModel :QbankBaseViewModel(){

    private val videoLiveData = MutableLiveData<List<VideoEntity>>()
    fun getVideoLiveData() = videoLiveData

    private var videoRepository = VideoRequest()

    fun loadVideo(videoId: String){
        videoRepository.fetchVideoList(videoId,object : BaseHttpObserver<List<VideoEntity>>(){
            override fun onStateChanged(e1: ResponseState<List<VideoEntity>>?) {
                when (e1?.state) {
                    // e1.data is posted as it is, so observers may receive a null list.
                    1 ->
                        videoLiveData.value = e1.data
                    else -> {

                    }
                }
            }
        })
    }

}
