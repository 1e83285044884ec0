/*
 * Builds the parameter map for a chapter or section request and passes it to ChapterRepository. It
 * turns the response states reported through BaseHttpObserver into loading-dialog calls and
 * LiveData updates. The type argument decides which LiveData gets a successful result. The
 * repository delivers results on the main thread, so the LiveData values are assigned directly.
 */
package com.evdanix.qbank.ui.chapter.viewmodel

import androidx.lifecycle.MutableLiveData
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.chapter.TestChapterEntity
import com.evdanix.qbank.network.BaseHttpObserver
import com.evdanix.qbank.network.ResponseState
import com.evdanix.qbank.ui.chapter.repository.ChapterRepository

class QbankTestChapterViewModel : QbankBaseViewModel() {

    private val chapterRepository = ChapterRepository()

    val chaptersLiveData = MutableLiveData<ArrayList<TestChapterEntity>>()
    val sectionsLiveData = MutableLiveData<ArrayList<TestChapterEntity>>()

    /**
     * 请求数据
     * chapterId 大于0表示是小节
     * type 1：请求章   2：请求小节
     */
    fun loadChapters(subId: Long, chapterId: Long, type: Int) {
        val map: HashMap<String, Any?> = HashMap()
        map["subId"] = subId
        // chapterId is sent only when it is positive. For example, 5 adds "chapterId" to the map,
        // while 0 or a negative value sends only subId.
        if (chapterId > 0L) {
            map["chapterId"] = chapterId
        }
        //请求回调
        chapterRepository.fetchChapters(map, object : BaseHttpObserver<ArrayList<TestChapterEntity>>(){
            override fun onStateChanged(e: ResponseState<ArrayList<TestChapterEntity>>?) {
                // A null response state matches no branch and does nothing, as does any state
                // other than 2, 1 or 0.
                when(e?.state){
                    //加载中
                    2 -> {
                        showCancelableLoading()
                    }
                    //成功
                    1 -> {
                        hideLoading()
                        // With a type other than 1 or 2, a success only hides the loading dialog
                        // and publishes no data.
                        if(type == 1) {
                            chaptersLiveData.value = e.data
                        }else if(type == 2) {
                            sectionsLiveData.value = e.data
                        }
                    }
                    //失败
                    0 -> {
                        hideLoading()
                        // A failure clears only chaptersLiveData, whatever the type, so section
                        // observers get no update on failure.
                        chaptersLiveData.value = null
                    }

                }

            }
        })
    }
}
